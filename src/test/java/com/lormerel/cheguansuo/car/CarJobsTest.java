package com.lormerel.cheguansuo.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.Host;
import com.lormerel.cheguansuo.HostTest;
import com.lormerel.cheguansuo.standin.StandInServer;
import com.lormerel.cheguansuo.ui.CarListAct;
import com.lormerel.cheguansuo.ui.MainActivity;
import com.lormerel.cheguansuo.ui.OBDRepairActivity;
import com.lormerel.cheguansuo.ui.OneKeyTest;
import com.lormerel.cheguansuo.ui.OrderManagerAct;
import com.lormerel.cheguansuo.ui.SelectCarActivity;
import com.lormerel.cheguansuo.ui.ShowInforAct;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: one-key test, car condition, bookings, basic data and the car pickers, as a (Chinese) user runs them. */
@Config(qualifiers = "zh-rCN")
public class CarJobsTest extends HostTest {
	/**
	 * The device id of the demo account's first car. The last test checks that picking 粤B12345
	 * makes it the current id.
	 */
	private static final String CAR1 = "868120000000001";

	@Test
	public void oneKeyTestWaitsForIgnitionShowsLastResultsRunsAndBooksARepair() {
		// Ignition 0 makes the one-key test refuse to run, so both the status line and the dialog
		// shown on a tap say the car must be switched on.
		StandInServer.start().ignition(CAR1, 0);
		Activity t = grid(home(), "一键检测");
		assertTrue(t instanceof OneKeyTest);
		assertTrue(Host.waitFor(() -> text(t, R.id.tv_infor).equals("设备离线或车辆未点火，暂不能检测"), 10000));
		t.findViewById(R.id.btn_detection).performClick();
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("检测需要设备在线且车辆点火，请稍后再试"));
		ShadowDialog.getLatestDialog().dismiss();

		// With no run yet, the history link fills the result list from the last saved check: two
		// systems with one fault each.
		t.findViewById(R.id.tv_history_test).performClick();
		assertTrue(Host.waitFor(() -> text(t, R.id.tv_testing_infor).equals("   健康指数84分"), 10000));
		assertEquals(Arrays.asList("发动机系统", "发现故障", "(1)", "底盘系统", "发现故障", "(1)"), Host.texts(t.findViewById(R.id.expandListView)));

		// Switching the ignition on takes effect only after the screen's next readiness check,
		// which is why time is moved forward before the tap.
		StandInServer.start().ignition(CAR1, 1);
		Host.pass(10000); // the next readiness poll
		Host.settle();
		t.findViewById(R.id.btn_detection).performClick();
		assertTrue(Host.waitFor(() -> Host.texts(t.findViewById(R.id.expandListView)).contains("等待检测"), 10000));
		assertEquals("正在检测…", text(t, R.id.tv_testing_project));
		// Twenty seconds let the run finish, so progress reads 100% and the result row and the
		// button turn to their finished state.
		Host.pass(20000);
		assertEquals("100%", text(t, R.id.tv_progress));
		assertEquals("   健康指数84分", text(t, R.id.tv_testing_infor));
		assertEquals("检测完成", text(t, R.id.img_re_detection));
		assertEquals(0xffee7f2b, ((android.graphics.drawable.ColorDrawable) t.findViewById(R.id.view_re_detection).getBackground()).getColor());

		// After a run, the repair link leads on to the booking screen.
		t.findViewById(R.id.tv_goto_wei_xiu).performClick();
		assertTrue(Host.current() instanceof OrderManagerAct);
	}

	@Test
	public void repairPageLoadsTheConfiguredAddress() {
		home();
		// The repair page loads its address from the global config, so the test waits until home
		// has filled CurCodeURL before opening the page.
		assertTrue(Host.waitFor(() -> !android.text.TextUtils.isEmpty(XNGlobal.getXNGlobal().configData.CurCodeURL), 10000));
		Activity r = Host.open(new Intent(RuntimeEnvironment.getApplication(), OBDRepairActivity.class));
		assertEquals("预约维修", text(r, R.id.tv_title_function));
		assertEquals(Host.SERVER + "standin/obd.html", shadowOf((WebView) r.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void carConditionShowsTheValuesAndNeedlesAndRefreshes() {
		home().findViewById(R.id.btn_car_keepfit).performClick();
		Activity k = Host.current();
		ExpandableListView list = k.findViewById(R.id.expendLv_car_keep_fit_act);
		// The list fills only after the condition request answers, so the test waits for a known
		// row before it reads all of them.
		assertTrue(Host.waitFor(() -> rows(list).contains("发动机转速 800"), 10000));
		List<String> rows = rows(list);
		// Eleven child rows in the first group. Only the last nine, from index 2 onwards, carry
		// the labelled values that are checked.
		assertEquals(11, rows.size());
		assertEquals("[健康分数 84, 瞬间耗油 1.2, 剩余油量 55, 气缸点火提前角 10, 发动机转速 800, 冷却液温度 88, 蓄电池电压 13.8, 节气门绝对位置 12, 里程 12345]",
				rows.subList(2, 11).toString());
		View oil = k.findViewById(R.id.oilView);
		// The gauge angles are private fields, read by reflection, and each one is derived from a
		// value in the list: coolant 88 gives 1.1*88-60 = 36.8, and fuel 55 gives -0.9*55-2 =
		// -51.5.
		assertEquals(-135f, (float) ReflectionHelpers.getField(oil, "angelSpeed"), 0.01f);
		assertEquals(1.1f * 88 - 60, (float) ReflectionHelpers.getField(oil, "angelWater"), 0.01f);
		assertEquals(-0.9f * 55 - 2, (float) ReflectionHelpers.getField(oil, "angelOil"), 0.01f);

		// Switching off the ignition and moving time on by twenty seconds triggers a refresh,
		// after which the engine speed reads 0.
		StandInServer.start().ignition(CAR1, 0);
		Host.pass(20000);
		assertTrue(Host.waitFor(() -> rows(list).contains("发动机转速 0"), 10000));
	}

	@Test
	public void aBookingNeedsEveryFieldAndThenShowsInTheList() {
		Activity o = grid(home(), "预约管理");
		assertTrue(o instanceof OrderManagerAct);
		// The form checks its fields in order: type first, then time, then phone. Each empty field
		// stops the submit with its own alert.
		o.findViewById(R.id.btn_order).performClick();
		assertEquals("请选择预约类型", message());
		o.findViewById(R.id.tv_order_tpye).performClick();
		ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popListViewSeting);
		// Row 1 of the type popup is "维修汽车".
		types.performItemClick(null, 1, 1);
		assertEquals("维修汽车", text(o, R.id.tv_order_tpye));
		o.findViewById(R.id.btn_order).performClick();
		assertEquals("请选择预约时间", message());

		// The wheels are indexed from zero: the day wheel starts at day 1, the month wheel at
		// January and the year wheel at 1950. A date two days ahead in 2027 therefore sets the
		// year wheel to 77. Hour 9 and minute 5 give "09:05".
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 2);
		o.findViewById(R.id.tv_order_time).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DATE) - 1);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(day.get(Calendar.YEAR) - 1950);
		((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(9);
		((WheelView) picker.findViewById(R.id.min)).setCurrentItem(5);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		String when = day(2) + " 09:05";
		assertEquals(when, text(o, R.id.tv_order_time));
		((EditText) o.findViewById(R.id.et_order_people)).setText("李四 & 王五");
		o.findViewById(R.id.btn_order).performClick();
		assertEquals("请输入联系电话", message());
		((EditText) o.findViewById(R.id.et_tel)).setText("139 1234 5678");
		o.findViewById(R.id.btn_order).performClick();
		// The booking is sent to the server, so the success alert comes later. Success also
		// empties the contact field.
		assertTrue(Host.waitFor(() -> "预约成功".equals(message()), 10000));
		assertEquals("", text(o, R.id.et_order_people));

		o.findViewById(R.id.tv_car_num).performClick();
		Activity l = Host.current();
		ExpandableListView list = l.findViewById(R.id.expandLv_act_order_list);
		assertTrue(Host.waitFor(() -> list.getExpandableListAdapter() != null, 10000));
		// The new booking is the third group, index 2, after the two bookings the server already
		// had. It shows the chosen type, the chosen time and the state "未受理".
		assertEquals("[维修汽车, " + when + ", 未受理]", group(list, 2).toString());
		// the name and phone reach the server as typed
		android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
		assertEquals("联系人：李四 & 王五 联系电话：139 1234 5678", String.join("", Host.texts(a.getChildView(2, 0, false, null, list)))
				+ " " + String.join("", Host.texts(a.getChildView(2, 1, false, null, list))));
	}

	@Test
	public void aBookingWithoutACarSaysSo() {
		// The newbie account has no device, so a form that is otherwise complete still stops, with
		// a toast.
		Host.launch();
		Activity o = grid(Host.logIn("newbie", "123456"), "预约管理");
		o.findViewById(R.id.tv_order_tpye).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popListViewSeting)).performItemClick(null, 0, 0);
		o.findViewById(R.id.tv_order_time).performClick();
		// The time picker is confirmed without turning any wheel, because only a time needs to be
		// set.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		((EditText) o.findViewById(R.id.et_order_people)).setText("李四");
		((EditText) o.findViewById(R.id.et_tel)).setText("13912345678");
		o.findViewById(R.id.btn_order).performClick();
		assertEquals("没有设备", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBookingListShowsStateAndReply() {
		Activity o = grid(home(), "预约管理");
		assertEquals("预约列表", text(o, R.id.tv_car_num));
		o.findViewById(R.id.tv_car_num).performClick();
		Activity l = Host.current();
		ExpandableListView list = l.findViewById(R.id.expandLv_act_order_list);
		assertTrue(Host.waitFor(() -> list.getExpandableListAdapter() != null, 10000));
		// The server holds two bookings. The first one is accepted and dated three days ago.
		// Expanding it shows the contact, the phone and the reply as child rows.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("[常规保养, " + day(-3) + " 10:00, 已受理]", group(list, 0).toString());
		assertEquals("维修汽车", group(list, 1).get(0));
		assertEquals("未受理", group(list, 1).get(2));
		list.expandGroup(0);
		assertEquals("[联系人：王先生, 联系电话：13800001111, 回复内容：常规保养5000公里]", rows(list).toString());
	}

	@Test
	public void basicDataIsEditedWithDatesAndCarModelSavedAndNamesTheCar() {
		Activity home = home();
		// The title's left button opens settings, and the first settings row opens the basic-data
		// editor.
		home.findViewById(R.id.btn_back_title1).performClick();
		Activity settings = Host.current();
		ListView rows = settings.findViewById(R.id.listView_setting);
		rows.performItemClick(null, 0, 0);
		Activity e = Host.current();
		// The editor fills its fields only after the car's data arrives, so the test waits for the
		// nickname.
		assertTrue(Host.waitFor(() -> text(e, R.id.et_name_data).equals("粤B12345"), 10000));
		assertEquals("丰田 凯美瑞 2016", text(e, R.id.tv_pai_liang));
		((EditText) e.findViewById(R.id.et_name_data)).setText("老王的车");
		((EditText) e.findViewById(R.id.et_car_num_data)).setText("粤B88888");
		((EditText) e.findViewById(R.id.et_fa_dong_ji)).setText("ENG-2");
		e.findViewById(R.id.view_bao_yang).performClick();
		pickDate(2027, 3, 5);
		assertEquals("2027/03/05", text(e, R.id.tv_bao_yang_data));
		e.findViewById(R.id.view_nian_shen).performClick();
		pickDate(2027, 11, 30);
		assertEquals("2027/11/30", text(e, R.id.tv_nain_shen_data));

		// The model is picked in three steps: a brand list, a model list, then a year wheel. pick
		// is retried inside waitFor because each list dialog appears only after its data has
		// loaded. Year 2019 is wheel index 69.
		e.findViewById(R.id.tv_pai_liang).performClick();
		assertTrue(Host.waitFor(() -> pick("请选择品牌", 1), 10000));
		assertTrue(Host.waitFor(() -> pick("请选择型号", 0), 10000));
		AlertDialog year = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) year.findViewById(R.id.year)).setCurrentItem(2019 - 1950);
		year.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("本田 雅阁 2019", text(e, R.id.tv_pai_liang));

		// The tv_car_num view saves the form. On success the editor closes back to settings with a
		// "设置成功" toast.
		e.findViewById(R.id.tv_car_num).performClick();
		assertTrue(Host.waitFor(() -> Host.current() == settings, 10000));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.btn_back_title1).performClick();
		assertTrue(Host.current() == home);
		// Home shows the new plate as its title, which shows that the saved data reached the
		// current car.
		assertEquals("粤B88888", text(home, R.id.tv_title_function));

		home.findViewById(R.id.btn_back_title1).performClick();
		((ListView) Host.current().findViewById(R.id.listView_setting)).performItemClick(null, 0, 0);
		Activity again = Host.current();
		assertTrue(Host.waitFor(() -> text(again, R.id.et_name_data).equals("老王的车"), 10000));
		assertEquals("[粤B88888, ENG-2, 2027-03-05, 2027-11-30, 本田 雅阁 2019]", Arrays.asList(text(again, R.id.et_car_num_data),
				text(again, R.id.et_fa_dong_ji), text(again, R.id.tv_bao_yang_data), text(again, R.id.tv_nain_shen_data), text(again, R.id.tv_pai_liang)).toString());
	}

	@Test
	@Config(qualifiers = "en-rUS")
	public void basicDataIsShownRowByRowInEnglishAndEditedFromThere() {
		home();
		Activity s = Host.open(new Intent(RuntimeEnvironment.getApplication(), ShowInforAct.class));
		ListView list = s.findViewById(R.id.listView_basic_infor);
		// The rows come from a request, so the test waits until the engine number row (index 3)
		// has its value.
		assertTrue(Host.waitFor(() -> lines(list).get(3).endsWith("2AR123456"), 10000));
		// The insurance and maintenance dates are worked out from today (40 days ahead and 15 days
		// back), so the expected text matches on whatever day the test runs.
		assertEquals("[昵称 粤B12345, 车牌号 粤B12345, 车架号 LVGBE40K8GG000001, 发动机号 2AR123456, 保险到期 " + day(40) + ", 保养到期 " + day(-15) + "]",
				lines(list).toString());

		s.findViewById(R.id.btn_edit).performClick();
		Activity e = Host.current();
		assertTrue(Host.waitFor(() -> text(e, R.id.et_car_num_data).equals("粤B12345"), 10000));
		((EditText) e.findViewById(R.id.et_car_num_data)).setText("粤B66666");
		// Saving returns to the basic-data list, which updates both its title and its plate row.
		e.findViewById(R.id.tv_car_num).performClick();
		assertTrue(Host.waitFor(() -> Host.current() == s, 10000));
		assertEquals("粤B66666", text(s, R.id.tv_car_num));
		assertTrue(Host.waitFor(() -> lines(list).get(1).equals("车牌号 粤B66666"), 10000));
	}

	@Test
	public void carsArePickedFromTheTreeTheAToZListAndTheFlatList() {
		Activity home = home();
		// the home screen's first summary chain (ending in the car-state and countdown requests) has answered
		assertTrue(Host.waitFor(() -> Host.texts(home.getWindow().getDecorView()).toString().matches(".*(剩\\d+天|已超期).*"), 10000));
		title(home);
		home.findViewById(R.id.tv_car_num).performClick();
		Activity tree = Host.current();
		ListView nodes = tree.findViewById(R.id.id_tree);
		// The tree starts with the account node "demo" and its two fleets.
		assertTrue(Host.waitFor(() -> lines(nodes).equals(Arrays.asList("demo", "市区车队", "长途车队")), 10000));
		Host.settle(); // the customer's own device list has come before a fleet's is asked for
		ExpandableListView devices = tree.findViewById(R.id.listView_select_car);
		// a car whose service ends within 7 days shows the days left
		nodes.performItemClick(null, 2, 0);
		assertTrue(Host.waitFor(() -> lines(nodes).size() == 4 && groups(devices).toString().contains("粤B45678"), 10000));
		Host.settle();
		nodes.performItemClick(null, 3, 0);
		assertTrue(Host.waitFor(() -> groups(devices).toString().contains("粤B56789"), 10000));
		assertEquals("[默认分组(1),  粤B56789 剩余2天 行驶中 32.00km/h, 货车(0), 客车(0)]", groups(devices).toString());
		Host.settle();
		nodes.performItemClick(null, 1, 0);
		// Tapping fleet node 1 shows four cars: two online and two offline.
		assertTrue(Host.waitFor(() -> text(tree, R.id.rb_all).equals("全部(4)"), 10000));
		assertEquals("在线(2) 离线(2)", text(tree, R.id.rb_on) + " " + text(tree, R.id.rb_off));
		((RadioButton) tree.findViewById(R.id.rb_off)).setChecked(true);
		assertEquals("[默认分组(2),  粤B34567 离线 02小时00分,  新装设备 未启用, 货车(0), 客车(0)]", groups(devices).toString());
		tapChild(devices, 0, 1);
		assertEquals("未启用", ShadowToast.getTextOfLatestToast());
		((RadioButton) tree.findViewById(R.id.rb_all)).setChecked(true);
		((EditText) tree.findViewById(R.id.filter_edit)).setText("B2");
		assertEquals("[默认分组(0), 货车(0), 客车(1),  粤B23456 行驶中 45.50km/h]", groups(devices).toString());
		tapChild(devices, 2, 0);
		assertTrue(Host.current() == home);
		assertEquals("粤B23456", title(home));

		Activity az = Host.open(new Intent(home, CarListAct.class));
		ListView cars = az.findViewById(R.id.listView_select_car);
		assertTrue(Host.waitFor(() -> cars.getAdapter().getCount() == 6, 10000));
		// The A-to-Z list puts a letter header on the first row of each letter and a tick on the
		// current car.
		assertEquals("[X 新装设备, Y 粤B12345, 粤B23456 ✓, 粤B34567, 粤B45678, 粤B56789]", lines(cars).toString());
		EditText search = az.findViewById(R.id.filter_edit);
		search.requestFocus();
		search.setText("xin");
		assertEquals("[X 新装设备]", lines(cars).toString());
		// A release two pixels inside the right padding edge of the search field empties the
		// filter, so all six rows come back.
		touch(search, MotionEvent.ACTION_UP, search.getWidth() - search.getPaddingRight() - 2, search.getHeight() / 2f);
		assertEquals(6, cars.getAdapter().getCount());
		View bar = az.findViewById(R.id.sidrbar);
		// A touch at 24.5/27 of the bar's height lands in the middle of band 24 (counting from
		// zero) of 27 equal bands, which the bar shows as "Y". The list then jumps to row 1, the
		// first car under Y.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() * 24.5f / 27);
		assertEquals("Y", text(az, R.id.dialog));
		assertEquals(1, cars.getSelectedItemPosition());
		// Row 4 is 粤B45678. Picking it returns home with that car as the current car.
		cars.performItemClick(null, 4, 4);
		assertTrue(Host.current() == home);
		assertEquals("粤B45678", title(home));

		Activity flat = Host.open(new Intent(home, SelectCarActivity.class));
		ListView rows = flat.findViewById(R.id.listView_select_car);
		assertTrue(Host.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6, 10000));
		assertEquals("粤B12345", lines(rows).get(0));
		// The flat list's first row is 粤B12345, and choosing it makes CAR1 the current device id.
		rows.performItemClick(null, 0, 0);
		assertTrue(Host.current() == home);
		assertEquals("粤B12345", title(home));
		assertEquals(CAR1, XNGlobal.getMacId(home));
	}

	@Test
	@Config(qualifiers = "+land")
	public void theAToZListScrolledDownTakesAFilterThatMatchesNoCar() {
		Activity az = Host.open(new Intent(home(), CarListAct.class));
		ListView cars = az.findViewById(R.id.listView_select_car);
		assertTrue(Host.waitFor(() -> cars.getAdapter().getCount() == 6, 10000));
		// This short pause lets the list lay out before the drag.
		Host.pass(100);
		// a finger pushes the list up, then types a name no car has
		long t = SystemClock.uptimeMillis();
		// Ten moves of 20 px each, 30 ms apart, carry the finger 200 px up. The release at
		// height-210 ends the drag there.
		cars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, cars.getHeight() - 10, 0));
		for (int i = 1; i <= 10; i++) {
			cars.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, 100, cars.getHeight() - 10 - 20 * i, 0));
		}
		cars.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, 100, cars.getHeight() - 210, 0));
		Host.pass(1000);
		// The fling has moved the list down from its first row, so the filter that follows runs on
		// a list that has been scrolled.
		assertTrue(cars.getFirstVisiblePosition() > 0);
		((EditText) az.findViewById(R.id.filter_edit)).setText("zzz");
		Host.pass(100);
		// No car matches "zzz", so the adapter is empty. Clearing the text brings all six cars
		// back.
		assertEquals(0, cars.getAdapter().getCount());
		((EditText) az.findViewById(R.id.filter_edit)).setText("");
		assertEquals(6, cars.getAdapter().getCount());
	}

	// ------------------------------------------------------------------ helpers

	/** The home screen's title, once its own car-state request has answered (as a user glances at it). */
	private static String title(Activity home) {
		// The title is read only after pending requests settle, because home's car-state answer
		// can rewrite it.
		Host.settle();
		return text(home, R.id.tv_title_function);
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both "now", so each call is a single event at one point, in
		// the view's own coordinates.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Taps a child row of an expandable list. */
	private static void tapChild(ExpandableListView list, int g, int c) {
		// The child has a flat list position only while its group is expanded, so the group is
		// expanded first.
		list.expandGroup(g);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
	}

	/** Each group of an expandable list with its children's texts. */
	private static List<String> groups(ExpandableListView list) {
		// Group rows are plain lines. Child rows start with a space and have line breaks turned
		// into spaces, which is the " 粤B56789 …" form the tests expect.
		List<String> out = new java.util.ArrayList<>();
		android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			out.add(String.join(" ", Host.texts(a.getGroupView(g, false, null, list))));
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				out.add(" " + String.join(" ", Host.texts(a.getChildView(g, c, false, null, list))).replace('\n', ' '));
			}
		}
		return out;
	}

	/** The day so many days from now, as yyyy-MM-dd. */
	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// A negative count gives a past day, for example day(-3) is three days before today.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The texts of each row of a list, as its adapter draws them, joined by spaces. */
	private static List<String> lines(ListView list) {
		List<String> out = new java.util.ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is drawn fresh with a null convertView, so a row is read whether or not it
			// is visible.
			out.add(String.join(" ", Host.texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	/** Turns the wheels of the date picker shown last to the given day and confirms it. */
	private static void pickDate(int y, int m, int d) {
		// The wheels are indexed from zero: the year wheel starts at 1950 and month and day start
		// at 1. So pickDate(2027, 3, 5) sets 77, 2 and 4.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(y - 1950);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(m - 1);
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(d - 1);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	/** Picks a row of the list dialog with the given title, once it is shown. */
	private static boolean pick(String title, int row) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = d.findViewById(R.id.title);
			// A dialog only counts if it is showing and has a title view with exactly this text.
			// Others, such as a closed earlier list, are skipped.
			if (d.isShowing() && t != null && t.getText().toString().equals(title)) {
				((ListView) d.findViewById(R.id.listView_select_time_histoty)).performItemClick(null, row, row);
				// The pick counts as done only if choosing the row closed the dialog. Otherwise
				// false lets waitFor try again.
				return !d.isShowing();
			}
		}
		return false;
	}

	/** The texts of a group row of an expandable list, as its adapter draws it. */
	private static List<String> group(ExpandableListView list, int i) {
		// The group is drawn with a null convertView and collapsed, so only the group row's own
		// texts are returned.
		return Host.texts(list.getExpandableListAdapter().getGroupView(i, false, null, list));
	}

	/** The message of the alert dialog shown last. */
	private static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert dialog has been shown yet, so comparisons such as
		// "预约成功".equals(message()) stay false instead of failing.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** "label value" of each child row of the first group, as the list's adapter draws them. */
	private static List<String> rows(ExpandableListView list) {
		List<String> out = new java.util.ArrayList<>();
		android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int i = 0; i < a.getChildrenCount(0); i++) {
			// Texts are joined with a space only for the car-condition list, whose rows are "label
			// value". Other lists, such as the booking details, are joined with nothing.
			out.add(String.join(list.getId() == R.id.expendLv_car_keep_fit_act ? " " : "", Host.texts(a.getChildView(0, i, false, null, list))));
		}
		return out;
	}

	/** Launches the app, logs in as demo and waits for the home screen with its current car. */
	private static Activity home() {
		Host.launch();
		Host.logIn("demo", "123456");
		// Logging in leads to MainActivity, but the current car is set only after the car data
		// arrives. Tests need both.
		assertTrue(Host.waitFor(() -> Host.current() instanceof MainActivity && XNGlobal.getXNGlobal().getCar() != null, 10000));
		return Host.current();
	}

	/** Taps the home grid cell with the given label, as a finger does. */
	private static Activity grid(Activity a, String label) {
		ViewGroup g = a.findViewById(R.id.draggable_grid_view_pager);
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (Host.texts(c).contains(label)) {
				// The cell's left edge is in the pager's content coordinates, so the pager's
				// horizontal scroll is subtracted to hit the cell on the page currently shown.
				float x = c.getLeft() + c.getWidth() / 2f - g.getScrollX(), y = c.getTop() + c.getHeight() / 2f;
				long now = SystemClock.uptimeMillis();
				// A down and an up at the same point and time make a tap, as a finger would.
				g.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				g.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
				return Host.current();
			}
		}
		// No cell on the grid has the label.
		throw new AssertionError("no cell " + label);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
