/*
 * Drives the date wheels and optional time wheels inside a given layout. initDateTimePicker finds
 * the wheels, fills each with a numeric adapter set to the start values, and hooks a listener that
 * recomputes the day range whenever the year or month changes; getTime later reads the wheels back
 * into text. Wheels missing from the layout are skipped and read as their minimum, so a year-only
 * layout still works.
 */
package com.lormerel.cheguansuo.utils;

import android.view.View;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.adapter.WheelAdapter;
import com.lormerel.cheguansuo.view.WheelView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 日期/时间滚轮：包装布局里的 year、month、day、hour、min 几个 WheelView。
 * getTime() 返回 "年-月-日 时:分"（月从 1 起，月、日、时、分补足两位）
 */
public class WheelMain {
	private static final int START_YEAR = 1950;
	private static final int END_YEAR = 2100;
	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	/**
	 * Only sizes the wheel text, as screenheight / 100 * 3 with integer division: 1920 gives 19 *
	 * 3 = 57. Set it before initDateTimePicker, because at 0 the text size becomes 0.
	 */
	public int screenheight;
	private boolean hasTime;

	public WheelMain(View view, boolean hasTime) {
		this.view = view;
		this.hasTime = hasTime;
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * @param month 从 0 开始
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		// 按屏幕高度定文字大小
		WheelView.TEXT_SIZE = screenheight / 100 * 3;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		init(wv_year, START_YEAR, END_YEAR, year, false);
		// The wheel shows months 1 to 12, so the 0-based month is shifted up by one.
		init(wv_month, 1, 12, month + 1, true);
		// daysOf takes the 0-based month, so for a leap year month 1 gives 29 days.
		init(wv_day, 1, daysOf(year, month), day, true);
		// 年、月变了，重新限定天数
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A year-only layout has no day wheel, so there is no range to update.
				if (wv_day == null) {
					return;
				}
				// Turns the month wheel value back into the 0-based month the calendar expects.
				int max = daysOf(value(wv_year, START_YEAR), value(wv_month, 1) - 1);
				wv_day.setAdapter(new NumericWheelAdapter(1, max));
				// Clamps the selection when the new month is shorter: index 30 (day 31) moving
				// into a 30-day month becomes index 29.
				if (wv_day.getCurrentItem() > max - 1) {
					wv_day.setCurrentItem(max - 1);
				}
			}
		};
		// The same listener serves both wheels, because either change can alter the number of
		// days.
		wv_year.addChangingListener(listener);
		if (wv_month != null) {
			wv_month.addChangingListener(listener);
		}
		if (hasTime) {
			wv_hours = (WheelView) view.findViewById(R.id.hour);
			wv_mins = (WheelView) view.findViewById(R.id.min);
			init(wv_hours, 0, 23, h, true);
			init(wv_mins, 0, 59, m, true);
		}
	}

	/**
	 * Missing wheels read as their minimum, so a year-only layout returns the chosen year with
	 * "-01-01".
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(value(wv_year, START_YEAR)).append("-").append(pad(value(wv_month, 1))).append("-")
				.append(pad(value(wv_day, 1)));
		if (hasTime) {
			sb.append(" ").append(pad(value(wv_hours, 0))).append(":").append(pad(value(wv_mins, 0)));
		}
		return sb.toString();
	}

	// 只有年的布局(dialog_select_year)里没有月、日、时、分
	private static void init(WheelView wv, int min, int max, int current, boolean cyclic) {
		if (wv != null) {
			wv.setAdapter(new NumericWheelAdapter(min, max));
			wv.setCyclic(cyclic);
			// Items are indexed from 0, so the value is offset by min; year 1990 with min 1950
			// selects index 40.
			wv.setCurrentItem(current - min);
		}
	}

	private static int value(WheelView wv, int min) {
		return wv == null ? min : wv.getCurrentItem() + min;
	}

	private static String pad(int value) {
		// Pads to two digits: 7 becomes "07" and 12 stays "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	private static int daysOf(int year, int month) {
		// getActualMaximum accounts for leap years; month is 0-based, as GregorianCalendar
		// expects.
		return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 连续整数的滚轮数据 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private int min;
		private int max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			// Inclusive range: 1 to 12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.valueOf(min + index);
		}

		@Override
		public int getMaximumLength() {
			// Width of the longest label, taken from max, which has the most digits for the
			// non-negative ranges used here.
			return String.valueOf(max).length();
		}
	}
}
