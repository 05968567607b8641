/*
 * Lets the user choose a voice for each alarm type from an expandable list; picking voice type "2"
 * opens an action dialog to record, listen, confirm or cancel a custom recording, while any other
 * type is stored at once through CurLocDao. Recording goes to one temporary file on external
 * storage while a press-and-hold view is held down. Releasing it stops the recorder, plays the
 * take and brings back the action dialog. Confirm copies the take to a per-alarm file named from
 * the alarm type's dec and then stores the choice. The recorder and its state flag are static, so
 * all instances of this screen share them.
 */
package com.lormerel.cheguansuo.ui;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.VoiceSetAdapter;
import com.lormerel.cheguansuo.adapter.popSettingAdaptr;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.db.dao.CurLocDao;
import com.lormerel.cheguansuo.entity.AlarmType;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.VoiceType;
import com.lormerel.cheguansuo.utils.FileUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.MyDialog;

import java.io.File;
import java.io.IOException;

/**
 * 警报提示音
 */
public class AlermTipVoiceSetAct extends BaseActivityMotionFinish{
	private Car curCar;
	private Dialog dialog,dialogSay;
	private ListView listView;
	private DemoApplication app;
	@ViewInject(R.id.expandLv_voice_tip_act) private ExpandableListView expandableListView;
	private VoiceSetAdapter adapter;
	VoiceType voiceType;
	AlarmType alarmType;
	private MediaPlayer mPlayer;
	private AudioManager audioManager;
	private String fileName;
	private String fileTemPath,filePath;
	@ViewInject(R.id.view_alarm_Empty) private View emptyView;
	/**
	 * Shared across instances; initMediaRecorder does nothing while this is non-null, so the touch
	 * handler must null it after each take before another recording can start.
	 */
	private static MediaRecorder mRecorder;
	/**
	 * Set to 1 by initMediaRecorder even when prepare or start throws; the ACTION_UP handler uses
	 * it to choose between the stop-reset-release path and a bare release.
	 */
	private static int recordState = 0;//当前录音状态
	private View viewDownToSay;//按住说话，椭圆背景
	private TextView tvTip;
	private ImageView img_recond_flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_set_alerm_tip_voise);
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		init();
	}
	
	@Override
	protected void onBack() {
		onBackPressed();
	}

	@Override
	void onCarNumClick() {
		Intent intent = new Intent(this, CarTreeListAct.class);
		startActivity(intent);
		
	}	
	private void init() {
		initViews();
		audioManager= (AudioManager) getSystemService(Service.AUDIO_SERVICE);
		adapter = new VoiceSetAdapter(this);
		expandableListView.setAdapter(adapter);
		// The empty view is chosen only here, from the group count at creation time.
		if(adapter.getGroupCount()==0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
	}
	private void initViews() {
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(getResources().getString(R.string.main_tishiy));
		curCar = XNGlobal.getXNGlobal().getCar();
		expandableListView.setOnChildClickListener(onChildClickListener);
	}
	private OnChildClickListener onChildClickListener = new OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			 // Kept in fields because the action dialog's item listener reads them later, when the
			 // user confirms.
			 voiceType = adapter.getChild( groupPosition,childPosition);
			 alarmType = adapter.getGroup(groupPosition);
			 if(voiceType.voicetype.equals("2")){
			 // The action dialog is built once and reused for every alarm type, so the paths below
			 // are recomputed on each click to follow the clicked alarm.
			 if(dialog==null){
			     initVoiceDialog();
			 }
			 fileName = alarmType.dec;
			 // The temporary path is the same for every alarm type, and only filePath differs; for
			 // example, a dec of "A" gives the external storage root plus "/A.arm".
			 fileTemPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "tem.arm";
			 filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + fileName+ ".arm";
			 dialog.show();
		     }else{
		    	// For non-recorded types the selection is stored immediately, with no dialog, and
		    	// addAllAlarmTypes is then called on the list adapter.
		    	CurLocDao.getCurLocDao(AlermTipVoiceSetAct.this).setVoice(alarmType.dec, voiceType.voicetype); 
		    	adapter.addAllAlarmTypes();
		     }
			
			return true;
		}
	}
	;
	private void initVoiceDialog(){
		//录音弹出框
		dialog = new Dialog(AlermTipVoiceSetAct.this,
				R.style.mydialogstyle);
		// dismiss() from dismissDialog does not fire onCancel, so switching to the record dialog
		// keeps the temporary take; only a cancel, such as the back key, reaches the deletion
		// below.
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.pop_setting_main,
				null);
		listView = (ListView) view.findViewById(R.id.popListViewSeting);
		listView.setOnItemClickListener(onItemClickListener);
		dialog.setContentView(view);
		// The order here fixes the positions handled in onItemClickListener: 0 record, 1 listen, 2
		// confirm, 3 cancel.
		String[] alarms = new String[] {
				getResources().getString(R.string.ly_luyin),
				getResources().getString(R.string.ly_shiting),
				getResources().getString(R.string.home_queding),
				getResources().getString(R.string.home_quxiao) };
		popSettingAdaptr adapter = new popSettingAdaptr(alarms,
				this);
		listView.setAdapter(adapter);
		
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.d("vivi", "onCancel");
				// A cancelled dialog discards any unconfirmed take so it is not heard or saved
				// later.
				File file = new File(fileTemPath);
				if (file.exists()) {
					file.delete();
					Log.d("vivi", "dele");
				}
			}
		});
	}
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Closes the action dialog first, so only the press-to-talk dialog is showing while
			// recording.
			if (position == 0) {
				dismissDialog();
				initDialogSay();
			} else if (position == 1) {
				//试听，优先播放临时文件。
				File file = new File(fileTemPath);
				// Listening prefers an unconfirmed take, falls back to the saved file for this
				// alarm, and shows a toast when neither exists.
				if(file.exists()){
					Log.d("vivi", "fileTemPath  exists");
					play(fileTemPath);
				}else{
					Log.d("vivi", "fileTemPath  !exists");
					File filePathFile = new File(filePath);
					if(filePathFile.exists()){
						Log.d("vivi", "filePath  exists");
						play(filePath);
					}else{
						Toast.makeText(AlermTipVoiceSetAct.this, getResources().getString(R.string.ts_zanwuluyin),  Toast.LENGTH_SHORT).show();
						Log.d("vivi", "filePath  !exists");
					}
				}
			} else if (position == 2) {
				File file = new File(fileTemPath);
				
				// With no new take, confirm only closes the dialog and does not store the voice
				// type; the toast appears only when there is no saved file either.
				if(!file.exists()){
					File fileDes = new File(filePath);
					if(!fileDes.exists()){
						Toast.makeText(AlermTipVoiceSetAct.this, getResources().getString(R.string.ts_zanwuluyin),  Toast.LENGTH_SHORT).show();
					}
					dismissDialog();
					return ;
				}
				// The take is copied to the final path before the voice type is stored, so the
				// stored setting has a file behind it. The take is then deleted, so another alarm
				// type's listen or confirm does not pick it up.
				FileUtils.copyfile(file, new File(filePath), true);
				file.delete();
				dismissDialog();
				CurLocDao.getCurLocDao(AlermTipVoiceSetAct.this).setVoice(alarmType.dec, voiceType.voicetype); 
				// This is the outer VoiceSetAdapter field. The local popSettingAdaptr in
				// initVoiceDialog is not visible here.
				adapter.addAllAlarmTypes();
				
			} else {
				//取消
				File file = new File(fileTemPath);
				// Cancel throws away the unconfirmed take but leaves any saved file for this alarm
				// untouched.
				if(file.exists()){
					file.delete();
					Log.d("vivi", "dele");
				}
				dismissDialog();
			}

		}
	};
	/**
	 * Closes whichever of the two dialogs exist; either may still be null.
	 */
	private void dismissDialog(){
		if(dialog!=null) dialog.dismiss();
		if(dialogSay!=null) dialogSay.dismiss();
	}
	private void dialogShow(){
		if(dialog!=null) dialog.show();
	}
	private void initDialogSay(){
		// The record dialog and its touch listener are created once, then reused on later record
		// choices.
		if(dialogSay==null){
			dialogSay = new MyDialog(this,R.style.mydialogstyle_duan_oil);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.dialog_down_to_say,
							null);
			dialogSay.setContentView(view);
			viewDownToSay = view.findViewById(R.id.view_down_say);
			tvTip = (TextView) view.findViewById(R.id.tv_say_tip);
			img_recond_flag = (ImageView) view.findViewById(R.id.img_recond_flag);
			viewDownToSay.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						
						tvTip.setText(getResources().getString(R.string.ly_songkaijieshu));
						img_recond_flag.setImageResource(R.drawable.end_record);
						Log.d("vivi", "filePath--"+fileTemPath);
						// Starts recording into the temporary file; if a recorder is still held,
						// initMediaRecorder returns without starting a new one.
						initMediaRecorder(fileTemPath);
						break;
					case MotionEvent.ACTION_UP:
						tvTip.setText(getResources().getString(R.string.ly_anzhushuohua));
						img_recond_flag.setImageResource(R.drawable.start_record);
						// When state is 1, the recorder is stopped, reset and released before
						// being nulled and the state cleared; otherwise it is only released and
						// nulled.
						if (recordState == 1) {
							stopRecord();
							mRecorder.reset();
							release();
							mRecorder = null;
							recordState = 0;
						} else {
							
							release();
							mRecorder = null;
						}
						// The take is played right after the recorder is released, then both
						// dialogs are closed and the action dialog reopened so the user can listen
						// again, confirm or cancel.
						play(fileTemPath);
						dismissDialog();
						dialogShow();
						break;
					default:
						break;
					}
					// Consuming ACTION_DOWN is needed for the view to receive the matching
					// ACTION_UP that stops the recording.
					return true;
				}
			});
		}
		dialogSay.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the record dialog when the screen is torn down.
		if(dialogSay!=null){
			dialogSay.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back is routed through the application's FinishActivity instead of the default back
		// handling.
		app.FinishActivity(this);
	}
    
	// 播放录音
	private  void play(String path){
		try {
			// The music stream is raised to its maximum volume before each playback.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					AudioManager.FLAG_VIBRATE);
			// Each call creates a new player, which releases itself on completion; an IOException
			// from a missing or unreadable file is caught and nothing plays.
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					
				}
			});
		} catch (IOException e) {
		}
	}
	/************开始结束录音  开始*************/
	private static void initMediaRecorder(String filePath) {
		// Returns early while a recorder exists, so a second ACTION_DOWN during a take has no
		// effect.
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
		} else {
			return;
		}
		// MediaRecorder requires the source, format, encoder and output file to be set in this
		// order before prepare.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置声音采集通道
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mRecorder.setOutputFile(filePath);
		try {
			mRecorder.prepare();// 用来准备数据源并设置文件输出路径
			mRecorder.start();// 录音开始
			recordState = 1;

		} catch (Exception e) {
			// The state is still set to 1 on failure, so the following ACTION_UP goes through
			// stop, reset and release.
			recordState = 1;
			e.printStackTrace();
		}
	}

	public void stopRecord() {
		if (mRecorder == null) {
			return;
		}
		// stop() can throw, for example when called too soon after start; every exception is
		// logged and swallowed so release still runs.
		mRecorder.setOnErrorListener(null);
		mRecorder.setPreviewDisplay(null);
		try {
			mRecorder.stop();
		} catch (IllegalStateException e) {
			Log.w("Yixia", "stopRecord", e);
		} catch (RuntimeException e) {
			Log.w("Yixia", "stopRecord", e);
		} catch (Exception e) {
			Log.w("Yixia", "stopRecord", e);
		}
	}

	// 释放资源
	public void release() {
		if (mRecorder == null) {
			return;
		}
		mRecorder.setOnErrorListener(null);

		try {
			// Release errors are logged and swallowed; the caller nulls the static field
			// afterwards either way.
			mRecorder.release();
		} catch (IllegalStateException e) {
			Log.w("Yixia", "stopRecord", e);
		} catch (Exception e) {
			Log.w("Yixia", "stopRecord", e);
		}
	}

	/**
	 * Resets the given recorder after an error report; a null recorder is ignored and reset
	 * exceptions are only logged.
	 */
	public void onError(MediaRecorder mr, int what, int extra) {
		if (mr == null) {
			return;
		}
		try {
			mr.reset();
		} catch (IllegalStateException e) {
			Log.w("Yixia", "stopRecord", e);
		} catch (Exception e) {
			Log.w("Yixia", "stopRecord", e);
		}
	}
	/************开始结束录音  结束*************/
}
