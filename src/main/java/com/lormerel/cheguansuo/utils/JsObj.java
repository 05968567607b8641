/*
 * Page JavaScript calls returnCenter, which hands the JSON string to the given Handler as an
 * MSG_GET_ADDRESS message for its thread.
 */
package com.lormerel.cheguansuo.utils;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class JsObj {
	private Handler handler;

	public JsObj(Handler handler) {
		this.handler = handler;
	}

	@JavascriptInterface
	public void returnCenter(String jsonString){
		Message message = handler.obtainMessage();
		message.what = WebUtils.MSG_GET_ADDRESS;
		message.obj = jsonString;
		handler.sendMessage(message);
	}


}
