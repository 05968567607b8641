/*
 * Share screen that shows a QR code image and a button that opens a share dialog. init injects
 * views, sets the title and starts ShareSDK, which onDestroy stops again. The QR image is loaded
 * with Picasso from the app version info, and only when both the share link and the QR address are
 * present. A click on the button builds a text from the app name and a share string and passes it
 * to XNGlobal.showShare.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.IsLastAppVersion;
import com.lormerel.cheguansuo.utils.VersionUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

public class OneKeyShareAct extends BaseActivityMotionFinish {

	@ViewInject(R.id.img_er_wei_ma)
	private ImageView imgErWeiMa;
	@ViewInject(R.id.btn_one_key)
	private Button btnOneKeyShare;

	private DemoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_one_key_share);
		app = (DemoApplication) getApplication();
		// Registers the screen with the application, so onBack can later close it through
		// FinishActivity.
		app.addActivity(OneKeyShareAct.this);
		init();
	}

	private void init() {
		initViews();
		setBtnBack1();
		setTitle(getResources().getString(R.string.main_yijianfenx));
		// Paired with ShareSDK.stopSDK in onDestroy, so the SDK is only active during this
		// activity's lifetime.
		ShareSDK.initSDK(this);
		IsLastAppVersion appVersion = VersionUtils
				.getIsLastAppVersion(OneKeyShareAct.this);
		// The image is loaded only when both values are non-empty; if either is missing, the image
		// view keeps whatever its layout gives it.
		if (!XNGlobal.isEmpty(appVersion.getShareLink())
				&& !XNGlobal.isEmpty(appVersion.getShareQcode())) {
			// 加载二维码
			Picasso.with(this).load(appVersion.getShareQcode())
					.into(imgErWeiMa);
			LruCache lruCache = new LruCache(OneKeyShareAct.this);
			lruCache.clear();
		}
	}

	private void initViews() {
		ViewUtils.inject(this);
		// onClickListener is a field initializer, so it already exists when the constructor
		// finishes, before onCreate, and is not null here.
		btnOneKeyShare.setOnClickListener(onClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Compares by identity against the injected button, so a click from any other view is
			// ignored.
			if (v == btnOneKeyShare) {
				String text = getResources().getString(R.string.app_name)
						+ getResources().getString(R.string.fx_isxiazailab);
				XNGlobal.showShare(OneKeyShareAct.this, false, null, text);
			}
		}
	};

	@Override
	protected void onBack() {
		app.FinishActivity(OneKeyShareAct.this);
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	@Override
	void onCarNumClick() {
		Intent intent = new Intent(OneKeyShareAct.this, CarListAct.class);
		startActivity(intent);
	}
}
