package com.lormerel.cheguansuo.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.cheguansuo.R;

/**
 * 小动画
 */
public class LoadingView extends ImageView {

	private AnimationDrawable animationDrawable;
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		startAnim();
	}
	private void startAnim() {
		// The loading drawable must be an AnimationDrawable or the cast throws. Playback begins at
		// construction.
		setBackgroundResource(R.drawable.loading);
		animationDrawable = (AnimationDrawable) getBackground();
		animationDrawable.start();
	}
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// GONE stops the animation and VISIBLE starts it again, so a view shown for a later load
		// spins. INVISIBLE leaves it as it is.
		if (visibility==View.GONE) {
			animationDrawable.stop();
			Log.d("vivi", "changed");
		} else if (visibility==View.VISIBLE) {
			animationDrawable.start();
		}
	}
}
