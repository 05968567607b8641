/*
 * Runs the update flow in stages across threads. checkUpdate, on the caller's worker thread, asks
 * for a download URL and reports through UpdateVision; a non-empty URL posts a confirm dialog to
 * the main thread, and accepting it opens a progress dialog and starts a download thread. That
 * thread streams the file into a cache folder and posts progress and the outcome back through the
 * main-thread handler, which dismisses the dialog and either opens the package installer or shows
 * a failure toast. The cancel button sets cancelUpdate, which is volatile so the download loop
 * sees the change.
 */
package com.lormerel.cheguansuo.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.cheguansuo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：checkUpdate 在调用者的工作线程中检测新版本（XNGlobal.chkServerVer），
 * 有新版本时在主线程提示，确认后下载 apk 并打开安装界面。
 */
public class XNUpdateManager {
	private Context mContext;
	private UpdateVision mUpdateVision;
	/**
	 * Bound to the main looper, so progress updates and dialog work posted from any thread run on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private volatile boolean cancelUpdate = false;

	public XNUpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * Must be set before checkUpdate, because every callback goes through mUpdateVision without a
	 * null check.
	 */
	public void setUpdateVision(UpdateVision updateVision) {
		mUpdateVision = updateVision;
	}

	/** 检测新版本（网络操作，须在工作线程调用） */
	public void checkUpdate() {
		final String downloadUrl = XNGlobal.chkServerVer();
		if (TextUtils.isEmpty(downloadUrl)) {
			// An empty or null URL means there is no newer version; this callback runs on the
			// calling worker thread, not the main thread.
			mUpdateVision.noNewVisible();
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					showNoticeDialog(downloadUrl);
				}
			});
		}
		// Runs in both branches, just after the dialog is posted, so it fires before the user
		// answers.
		mUpdateVision.checkCompeleted();
	}

	private void showNoticeDialog(final String downloadUrl) {
		new AlertDialog.Builder(mContext).setTitle(R.string.soft_update_title)
				.setPositiveButton(R.string.main_gengxin, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mUpdateVision.update();
						showDownloadDialog(downloadUrl);
					}
				}).setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mUpdateVision.cancelUpdate();
					}
				}).show();
	}

	private void showDownloadDialog(String downloadUrl) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.soft_updating).setView(v)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelUpdate = true;
						mUpdateVision.cancelUpdate();
					}
				}).create();
		mDownloadDialog.show();
		downloadApk(downloadUrl);
	}

	/** 下载 apk 到外部缓存目录（没有时用内部缓存目录） */
	private void downloadApk(final String downloadUrl) {
		new Thread() {
			@Override
			public void run() {
				// Uses the internal cache when external storage is unavailable; the file name is
				// fixed, so each download overwrites the previous one.
				File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
				final File apkFile = new File(dir, "update.apk");
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					final int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int count = 0, n;
					while (!cancelUpdate && (n = is.read(buf)) > 0) {
						fos.write(buf, 0, n);
						count += n;
						// Percent uses long arithmetic so large files cannot overflow int:
						// 3,000,000 of 6,000,000 bytes gives 50. An unknown length (-1) shows 0.
						final int progress = length > 0 ? (int) (count * 100L / length) : 0;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgress.setProgress(progress);
							}
						});
					}
					fos.close();
					is.close();
					conn.disconnect();
					// A cancel ends the loop early and counts as failure, so the partial file is
					// not installed.
					ok = !cancelUpdate;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean success = ok;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadDialog.dismiss();
						if (success) {
							installApk(apkFile);
						} else if (!cancelUpdate) {
							Toast.makeText(mContext, R.string.download_faield, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	private void installApk(File apkFile) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an Activity start the installer.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	/**
	 * noNewVisible and checkCompeleted come from checkUpdate's thread; update and cancelUpdate
	 * come from dialog buttons on the main thread.
	 */
	public interface UpdateVision {
		void update();

		void noNewVisible();

		void checkCompeleted();

		void cancelUpdate();
	}
}
