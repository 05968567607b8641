/*
 * Shows the full menu as a paged, draggable grid of four rows, with one dot per page beneath it,
 * and opens the matching screen when an entry is tapped. A long press shows delete badges, and the
 * next touch-down hides them. The wasShowDelete flag carries that state from the touch listener to
 * the click listener, so the tap that dismisses the badges does not also open an entry. Dragging
 * an item reorders the adapter, and each page change moves the selected dot and updates curindex.
 * dispatchTouchEvent checks every touch for a fast horizontal swipe: a right swipe on the first
 * page leaves the screen, and a left swipe on the last page opens the car list.
 */
package com.lormerel.cheguansuo.ui;

import android.annotation.SuppressLint;
import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.adapter.MainMoreGridViewAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.MainMenu;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.enums.MainMenuEnum;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.view.DraggableGridViewPager;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity {

	private DemoApplication application;

	private DraggableGridViewPager gridView;
	private MainMoreGridViewAdapter gridViewAdapter;
	private Vibrator mVibrator;

	private float xDown;
	private float xMove;
	private VelocityTracker mVelocityTracker;
	/**
	 * Minimum horizontal speed in pixels per second, because getScrollVelocity asks the tracker
	 * for units of 1000 ms. XDISTANCE_MIN and LEFTDISTANCE_MIN are the minimum right and left
	 * travel in pixels.
	 */
	private static final int XSPEED_MIN = 350;
	private static final int XDISTANCE_MIN = 200;
	private static final int LEFTDISTANCE_MIN = -200;
	/**
	 * One-based number of the page on screen, set by onPageSelected as position + 1. It starts at
	 * 1, so a right swipe can leave before any page change has been seen.
	 */
	private int curindex = 1;

	ViewGroup group;
	TextView textView;
	/**
	 * One dot per grid page, filled by pageadddian and recoloured by pagechangedian.
	 */
	TextView[] textViews;
	/**
	 * Whether delete badges were shown when the current touch went down; the touch-down has
	 * already hidden them by the time the click arrives.
	 */
	private boolean wasShowDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_more);
		application = (DemoApplication) getApplication();
		application.addActivity(this);
		initView();
	}

	private void initView() {
		setBtnBack1();
		setTitle(getString(R.string.more));
		Button carList = setCarNum();
		carList.setText(getString(R.string.main_cheliangliebiao));
		// The car-list button is shown when nobody is logged in, the user id is empty, or the
		// login type is anything other than "USER". A logged-in "USER" account hides it.
		User user = LoginUtils.getLastLogin(this);
		if (user == null || TextUtils.isEmpty(user.getUserId())
				|| !user.getLoginType().equals("USER")) {
			carList.setVisibility(View.VISIBLE);
		} else {
			carList.setVisibility(View.GONE);
		}

		gridView = (DraggableGridViewPager) findViewById(R.id.gv_more);
		gridViewAdapter = new MainMoreGridViewAdapter(this);
		gridView.setAdapter(gridViewAdapter);
		// gridViewPager must run after setAdapter, because it reads the page count to build the
		// dots.
		gridViewPager();

	}

	@Override
	protected void onBack() {
		application.FinishActivity(this);
	}

	@Override
	void onCarNumClick() {
		MainActivity.goToCarList(this);
	}

	// ********************************************************************************************************************
	// *****************************************************飘移效果开始**************************************************************
	// ********************************************************************************************************************

	@SuppressLint("ClickableViewAccessibility")
	private void gridViewPager()
	{
		// The row count is set before pageadddian reads getPageCount, so the number of dots
		// matches this layout.
		gridView.setRowCount(4);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		pageadddian();
		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				mVibrator.vibrate(50);
				// Shows the delete badges for the pressed position. Returning true consumes the
				// long press, so no click follows it.
				gridViewAdapter.setIsShowDelete(true,position);
				return true;
			}
		});
		gridView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						// Records the badge state before hiding it, because the click arrives
						// later and would otherwise always see the badges hidden.
						wasShowDelete = gridViewAdapter.getIsShowDelete();
						if (gridViewAdapter.getIsShowDelete())
						{
							gridViewAdapter.setIsShowDelete(false, -1);
						}
					}
					break;

				}
				// Returning false lets the grid handle the touch as usual, so clicks, long presses
				// and drags still work.
				return false;
			}
		});

		gridView.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener()
		{

			@Override
			public void onRearrange(int oldIndex, int newIndex)
			{
				// The item is read at its old index before updateIndex moves it to the new one.
				MainMenu mainMenu = gridViewAdapter.getItem(oldIndex);
				gridViewAdapter.updateIndex(mainMenu, newIndex);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// A tap opens an entry only if the badges were hidden both now and when the touch
				// went down. The first tap after a long press only dismisses them.
				if (!(gridViewAdapter.getIsShowDelete()) && !wasShowDelete)
				{     //条目被选中时
					MainMenu mainMenu = gridViewAdapter.getItem(position);
					MainMenuEnum.gotoUi(MoreActivity.this, mainMenu);
				}
			}


		});

		gridViewAdapter.finish(new MainMoreGridViewAdapter.Finish() {
			@Override
			public void finish(boolean isFinish) {
				// Closes the screen only when the adapter reports isFinish, but the toast is shown
				// in either case.
				if (isFinish) {
					onBack();
				}
				Toast.makeText(MoreActivity.this,
						getString(R.string.str_add_content), Toast.LENGTH_LONG)
						.show();
			}
		});

		gridView.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position) {
				pagechangedian(position);
				curindex = position + 1;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void pageadddian() {
		// Clears old dots first, so calling this again does not pile them up. With zero pages no
		// dots are built and textViews stays unset.
		group.removeAllViews();
		int max = gridView.getPageCount();
		if (max >= 1) {
			textViews = new TextView[max];

			for (int i = 0; i < max; i++) {

				textView = new TextView(MoreActivity.this);
				// Each dot is 18 by 18 pixels. The first starts selected, matching page 0.
				textView.setLayoutParams(new ViewGroup.LayoutParams(18, 18));
				textViews[i] = textView;
				if (i == 0)
				{
					textViews[i].setBackgroundResource(R.drawable.radio_sel);
				} else
					{
					textViews[i].setBackgroundResource(R.drawable.radio);
				}

				group.setPadding(0, 0, 0, 0);
				group.addView(textViews[i]);

			}
			;
		}
	}

	/**
	 * Marks the dot at position as selected and resets every other dot. For example, with 3 pages
	 * and position 1, dots 0 and 2 get radio and dot 1 gets radio_sel.
	 */
	private void pagechangedian(int position) {
		for (int i = 0; i < textViews.length; i++)
		{
			textViews[position].setBackgroundResource(R.drawable.radio_sel);

			if (position != i)
			{
				textViews[i].setBackgroundResource(R.drawable.radio);
			}
		}
	}

	/**
	 * Lazily obtains a tracker on the first event of a gesture and feeds it every event, so the
	 * velocity reflects the whole swipe.
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		// Releases the tracker at the end of a gesture, so the next touch-down obtains a fresh one
		// through createVelocityTracker.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private int getScrollVelocity() {
		mVelocityTracker.computeCurrentVelocity(1000);
		// Only the size of the horizontal speed matters. Direction comes from distanceX in
		// dispatchTouchEvent.
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Runs before the views see the event, so swipes are tracked across the whole screen, not
		// only on the grid.
		createVelocityTracker(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 手指按下时记录必要数据,横坐标
				xDown = event.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				// 记录移动位置
				xMove = event.getRawX();
				// distance大于0向右边滑动,小于0向左边滑动
				int distanceX = (int) (xMove - xDown);
				// 获取瞬时速度
				int xSpeed = getScrollVelocity();
				int[] location = new int[2];
				gridView.getLocationInWindow(location);
				int locationY = location[1];
				int locationX = location[0];

				// 当滑动的距离大于我们设定的最小距离且滑动的瞬间速度大于我们设定的速度时，返回到上一个Activity
				if (distanceX > XDISTANCE_MIN && xSpeed > XSPEED_MIN
						&& curindex == 1
						&& !gridViewAdapter.getIsShowDelete()
						&& locationY < event.getY()) {
					onBack();
					break;
				}else if (distanceX < LEFTDISTANCE_MIN && xSpeed > XSPEED_MIN
						&& gridView.getPageCount() == curindex
						&& !gridViewAdapter.getIsShowDelete()
						&& locationY < event.getY()) {
					MainActivity.goToCarList(this);
				}
				break;
			case MotionEvent.ACTION_UP:
				// 回收移动链
				recycleVelocityTracker();
				break;
			default:
				break;
		}
		// The event always goes on to the normal dispatch, so swipe detection never blocks taps or
		// drags on the grid.
		return super.dispatchTouchEvent(event);
	}
	// ********************************************************************************************************************
	// *****************************************************飘移效果结束**************************************************************
	// ********************************************************************************************************************


}
