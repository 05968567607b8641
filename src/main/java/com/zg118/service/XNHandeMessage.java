/*
 * Holder classes for frames: every frame has a Source and Target byte array, subclasses carry a
 * terminal message, a chat message or a login payload, and XNFramePacket pairs a received command
 * number with its parsed content. Only the login class has logic: setPayload stores User and
 * Password, sets Source to the user's UTF-8 bytes and leaves Target empty.
 */
package com.zg118.service;

import java.nio.charset.Charset;

public class XNHandeMessage {

	/** 所有帧的公共部分。其它子类之外的 XNProtocolBase 按位置帧 (1006) 发送。 */
	public static class XNProtocolBase {
		public byte[] Source;
		public byte[] Target;
	}

	/** 终端消息帧 (16842754)。 */
	public static class XNSocketMessage extends XNProtocolBase {
		public XNProtocolMessage.XNTerminalData mMessage;
	}

	/** 聊天消息帧 (1004)。 */
	public static class XNChatMessage extends XNProtocolBase {
		public XNProtocolMessage.XNMessageData mMessage;
	}

	/** 登录帧 (1001)。Source 为用户 (PushID "V4.<service>.<user>")。 */
	public static class XNSocketLoginUser extends XNProtocolBase {
		public String User;
		public String Password;

		public XNSocketLoginUser(String user, String password) {
			setPayload(user, password);
		}

		public void setPayload(String user, String password) {
			User = user;
			Password = password;
			Source = user.getBytes(Charset.forName("UTF-8"));
			Target = new byte[0];
		}
	}

	/** 收到的一帧:命令号与解析后的内容。 */
	public static class XNFramePacket {
		public int CommandID;
		public Object Payload;
	}
}
