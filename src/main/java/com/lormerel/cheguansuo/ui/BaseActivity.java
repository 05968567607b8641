/*
 * Base for the app's screens: sets a shared title-bar layout, lets subclasses inflate their own
 * content into a frame inside it, and routes back and car-number button taps to the abstract
 * onBack and onCarNumClick. On create and on each resume, every screen except login, guider and
 * register redirects to GuiderActivity and finishes when XNGlobal.isNull is set. Login and main
 * screens also start a background update check. It also offers an animated loading dialog and sets
 * XNGlobal.lanType from the current language on every resume.
 */
package com.lormerel.cheguansuo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.utils.LanguageUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.utils.XNUpdateManager;
import com.lormerel.cheguansuo.view.ImgLoadingView;

/**
 * 应用界面基类文件
 */
public abstract class BaseActivity extends Activity {

	private ImageView btnBack;
	private Button btnBack1, tvCarNum;
	private ImageView btnAdd;
	private ImageView btnSave, btnEdit;
	private boolean isCarNum = false;
	private DemoApplication application;
	/**
	 * Refreshed from XNGlobal.getMacId on create and just before each car-number click, so
	 * subclasses can read the mac id current at those moments.
	 */
	protected String lastMacid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_base);
		application = (DemoApplication) getApplication();
		// Only the login and main screens trigger the update check.
		if(this instanceof LoginActivity1 || this instanceof MainActivity){
			checkVersion();
		}
		if(!(this instanceof LoginActivity1 || this instanceof GuiderActivity || this instanceof RegisterActivity1 )){
			if(XNGlobal.isNull){
				Intent intent = new Intent(BaseActivity.this, GuiderActivity.class);
				startActivity(intent);
				finish();
			}else{
				lastMacid = XNGlobal.getMacId(BaseActivity.this);
				isCarNum = false;
			}
			
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves both back buttons and the car-number button, told apart by view
			// identity.
			if (v == btnBack || v == btnBack1) {
				onBack();
			} else if (v == tvCarNum) {
				// Updated before the subclass callback so onCarNumClick sees the mac id at click
				// time.
				lastMacid = XNGlobal.getMacId(BaseActivity.this);
				
				onCarNumClick();
			} 
		}
	};

	abstract void onBack();

	abstract void onCarNumClick();

	/**
	 * Shows the image back button and hides the text one; either this or setBtnBack1 must run
	 * before back taps reach onBack.
	 */
	public ImageView setBtnBack() {
		btnBack = (ImageView) findViewById(R.id.btn_back_title);
		btnBack1 = (Button) findViewById(R.id.btn_back_title1);
		btnBack.setVisibility(View.VISIBLE);
		btnBack1.setVisibility(View.GONE);
		btnBack.setOnClickListener(onClickListener);
		return btnBack;
	}

	public Button setBtnBack1() {
		btnBack1 = (Button) findViewById(R.id.btn_back_title1);
		btnBack = (ImageView) findViewById(R.id.btn_back_title);
		btnBack1.setOnClickListener(onClickListener);
		btnBack1.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.GONE);
		return btnBack1;
	}

	public Button setCarNum() {
		isCarNum = true;
		tvCarNum = (Button) findViewById(R.id.tv_car_num);
		tvCarNum.setVisibility(View.VISIBLE);
		tvCarNum.setOnClickListener(onClickListener);
		return tvCarNum;
	}

	/**
	 * 设置界面抬头
	 * @param title 抬头内容
	 * */
	public void setTitle(String title) {
	    // The title view is looked up on every call, so this works only after the base layout has
	    // been set in onCreate.
	    tvContent = (TextView) findViewById(R.id.tv_title_function);
		tvContent.setText(title);
		
	}
	/**
	 * 设置可编辑图标
	 * */
	public void setEdit(){
		btnEdit= (ImageView) findViewById(R.id.btn_edit);
		btnEdit.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置保存可点击图标
	 * */
	public void setSave(){
		btnSave= (ImageView) findViewById(R.id.btn_save);
		btnSave.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置添加好友图标
	 * */
	public ImageView setAdd(){
		
		btnAdd = (ImageView) findViewById(R.id.btn_add_friends);
		btnAdd.setVisibility(View.VISIBLE);
		return btnAdd;
		
	}
	
	private TextView tvContent;
	/**
	 * 还回抬头布局
	 * @return 
	 * */ 
	public RelativeLayout getTopLayout() {
		return (RelativeLayout) findViewById(R.id.top);
	}
	private Dialog loadingDialog;
	private AnimationDrawable animationDrawable;
	private ImgLoadingView imgLoading;
	/**
	 *加载等待对话框{@link Dialog}
	 * */
	public void LoadIngDialog(){//加载等待对话框
		// Any earlier loading dialog is dismissed first, so repeated calls leave one visible.
		dialogDismiss();
		loadingDialog=new Dialog(this, R.style.mydialogstyle_duan_oil);
		View view = LayoutInflater.from(this).inflate(R.layout.loading, null);
		imgLoading=(ImgLoadingView) view.findViewById(R.id.imgLoading);
		imgLoading.setBackgroundResource(R.drawable.loading);
		loadingDialog.setContentView(view);
		// The cast requires the loading drawable to be an animation drawable; the animation is
		// started before the dialog is shown.
		animationDrawable=(AnimationDrawable) imgLoading.getBackground();
		animationDrawable.start();
		loadingDialog.show();
	}
	/**
	 * 等待对话框消失
	 * */
	public void dialogDismiss(){
		if(loadingDialog!=null){
			
			loadingDialog.dismiss();
		}
	}
	/**
	 * 设置内容显示区域
	 * @param layoutResId 内容xml布局文件
	 * @return View
	 * */
	public View baseSetContentView(int layoutResId){
		
		// Content goes into the base layout's frame, so subclasses must call this after
		// super.onCreate has set that layout.
		FrameLayout container=(FrameLayout) findViewById(R.id.base_other_bottom);
		View layout=((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, null);
		container.addView(layout);
		
		return layout;
	}
	@Override
	protected void onResume() {
		// lanType becomes 1 for "en" and 0 for any other language, set before super.onResume runs.
		if (LanguageUtils.currentLanguage()
				.equals("en")) {
			XNGlobal.lanType = 1;
		}else{
			XNGlobal.lanType = 0;
		}
		super.onResume();
		Log.e("==base==onResume=====", "====onResume=====");
		if(!(this instanceof LoginActivity1 || this instanceof GuiderActivity || this instanceof RegisterActivity1 )){
			if(XNGlobal.isNull){
				Intent intent = new Intent(BaseActivity.this, GuiderActivity.class);
				startActivity(intent);
				finish();
			}			
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any loading dialog so it does not outlive the activity.
		dialogDismiss();
	}
	
	/**
	 * 检查版本
	 */
	private void checkVersion() {
		// The manager is stored as a shared object and read back on the worker thread, where the
		// check runs.
		final XNUpdateManager um = new XNUpdateManager(this);
		XNGlobal.setShareObject("UpdateManager", um);
		new Thread() {
			@Override
			public void run() {
				// 登陆检测升级提示
				XNUpdateManager mUpdateManager = (XNUpdateManager) XNGlobal
						.getShareObject("UpdateManager");
				// The update callbacks only log or do nothing.
				mUpdateManager.setUpdateVision(new XNUpdateManager.UpdateVision() {
					@Override
					public void update() {
						Log.d("vivi", "update");
					}

					@Override
					public void noNewVisible() {

					}

					@Override
					public void checkCompeleted() {

					}

					@Override
					public void cancelUpdate() {

					}
				});
				mUpdateManager.checkUpdate();
			};
		}.start();

	}
}
