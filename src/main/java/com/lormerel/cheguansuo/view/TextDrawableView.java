/*
 * Vertical LinearLayout holding one TextView with red, centred text at size 12 in a 50 by 50 box.
 * reWriteText replaces the text, and getText reads it back as a String.
 */
package com.lormerel.cheguansuo.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextDrawableView extends LinearLayout {
	private final String TAG = "TextDrawableView";

	TextView tv = null;
	ImageView iv = null;
	
	
	public TextDrawableView(Context context,String text) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL); 
	
	 
		tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(12);
		tv.setBackgroundColor(Color.TRANSPARENT);
		tv.setTextColor(Color.RED);
		tv.setGravity(Gravity.CENTER);
		// LayoutParams sizes are raw pixels, so the box does not scale with screen density.
		LayoutParams lp = new LayoutParams(50, 50);

		this.addView(tv, lp);
	}
	public void reWriteText(String text){
		tv.setText(text);
	}
	public String getText(){
		return tv.getText().toString();
	}
	
}
