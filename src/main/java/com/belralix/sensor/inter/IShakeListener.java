package com.belralix.sensor.inter;

import android.content.Context;

/**
 * Shake callbacks. SensorUtils casts any registered ISensorListener to this type.
 */
public interface IShakeListener extends ISensorListener {
	/**
	 * shake onShake
	 * @param context context
	 */
	public void shakeListener(Context context);

	/**
	 * 摇一摇  请求数据
	 * @param context  请求连接
	 */
	public void shakeRequestData(Context context);
}
