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
		// Only GONE stops the animation. INVISIBLE keeps it running, and it is never restarted.
		if (visibility==View.GONE) {
			animationDrawable.stop();
			Log.d("vivi", "changed");
		}
	}
}
