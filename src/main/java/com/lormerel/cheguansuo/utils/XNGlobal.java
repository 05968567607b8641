/*
 * Holds the app's process-wide state and helper routines: a singleton made by initSingleton keeps
 * the "zg118" preferences, login and alarm flags, the current Car and a Messenger link to a
 * background service, while a static Hashtable holds the Application, the main Activity, URLs and
 * handlers under string keys. The expected order is initSingleton with the Application, then
 * initGlobal with the main Activity, then binding a service with getConnection, after which
 * UserLogin, UserSignOut and sendService can talk to it. Replies from the service come back
 * through the static mHandler. The remaining static helpers read and write settings in a
 * preferences file named after the package, fetch URLs, hash strings, open the share UI and send
 * start and stop actions to LocationService.
 */
package com.lormerel.cheguansuo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.ConfigData;
import com.lormerel.cheguansuo.entity.IsLastAppVersion;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.net.IHttpUICallBack;
import com.zg118.service.LocationService;
import com.zg118.service.XNProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 全局变量管理类
 */
public class XNGlobal {

	/**
	 * Opened on the file "zg118" by the constructor, and cleared by CloseSystem just before the
	 * process is killed.
	 */
	private SharedPreferences mSharePreferences = null;
	/** 推送标识 **/
	public String PushID = "";
	/**
	 * Public and never set in this class, so it stays null until other code assigns it.
	 */
	public ConfigData configData;
	private boolean isExistedAlerm = false;
	private boolean isLogined = false;
	public boolean isExisMain = false;
	/**
	 * Static although the other login state is per instance, so it is shared by every reference to
	 * the class.
	 */
	private static User user;
	private String AlermMacid = "";
	/**
	 * Read by isExOld and isExNew through the singleton; while it is null, both methods report the
	 * car as expired.
	 */
	private Car car;
	private String mds;
	public String routeTime = "";
	private String userName;

	public static final String KEY_MACID = "macid";
	public static final String KEY_MDS = "mds";
	public static final String KEY_URL = "url";
	public static final String KEY_USERNAME = "username";

	public boolean isLogined() {
		return isLogined;
	}

	public void setisLogined(boolean isLogined) {
		this.isLogined = isLogined;
	}

	public boolean isExistedAlerm() {
		return isExistedAlerm;
	}

	public void setExistedAlerm(boolean isExistedAlerm) {
		this.isExistedAlerm = isExistedAlerm;
	}

	public String getMds() {
		return mds;
	}

	public void setMds(String mds) {
		this.mds = mds;
	}

	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
	}

	public String getAlermMacid() {
		return AlermMacid;
	}

	public void setAlermMacid(String alermMacid) {
		AlermMacid = alermMacid;
	}

	// 语言类型：0：中文  1：英文   2：台湾
	public static  int lanType ;
	static{
		// Picks lanType once, when the class loads: "en" gives 1, Chinese with country "cn" gives
		// 0 and with "tw" gives 2, and any other language gives 0.
		if(LanguageUtils.currentLanguage().equals("en")){
			lanType=1;
		}else if(LanguageUtils.currentLanguage().equals("zh")){
			  // A Chinese locale whose country is neither cn nor tw matches no branch and keeps
			  // the int default of 0.
			  Locale l = Locale.getDefault();
			  String country = l.getCountry().toLowerCase();
			   if ("cn".equals(country)) {
			        lanType= 0;
			    } else if ("tw".equals(country)) {
			    	 lanType= 2;
			    } 
		}else{
			lanType=0;
		}
		
	}
	/**
	 * Written only by getXNGlobal(Context), which replaces it on each call.
	 */
	private static Context context;

	/**
	 * Single listener slot; setReceiverAlermMsg replaces any earlier listener, and mHandler calls
	 * it on CONST_APP_RECVMESSAGE.
	 */
	private  static ReceiverAlermMsg receiverAlermMsg;	
	/**
	 * Hashtable rejects null keys and values, so setShareObject turns a null value into a removal;
	 * a null key still throws.
	 */
	private static Dictionary<String, Object> mShareObject = new Hashtable<String, Object>();
    
	/**
	 * Public mutable lists and flags with no accessors, shared by every caller of the class.
	 */
	public static  List<String> imgStr = new ArrayList<String>();
	public static boolean  isNull= true;
	/** 标识软件版本 **/
	public static int mVer = 16122601;

	// AppListener的标签标识
	private static final String const_app = "Appliction";
	// MainActivity标签标识
	private static final String const_main = "MainActive";
	// 静态单例实例
	private static XNGlobal mSingleton = null;

	/**
	 * Both are public and non-final, so other code can reassign these names at run time.
	 */
	public static String VOICE_ALARM="alerm_voice1";
	public static String DEL_VOICE_ALARM="alerm_voice";

	// 各个界面启动的Handler
	private static Handler mHandler;
	/**
	 * Private so instances come only from initSingleton, which keeps one per process.
	 */
	private XNGlobal(Context context) {
		mSharePreferences = context.getSharedPreferences("zg118", Activity.MODE_PRIVATE);
		// Registers the context under the Application key so getAppContext, getString and
		// show(int) can resolve resources later.
		XNGlobal.setShareObject(XNGlobal.const_app, context);
	}

	/**
	 * 获取当前软件版本
	 * 
	 * @return
	 */
	public static int getVer() {
		// Compared in chkServerVer against the server's Version_number, and a larger server number
		// means an update exists.
		return mVer;
	}

	/**
	 * 初始化实例
	 * 
	 * @param context
	 *            应用的Application
	 * @return XNGlobal实例
	 */
	public static XNGlobal initSingleton(Context context) {
		// The first context wins; later calls ignore their argument and return the existing
		// instance.
		if (XNGlobal.mSingleton == null) {
			XNGlobal.mSingleton = new XNGlobal(context);
		}
		return XNGlobal.mSingleton;
	}

	public static void CloseSystem() {
		// Requires initSingleton to have run, because a null singleton throws here before the
		// process is killed.
		XNGlobal.mSingleton.mSharePreferences = null;
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 初始化设置
	 * 
	 * @param value
	 *            设置的Activity
	 */
	public static void initGlobal(Activity value) {
		// Registers the Activity that getActivity and getAndroidID read, so it must run before
		// either of them.
		XNGlobal.setShareObject(XNGlobal.const_main, value);
	
		// Sets the reply channel that sendService attaches to each message, so the service's
		// answers reach mHandler; it needs initSingleton first because mSingleton is dereferenced.
		mSingleton.mMessenger = new Messenger(mHandler);

	}

	/**
	 * 将流转为字符串
	 * 
	 * @param is
	 *            输入流
	 * @return 返回字符串
	 */
	public static String InputStreamToString(InputStream is) {
		// 存储读到的数组
		List<byte[]> tmpList = new ArrayList<byte[]>();
		// 用于临时存储读到的数组
		byte[] tmpBuffer = new byte[2048];
		// 读到的长度
		int i = 0;
		// 总共读到的长度
		int buffsize = 0;
		// 用于存储输出字符串
		StringBuffer tmpSb = new StringBuffer();

		// Gathers each read into an exactly sized copy, then joins them in one array; for example,
		// reads of 2048, 2048 and 904 bytes give buffsize 5000 and a single 5000-byte array that
		// is decoded with the platform default charset.
		try {
			// 读取输入流中的数据
			while ((i = is.read(tmpBuffer)) != -1) {
				// 分小心拷贝输出
				byte[] tmpData = new byte[i];
				// 将没有丢失的数据拷贝到tmpData中
				System.arraycopy(tmpBuffer, 0, tmpData, 0, i);
				// 分小心的拷贝后添加到list中
				tmpList.add(tmpData);
				// 记录数组长度
				buffsize += i;
			}

			// 分块进行取值
			int length = 0;
			// 存储字节数组
			byte[] tmpString = new byte[buffsize];

			// 获取所有小块中的数组
			for (int x = 0; x < tmpList.size(); x++) {
				// 获取小块数组
				byte[] tmpData = tmpList.get(x);
				// 将没有丢失的数据拷贝到tmpString中
				System.arraycopy(tmpData, 0, tmpString, length, tmpData.length);
				// 统计读到的长度
				length += tmpData.length;
			}
			// 添加输出字符串
			tmpSb.append(new String(tmpString, 0, buffsize));
		} catch (IOException e) {
			// An IOException leaves tmpSb empty, so the caller receives "" and not a partial
			// string.
			e.printStackTrace();
		}
		// 输出字符串
		return tmpSb.toString();
	}

	/**
	 * Synchronous: it blocks on getWebData and returns the download address only when success is
	 * "true" and the server version is higher than mVer.
	 */
	@Deprecated
	public static String chkServerVer() {
		String retValue = "";

		try {
			// 解析返回值
			JSONTokener jsonParser = new JSONTokener(
					XNGlobal.getWebData(Constanst.UPDATEAPP).trim());
			// 返回数组
			JSONObject tmpObj = (JSONObject) jsonParser.nextValue();
			// getString throws JSONException when a key is missing, and the catch below then
			// returns "".
			if (tmpObj.getString("success").equals("true")) {
				if (!tmpObj.getString("Version_number").isEmpty()) {
					Log.d("vivi", "Integer.pa--"
							+ (int) Double.parseDouble(tmpObj
									.getString("Version_number")));
					System.out.println((int) Double.parseDouble(tmpObj
							.getString("Version_number")));
					// Version_number is parsed as a double and truncated, so "16122700.9" becomes
					// 16122700 before it is compared with mVer.
					if (XNGlobal.getVer() < (int) Double.parseDouble(tmpObj
							.getString("Version_number"))) {
						retValue = tmpObj.getString("Download_Addr");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}
	/**
	 * Shared by every chkServerVerNew call, so it can still hold the result of an earlier call.
	 */
	public static String retValue="";
	/**
	 * Returns whatever retValue holds when WebUtils.getIsLastAppVersion returns; onSuccess
	 * overwrites the field with the first list element's string whenever it runs.
	 */
	public static String chkServerVerNew(final Context context,boolean isAuto) {
		WebUtils.getIsLastAppVersion(context, isAuto, new  IHttpUICallBack.NullUICallBack() {						
		
			@Override
			public void onSuccess(List<?> list) {
			// Assumes a non-empty list, since list.get(0) throws on an empty one.
			retValue=list.get(0).toString();

				

			}
			// A failure leaves retValue unchanged, so the earlier value is returned.
			@Override
			public void onFail(String result) {

			}
		});

 return retValue;	
}

	
	
	/**
	 * 获取指定网络地址的数据
	 * 
	 * @param url
	 *            指定网络地址
	 * @return 返回结果为字符串
	 */
	public static String getWebData(String url) {
		// Any exception, including an unknown host or an HTTP error raised by getInputStream, is
		// logged and gives "".
		String retValue = "";
		try {
			// 转为网络地址
			URL myurl = new URL(url);
			// 连接网络地址
			HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
			// 设置可读取网络数据
			conn.setDoInput(true);
			// 开启连接
			conn.connect();
			// 获取流数据
			InputStream is = conn.getInputStream();

			// 将流中的数据读取到字符串中
			retValue = InputStreamToString(is);

			// 关闭流
			is.close();
		} catch (Exception e) {
			if (e instanceof UnknownHostException) {
			}
			e.printStackTrace();
		}
		// 获取指定网络地址的数据
		return retValue;
	}

	/**
	 * 获取ServiceConnection类实例
	 * 
	 * @return 返回ServiceConnection类实例
	 */
	public ServiceConnection getConnection() {
		return mConnection;
	}

	/**
	 * 启动后台服务
	 */
	public void UserLogin(Context context) {
		// 获取最后一次登录用户
		User user = LoginUtils.getLastLogin(context);
		// Only a non-null last login is used; the PushID becomes "V4.<service>.<user>", for
		// example "V4.s1.bob", and is sent as "V4.s1.bob,<password>" under CONST_APP_REGUSER.
		if (user != null && !user.equals("null") && !user.equals("")) {
			PushID = "V4." + user.getServiceName() + "."
					+ user.getUserName();
			String tmpData = PushID + "," + user.getPsw();
			Log.d("vivi", "PushID--" + PushID);
			// 登录用户信息
			sendService(XNGlobal.CONST_APP_REGUSER, tmpData);
		}

	}

	/**
	 * 停止后台服务
	 */
	public void UserSignOut() {
		// Sends no payload; like every sendService call it is dropped if the service is not bound.
		sendService(XNGlobal.CONST_APP_UNREGUSER, null);
	}

	/**
	 * 向服务发送消息
	 * 
	 * @param type
	 *            消息类型
	 * @param data
	 *            消息发送内容
	 */
	public void sendService(int type, Object data) {
		// Messages sent before onServiceConnected, or after a disconnect, are dropped without any
		// error.
		if (!mBound || mServiceSend == null)
			return;

		try {
			// 创建消息
			Message msg = Message.obtain(null, type, data);
			// 返回消息
			msg.replyTo = mMessenger;
			// 发送消息
			mServiceSend.send(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 服务连接接口
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		// The binding owner passes this connection from getConnection to bindService, and Android
		// then calls these two methods on the main thread.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// mBound must be set before the REGSOCKET send below, otherwise sendService's guard
			// would drop that first message.
			if (service != null) {
				// 服务对象
				mServiceSend = new Messenger(service);
				// 选择是否已连接
				mBound = true;
				// Tells the service which icon, package and Activity to use for this app; the
				// values are fixed strings.
				XNProtocolMessage.XNAppInfo tmpAppInfo = new XNProtocolMessage.XNAppInfo();
				tmpAppInfo.Logo = R.drawable.ic_launcher;
				tmpAppInfo.Packname = "com.example.demo_carmanager";
				tmpAppInfo.mActivity = "com.example.demo_carmanager.ui.LoginActivity1";
				// 向服务发送注册套接字消息
				sendService(XNGlobal.CONST_APP_REGSOCKET, tmpAppInfo);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing both fields makes later sendService calls no-ops until the service
			// reconnects.
			mServiceSend = null;
			mBound = false;
		}
	};

	// 选择是否已连接
	private boolean mBound = false;
	// 服务消息
	private Messenger mServiceSend = null;
	// 实例消息
	private Messenger mMessenger = null;

	/**
	 * Add and remove act only on this list; ArrayList allows duplicates, and remove drops only the
	 * first matching entry.
	 */
	private List<Handler> mMsgHandlers = new ArrayList<Handler>();

	// 注册套接字
	private static final int CONST_APP_REGSOCKET = 10000;
	// 取消注册套接字
	private static final int CONST_APP_UNREGSOCKET = 10001;
	// 发送信息
	public static final int CONST_APP_SENDMESSAGE = 10002;
	// 接收信息
	private static final int CONST_APP_RECVMESSAGE = 10003;
	// 注册用户
	public static final int CONST_APP_REGUSER = 10004;
	// 取消注册用户
	private static final int CONST_APP_UNREGUSER = 10005;
	/**
	 * The "what" codes here must match the ones the service uses; the only code that mHandler acts
	 * on is CONST_APP_RECVMESSAGE.
	 */
	public static final int CONST_WEB_REG = 10010;
    
	/**
	 * 注册信息处理类
	 * 
	 * @param handler
	 *            传入的信息处理类
	 */
	public void registerHandler(Handler handler) {
		mMsgHandlers.add(handler);
	}

	/**
	 * 取消注册信息处理类
	 * 
	 * @param handler
	 *            传入的信息处理类
	 */
	public void unRegisterHandler(Handler handler) {
		mMsgHandlers.remove(handler);
	}

	/**
	 * 获取设备ID
	 * 
	 * @return 返回设备ID
	 */
	public static String getAndroidID() {
		// 返回设备ID
		return Settings.Secure.getString(XNGlobal.getActivity()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 获取XNGlobal实例
	 * 
	 * @return 返回XNGlobal实例
	 */
	public static XNGlobal getXNGlobal() {
		// Returns null until initSingleton has run.
		return XNGlobal.mSingleton;
	}

	/**
	 * Also stores the given context in the static field, replacing any earlier one.
	 */
	public static XNGlobal getXNGlobal(Context context) {
		XNGlobal.context = context;
		return XNGlobal.mSingleton;
	}

	/**
	 * 获取Handler实例
	 * 
	 * @return 返回Handler实例
	 */
	public static Handler getHandler() {
		// Created in the static block below, and also wrapped in mMessenger for the service's
		// replies.
		return XNGlobal.mHandler;
	}

	/**
	 * 获取Activity实例
	 * 
	 * @return 返回Activity实例
	 */
	public static Activity getActivity() {
		// Returns null when initGlobal has not been called, or after the Activity entry has been
		// removed with a null value.
		return (Activity) XNGlobal.getShareObject(XNGlobal.const_main);
	}

	/**
	 * 获取Application实例
	 * 
	 * @return 返回Application实例
	 */
	public static Context getAppContext() {
		return (Context) XNGlobal.getShareObject(XNGlobal.const_app);
	}

	// 显示信息
	public static final int MSG_SHOW_MESSAGE = 1000;
	/**
	 * Declared here; mHandler has no case for MSG_RECEIVER_NOTIFICATION or MSG_SHOW_PUSH, so it
	 * ignores them.
	 */
	public static final int MSG_RECEIVER_NOTIFICATION = 111;
	public static final int MSG_SHOW_PUSH = 1007;

	static {
		// Handler() with no arguments binds to the Looper of the thread that runs this static
		// block, which is the thread that first loads the class, so that thread needs a Looper.
		XNGlobal.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Messages posted by both show overloads end here and produce no action.
				case MSG_SHOW_MESSAGE:
					break;
				case CONST_APP_RECVMESSAGE:

					// With no listener registered, the received message is discarded.
					if(XNGlobal.receiverAlermMsg!=null){
						XNGlobal.receiverAlermMsg.onReceiverAlermMsg();	
				}
					break;
				}
			}
		};
	}

	public static void show(String aMsg) {
		XNGlobal.mHandler.sendMessage(Message.obtain(null, MSG_SHOW_MESSAGE, 0,
				0, aMsg));
	}

	/**
	 * The resource is resolved immediately through the Application context, so initSingleton must
	 * have run first.
	 */
	public static void show(int retId) {
		XNGlobal.mHandler.sendMessage(Message.obtain(null, MSG_SHOW_MESSAGE, 0,
				0, XNGlobal.getString(retId)));
	}

	public static String getString(int resId) {
		return XNGlobal.getAppContext().getString(resId);
	}

	/**
	 * 获取键所有的值
	 * 
	 * @param key
	 *            键名
	 * @return 返回获取键的值
	 */
	public static Object getShareObject(String key) {
		return XNGlobal.mShareObject.get(key);
	}

	/**
	 * 设置键值
	 * 
	 * @param key
	 *            键名
	 * @param value
	 *            键所对应的值
	 */
	public static void setShareObject(String key, Object value) {
		// Passing null deletes the key, because Hashtable.put would throw on a null value.
		if (value == null) {
			XNGlobal.mShareObject.remove(key);
		} else {
			XNGlobal.mShareObject.put(key, value);
		}

	}

	/**
	 * Each char is cast to one byte, so only its low 8 bits are hashed; each digest byte becomes
	 * two lowercase hex digits, 0x0a giving "0a", for 32 characters in all.
	 */
	public static String MD5(String aStr) {
		MessageDigest tmpMd5;
		try {
			tmpMd5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			// Returns "" only when the MD5 algorithm is unavailable.
			return "";
		}
		char[] tmpCharArray = aStr.toCharArray();
		byte[] tmpByteArray = new byte[tmpCharArray.length];

		for (int i = 0; i < tmpCharArray.length; i++) {
			tmpByteArray[i] = (byte) tmpCharArray[i];
		}
		byte[] tmpMd5Bytes = tmpMd5.digest(tmpByteArray);
		StringBuffer tmpHexValue = new StringBuffer();
		for (int i = 0; i < tmpMd5Bytes.length; i++) {
			int val = tmpMd5Bytes[i] & 0xff;
			// Without the leading zero, bytes below 16 would give one digit and shift every later
			// position.
			if (val < 16)
				tmpHexValue.append("0");
			tmpHexValue.append(Integer.toHexString(val));
		}
		return tmpHexValue.toString();
	}

	/**
	 * 获取收藏处理实例
	 * 
	 * @return Handler实例
	 */
	public static Handler getShareHandler() {
		// The cast throws ClassCastException if something other than a Handler was stored under
		// "sharehandler".
		return (Handler) XNGlobal.getShareObject("sharehandler");
	}

	public static void setShareHandler(Handler value) {
		XNGlobal.setShareObject("sharehandler", value);
	}

	/**
	 * 获取参数设置实例
	 * 
	 * @return 返回参数设置实例
	 */
	public static SharedPreferences getSharePreferences() {
		// Returns the "zg118" file, which differs from the package-named file used by the static
		// get and set helpers below.
		return XNGlobal.mSingleton.mSharePreferences;
	}

	/**
	 * 获取备用地址
	 * 
	 * @return 返回备用地址
	 */
	public static String getAddrUrl() {
		return (String) XNGlobal.getShareObject("addrUrl");
	}

	/**
	 * 设置返回地址
	 * 
	 * @param value
	 *            传入返回地址
	 */
	public static void setAddrUrl(String value) {
		XNGlobal.setShareObject("addrUrl", value);
	}

	/** 用户层级 **/
	public static void setUserType(List<String> value) {
		// Nothing in this class reads "UserType" back.
		XNGlobal.setShareObject("UserType", value);
	}

	/**
	 * 获取违规上报地址
	 * 
	 * @return 返回违规上报地址
	 */
	public static String getIllegaUrl() {
		return (String) XNGlobal.getShareObject("illegaUrl");
	}

	/**
	 * 设置违规上报地址
	 * 
	 * @param value
	 *            传入违规上报地址
	 */
	public static void setIllegaUrl(String value) {
		XNGlobal.setShareObject("illegaUrl", value);
	}

	/**
	 * 获取默认程序名
	 * 
	 * @return 返回程序名
	 */
	public static String getDefAppName() {
		return XNGlobal.getString(R.string.app_name);
	}

	/**
	 * 根据Uri获取文件的绝对路径
	 * 
	 * @param context
	 *            传入上下文
	 * @param uri
	 *            传入URI参数
	 * @return 返回文件绝对路径
	 */
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		// Reads the DATA column of the first row, which holds the file path for a MediaStore image
		// Uri.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null,
				null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public interface ReceiverAlermMsg {
		void onReceiverAlermMsg();

	}

	public void setReceiverAlermMsg(ReceiverAlermMsg receiverAlermMsg) {
		XNGlobal.receiverAlermMsg = receiverAlermMsg;
	}

	public void setEditText(EditText et)// edittext回车让软键盘消失
	{
		// Returns true, so the editor consumes the Enter key.
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true marks the action as handled. IME actions that arrive without a
				// KeyEvent return false and fall through to default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				} else
					return false;
			}
		});
	}

	// 判断车辆过期
	public static boolean isExOld(Context context) {
		// Returns true (expired) unless the car's Blockdate, parsed as "yyyy/MM/dd HH:mm:ss", is
		// later than getSystem_time in milliseconds.
		boolean isOld = true;
		// 设置时间的格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// 获取当前车辆信息
		Car curCar = XNGlobal.getXNGlobal().getCar();
		try {
			if (curCar == null) {
				Toast.makeText(context, XNGlobal.getString(R.string.loading_Data_shi_ban),
						Toast.LENGTH_LONG).show();
			} else if (dateFormat.parse(curCar.getBlockdate()).getTime() > curCar
					.getSystem_time()) {
				isOld = false;
			} else {
				Toast.makeText(context, XNGlobal.getString(R.string.str_server_guoqi),
						Toast.LENGTH_LONG).show();
			}
		} catch (ParseException e) {
			// A Blockdate that does not match the pattern leaves isOld true and shows no toast.
			e.printStackTrace();
		}
		return isOld;
	}
	// 判断车辆过期
	public static boolean isExNew(Context context) {
		// Like isExOld, but Blockdate is read as a number, so "2000" against a system time of 1000
		// returns false (not expired).
		boolean isOld = true;
		// 设置时间的格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// 获取当前车辆信息
		Car curCar = XNGlobal.getXNGlobal().getCar();
		try {
			if (curCar == null) {
				Toast.makeText(context, XNGlobal.getString(R.string.loading_Data_shi_ban),
						Toast.LENGTH_LONG).show();
			} else if (Long.parseLong(curCar.getBlockdate()) >curCar
					.getSystem_time()) {
				isOld = false;
			} else {
				Toast.makeText(context, XNGlobal.getString(R.string.str_server_guoqi),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any failure, including NumberFormatException from a non-numeric Blockdate, returns
			// true without a toast.
			e.printStackTrace();
		}
		return isOld;
	}


	// 内容分享
	public static void showShare(Context context, boolean silent, String platform,
			String text) {
		// The share UI opens only when the stored version has both a share link and a QR code
		// image; otherwise the call does nothing.
		IsLastAppVersion version = VersionUtils.getIsLastAppVersion(context);
		if (!isEmpty(version.getShareLink()) && !isEmpty(version.getShareQcode())){

			String shareUrl = version.getShareLink();

			OnekeyShare oks = new OnekeyShare();
			oks.setNotification(R.drawable.ic_launcher, context.getResources()
					.getString(R.string.app_name));
			// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
			// 设置微信分享要显示的内容,title和review
			oks.setTitle("#" + context.getResources().getString(R.string.app_name)
					+ "#");
			// titleUrl QQ和QQ空间跳转链接
			oks.setTitleUrl(shareUrl);
			// text是分享文本，所有平台都需要这个字段
			oks.setText(text);
			// url在微信、微博，Facebook等平台中使用
			oks.setUrl(shareUrl);
			// Uses the QR code address from the version record as the shared image.
			oks.setImageUrl(version.getShareQcode());
			// comment是我对这条分享的评论，仅在人人网和QQ空间使用
			oks.setComment("#" + context.getResources().getString(R.string.app_name)
					+ "#");
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite("#" + context.getResources().getString(R.string.app_name)
					+ "#");
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl(shareUrl);

			// 报平安分享
			// 格式要求：新浪微博和微信：标题要加“#话题名字命名#”；facebook需要的正确的分享链接，不然没法分享
			// venueName地理元素昵称（POI点名称）格式要求："#话题命名#XXXX”
			oks.setVenueName("#" + context.getResources().getString(R.string.app_name)
					+ "#");
			oks.setVenueDescription(text);
			// silent and platform go to OnekeyShare; a null platform leaves the choice of target
			// to the share UI.
			oks.setSilent(silent);
			if (platform != null) {
				oks.setPlatform(platform);
			}
			// 启动分享GUI
			oks.show(context);
		}
	}

	/**
	 * 
	 * @方法说明: 读取MDS保存的数据
	 * @return String
	 */

	public static String getMDS(Context context) {
		// Uses the file named after the package; its key matches KEY_MDS, and null means nothing
		// has been saved.
		SharedPreferences MDS = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		return MDS.getString("mds", null);
	}

	/**
	 * 
	 * @方法说明: 保存MDS到SharedPreferences
	 * @return void
	 */

	public static void setMDS(Context context, String MDS) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putString("mds", MDS);
		// commit writes synchronously, so a getMDS right after this call sees the new value.
		e.commit();
	}
	
	/**
	 * 
	 * @方法说明: 从SharedPreferences删除MDS
	 * @return void
	 */

	public static void removeCacheMDS(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		// After removal, getMDS returns null again.
		editor.remove("mds"); 
		editor.commit(); 
	}
	
	/**
	 * 
	 * @方法说明: 读取username保存的数据
	 * @return String
	 */

	public static String getUserName(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		// A null result here also affects getMacId and setMacId, which build their file name and
		// key from this value.
		return save.getString("username", null);
	}

	/**
	 * 
	 * @方法说明: 保存username到SharedPreferences
	 * @return void
	 */

	public static void setUserName(Context context, String username) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putString("username", username);
		e.commit();
	}

	/**
	 * 
	 * @方法说明: 读取url
	 * @return String
	 */

	public static String getUrl(Context context) {
		// The last login's service URL is the fallback when no "url" is stored; with no last login
		// that is Constanst.URL.
		String addr = LoginUtils.getLastLogin(context).getServiceUrl();
		// A stored "url" always takes precedence over the last-login address.
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		return save.getString("url", addr);
	}

	/**
	 * 
	 * @方法说明: 保存url到SharedPreferences
	 * @return void
	 */

	public static void setUrl(Context context, String url) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putString("url", url);
		e.commit();
	}

	/**
	 * 
	 * @方法说明: 读取macid
	 * @return String
	 */

	public static String getMacId(Context context) {
		// Without a last login, it returns "0", the same default as a missing key.
		User user = LoginUtils.getLastLogin(context);
		if (user == null) {
			return "0";
		}
		// One file per username, with the key "<username>-<serviceUrl>"; for example, user "bob"
		// on "u" reads key "bob-u".
		SharedPreferences save = context.getSharedPreferences(
				getUserName(context), context.MODE_PRIVATE);
		return save.getString(getUserName(context) + "-"
				+ user.getServiceUrl(), "0");
	}

	/**
	 * 
	 * @方法说明: 保存macid到SharedPreferences
	 * @return void
	 */

	public static void setMacId(Context context, String macid) {
		// Writes the same file and key that getMacId reads, so both depend on the current stored
		// username and last-login service URL.
		String addr = LoginUtils.getLastLogin(context).getServiceUrl();
		SharedPreferences save = context.getSharedPreferences(
				getUserName(context), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putString(getUserName(context) + "-" + addr, macid);
		e.commit();
	}

	/**
	 * 
	 * @方法说明: 读取是否初始化本地数据
	 * @return boolean
	 */

	public static boolean getIsInitDb(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		return save.getBoolean("isInit", false);
	}

	/**
	 * 
	 * @方法说明: 设置是否初始化本地数据
	 * @return void
	 */

	public static void setInitDb(Context context, boolean initDb) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putBoolean("isInit", initDb);
		e.commit();
	}

	/**
	 * 
	 * @方法说明: 读取是否第一次产生Alarm进行真实数据初始化
	 * @return String
	 */

	public static String getInitAlarm(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		return save.getString("initAlarm", "initAlarm");
	}

	/**
	 * 
	 * @方法说明: 设置是否有Alarm产生
	 * @return void
	 */

	public static void setInitAlarm(Context context, String initAlarm) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putString("initAlarm", initAlarm);
		e.commit();
	}

	/**
	 * 
	 * @方法说明: 读取是否已存在Alarm
	 * @return boolean
	 */

	public static boolean getIsExistedAlerm(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		return save.getBoolean("isExistedAlerm", false);
	}

	/**
	 * 
	 * @方法说明: 设置是否有Alarm产生
	 * @return void
	 */

	public static void setIsExistedAlerm(Context context, boolean IsExistedAlerm) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putBoolean("isExistedAlerm", IsExistedAlerm);
		e.commit();
	}

	/**
	 * 
	 * @方法说明: 读取第一次打开页面提示信息
	 * @return boolean
	 */

	public static boolean getFirst(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		// The key adds the context's class name, so each Activity keeps its own first-run flag,
		// which defaults to true.
		return save.getBoolean("isFirst" + context.getClass().getName(), true);
	}

	/**
	 * 
	 * @方法说明: 设置是否展示第一次打开页面提示信息
	 * @return void
	 */

	public static void setFirst(Context context, boolean IsExistedAlerm) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putBoolean("isFirst" + context.getClass().getName(), IsExistedAlerm);
		e.commit();
	}

	/**
	 * 
	 * @方法说明: 读取切换头部标题提示信息
	 * @return boolean
	 */
	public static boolean getIsSwitchOnTip(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		return save.getBoolean("isSwitchTip", true);
	}

	/**
	 * 
	 * @方法说明: 设置是否展示切换头部标题提示信息
	 * @return void
	 */

	public static void setIsSwitchTip(Context context, boolean isSwitchTip) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putBoolean("isSwitchTip", isSwitchTip);
		e.commit();
	}

	/**
	 * 
	 * @方法说明: 读取是否通过状态栏通知提示(Alarm产生)
	 * @return boolean
	 */

	public static boolean getIsTipByNotification(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		return save.getBoolean("isTipByNotification", true);
	}

	/**
	 * 
	 * @方法说明: 设置是否通过状态栏通知提示(Alarm产生)
	 * @return void
	 */

	public static void setIsTipByNotification(Context context,
			boolean isTipByNotification) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putBoolean("isTipByNotification", isTipByNotification);
		e.commit();
	}

	/**
	 * 
	 * @方法说明: 指定Activity是否在前台运行
	 * @return boolean
	 */

	public static boolean isActivityRunning(Context mContext,
			String activityClassName) {
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the single top task and compares the exact fully qualified class name of
		// its top activity.
		List<ActivityManager.RunningTaskInfo> info = activityManager
				.getRunningTasks(1);
		if (info != null && info.size() > 0) {
			ComponentName component = info.get(0).topActivity;
			if (activityClassName.equals(component.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @方法说明: 读取摇动设置
	 * @return boolean
	 */

	public static boolean getShake(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		return save.getBoolean("isShake", false);
	}

	/**
	 * 
	 * @方法说明: 保存摇动设置
	 * @return void
	 */

	public static void setShake(Context context, boolean isShake,int saveLevel) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		// Stores the shake switch and its level in one commit.
		e.putBoolean("isShake", isShake);
		e.putInt("savelevel", saveLevel);
		e.commit();
	}

	/**
	 * 
	 * @方法说明: 读取摇动灵敏度
	 * @return int
	 */

	public static int getShakeLevel(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		// 3500 is used until setShake has stored a level.
		return save.getInt("savelevel", 3500);
	}
	
	/**
	 * 
	 * @方法说明: 读取是否注销后台系统
	 * @return boolean
	 */
	public static boolean getIsLogout(Context context) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		return save.getBoolean("isLogout", true);
	}

	/**
	 * 
	 * @方法说明: 设置是否注销
	 * @return void
	 */
	public static void setLogout(Context context, boolean isLogout) {
		SharedPreferences save = context.getSharedPreferences(
				context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor e = save.edit();
		e.putBoolean("isLogout", isLogout);
		e.commit();
	}
	
	/**
	 * 
	 * @方法说明: 服务是否在后台运行
	 * @return boolean
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 30 running services, matched by exact class name.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	/**
	 * 
	 * @方法说明: 通知暂停更新数据
	 * @return void
	 */
	public static void requestLocationServiceStop(Context context){
		// startService delivers the action to LocationService, starting the service first if it is
		// not running.
		Intent intent = new Intent(context, LocationService.class);
		intent.setAction("stopListening");
		context.startService(intent);
	}
	
	/**
	 * 
	 * @方法说明: 通知暂停更新带通知数据
	 * @return void
	 */
	public static void requestLocationServiceStopWithNotify(Context context){			
		Intent intent = new Intent(context, LocationService.class);
		intent.setAction("stopListening_with_notify");
		context.startService(intent);
	}
	
	/**
	 * 
	 * @方法说明: 通知恢复后台获取数据线程
	 * @return void
	 */
	public static void requestLocationServiceUpdate(Context context) {
		// 清理Notification
		LocationService.notifyBackToApp();
		
		// Same action delivery as the stop requests; the notification is cleared before the
		// service is asked to resume.
		Intent intent = new Intent(context, LocationService.class);
		intent.setAction("startListening");
		context.startService(intent);
	}

	/**
	 * 判断字符串是否为空
	 * <p>
	 * 判断string是否为null、空字符或"null"
	 * 
	 * @param chars
	 *            传入需要判断的字符串
	 * @return boolean 如果字符串等于null、空字符或"null"则返回true,否则返回false
	 */
	public static boolean isEmpty(String chars) {
		boolean isEmpty = false;
		// The null test comes first so the later calls cannot throw; whitespace such as " " is not
		// treated as empty, but the text "null" is.
		if (chars == null || chars == "" || chars.length() == 0 || chars.equals("") || chars.equals("null"))
			isEmpty = true;
		return isEmpty;
	}
	
}
