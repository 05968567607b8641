/*
 * Drives the app's home screen and its More menu through Robolectric as a user would, in a zh-rCN
 * configuration. Each test launches the app and logs in through Host against StandInServer. It
 * then taps, long-presses, drags and swipes with synthetic MotionEvents and checks the views,
 * toasts, dialogs and started activities that follow. The touch helpers share one static down
 * time, so every gesture must set downAt before its first event. Answers arrive asynchronously, so
 * Host.waitFor polls for them, and Recorder keeps texts that later values overwrite.
 */
package com.lormerel.cheguansuo.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.Host;
import com.lormerel.cheguansuo.HostTest;
import com.lormerel.cheguansuo.bean.Node;
import com.lormerel.cheguansuo.entity.CarInfo;
import com.lormerel.cheguansuo.standin.StandInServer;
import com.lormerel.cheguansuo.ui.AlarmCenterAct;
import com.lormerel.cheguansuo.ui.BreakRulesQueryAct;
import com.lormerel.cheguansuo.ui.CarLocation;
import com.lormerel.cheguansuo.ui.CarTreeListAct;
import com.lormerel.cheguansuo.ui.GetServiceProvider;
import com.lormerel.cheguansuo.ui.HelpAct;
import com.lormerel.cheguansuo.ui.HistoryTraceAct;
import com.lormerel.cheguansuo.ui.MainActivity;
import com.lormerel.cheguansuo.ui.MoreActivity;
import com.lormerel.cheguansuo.ui.MsgCenterAct;
import com.lormerel.cheguansuo.ui.NearbyMsgAct;
import com.lormerel.cheguansuo.ui.OneKeyTest;
import com.lormerel.cheguansuo.ui.OrderManagerAct;
import com.lormerel.cheguansuo.ui.RouteManagerActivity;
import com.lormerel.cheguansuo.ui.SetDefenceAct;
import com.lormerel.cheguansuo.ui.SystemSettingAct;
import com.lormerel.cheguansuo.utils.XNGlobal;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's and the More menu's jobs, from the launcher and a login to the stand-in, on a Chinese phone. */
@Config(qualifiers = "zh-rCN")
public class HomeTest extends HostTest {

	/**
	 * Six image URIs feed three indicator dots. After 3000 ms of passed time the pager must sit
	 * exactly one page further on, which is its automatic advance.
	 */
	@Test
	public void bannerShowsTheServersImagesAndAdvances() {
		MainActivity m = home();
		ViewPager pager = m.findViewById(R.id.viewPager_main);
		assertEquals(Host.SERVER + "standin/banner1.png", XNGlobal.imgStr.get(0));
		assertEquals(6, XNGlobal.imgStr.size());
		assertEquals(3, ((ViewGroup) m.findViewById(R.id.indicator)).getChildCount());
		int shown = pager.getCurrentItem();
		Host.pass(3000);
		assertEquals(shown + 1, pager.getCurrentItem());
	}

	@Test
	public void bannerKeepsTheBuiltInImagesWhenTheServerListsNone() {
		// The server's banner list is emptied before login, so the pager must fall back to
		// built-in images and still have pages to show.
		StandInServer.start().banners().clear();
		MainActivity m = home();
		assertTrue(((ViewPager) m.findViewById(R.id.viewPager_main)).getAdapter().getCount() > 0);
		assertEquals(6, XNGlobal.imgStr.size());
		assertEquals(3, ((ViewGroup) m.findViewById(R.id.indicator)).getChildCount());
		for (int i = 0; i < 3; i++) {
			String uri = XNGlobal.imgStr.get(i);
			assertEquals(uri, XNGlobal.imgStr.get(i + 3));
			int id = Integer.parseInt(uri.substring("drawable://".length()));
			assertTrue(m.getResources().getResourceEntryName(id).startsWith("banner_"));
		}
	}

	/**
	 * The demo account's first car fills the title. After pickCar chooses another car, a fresh
	 * launch must show that choice again, so it is stored rather than held by the old activity.
	 */
	@Test
	public void titleShowsTheFirstCarThenTheStoredOne() {
		MainActivity m = home();
		assertEquals("粤B12345", title(m));
		assertEquals(View.VISIBLE, m.findViewById(R.id.tv_car_num).getVisibility());
		pickCar(m, "粤B23456");
		MainActivity again = (MainActivity) Host.launch();
		assertTrue(Host.waitFor(() -> title(again).equals("粤B23456"), 20000));
	}

	/**
	 * The fuel views are later overwritten by the countdown that home() waits for, so cost and
	 * consumption are looked for in the Recorder's history of every text those views received. The
	 * numbers agree: 8.2 × 7.5, the price the dialog first offers, is 61.50.
	 */
	@Test
	public void summaryChainShowsTheCarsData() {
		Recorder shown = new Recorder();
		// Registering on the launch activity's Application before logging in lets Recorder attach
		// its watchers as soon as MainActivity is created.
		Host.launch().getApplication().registerActivityLifecycleCallbacks(shown);
		MainActivity m = (MainActivity) Host.logIn("demo", "123456");
		assertTrue(Host.waitFor(() -> shown.contains("61.50元"), 20000));
		assertTrue(shown.toString(), shown.contains("8.2升/百公里"));
		assertEquals("84分", text(m, R.id.btn_car_keepfit));
		assertEquals("2", XNGlobal.getXNGlobal().configData.outTime);
	}

	/**
	 * Clicking row 1 of the login-type popup switches the login mode before the number below is
	 * entered. In that mode the car-list button must be hidden, the offline notice and the plate
	 * must show, and the cost field must end on the not-set text.
	 */
	@Test
	public void anOfflineDeviceShowsTheNoticeAndItsName() {
		Activity login = Host.launch();
		login.findViewById(R.id.tv_logintype).performClick();
		PopupWindow types = shadowOf(login.getApplication()).getLatestPopupWindow();
		((ListView) types.getContentView().findViewById(R.id.listView_pop)).performItemClick(null, 1, 1);
		MainActivity m = (MainActivity) Host.logIn("868120000000003", "123456");
		assertEquals(View.GONE, m.findViewById(R.id.tv_car_num).getVisibility());
		assertTrue(Host.waitFor(() -> m.findViewById(R.id.view_car_state).getVisibility() == View.VISIBLE, 20000));
		assertEquals("设备离线", text(m, R.id.tv_car_state));
		assertEquals("粤B34567", title(m));
		assertTrue(Host.waitFor(() -> text(m, R.id.tv_oil_cost).equals("未设置"), 20000));
	}

	/**
	 * setPrice returns what the dialog prefilled, so each call also checks what the previous call
	 * stored: 7.5 at first, then 8.0 after "8". The new cost 65.60 is 8.2 × 8. A price of 0 gets
	 * the failure toast and leaves both 8.0 and 65.60 in place.
	 */
	@Test
	public void settingTheFuelPriceRecomputesTheCost() {
		MainActivity m = home();
		assertEquals("7.5", setPrice(m, "8"));
		assertTrue(Host.waitFor(() -> "配置成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals("65.60元", text(m, R.id.tv_oil_cost));
		assertEquals("8.0", setPrice(m, "0"));
		assertTrue(Host.waitFor(() -> "配置失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals("65.60元", text(m, R.id.tv_oil_cost));
		// a lone decimal point is not a price: nothing is sent
		assertEquals("8.0", setPrice(m, "."));
		assertEquals("65.60元", text(m, R.id.tv_oil_cost));
	}

	/**
	 * The list is in grid order. Child indices keep counting across the grid's pages, and from
	 * index 8 on the cells are on the second page, so one leftward swipe is made before index 8 is
	 * tapped.
	 */
	@Test
	public void gridEntriesOpenTheirScreens() {
		MainActivity m = home();
		List<Class<?>> screens = Arrays.asList(CarLocation.class, HistoryTraceAct.class, RouteManagerActivity.class,
				SetDefenceAct.class, AlarmCenterAct.class, OneKeyTest.class, OrderManagerAct.class, HelpAct.class,
				GetServiceProvider.class, BreakRulesQueryAct.class, NearbyMsgAct.class, MsgCenterAct.class);
		ViewGroup grid = m.findViewById(R.id.draggable_grid_view_pager);
		for (int i = 0; i < screens.size(); i++) {
			if (i == 8) {
				swipe(m, grid, -0.8f);
			}
			tap(m, grid.getChildAt(i));
			Activity opened = Host.current();
			assertEquals(screens.get(i), opened.getClass());
			opened.finish();
			assertEquals(m, Host.current());
		}
	}

	/**
	 * The fleetb account's car is expired, so tapping cell 0 or cell 1 must keep home current and
	 * show the expiry toast. The toast is reset on each pass so the second check cannot pass on
	 * the first one's toast.
	 */
	@Test
	public void locationAndHistoryRefuseAnExpiredCar() {
		Host.launch();
		MainActivity m = (MainActivity) Host.logIn("fleetb", "888888");
		assertTrue(Host.waitFor(() -> title(m).equals("粤B45678"), 20000));
		ViewGroup grid = m.findViewById(R.id.draggable_grid_view_pager);
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			tap(m, grid.getChildAt(i));
			assertEquals(m, Host.current());
			assertEquals("服务已过期，请联系服务商", ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Cell 7 is 救援. Removing it makes 周边服务导航 slide from index 8 to 7 and leaves 更多 last at index
	 * 11.
	 */
	@Test
	public void aLongPressAndTheBadgeMoveAnEntryToMore() {
		MainActivity m = home();
		ViewGroup grid = m.findViewById(R.id.draggable_grid_view_pager);
		longPress(m, grid.getChildAt(7));
		View badge = grid.getChildAt(7).findViewById(R.id.grid_item_remove);
		assertEquals(View.VISIBLE, badge.getVisibility());
		tap(m, badge);
		assertEquals("已移到更多", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("预约管理", "周边服务导航"), labels(grid).subList(6, 8));
		assertEquals("更多", labels(grid).get(11));
	}

	/**
	 * Dropping cell 0 on cell 2 moves 车辆位置 to index 2 and shifts the two cells between them left
	 * by one. The relaunch must build a new MainActivity with the same order, so the order must be
	 * stored.
	 */
	@Test
	public void aDragReordersAndTheOrderStaysAfterARestart() {
		MainActivity m = home();
		ViewGroup grid = m.findViewById(R.id.draggable_grid_view_pager);
		drag(m, grid.getChildAt(0), grid.getChildAt(2));
		List<String> order = Arrays.asList("历史轨迹", "行程管理", "车辆位置", "设防控制");
		assertEquals(order, labels(grid).subList(0, 4));
		MainActivity again = (MainActivity) Host.launch();
		assertTrue(again != m);
		assertEquals(order, labels(again.findViewById(R.id.draggable_grid_view_pager)).subList(0, 4));
	}

	/**
	 * After one removal, cells 8 to 11 are 违章查询, 周边信息, 信息中心 and 更多. Dragging cell 8 onto 更多 must
	 * leave that sequence as it was, so 更多 keeps the last place.
	 */
	@Test
	public void aDropOnTheMoreCellLeavesMoreLast() {
		MainActivity m = home();
		ViewGroup grid = m.findViewById(R.id.draggable_grid_view_pager);
		longPress(m, grid.getChildAt(7));
		tap(m, grid.getChildAt(7).findViewById(R.id.grid_item_remove));
		swipe(m, grid, -0.8f);
		drag(m, grid.getChildAt(8), grid.getChildAt(11));
		assertEquals(Arrays.asList("违章查询", "周边信息", "信息中心", "更多"), labels(grid).subList(8, 12));
	}

	/**
	 * Cell 7 is removed twice: first 救援, then 周边服务导航, which has slid into index 7. More must list
	 * them in the order they were removed, and a drag must swap them in a way that lasts when More
	 * is reopened.
	 */
	@Test
	public void moreMenuOpensItsEntriesAndGivesThemBack() {
		MainActivity m = home();
		ViewGroup grid = m.findViewById(R.id.draggable_grid_view_pager);
		longPress(m, grid.getChildAt(7));
		tap(m, grid.getChildAt(7).findViewById(R.id.grid_item_remove));
		longPress(m, grid.getChildAt(7));
		tap(m, grid.getChildAt(7).findViewById(R.id.grid_item_remove));
		swipe(m, grid, -0.8f);
		// The 更多 cell is found by its label because every removal changes its index.
		tap(m, grid.getChildAt(labels(grid).indexOf("更多")));
		Activity more = Host.current();
		assertEquals(MoreActivity.class, more.getClass());
		ViewGroup moreGrid = more.findViewById(R.id.gv_more);
		assertEquals(Arrays.asList("救援", "周边服务导航"), labels(moreGrid));
		// a drag reorders More, and the order is there when More opens again
		drag(more, moreGrid.getChildAt(0), moreGrid.getChildAt(1));
		more.finish();
		tap(m, grid.getChildAt(labels(grid).indexOf("更多")));
		more = Host.current();
		moreGrid = more.findViewById(R.id.gv_more);
		assertEquals(Arrays.asList("周边服务导航", "救援"), labels(moreGrid));
		// Index 1 is now 救援, which opens HelpAct, and finishing HelpAct must return to More.
		tap(more, moreGrid.getChildAt(1));
		Activity opened = Host.current();
		assertEquals(HelpAct.class, opened.getClass());
		opened.finish();
		assertEquals(more, Host.current());
		// with the delete badges shown, a tap on an entry only hides them
		longPress(more, moreGrid.getChildAt(1));
		tap(more, moreGrid.getChildAt(0));
		assertEquals(more, Host.current());
		assertEquals(View.GONE, moreGrid.getChildAt(1).findViewById(R.id.grid_item_remove).getVisibility());
		longPress(more, moreGrid.getChildAt(1));
		// The badge in More gives the entry back to home. Home's grid must show 救援 again once More
		// closes.
		tap(more, moreGrid.getChildAt(1).findViewById(R.id.grid_item_remove));
		assertEquals("已添加到首页", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("周边服务导航"), labels(moreGrid));
		more.finish();
		assertEquals(m, Host.current());
		assertTrue(labels(grid).contains("救援"));
	}

	/**
	 * A rightward swipe and the title's back button both open system settings, and the car-number
	 * button opens the car tree. The first leftward swipe only turns to the grid's second page; a
	 * second one from that last page opens the car tree.
	 */
	@Test
	public void swipesAndButtonsOpenSettingsAndTheCarTree() {
		MainActivity m = home();
		ViewGroup grid = m.findViewById(R.id.draggable_grid_view_pager);
		swipe(m, grid, 0.8f);
		assertBackFrom(m, SystemSettingAct.class);
		m.findViewById(R.id.btn_back_title1).performClick();
		assertBackFrom(m, SystemSettingAct.class);
		m.findViewById(R.id.tv_car_num).performClick();
		assertBackFrom(m, CarTreeListAct.class);
		swipe(m, grid, -0.8f);
		assertEquals(m, Host.current());
		swipe(m, grid, -0.8f);
		assertBackFrom(m, CarTreeListAct.class);
	}

	@Test
	public void backWarnsFirstAndLeavesOnASecondPress() {
		MainActivity m = home();
		// Activities started during login are drained first, so the null check after the first
		// back press sees only what that press started.
		while (shadowOf(m).getNextStartedActivity() != null) {
			continue;
		}
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second press must start an intent in the launcher home category.
		assertTrue(shadowOf(m).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	/**
	 * The guide is found by its textView1 view. Its three views are tapped in order, each must be
	 * visible at its turn, and the guide must be closed after the third.
	 */
	@Test
	public void guideShowsOnceAndTheNotificationPromptUntilNoLonger() {
		Host.launch();
		MainActivity m = (MainActivity) Host.logIn("demo", "123456");
		Dialog guide = dialogWith(R.id.textView1);
		for (int id : new int[] {R.id.textView1, R.id.gesture_tip_right, R.id.textView2}) {
			assertEquals(View.VISIBLE, guide.findViewById(id).getVisibility());
			guide.findViewById(id).performClick();
		}
		assertFalse(guide.isShowing());
		AlertDialog prompt = prompt();
		while (shadowOf(m).getNextStartedActivity() != null) {
			continue;
		}
		// The positive button must start the notification-listener settings action once the main
		// looper has run.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(m).getNextStartedActivity().getAction());
		m.findViewById(R.id.btn_back_title1).performClick();
		assertBackFrom(m, SystemSettingAct.class);
		// Coming back from system settings shows the prompt again as a new dialog instance. Its
		// negative button then stops it for good, including after a relaunch, and the guide does
		// not show again.
		AlertDialog again = prompt();
		assertTrue(again != prompt);
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertNull(prompt());
		Host.launch();
		assertNull(prompt());
		assertNull(dialogWith(R.id.textView1));
	}

	/**
	 * Picking a car closes the tree and returns to this same MainActivity. The summary must then
	 * reload for 粤B23456, which shows up as that car's score and countdown.
	 */
	@Test
	public void aCarChangeElsewhereReloadsTheSummary() {
		MainActivity m = home();
		pickCar(m, "粤B23456");
		assertEquals(m, Host.current());
		assertTrue(Host.waitFor(() -> text(m, R.id.btn_car_keepfit).equals("100分")
				&& text(m, R.id.tv_oil_use_station).equals("剩200天"), 20000));
	}

	@Test
	public void countdownShowsInsuranceAndInspectionDays() {
		// By the time home() returns, the countdown texts have replaced the fuel texts in both
		// views.
		MainActivity m = home();
		assertEquals("剩40天", text(m, R.id.tv_oil_use_station));
		assertEquals("已超期15天", text(m, R.id.tv_oil_cost));
	}

	// ------------------------------------------------------------------ helpers

	/** Every text the home screen's fuel-use and fuel-cost views are given, from the screen's start. */
	private static class Recorder extends ArrayList<String> implements Application.ActivityLifecycleCallbacks, TextWatcher {
		public void onActivityCreated(Activity a, Bundle b) {}
		/**
		 * onActivityPostCreated runs after onCreate, so both views exist and the watchers see
		 * every text set on them from then on. Both views feed one list, so their entries
		 * interleave in the order they were set.
		 */
		public void onActivityPostCreated(Activity a, Bundle b) {
			if (a instanceof MainActivity) {
				((TextView) a.findViewById(R.id.tv_oil_use_station)).addTextChangedListener(this);
				((TextView) a.findViewById(R.id.tv_oil_cost)).addTextChangedListener(this);
			}
		}
		/**
		 * The text is copied with toString because the Editable is the view's own buffer and
		 * changes later.
		 */
		public void afterTextChanged(Editable s) {
			add(s.toString());
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		public void onActivityStarted(Activity a) {}
		public void onActivityResumed(Activity a) {}
		public void onActivityPaused(Activity a) {}
		public void onActivityStopped(Activity a) {}
		public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		public void onActivityDestroyed(Activity a) {}
	}

	/** Launches the app, logs in as demo and waits until the summary chain has reached its end. */
	private static MainActivity home() {
		// home() returns only after the cost field contains "天". That means the countdown, the
		// last step of the summary chain, has been applied and later reads see a finished screen.
		Host.launch();
		MainActivity m = (MainActivity) Host.logIn("demo", "123456");
		assertTrue(Host.waitFor(() -> text(m, R.id.tv_oil_cost).contains("天"), 20000));
		return m;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String title(Activity a) {
		return text(a, R.id.tv_title_function);
	}

	/**
	 * Each cell's label is read in child order across all grid pages, not only the visible one.
	 */
	private static List<String> labels(ViewGroup grid) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			l.add(((TextView) grid.getChildAt(i).findViewById(R.id.btn_gridview_item)).getText().toString());
		}
		return l;
	}

	private static void assertBackFrom(Activity home, Class<?> screen) {
		// The opened screen is finished so that each later step starts from home again.
		Activity a = Host.current();
		assertEquals(screen, a.getClass());
		a.finish();
		assertEquals(home, Host.current());
	}

	private static Dialog dialogWith(int id) {
		// Returns the first showing dialog that contains the view, or null. guideShows relies on
		// the null to prove the guide is gone.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	/** The notification-access prompt when it shows. */
	private static AlertDialog prompt() {
		// The prompt is matched by its title among the showing AlertDialogs, so null means it has
		// been dismissed.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog && "通知使用权".equals(shadowOf((AlertDialog) d).getTitle())) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** Sets a fuel price through the dialog; gives the price the dialog offered first. */
	private static String setPrice(MainActivity m, String price) {
		// The prefilled text is read before the field is overwritten. Host.idle runs after
		// confirming so the reply is applied before the caller reads the screen.
		m.findViewById(R.id.btn_set_oilPrice).performClick();
		AlertDialog d = (AlertDialog) dialogWith(R.id.et_oil_price);
		EditText field = d.findViewById(R.id.et_oil_price);
		String offered = field.getText().toString();
		field.setText(price);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		return offered;
	}

	/** Opens the car tree from the title's car-list button, opens the first fleet and picks the named car. */
	private static void pickCar(MainActivity m, String name) {
		m.findViewById(R.id.tv_car_num).performClick();
		Activity tree = Host.current();
		ListView nodes = tree.findViewById(R.id.id_tree);
		// More than one node means the tree has loaded past its root.
		assertTrue(Host.waitFor(() -> nodes.getAdapter().getCount() > 1, 20000));
		Host.settle(); // the customer's own device list has come before a fleet's is asked for
		// There is no break, so every node named 市区车队 is clicked.
		for (int i = 0; i < nodes.getAdapter().getCount(); i++) {
			if (((Node) nodes.getAdapter().getItem(i)).getName().equals("市区车队")) {
				nodes.performItemClick(null, i, i);
			}
		}
		ExpandableListView cars = tree.findViewById(R.id.listView_select_car);
		// The click happens inside the polled condition, which returns true right after it, so it
		// runs at most once. The group is expanded first because a child has a flat-list position
		// only while its group is open.
		assertTrue(Host.waitFor(() -> {
			for (int g = 0; g < cars.getExpandableListAdapter().getGroupCount(); g++) {
				for (int c = 0; c < cars.getExpandableListAdapter().getChildrenCount(g); c++) {
					if (((CarInfo) cars.getExpandableListAdapter().getChild(g, c)).getUser_name().equals(name)) {
						cars.expandGroup(g);
						cars.performItemClick(null, cars.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
						return true;
					}
				}
			}
			return false;
		}, 20000));
		Host.idle();
	}

	// ------------------------------------------------------------------ touches, as a finger gives them

	private static long downAt;

	/**
	 * Every event of a gesture carries the shared downAt as its down time and downAt + after as
	 * its event time, so the view treats them as one gesture. The event is recycled once it has
	 * been dispatched.
	 */
	private static void touch(Activity a, int action, float x, float y, long after) {
		MotionEvent e = MotionEvent.obtain(downAt, downAt + after, action, x, y, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Window coordinates are used because the event goes to the activity. For example, a 200×80
	 * view whose top-left is at (100, 300) gives (200, 340).
	 */
	private static float[] centre(View v) {
		int[] l = new int[2];
		v.getLocationInWindow(l);
		return new float[] {l[0] + v.getWidth() / 2f, l[1] + v.getHeight() / 2f};
	}

	/**
	 * Down and up are 50 ms apart, well under the long-press timeout, so this is a click. The 100
	 * ms afterwards lets the click handler run.
	 */
	private static void tap(Activity a, View v) {
		float[] c = centre(v);
		downAt = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, c[0], c[1], 0);
		touch(a, MotionEvent.ACTION_UP, c[0], c[1], 50);
		Host.pass(100);
	}

	/**
	 * The finger is held 100 ms past the system long-press timeout so the long-press callback
	 * fires while it is still down. The up event then carries the real time held.
	 */
	private static void longPress(Activity a, View v) {
		float[] c = centre(v);
		downAt = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, c[0], c[1], 0);
		Host.pass(ViewConfiguration.getLongPressTimeout() + 100);
		touch(a, MotionEvent.ACTION_UP, c[0], c[1], SystemClock.uptimeMillis() - downAt);
		Host.pass(100);
	}

	/** A long press on one cell, a slow drag onto another, and a release there. */
	private static void drag(Activity a, View from, View to) {
		float[] f = centre(from);
		float[] t = centre(to);
		downAt = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, f[0], f[1], 0);
		Host.pass(ViewConfiguration.getLongPressTimeout() + 100);
		// Ten moves 50 ms apart put the finger at f + (t − f)·i/10, halfway at i = 5. The grid
		// therefore sees a slow drag and not a fling.
		for (int i = 1; i <= 10; i++) {
			Host.pass(50);
			touch(a, MotionEvent.ACTION_MOVE, f[0] + (t[0] - f[0]) * i / 10, f[1] + (t[1] - f[1]) * i / 10,
					SystemClock.uptimeMillis() - downAt);
		}
		touch(a, MotionEvent.ACTION_UP, t[0], t[1], SystemClock.uptimeMillis() - downAt);
		Host.pass(100);
	}

	/** A fast horizontal swipe across the middle of the view: share of its width, positive to the right. */
	private static void swipe(Activity a, View v, float share) {
		// A start at c − dx/2 and an end at c + dx/2 centre the stroke on the view. For a 400 px
		// grid centred at x = 200, share −0.8 gives dx = −320, a start at 360 and an end at 40,
		// covered in 50 ms so it is fast.
		float[] c = centre(v);
		float dx = v.getWidth() * share;
		float x0 = c[0] - dx / 2;
		downAt = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, x0, c[1], 0);
		touch(a, MotionEvent.ACTION_MOVE, x0 + dx / 2, c[1], 20);
		touch(a, MotionEvent.ACTION_MOVE, x0 + dx, c[1], 40);
		touch(a, MotionEvent.ACTION_UP, x0 + dx, c[1], 50);
		// The frames let the pager's scroll animation run to its end before the caller checks the
		// page.
		frames(a);
	}

	/** Lets the screen draw its frames for half a second, as a phone does while a page settles. */
	private static void frames(Activity a) {
		// 30 steps of 16 ms come to about 480 ms. Drawing the decor view into an offscreen bitmap
		// at each step lets views that advance their scroll while drawing move on.
		View decor = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			Host.pass(16);
			decor.draw(canvas);
		}
	}
}
