package com.lormerel.cheguansuo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.cheguansuo.R;

/**
 * 自定义对话框：无标题、透明边框，内容由调用者给出
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public MyDialog create(View contentView) {
			MyDialog dialog = new MyDialog(context, R.style.Dialog);
			dialog.setContentView(contentView);
			return dialog;
		}
	}
}
