/*
 * Wraps one shared ShakeListener so that a detected shake runs the registered IShakeListener
 * callback and vibrates, then two seconds later plays a sound, asks the callback to request data
 * and re-arms detection. getInstance creates the single instance, which starts loading the sounds
 * on a background thread. shakeListener(context) must run before any vibrate method, because that
 * call is what obtains the Vibrator.
 */
package com.belralix.sensor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;

import com.belralix.sensor.ShakeListener;
import com.belralix.sensor.inter.ISensorListener;
import com.belralix.sensor.inter.IShakeListener;

import java.io.IOException;
import java.util.HashMap;

/**
 * 传感器相关类
 * 
 */
public class SensorUtils {
	/**
	 * Set by the first getInstance call, so the Context given to later calls is not used for
	 * loading sounds.
	 */
	private static SensorUtils sensorUtils;
	// 重力感应器
	private ShakeListener mShakeListener = null;

	private Vibrator mVibrator;

	private SoundPool sndPool;
	/**
	 * Filled on the loading thread: keys 0 and 1 map to the SoundPool ids of the two assets, and
	 * onShake plays key 0.
	 */
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
	private IShakeListener shakeListener;
	/**
	 * Lets onShake go on even when ShakeListener.getShake reports false for the context.
	 */
	private boolean isShakeListener =false;
    
	private SensorUtils(Context context) {
		loadSound(context);
	}

	public static SensorUtils getInstance(Context context) {
		if (sensorUtils == null) {
			sensorUtils = new SensorUtils(context);
		}
		return sensorUtils;
	}

	/**
	 * The argument must be an IShakeListener, or the cast throws ClassCastException.
	 */
	public void setSensorListener(ISensorListener sensorListener) {
		this.shakeListener = (IShakeListener) sensorListener;
	}

	/**
	 * shake
	 * @param context context
	 * @return shakeListener 
	 */
	public ShakeListener shakeListener(final Context context) {
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// One ShakeListener serves every caller, so the one that fires is the one stopped and
		// started again below. Later calls reuse it and give it their callback.
		if (mShakeListener == null) mShakeListener = new ShakeListener(context);
		// Starts or stops detection according to ShakeListener.getShake for this context.
		if (ShakeListener.getShake(context)) {
			mShakeListener.start();
		} else {
			mShakeListener.stop();
		}

		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				// Detection stays off until the delayed task restarts it, so shakes during the
				// two-second pause are not reported.
				mShakeListener.stop();
				if (ShakeListener.getShake(context)||isShakeListener) {
					if (shakeListener != null) {
						shakeListener.shakeListener(context);
						startVibrato();
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0,
										1.2f);
								// 请求数据
								shakeListener.shakeRequestData(context);
								mVibrator.cancel();
								mShakeListener.start();
							}
						}, 2000);

					}
				}
			}
		});

		return mShakeListener;
	}

	/** 当前的摇一摇监听器 */
	public ShakeListener getShakeListener() {
		return mShakeListener;
	}

	/** 手机震动提醒：摇一摇成功 */
	public void startVibrato() {
		// The pattern waits 500 ms, vibrates 200, pauses 500 and vibrates 200; -1 plays it once
		// without repeating.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}

	/** 手机震动提醒：加载成功 */
	public void successVibrato() {
		// Waits 500 ms, vibrates 2000, pauses 500 and vibrates 1000, played once.
		mVibrator.vibrate(new long[] { 500, 2000, 500, 1000 }, -1);
	}

	/** 手机震动提醒：加载失败 */
	public void failVibrato() {
		mVibrator.vibrate(new long[] { 500, 1000 }, -1);
	}

	private void loadSound(final Context context) {
		// Allows up to two sounds at once on the system audio stream.
		sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		new Thread() {
			@Override
			public void run() {
				try {
					soundPoolMap.put(0, sndPool.load(context.getAssets()
							.openFd("sound/shake_sound_male.mp3"), 1));
					soundPoolMap.put(1, sndPool.load(context.getAssets()
							.openFd("sound/shake_match.mp3"), 1));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	
	public void setShakeListener(boolean isShakeListener) {
		this.isShakeListener = isShakeListener;
	}
}
