package com.zg118.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 推送帧 (大端):
 *   int32 其余部分长度 | int32 CommandID | u16 长度 + Source | u16 长度 + Target | 消息体
 * CommandID:
 *   1001      登录:   writeUTF(用户), writeUTF(密码); Source = PushID
 *   1004      聊天:   int32 Command, int32 长度, 字节; Command 的 0x01 位 = UTF-8 文本
 *   16842754  终端消息 (0x01010002): 消息体同聊天
 *   1005      关闭:   无消息体
 *   1006      位置:   无消息体
 */
public class XNFrameManager {
	public static final int CMD_LOGIN = 1001;
	public static final int CMD_CHAT = 1004;
	public static final int CMD_CLOSE = 1005;
	public static final int CMD_LOCATION = 1006;
	public static final int CMD_TERMINAL = 0x01010002;

	/** 编码 msg 并交给 client 的写线程发送;client 为 null 时用 XNService 的连接。 */
	public void MakeMessageFrame(XNTCPClient client, XNHandeMessage.XNProtocolBase msg) {
		try {
			ByteArrayOutputStream tmpRest = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(tmpRest);
			if (msg instanceof XNHandeMessage.XNSocketLoginUser) {
				XNHandeMessage.XNSocketLoginUser tmpLogin = (XNHandeMessage.XNSocketLoginUser) msg;
				writeHead(out, CMD_LOGIN, msg);
				out.writeUTF(tmpLogin.User);
				out.writeUTF(tmpLogin.Password);
			} else if (msg instanceof XNHandeMessage.XNChatMessage) {
				XNProtocolMessage.XNMessageData tmpData = ((XNHandeMessage.XNChatMessage) msg).mMessage;
				writeHead(out, CMD_CHAT, msg);
				writeBody(out, tmpData.Command, tmpData.Message);
			} else if (msg instanceof XNHandeMessage.XNSocketMessage) {
				XNProtocolMessage.XNTerminalData tmpData = ((XNHandeMessage.XNSocketMessage) msg).mMessage;
				writeHead(out, CMD_TERMINAL, msg);
				writeBody(out, tmpData.Command, tmpData.Message);
			} else {
				writeHead(out, CMD_LOCATION, msg);
			}
			ByteArrayOutputStream tmpFrame = new ByteArrayOutputStream();
			new DataOutputStream(tmpFrame).writeInt(tmpRest.size());
			tmpRest.writeTo(tmpFrame);
			(client != null ? client : XNService.getTCPClient()).SendFrame(tmpFrame.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 解析一帧去掉长度后的其余部分。 */
	public XNHandeMessage.XNFramePacket ParseFrame(byte[] rest) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rest));
		XNHandeMessage.XNFramePacket tmpPacket = new XNHandeMessage.XNFramePacket();
		tmpPacket.CommandID = in.readInt();
		byte[] tmpSource = readBytes(in, in.readUnsignedShort());
		byte[] tmpTarget = readBytes(in, in.readUnsignedShort());
		XNHandeMessage.XNProtocolBase tmpBase;
		if (tmpPacket.CommandID == CMD_CHAT) {
			XNHandeMessage.XNChatMessage tmpChat = new XNHandeMessage.XNChatMessage();
			tmpChat.mMessage = new XNProtocolMessage.XNMessageData();
			tmpChat.mMessage.Command = in.readInt();
			tmpChat.mMessage.Message = readBytes(in, in.readInt());
			tmpBase = tmpChat;
		} else if (tmpPacket.CommandID == CMD_TERMINAL) {
			XNHandeMessage.XNSocketMessage tmpSocket = new XNHandeMessage.XNSocketMessage();
			tmpSocket.mMessage = new XNProtocolMessage.XNTerminalData();
			tmpSocket.mMessage.Command = in.readInt();
			tmpSocket.mMessage.Message = readBytes(in, in.readInt());
			tmpBase = tmpSocket;
		} else {
			tmpBase = new XNHandeMessage.XNProtocolBase();
		}
		tmpBase.Source = tmpSource;
		tmpBase.Target = tmpTarget;
		tmpPacket.Payload = tmpBase;
		return tmpPacket;
	}

	private static void writeHead(DataOutputStream out, int commandID, XNHandeMessage.XNProtocolBase msg) throws IOException {
		out.writeInt(commandID);
		writeShortBytes(out, msg.Source);
		writeShortBytes(out, msg.Target);
	}

	private static void writeShortBytes(DataOutputStream out, byte[] bytes) throws IOException {
		out.writeShort(bytes == null ? 0 : bytes.length);
		if (bytes != null)
			out.write(bytes);
	}

	private static void writeBody(DataOutputStream out, int command, byte[] message) throws IOException {
		out.writeInt(command);
		out.writeInt(message == null ? 0 : message.length);
		if (message != null)
			out.write(message);
	}

	private static byte[] readBytes(DataInputStream in, int length) throws IOException {
		byte[] tmpBytes = new byte[length];
		in.readFully(tmpBytes);
		return tmpBytes;
	}
}
