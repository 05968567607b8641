/*
 * Keeps at most one push connection at a time. StartSocket starts a Link thread, which connects to
 * the host of the saved service URL (or Constanst.URL) on PORT, starts a writer thread that drains
 * the link's queue, and then reads frames for the handler. The public methods are synchronized on
 * the client and only swap mLink; all blocking work runs on the link's threads.
 */
package com.zg118.service;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.LoginUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 推送长连接。连接保存的服务地址的主机、端口 PORT;连上后由 XNService.OnStartConnect 发登录帧。
 * 收到的每帧解析后以 what=10003 发给 handler;连上/断开时发 3004/3005。
 * 发送经写线程,帧可以在主线程生成。
 */
public class XNTCPClient {
	public static final int PORT = 8089;

	private Handler mHandler;
	// 当前连接(连接中或已连接),停止后为 null
	private Link mLink = null;
	// 最后一次显式调用是 StartSocket:广播触发的重连只在此时进行
	private boolean mWanted = false;

	public XNTCPClient(Handler handler) {
		mHandler = handler;
	}

	/** 未连接时启动连接+读线程;正在连接或已连接时什么也不做。不阻塞。 */
	public synchronized void StartSocket() {
		mWanted = true;
		if (mLink != null && mLink.isAlive())
			return;
		mLink = new Link();
		mLink.start();
	}

	public synchronized void StopSocket() {
		mWanted = false;
		if (mLink != null) {
			mLink.close();
			mLink = null;
		}
	}

	/** XNBroadcastReceiver 调用:连接断了且未被停止时重新连接。 */
	public synchronized void Reconnect() {
		if (mWanted)
			StartSocket();
	}

	/** 把一帧放入当前连接的写队列;未连接时丢弃。 */
	public synchronized void SendFrame(byte[] frame) {
		if (mLink != null)
			mLink.mQueue.offer(frame);
	}

	private class Link extends Thread {
		/**
		 * Frames waiting to be written, with an empty array as the writer's end mark. A frame
		 * offered while the link is still connecting waits here and is written once the writer
		 * starts.
		 */
		final LinkedBlockingQueue<byte[]> mQueue = new LinkedBlockingQueue<byte[]>();
		final Socket mSocket = new Socket();

		@Override
		public void run() {
			try {
				String tmpUrl = LoginUtils.getLastLogin(XNService.getService()).getServiceUrl();
				String tmpHost = Uri.parse(tmpUrl == null ? Constanst.URL : tmpUrl).getHost();
				// The connect timeout is 15000 ms. A failure skips the writer and the 3004 message
				// and goes straight to close() and 3005.
				mSocket.connect(new InetSocketAddress(tmpHost, PORT), 15000);
				final OutputStream out = mSocket.getOutputStream();
				new Thread() {
					@Override
					public void run() {
						try {
							byte[] tmpFrame;
							// 空数组是 close() 放入的结束标记
							while ((tmpFrame = mQueue.take()).length > 0) {
								out.write(tmpFrame);
								out.flush();
							}
						} catch (Exception e) {
							Log.d("XNTCPClient", "write: " + e);
						}
						// A write error or the end mark closes the socket, which also ends the
						// reader's blocking read with an IOException.
						close();
					}
				}.start();
				mHandler.sendEmptyMessage(3004);
				// The writer is already running here, so frames queued by OnStartConnect go out
				// without delay.
				XNService.getService().OnStartConnect();
				DataInputStream in = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
				while (true) {
					// Each frame is a four-byte big-endian length followed by that many bytes,
					// which go to ParseFrame. readFully blocks until the whole body has arrived
					// and throws EOFException if the stream ends first.
					byte[] tmpRest = new byte[in.readInt()];
					in.readFully(tmpRest);
					mHandler.obtainMessage(10003, XNService.getService().FrameManager.ParseFrame(tmpRest)).sendToTarget();
				}
			} catch (IOException e) {
				Log.d("XNTCPClient", "socket: " + e);
			}
			// Reached after any IOException, including the one a StopSocket close causes, so 3005
			// is sent after a deliberate stop as well.
			close();
			mHandler.sendEmptyMessage(3005);
		}

		void close() {
			// The end mark reaches the writer even while it is blocked in take(). close() may run
			// several times, once from each thread and once from StopSocket.
			mQueue.offer(new byte[0]);
			try {
				mSocket.close();
			} catch (IOException e) {
			}
		}
	}
}
