/*
 * Detects a shake from accelerometer events and reports it to the registered OnShakeListener.
 * start() registers this object for accelerometer updates at game rate, and stop() unregisters it.
 * onSensorChanged runs at most one check per 70 ms of event time. It turns the change since the
 * last accepted reading into a speed figure and compares that with the "savelevel" threshold. The
 * threshold and the "isShake" flag read by getShake both live in the SharedPreferences file named
 * after the package.
 */
package com.belralix.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度传感器的变化速度超过阈值 savelevel（越小越灵敏）时回调 onShake。
 * 设置与 XNGlobal 共用以包名命名的 SharedPreferences。
 */
public class ShakeListener implements SensorEventListener {
	// 两次检测的最小间隔（毫秒）
	private static final int UPDATE_INTERVAL_TIME = 70;

	private Context mContext;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context context) {
		mContext = context;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** 开始监听 */
	public void start() {
		// Unregistering first means that calling start() twice still leaves a single registration,
		// not two.
		sensorManager.unregisterListener(this);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer nothing is registered, so onShake is never called.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/** 停止监听 */
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 用事件自带的时间（纳秒）计算间隔，不受传递延迟影响
		long currentUpdateTime = event.timestamp / 1000000;
		// The interval is measured from the last accepted event, not from the last event received.
		// Throttled events therefore do not move the baseline.
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The last readings are updated only for accepted events, so each delta spans the whole
		// interval just measured.
		float deltaX = x - lastX, deltaY = y - lastY, deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// The signed deltas are added before the absolute value is taken, then scaled per
		// millisecond. Example: deltas summing to 25 over 70 ms give 25 / 70 * 10000 ≈ 3571, which
		// reaches the default 3500; a sum of 2.1 gives 300, which does not.
		double speed = Math.abs(deltaX + deltaY + deltaZ) / timeInterval * 10000;
		// The threshold is read again on every accepted event, so a changed setting takes effect
		// at once. A smaller value fires on gentler movement.
		if (speed >= mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE)
				.getInt("savelevel", 3500) && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 读取摇动设置（与 XNGlobal.getShake 相同） */
	public static boolean getShake(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getBoolean("isShake", false);
	}

	public interface OnShakeListener {
		void onShake();
	}
}
