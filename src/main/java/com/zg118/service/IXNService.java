package com.zg118.service;

/**
 * XNService 收到文本推送(CommandID 1004, 文本位)时在主线程回调。
 */
public interface IXNService {
	void getRecvData(String text);
}
