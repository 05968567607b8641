/*
 * Routes messages between bound app clients and a TCP connection. Clients send Messages to a
 * Messenger backed by mHandler on the main looper, and the XNTCPClient is also built with
 * mHandler. Registration messages save app info and the user string to the "zg118" preferences and
 * start or stop the socket. Outgoing terminal, chat and location payloads are wrapped and passed
 * to FrameManager.MakeMessageFrame. Incoming frames under what 10003 are unwrapped and forwarded
 * to the last client that supplied replyTo, and text chat also goes to a package-local broadcast
 * and the IXNService listener. The service also owns a TextToSpeech engine and a vibrator, and it
 * publishes itself through mSingleton in onCreate.
 */
package com.zg118.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.belralix.sensor.inter.IShakeListener;
import com.lormerel.cheguansuo.app.DemoApplication;

import java.util.Locale;

public class XNService extends IntentService {
	public static final int CONST_APP_REGSOCKET   = 10000;
	
	public static final int CONST_APP_UNREGSOCKET = 10001;
	
	public static final int CONST_APP_SENDMESSAGE = 10002;
	
	public static final int CONST_APP_REGUSER     = 10004;
	
	public static final int CONST_APP_UNREGUSER   = 10005;
	
	public static final int CONST_LOCATION_EVENT = 10006;
	
	/**
	 * Created in onCreate; every outgoing payload passes through MakeMessageFrame with a null
	 * first argument.
	 */
	public XNFrameManager FrameManager;
	/**
	 * Set through setRecvDataListener; it receives decoded text chat after the package broadcast,
	 * and while it is null that step is skipped.
	 */
	private static IXNService ixnService = null;
	private static IShakeListener ishakeListener = null;
	
	private Messenger mServiceMsgr  = null;
	
	/**
	 * Holds the reply Messenger of the client that most recently sent a message with replyTo set.
	 * Replies and incoming frames go only to that client, and the field is cleared when forwarding
	 * a frame throws.
	 */
	private Messenger mClientMessage = null;
	
    public static final String TAG = "XNService";
	
	private XNProtocolMessage.XNAppInfo mAppInfo = null;
	
	/**
	 * Holds the user registration string, loaded in onCreate with an empty default. The socket is
	 * started only when it is non-empty, and OnStartConnect splits it on commas into the login
	 * payload.
	 */
	private String mSocketInitData = null;
	
	private static XNService mSingleton = null;
	
	private XNTCPClient  mTCPClient = null;

	private SharedPreferences mSharePreferences = null;

	/**
	 * Because the handler runs on the main looper, every client message and anything XNTCPClient
	 * posts is handled one at a time on the main thread.
	 */
	private Looper looper = Looper.getMainLooper();
	public Handler mHandler = new Handler(looper)
	{
		@Override 
		public void handleMessage(Message msg) 
		{
			// Any message carrying replyTo replaces the stored client before dispatch, so later
			// replies and frames go to that sender.
			if(msg.replyTo != null)
				mClientMessage = msg.replyTo;
			
			switch(msg.what)
			{	
			// 3004 and 3005 are returned unchanged, with the same what value, to the stored client
			// and nothing else is done for them.
			case 3004:
				if(mClientMessage != null)
					try {
						mClientMessage.send(Message.obtain(mHandler,3004));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				break;
			case 3005:
				if(mClientMessage != null)
					try {
						mClientMessage.send(Message.obtain(mHandler,3005));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				break;
			case CONST_APP_REGSOCKET:               //REGISTER SOCKET INFOMATIONS. (XNAppInfo)
			{
				mAppInfo = (XNProtocolMessage.XNAppInfo)msg.obj;
				
				//SAVE IT TO THE PREFERENCES.
				SharedPreferences.Editor tmpEditor = mSharePreferences.edit();
				
				// The app info is saved in its toString form, which onCreate passes back to the
				// XNAppInfo constructor on the next start; commit writes synchronously on the main
				// thread.
				tmpEditor.putString("AppInfo", mAppInfo.toString());
				tmpEditor.commit();
				break;
			}
			case CONST_APP_UNREGSOCKET:
			{
				break;
			}
			
			case CONST_APP_SENDMESSAGE:    //CLIENT SENDS A MESSAGE THROUGH THE SOCKET
			{
				// The wrapper takes Target and Source from the inner message. Any obj that is not
				// XNTerminalData is cast to XNMessageData, so another type throws
				// ClassCastException here.
				if(msg.obj instanceof XNProtocolMessage.XNTerminalData)
				{	
					XNProtocolMessage.XNTerminalData tmpMessage = (XNProtocolMessage.XNTerminalData)msg.obj;
					
					XNHandeMessage.XNSocketMessage SocketMessage = new XNHandeMessage.XNSocketMessage();
					
					SocketMessage.mMessage = tmpMessage;
					SocketMessage.Target = tmpMessage.Target;
					SocketMessage.Source = tmpMessage.Source;
					
					FrameManager.MakeMessageFrame(null, SocketMessage);
					
				}else
				{
					XNProtocolMessage.XNMessageData tmpMessage = (XNProtocolMessage.XNMessageData)msg.obj;
					XNHandeMessage.XNChatMessage SocketMessage = new XNHandeMessage.XNChatMessage();
					SocketMessage.mMessage = tmpMessage;
					SocketMessage.Target = tmpMessage.Target;
					SocketMessage.Source = tmpMessage.Source;
					FrameManager.MakeMessageFrame(null, SocketMessage);
				}
				break;
			}
			case CONST_APP_REGUSER:      //REGISTER USER INFOMATION<STRING>
			{
				String tmpData = (String)msg.obj;
				
				// Registering the same string again only starts the socket and returns before the
				// preferences write. A different string stops the current socket first and, if it
				// is non-empty, saves it and starts the socket. A null or empty string leaves the
				// socket stopped and does not overwrite the saved value.
				if(mSocketInitData != null && mSocketInitData.equals(tmpData))
				{
					mTCPClient.StartSocket();
					return;
				}else
				{
					mTCPClient.StopSocket();
				}
				
				mSocketInitData = tmpData;
				
				if(mSocketInitData != null && mSocketInitData.length()>0)
				{
					SharedPreferences.Editor tmpEditor = mSharePreferences.edit();
					tmpEditor.putString("SocketInitData", mSocketInitData);
					tmpEditor.commit();
					mTCPClient.StartSocket();
				}
				break;
			}
			case CONST_APP_UNREGUSER:
			{
				mTCPClient.StopSocket();
				break;
			}
			case CONST_LOCATION_EVENT:
			{
				// Location events go out with an empty target and the login's Source, so they
				// depend on mUserLogin having been created in onCreate.
				XNHandeMessage.XNProtocolBase tmpLocation = (XNHandeMessage.XNProtocolBase)msg.obj;
				tmpLocation.Target = new byte[0];
				tmpLocation.Source = mUserLogin.Source;
				FrameManager.MakeMessageFrame(null, tmpLocation);
				break;
			}
			case 10003:{
				try
				{
					// Frames from the socket side arrive here. A close frame only stops the
					// socket, and command IDs other than terminal and chat are ignored.
					XNHandeMessage.XNFramePacket tmpFrame = (XNHandeMessage.XNFramePacket)msg.obj;
					
					if(tmpFrame.CommandID == XNFrameManager.CMD_CLOSE)
					{
						mTCPClient.StopSocket();
						break;
					}
					//SEND THIS MESSAGE TO THE CLIENT. (THE REG SOCKET CLIENT.)
					if(tmpFrame.CommandID == XNFrameManager.CMD_TERMINAL)
					{
						XNHandeMessage.XNSocketMessage tmpSocketMessage = (XNHandeMessage.XNSocketMessage)tmpFrame.Payload;
						
						// The frame's Source and Target are copied onto the inner message so the
						// client sees the addresses the frame carried.
						tmpSocketMessage.mMessage.Source = tmpSocketMessage.Source;
						tmpSocketMessage.mMessage.Target = tmpSocketMessage.Target;
                        Log.d("vivi", "tmpSocketMessage.mMessage.Source--" + tmpSocketMessage.mMessage.Source);
                        Log.d("vivi", "tmpSocketMessage.mMessage.Target--" + tmpSocketMessage.mMessage.Target);
						
						//SEND THIS MESSAGE TO THE CLIENT.
						if(mClientMessage != null)
							mClientMessage.send(Message.obtain(mHandler, 10003, tmpSocketMessage.mMessage));
						
					}else
					if(tmpFrame.CommandID == XNFrameManager.CMD_CHAT)
					{
						XNHandeMessage.XNChatMessage tmpChatMessage = (XNHandeMessage.XNChatMessage)tmpFrame.Payload;
						
						tmpChatMessage.mMessage.Source = tmpChatMessage.Source;
						tmpChatMessage.mMessage.Target = tmpChatMessage.Target;

						// Bit 0 of Command marks text; only then are the bytes decoded with the
						// platform default charset and announced, while the chat message itself
						// goes to the client in every case.
						if((tmpChatMessage.mMessage.Command & 0x01) == 0x01)  //text
						{
							if(tmpChatMessage.mMessage != null && tmpChatMessage.mMessage.Message!=null)
							{
								String tmpStringMessage = new String(tmpChatMessage.mMessage.Message);

								Intent intent = new Intent("ffffffffffffffffff");
								intent.putExtra("recv",tmpStringMessage);
								// Kept inside this app: only this package's receivers get the text.
								intent.setPackage(getPackageName());
								sendBroadcast(intent);

                                if (ixnService != null) {
                                    ixnService.getRecvData(tmpStringMessage);
                                }
							}
						}
						//SEND THIS MESSAGE TO THE CLIENT.
						if(mClientMessage != null)
							mClientMessage.send(Message.obtain(mHandler, 10003, tmpChatMessage.mMessage));
					}	
				} catch (Exception e) {
                    Log.d("vivi", "Exception--" + e.getMessage());
					e.printStackTrace();
					// Any failure here, including a RemoteException from a client that has died,
					// drops the stored client, so frames are not forwarded until some client
					// supplies replyTo again.
					mClientMessage = null;
				}
				
				break;
			}

			default:
				super.handleMessage(msg);
			}
		}
	};
	
	private XNHandeMessage.XNSocketLoginUser mUserLogin;

    private TextToSpeech tts = null;
    private boolean mTtsMissing = false;
    /**
     * IntentService uses this name for its worker thread.
     */
    public XNService() {
        super("XNService");
    }

    public static XNService getService()
    {
        return mSingleton;
    }

	@Override
	public IBinder onBind(Intent intent)
	{
        // mServiceMsgr is created in onCreate, which the system runs before onBind.
        return mServiceMsgr.getBinder();
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// This is set before anything else so that getService() returns this instance for the
		// receiver registration below.
		mSingleton = this;

        // Starts MyService together with this service; onDestroy starts it again.
        Intent serviceIntent = new Intent(this, MyService.class);
        startService(serviceIntent);

		FrameManager = new XNFrameManager();
		
		mServiceMsgr = new Messenger(mHandler);

		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The TCP client is built on a separate thread, so mTCPClient stays null until
				// that thread assigns it, and any code that calls it must run after that point.
				mTCPClient = new XNTCPClient(mHandler);
			}
		}).start();
		
		mUserLogin = new XNHandeMessage.XNSocketLoginUser("", "");
		
		mSharePreferences = getApplicationContext().getSharedPreferences("zg118", Context.MODE_PRIVATE);   
		
		mSocketInitData = mSharePreferences.getString("SocketInitData", "");

		mAppInfo = new XNProtocolMessage.XNAppInfo(this, mSharePreferences.getString("AppInfo", ""));

		//Socket reconnection
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // getService() returns this instance here because mSingleton was set at the top of
        // onCreate.
        getService().registerReceiver(new XNBroadcastReceiver(), intentFilter);


        createTextToSpeech(this, Locale.getDefault());
	}
    @Override
    public void onDestroy() {
        Intent serviceIntent = new Intent(this, MyService.class);
        startService(serviceIntent);

        closeTTS();
        Log.d("vivi", "xnser-onDestroy ");
        super.onDestroy();
    }

    @Override
	protected void onHandleIntent(Intent intent)
	{
		// Starts the socket only when a non-empty registration string is known.
		if(mSocketInitData != null && mSocketInitData.length()>0)
			mTCPClient.StartSocket();
	}
	
	public static XNTCPClient getTCPClient()
	{
		// Throws NullPointerException if called before any XNService has been created, since
		// mSingleton is null until onCreate.
		return mSingleton.mTCPClient;
		
	}
	
	//FRESH A CONNECTION.
	public void OnStartConnect()
	{
		// With the string "u1,p1" the login payload becomes "u1" and "p1"; parts after the second
		// comma are dropped, and a string with no comma gets an empty second part.
		if(mSocketInitData != null && mSocketInitData.length()>0)
		{
			if(mSocketInitData.indexOf(",")>=0)
			{
				mUserLogin.setPayload(mSocketInitData.split(",")[0],mSocketInitData.split(",")[1]);
				FrameManager.MakeMessageFrame(null, mUserLogin);
			}else
			{
				mUserLogin.setPayload(mSocketInitData,"");
				FrameManager.MakeMessageFrame(null, mUserLogin);
			}
		}
	}
	
	@Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
		Log.d("vivi", "onStartCommand");

        // Each start command rebuilds the TTS engine, and createTextToSpeech shuts the previous
        // one down first.
        createTextToSpeech(this, Locale.getDefault());
        return START_STICKY;
    }
    public static  void setRecvDataListener(IXNService service){
        ixnService = service;
    }

	Vibrator mVibrator;

	public void successVibrato(){
		// In Android's vibrate pattern, the delays alternate off and on: wait 500 ms, vibrate 2000
		// ms, pause 500 ms, then vibrate 1000 ms; a repeat index of -1 plays the pattern once.
		long[] pattern = {500,2000,500,1000};
		mVibrator.vibrate(pattern, -1);
	}

	public void failVibrato(){
		// Waits 500 ms and then vibrates for 1000 ms, once.
		long[] pattern = {500,1000};
		mVibrator.vibrate(pattern, -1);
	}

    public void createTextToSpeech(Context context,final Locale locale){
        playSound();
        // Shutting down the previous engine before creating a new one keeps a single TextToSpeech
        // instance alive at a time.
        closeTTS();
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // mTtsMissing is set when init fails, when language data is missing, or when the
                // check throws. It is never cleared, so one bad init keeps it true for the life of
                // the service.
                if (status == TextToSpeech.SUCCESS) {
                    Locale mlocale = locale;
                    try {

                        if (mlocale == null)
                            mlocale = Locale.getDefault();

                        int result = tts.isLanguageAvailable(mlocale);

                        switch (result) {


                            case TextToSpeech.LANG_MISSING_DATA:
                                mTtsMissing = true;
                                break;
                            case TextToSpeech.LANG_AVAILABLE:
                                break;
                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        mTtsMissing = true;
                        ex.printStackTrace();
                    }
                } else {
                    mTtsMissing = true;
                }
            }
        });
    }

    /**
     * Speak a message using TTS.
     *
     * @param saying the message
     */
    public void ttsSpeak(String saying) {
        // The setLanguage and availability results for the default locale decide the route;
        // missing data or an unsupported language sends the text to the offline player.
        int setLangResult = tts.setLanguage(Locale.getDefault());
        int availableResult = tts.isLanguageAvailable(Locale.getDefault());
        // Any non-English default locale also goes to the offline engine.
        if (availableResult == TextToSpeech.LANG_MISSING_DATA||setLangResult == TextToSpeech.LANG_MISSING_DATA||setLangResult==TextToSpeech.LANG_NOT_SUPPORTED||!Locale.getDefault().getLanguage().equals("en"))
        {
            DemoApplication.getInstance().getofflineTTS().play(saying);
        } else {
            try {
                // QUEUE_FLUSH drops anything still queued so the new text is spoken at once. The
                // return code is only logged, and only an exception falls back to the offline
                // player.
                int speak = tts.speak(saying, TextToSpeech.QUEUE_FLUSH,null);
                Log.e(speak+"",speak+"");
            } catch (Exception e) {
                DemoApplication.getInstance().getofflineTTS().play(saying);
                e.printStackTrace();
            }
        }

    }

    private MediaPlayer speedAlarmPlayer;
    private AudioManager audioManager;
    private void playSound() {
        try {
            speedAlarmPlayer.start();
        } catch (Exception e) {

        }
    }

    public void closeTTS() {
        if (tts != null) {
            // Nulling the field after shutdown lets createTextToSpeech and onDestroy call this
            // more than once.
            tts.shutdown();
            tts = null;
        }
    }

}
