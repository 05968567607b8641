/*
 * Data classes for the message payloads, plus XNAppInfo, which turns app info into one
 * comma-joined line and reads it back.
 */
package com.zg118.service;

import android.content.Context;

public class XNProtocolMessage {

	/**
	 * 注册套接字的应用信息。toString() 的文本 "Logo,Packname,mActivity" 由 (Context, String) 构造还原。
	 */
	public static class XNAppInfo {
		public int Logo;
		public String Packname;
		public String mActivity;

		public XNAppInfo() {
		}

		public XNAppInfo(Context context, String text) {
			// The limit of 3 keeps any further commas inside mActivity, so "7,a.b,X,Y" gives Logo
			// 7, Packname "a.b" and mActivity "X,Y". With fewer than three parts the fields keep
			// their defaults, and a first part that is not a number throws NumberFormatException.
			String[] tmpParts = text.split(",", 3);
			if (tmpParts.length == 3) {
				Logo = Integer.parseInt(tmpParts[0]);
				Packname = tmpParts[1];
				mActivity = tmpParts[2];
			}
		}

		@Override
		public String toString() {
			return Logo + "," + Packname + "," + mActivity;
		}
	}

	/** 终端消息 (CommandID 16842754),消息体同聊天消息。 */
	public static class XNTerminalData {
		public byte[] Source;
		public byte[] Target;
		public int Command;
		public byte[] Message;
	}

	/** 聊天消息 (CommandID 1004)。Command 的 0x01 位表示 Message 为 UTF-8 文本。 */
	public static class XNMessageData {
		public byte[] Source;
		public byte[] Target;
		public int Command;
		public byte[] Message;
	}
}
