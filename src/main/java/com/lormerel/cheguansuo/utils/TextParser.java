/*
 * Collects text pieces in one SpannableStringBuilder, giving each piece its own size and colour
 * spans, then hands the whole builder to a TextView.
 */
package com.lormerel.cheguansuo.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 拼接不同字号（sp）和颜色的文字，再显示到 TextView。
 */
public class TextParser {
	private SpannableStringBuilder builder = new SpannableStringBuilder();

	public TextParser(Context context) {
	}

	public void append(String text, int size, int color) {
		// The spans cover only the range just appended. Appending "ab" after "xyz" styles indices
		// 3 to 5, and EXCLUSIVE_EXCLUSIVE keeps later appends from taking this style.
		int start = builder.length();
		builder.append(text);
		builder.setSpan(new AbsoluteSizeSpan(size, true), start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public void parse(TextView tv) {
		tv.setText(builder);
	}
}
