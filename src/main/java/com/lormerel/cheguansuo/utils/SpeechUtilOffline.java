/*
 * Wraps one system TextToSpeech engine. Chinese is set only in the init callback, which arrives
 * asynchronously after construction and only when initialisation succeeds.
 */
package com.lormerel.cheguansuo.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 中文语音播报（系统 TextToSpeech，中文语言）。
 */
public class SpeechUtilOffline {
	private TextToSpeech tts;

	public SpeechUtilOffline(Context context) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					tts.setLanguage(Locale.CHINESE);
				}
			}
		});
	}

	/** 播报文字，新的内容替换未播完的内容 */
	public void play(String text) {
		// QUEUE_FLUSH drops any queued speech before this text.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}
}
