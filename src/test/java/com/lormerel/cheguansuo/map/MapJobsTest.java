/*
 * Runs the car-location, history-track and trip screens end to end. Each test logs in as demo,
 * waits for home to have its car, taps a home grid entry and then drives the opened screen while
 * StandInServer moves the car, pushes an alarm or stops. Baidu map screens are checked through
 * their overlays and fields, read by reflection. Google map screens are checked through the Page
 * shadow, which logs every URL and javascript: call loaded into a WebView, in order. The locale
 * qualifier of each test decides which screen class it expects. The phone's position comes from
 * the shadow LocationManager, and LocationService is started by hand with the intent the app
 * requested.
 */
package com.lormerel.cheguansuo.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.Host;
import com.lormerel.cheguansuo.HostTest;
import com.lormerel.cheguansuo.standin.StandInServer;
import com.lormerel.cheguansuo.ui.BNDemoGuideActivity;
import com.lormerel.cheguansuo.ui.CarLocation;
import com.lormerel.cheguansuo.ui.GGoogleHistoryTraceAct;
import com.lormerel.cheguansuo.ui.GoogleCarLocation;
import com.lormerel.cheguansuo.ui.HistoryTraceAct;
import com.lormerel.cheguansuo.ui.RouteManagerActivity;
import com.lormerel.cheguansuo.utils.JsObj;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.WheelView;
import com.zg118.service.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car location, history track and trip jobs (issue 7), each from the home grid as a user goes. */
@Config(shadows = MapJobsTest.Page.class)
public class MapJobsTest extends HostTest {
	/**
	 * The device that move() repositions on StandInServer and whose position the location screens
	 * show.
	 */
	private static final String CAR = "868120000000001";

	/** The WebView keeps every URL the app loads, so the page's calls can be read in order. */
	@Implements(WebView.class)
	public static class Page extends ShadowWebView {
		/**
		 * Each WebView has its own shadow and so its own list, read by the test in load order.
		 */
		final List<String> calls = new ArrayList<>();

		@Implementation
		protected void loadUrl(String url) {
			// The URL is logged first and then the stock shadow behaviour runs, so the WebView's
			// shadow state stays as it would be.
			calls.add(url);
			super.loadUrl(url);
		}

		/**
		 * Scanning from the end finds the newest call. The "(" in the prefix stops a name such as
		 * returnCenter from matching a longer function name that starts with it. Returns null if
		 * the function was never called.
		 */
		String last(String function) {
			for (int i = calls.size() - 1; i >= 0; i--)
				if (calls.get(i).startsWith("javascript:" + function + "("))
					return calls.get(i);
			return null;
		}
	}

	// ------------------------------------------------------------------ jobs

	@Test
	@Config(qualifiers = "zh")
	public void liveCarPositionOnTheBaiduMapFollowsTheStandIn() {
		// The marker starts at the seed position and the polyline must then hold the seed point
		// and both moved points in order.
		Activity a = open("车辆位置", CarLocation.class);
		BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		waitMarkerAt(map, "22.543096, 114.057865");
		waitText(a, R.id.tv_location_map, "位置：广东省深圳市福田区市民中心");
		assertTrue(Host.texts(a.getWindow().getDecorView()).containsAll(listOf("粤B12345", "静止")));
		move(22.545, 114.09);
		waitMarkerAt(map, "22.545, 114.09");
		move(22.548, 114.118);
		waitMarkerAt(map, "22.548, 114.118");
		// move() passes 40 as the speed, so the state reads 40.0km/h and shows the car as driving.
		assertTrue(text(a, R.id.tv_car_state_map).startsWith("速度：40.0km/h[行驶"));
		assertEquals("[latitude: 22.543096, longitude: 114.057865, latitude: 22.545, longitude: 114.09, latitude: 22.548, "
				+ "longitude: 114.118]", String.valueOf(field(last(map, null), "line", "points")));
		waitText(a, R.id.tv_location_map, "位置：广东省深圳市罗湖区东门");
	}

	/**
	 * Road-condition and satellite checkboxes are read back from the map's own fields. A clear
	 * must leave only the car marker, and the next move must move that one marker rather than add
	 * another.
	 */
	@Test
	@Config(qualifiers = "zh")
	public void trafficSatelliteClearAndFollowOnTheBaiduMap() {
		Activity a = open("车辆位置", CarLocation.class);
		BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		waitMarkerAt(map, "22.543096, 114.057865");
		a.findViewById(R.id.cb_road_condition).performClick();
		assertEquals(true, field(map, "traffic"));
		assertEquals("实时路况已开启", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.cb_satellite).performClick();
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, field(map, "mapType"));
		assertEquals("卫星图已开启", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.cb_satellite).performClick();
		assertEquals(BaiduMap.MAP_TYPE_NORMAL, field(map, "mapType"));
		move(22.545, 114.09);
		waitMarkerAt(map, "22.545, 114.09");
		a.findViewById(R.id.btn_clean_route).performClick();
		assertEquals(1, overlays(map).size());
		move(22.548, 114.118);
		// one car marker, moved: the one the clear put back
		waitMarkerAt(map, "22.548, 114.118");
		assertEquals(1, overlays(map).size());
		// follow off: the tip, once; the map stays where it was
		a.findViewById(R.id.tv_car_num).performClick();
		assertEquals("视角跟随：关", text(a, R.id.tv_car_num));
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("不再提示", tip.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		// The 不再提示 button stores the switch, so the tip does not come again.
		assertFalse(XNGlobal.getIsSwitchOnTip(a));
		move(22.543, 114.05);
		waitMarkerAt(map, "22.543, 114.05");
		// With following off, the map's target stays at the last followed position while the
		// marker moves on.
		assertEquals("latitude: 22.548, longitude: 114.118", String.valueOf(field(map, "target")));
		a.findViewById(R.id.tv_car_num).performClick();
		assertEquals("视角跟随：开", text(a, R.id.tv_car_num));
		a.findViewById(R.id.tv_car_num).performClick();
		// Turning following off a second time shows no new dialog: the latest one is still the
		// dismissed tip.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == tip && !tip.isShowing());
	}

	/**
	 * With storage mounted, navigation can start; the route's start node must be the phone's last
	 * known GPS position, within 1e-3 degrees.
	 */
	@Test
	@Config(qualifiers = "zh")
	public void navigateFromThePhoneToTheCar() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phoneAt(22.53, 114.02);
		Activity a = open("车辆位置", CarLocation.class);
		waitMarkerAt(((MapView) a.findViewById(R.id.bmapView)).getMap(), "22.543096, 114.057865");
		a.findViewById(R.id.btn_location_car_people).performClick();
		assertTrue(Host.waitFor(() -> Host.current() instanceof BNDemoGuideActivity, 5000));
		BNRoutePlanNode start = (BNRoutePlanNode) Host.current().getIntent().getSerializableExtra("routePlanNode");
		assertEquals(22.53, start.getLatitude(), 1e-3);
		assertEquals(114.02, start.getLongitude(), 1e-3);
	}

	/**
	 * With storage removed, the latest dialog after the tap is taken as the loading dialog. It
	 * must close and the not-found toast must show.
	 */
	@Test
	@Config(qualifiers = "zh")
	public void navigationThatIsNotSetUpSaysSoAndClosesTheLoading() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // no storage for the navi folder
		phoneAt(22.53, 114.02);
		Activity a = open("车辆位置", CarLocation.class);
		waitMarkerAt(((MapView) a.findViewById(R.id.bmapView)).getMap(), "22.543096, 114.057865");
		Host.settle();
		a.findViewById(R.id.btn_location_car_people).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> !loading.isShowing(), 5000); // the phone's fix comes with its address
		assertFalse(loading.isShowing());
		assertEquals("未找到相关结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "en")
	public void compassBeforeTheCarsFirstPointClosesItsLoadingAndStopsThePhonesLocation() {
		// the server is out of reach: no point of the car comes
		Activity a = open("车辆位置", GoogleCarLocation.class, () -> StandInServer.start().stop());
		Host.settle();
		a.findViewById(R.id.btn_zhi_nan_zhen).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The LocationService start the app asked for is run, and a simulated GPS position is then
		// fed to the location manager; after that the loading dialog must be closed.
		runService("startListening");
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(22.53, 114.02));
		Host.idle();
		assertFalse(loading.isShowing());
		// A stop request must also have been made, otherwise runService runs out of started
		// services and the test fails there.
		runService("stopListening");
	}

	@Test
	@Config(qualifiers = "en")
	public void liveCarPositionOnTheGooglePage() {
		Activity a = open("车辆位置", GoogleCarLocation.class);
		WebView web = a.findViewById(R.id.gmapView);
		Page page = Shadow.extract(web);
		// The asset page is always loaded first. Reporting progress 100 stands for the page having
		// finished loading, so the app's script calls can proceed.
		assertEquals("file:///android_asset/mapv3.html", page.calls.get(0));
		Host.waitFor(() -> page.last("locationDrawlines") != null, 5000);
		assertEquals("javascript:returnCenter(\"22.543096\",\"114.057865\")", page.last("returnCenter"));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		move(22.545, 114.09);
		Host.pass(11000);
		Host.waitFor(() -> page.last("locationDrawlines").contains("114.09}]"), 5000);
		String lines = page.last("locationDrawlines");
		// The drawlines call carries points written as {\'lat\':…,\'lng\':…} with escaped quotes,
		// the plate and the speed state.
		assertTrue(lines, lines.contains("{\\'lat\\':22.543096,\\'lng\\':114.057865}, ") && lines.contains("粤B12345")
				&& lines.contains("速度：40.0km/h[行驶") && lines.endsWith(",\"1\")"));
		((JsObj) shadowOf(web).getJavascriptInterface("android")).returnCenter("Futian, Shenzhen");
		Host.idle();
		assertEquals("位置：Futian, Shenzhen", text(a, R.id.tv_location_map));
		a.findViewById(R.id.btn_clean_route).performClick();
		// A clear recentres on the car's newest position, 22.545, 114.09.
		assertTrue(lastCall(page).startsWith("javascript:setCarLocCenter(\"22.545\",\"114.09\","));
		a.findViewById(R.id.cb_satellite).performClick();
		// The satellite checkbox calls satellite with "0" when turned on and with no argument when
		// turned off.
		assertEquals("javascript:satellite(\"0\")", lastCall(page));
		a.findViewById(R.id.cb_satellite).performClick();
		assertEquals("javascript:satellite()", lastCall(page));
		// compass: the phone's fix from LocationService, then the path from it to the car
		a.findViewById(R.id.btn_zhi_nan_zhen).performClick();
		runService("startListening");
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix(22.53, 114.02));
		Host.idle();
		// The compass path must run from the phone's position to the car's newest one.
		assertTrue(lastCall(page).startsWith("javascript:showpath(\"22.53\",\"114.02\",\"22.545\",\"114.09\","));
		Host.settle(); // the home screen's own polls may still show its loading dialog
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The page loads only once the phone's position is known, so its URL carries la=22.5…. Preset
	 * 0 is a 51-point trip starting at 22.540503, 113.934528; preset 1 centres on the seed
	 * position; preset 3 centres on a point starting 22.49.
	 */
	@Test
	@Config(qualifiers = "en")
	public void historyRangesOnTheGooglePage() {
		phoneAt(22.53, 114.02);
		Activity a = open("历史轨迹", GGoogleHistoryTraceAct.class);
		WebView web = a.findViewById(R.id.gmapView_history_act);
		Page page = Shadow.extract(web);
		Host.waitFor(() -> !page.calls.isEmpty(), 5000); // the page opens on the phone's first fix
		assertTrue(page.calls.get(0), page.calls.get(0).startsWith("file:///android_asset/adventures_map_v3.html?la=22.5"));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// the day before yesterday: one trip of 51 points from 22.540503,113.934528
		chooseRange(a, 0);
		assertEquals(51, points(page));
		assertEquals("javascript:returnCenter(\"22.540503\",\"113.934528\")", page.last("returnCenter"));
		Host.pass(500);
		// After 500 ms the moving point must show the trip's first time, 09:01 on that day.
		assertTrue(page.last("movePointGoogleMap").contains(day(-2) + " 09:01"));
		assertTrue(page.calls.contains("javascript:deleteOverlays()"));
		chooseRange(a, 1);
		assertEquals("javascript:returnCenter(\"22.543096\",\"114.057865\")", page.last("returnCenter"));
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 1) { // the seed's trips of today end 30 min ago
			chooseRange(a, 2);
			Host.pass(500);
			assertTrue(page.last("movePointGoogleMap").contains("'time_map':'时间：" + day(0)));
		}
		chooseRange(a, 3);
		assertTrue(page.last("returnCenter").startsWith("javascript:returnCenter(\"22.49"));
		// a custom range: each missing end has its prompt; a range without points says so
		a.findViewById(R.id.tv_car_num).performClick();
		pick(4);
		Dialog custom = Host.dialogWith(R.id.tv_pos_dialog);
		// Confirming with no start gives the start prompt, with only a start gives the end prompt,
		// and a range from 10:00 to 11:00 has no points.
		custom.findViewById(R.id.tv_pos_dialog).performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		pickTime(custom, 0, -2, 10, 0);
		custom.findViewById(R.id.tv_pos_dialog).performClick();
		assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
		pickTime(custom, 1, -2, 11, 0);
		custom.findViewById(R.id.tv_pos_dialog).performClick();
		assertTrue(Host.waitFor(() -> "该时间段内没有轨迹".equals(ShadowToast.getTextOfLatestToast()), 5000));
		a.findViewById(R.id.tv_car_num).performClick();
		pick(4);
		custom = Host.dialogWith(R.id.tv_pos_dialog);
		pickTime(custom, 0, -2, 9, 10);
		pickTime(custom, 1, -2, 9, 20);
		assertEquals(listOf("Start time:" + day(-2) + " 09:10", "End time:" + day(-2) + " 09:20"),
				Host.texts(custom.findViewById(R.id.listView_select_time_histoty)));
		// The count before confirming makes the wait accept only a draw that comes after it.
		int before = page.calls.size();
		custom.findViewById(R.id.tv_pos_dialog).performClick();
		// Ten minutes at one point every 30 s gives 20 points. Whether the boundary seconds land
		// on a point can add or drop one, hence the tolerance.
		assertTrue(Host.waitFor(() -> page.calls.size() > before && page.last("historydrawlines") != null, 5000));
		// 09:10:ss to 09:20:ss: the points 30 s apart in it
		assertTrue(Math.abs(points(page) - 20) <= 1);
	}

	/**
	 * With the phone's location off, the page must still open and play. 15 s is given for the
	 * whole track to play to its end.
	 */
	@Test
	@Config(qualifiers = "en")
	public void historyWithLocationOffPlaysAgainAndDropsTheTrackWhenAnotherCarIsPicked() {
		// the phone's location is switched off
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		Activity a = open("历史轨迹", GGoogleHistoryTraceAct.class);
		WebView web = a.findViewById(R.id.gmapView_history_act);
		Page page = Shadow.extract(web);
		Host.waitFor(() -> !page.calls.isEmpty(), 5000);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		chooseRange(a, 0);
		Host.pass(15000);
		assertEquals("轨迹播放完毕", ShadowToast.getTextOfLatestToast());
		// play again: from the start
		int end = page.calls.size();
		a.findViewById(R.id.btn_play).performClick();
		Host.pass(500);
		// The newest movePointGoogleMap call must come after the end-of-play mark and carry the
		// trip's first time, so play restarted from the beginning.
		assertTrue(page.calls.lastIndexOf(page.last("movePointGoogleMap")) > end);
		assertTrue(page.last("movePointGoogleMap").contains(day(-2) + " 09:01"));
		// an alarm of the other car opens the alarm centre on that car; back here the old track plays no more
		assertTrue(Host.waitFor(() -> StandInServer.start().pushClients() == 1, 10000));
		Host.settle(); // the home screen's last state poll (which sets the car it asked for) has come back
		assertEquals(1, StandInServer.start().pushAlarm("868120000000002", "10"));
		ShadowNotificationManager bar = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
		assertTrue(Host.waitFor(() -> bar.getNotification(1) != null, 10000));
		// Opening the notification's saved intent must switch the global car to the alarm's car.
		Activity centre = Host.open(shadowOf(bar.getNotification(1).contentIntent).getSavedIntent());
		assertEquals("868120000000002", XNGlobal.getXNGlobal().getCar().getMacid());
		centre.onBackPressed();
		assertTrue(Host.current() == a);
		// For 3 s after coming back there must be no movePointGoogleMap call, so the old car's
		// playback has stopped.
		int back = page.calls.size();
		Host.pass(3000);
		assertEquals(-1, String.valueOf(page.calls.subList(back, page.calls.size())).indexOf("movePointGoogleMap"));
	}

	@Test
	@Config(qualifiers = "zh")
	public void playbackMovesTheCarThroughTheTrack() {
		Activity a = open("历史轨迹", HistoryTraceAct.class);
		BaiduMap map = ((MapView) a.findViewById(R.id.bmapView_history_act)).getMap();
		a.findViewById(R.id.tv_car_num).performClick();
		pick(0);
		// Two overlays: the track's polyline and the car marker.
		assertTrue(Host.waitFor(() -> overlays(map).size() == 2, 5000));
		List<?> track = (List<?>) field(last(map, null), "line", "points");
		assertEquals(51, track.size());
		// speed 0: one point every 300 ms, with its speed, direction, time and address
		int i = track.indexOf(marker(map).getPosition());
		Host.pass(300 * 5 + 150);
		assertEquals(track.get(i + 5), marker(map).getPosition());
		// Points are 30 s apart from 09:00, so index / 2 is the minute. For i = 0, index 5 gives
		// 09:02. This holds only while the minute is one digit.
		assertEquals("时间：" + day(-2) + " 09:0" + (i + 5) / 2, text(a, R.id.tv_location_time));
		assertTrue(text(a, R.id.tv_car_state_map).matches("速度：\\d+\\.\\dkm/h \\[.+\\]"));
		waitText(a, R.id.tv_loaction_history, "位置：广东省深圳市南山区科技园附近");
		// pause holds the car; a seek moves it there and plays on
		a.findViewById(R.id.btn_play).performClick();
		Host.pass(3000);
		assertEquals(track.get(i + 5), marker(map).getPosition());
		((SeekBar) a.findViewById(R.id.seekBar_play)).setProgress(40);
		Host.idle();
		// The seek moves the marker straight to point 40 while paused; the checks that follow show
		// it plays on from there.
		assertEquals(track.get(40), marker(map).getPosition());
		// faster: speed 5 is 150 ms a point
		for (int k = 0; k < 5; k++)
			a.findViewById(R.id.tv_add).performClick();
		// Five presses raise the speed to 5. After 375 ms the marker is at 41, four more 150 ms
		// steps reach 45, and 3 s more reach 50, the last of the 51 points.
		Host.pass(300 + 75);
		assertEquals(track.get(41), marker(map).getPosition());
		Host.pass(150 * 4);
		assertEquals(track.get(45), marker(map).getPosition());
		Host.pass(3000);
		assertEquals(track.get(50), marker(map).getPosition());
		assertEquals("轨迹播放完毕", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The date starts on today and the add button cannot move it past today. Two presses of the
	 * sub button reach the day before yesterday, whose trip totals are checked.
	 */
	@Test
	@Config(qualifiers = "zh")
	public void tripsOfADayAndTheTrackOfATrip() {
		Activity a = open("行程管理", RouteManagerActivity.class);
		TextView date = a.findViewById(R.id.tv_time_route);
		// first visit: the gesture tip
		Dialog tip = ShadowDialog.getShownDialogs().stream()
				.filter(d -> String.valueOf(Host.texts(d.getWindow().getDecorView())).startsWith("[左右滑动")).findFirst().get();
		tip.dismiss();
		assertEquals(day(0), date.getText().toString());
		a.findViewById(R.id.btn_add_date).performClick();
		assertEquals(day(0), date.getText().toString());
		a.findViewById(R.id.btn_sub_date).performClick();
		a.findViewById(R.id.btn_sub_date).performClick();
		assertEquals(day(-2), date.getText().toString());
		waitText(a, R.id.tv_total_route, "12.8Km");
		waitText(a, R.id.tv_total_moneny, "7.88"); // the car's oil price comes after the trips
		// Both costs fit an unrounded use of 1.05 L, shown as 1.1L: 1.05 × 7.5 = 7.875, shown as
		// 7.88, and 1.05 × 8 = 8.40.
		assertEquals(listOf("1.1L", "25分钟", "7.88"), listOf(text(a, R.id.tv_total_use_oil), text(a, R.id.tv_total_time),
				text(a, R.id.tv_total_moneny)));
		// the next day by its button, the previous and the next by a swipe
		a.findViewById(R.id.btn_add_date).performClick();
		assertEquals(day(-1), date.getText().toString());
		View pager = a.findViewById(R.id.viewpager_route);
		// A rightward swipe goes to the previous day and a leftward one to the next.
		swipe(pager, 200);
		assertEquals(day(-2), date.getText().toString());
		swipe(pager, -200);
		assertEquals(day(-1), date.getText().toString());
		// the date picker: a day to come is ignored, a past day is shown
		for (int offset : new int[] { 2, -2 }) {
			a.findViewById(R.id.tv_time_route).performClick();
			AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
			setWheels(picker.getWindow().getDecorView(), offset, 0, 0);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.idle();
			assertEquals(day(offset > 0 ? -1 : -2), date.getText().toString());
		}
		waitText(a, R.id.tv_total_route, "12.8Km");
		// the oil price: prefilled with the car's, then set
		a.findViewById(R.id.view_set_oil).performClick();
		AlertDialog oil = ShadowAlertDialog.getLatestAlertDialog();
		TextView price = oil.findViewById(R.id.et_oil_price);
		assertEquals("7.5", price.getText().toString());
		price.setText("8");
		oil.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitText(a, R.id.tv_total_moneny, "8.40");
		assertEquals("配置成功", ShadowToast.getTextOfLatestToast());
		// a trip row opens its track
		ListView list = currentList(pager);
		assertEquals("09:00-09:25", text(list.getChildAt(0), R.id.tv_route_time_item));
		list.getChildAt(0).performClick();
		Activity history = Host.current();
		assertTrue(String.valueOf(history), history instanceof HistoryTraceAct);
		Host.pass(1500);
		BaiduMap map = ((MapView) history.findViewById(R.id.bmapView_history_act)).getMap();
		assertTrue(Host.waitFor(() -> overlays(map).size() == 2, 5000));
		assertEquals(51, ((List<?>) field(last(map, null), "line", "points")).size());
	}

	@Test
	@Config(qualifiers = "zh")
	public void aDayReachedAfterManyChangesKeepsItsTripsAndAStrayPriceIsIgnored() {
		Activity a = open("行程管理", RouteManagerActivity.class);
		// seventeen quick changes of the day, ending on yesterday
		a.findViewById(R.id.btn_sub_date).performClick();
		for (int i = 0; i < 8; i++) {
			a.findViewById(R.id.btn_add_date).performClick();
			a.findViewById(R.id.btn_sub_date).performClick();
		}
		assertEquals(day(-1), text(a, R.id.tv_time_route));
		// its trips and their cost stay shown once the car's oil price has come
		assertTrue(Host.waitFor(() -> text(a, R.id.tv_total_moneny).matches("\\d+\\.\\d\\d"), 10000));
		assertTrue(text(a, R.id.tv_total_route).endsWith("Km"));
		String cost = text(a, R.id.tv_total_moneny);
		// a lone decimal point as the oil price is ignored
		a.findViewById(R.id.view_set_oil).performClick();
		AlertDialog oil = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) oil.findViewById(R.id.et_oil_price)).setText(".");
		oil.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertEquals(cost, text(a, R.id.tv_total_moneny));
	}

	// ------------------------------------------------------------------ helpers

	private static Activity open(String entry, Class<?> expected) {
		// With nothing to do before the tap.
		return open(entry, expected, () -> {});
	}

	/** Logs in from the launcher and taps a home grid entry (what happens just before the tap: beforeTap). */
	private static Activity open(String entry, Class<?> expected, Runnable beforeTap) {
		// beforeTap runs only after home has its car or 10 s have passed.
		Host.launch();
		Activity home = Host.logIn("demo", "123456");
		// the home screen has its car
		Host.waitFor(() -> XNGlobal.getXNGlobal().getCar() != null, 10000);
		beforeTap.run();
		ViewGroup grid = home.findViewById(R.id.draggable_grid_view_pager);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View c = grid.getChildAt(i);
			if (Host.texts(c).contains(entry)) {
				// The child's left edge is in the grid's scrolled content, so subtracting
				// getScrollX gives its place in the grid's own coordinates. For example, left 1100
				// with scrollX 1080 gives 20 plus half the width. Only the first matching cell is
				// tapped. If none matches, nothing is tapped and the instance check fails.
				tap(grid, c.getLeft() + c.getWidth() / 2f - grid.getScrollX(), c.getTop() + c.getHeight() / 2f);
				break;
			}
		}
		Activity a = Host.current();
		assertTrue(String.valueOf(a), expected.isInstance(a));
		return a;
	}

	private static void tap(View v, float x, float y) {
		// Down and up share one down time and are 50 ms apart, so the view treats them as a click.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger drag across the view; then the screen draws its frames until the page has settled. */
	private static void swipe(View v, float dx) {
		// The stroke runs from centre − dx/2 to centre + dx/2 in ten 10 ms moves, with the up at
		// 110 ms. For a 400 px wide view and dx = 200 that is x = 100 to 300. After 1000 ms the
		// root is drawn twice so the pager settles on its new page.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f - dx / 2, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
		Host.pass(1000);
		View root = v.getRootView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		root.draw(new Canvas(b));
	}

	/** The car reports a new position and the screen's next refresh comes round. */
	private static void move(double lat, double lng) {
		// Sets the car's speed to 40, then lets 6000 ms pass so the screen's next poll picks up
		// the new position.
		StandInServer.start().moveCar(CAR, lat, lng, 40, 80);
		Host.pass(6000);
	}

	private static Location fix(double lat, double lng) {
		// A GPS-provider position stamped with the current wall time.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	private static void phoneAt(double lat, double lng) {
		// Setting the last known GPS position lets screens that read it on start find the phone
		// there.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng));
	}

	/** Runs the LocationService start the app asked for, as the system does. */
	private static void runService(String action) {
		// Skips started services until one carries the action, then creates LocationService and
		// delivers that intent with flags 0 and start id 1. If none matches, i becomes null and
		// getAction throws, failing the test.
		Intent i;
		do
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!action.equals(i.getAction()));
		Robolectric.buildService(LocationService.class, i).create().startCommand(0, 1);
	}

	private static List<?> overlays(BaiduMap map) {
		return (List<?>) field(map, "overlays");
	}

	private static Marker marker(BaiduMap map) {
		return (Marker) last(map, Marker.class);
	}

	/** The newest overlay of the type (null: a polyline). */
	private static Object last(BaiduMap map, Class<?> type) {
		// Scans from the end so the newest overlay of the kind is returned.
		List<?> l = overlays(map);
		for (int i = l.size() - 1; i >= 0; i--)
			if (type == null ? !(l.get(i) instanceof Marker) : type.isInstance(l.get(i)))
				return l.get(i);
		return null;
	}

	private static void waitMarkerAt(BaiduMap map, String latLng) {
		// Compares through LatLng.toString so both sides have the same formatting. The assert
		// after the wait reports the actual position on failure.
		Host.waitFor(() -> marker(map) != null && marker(map).getPosition().toString().equals(toString(latLng)), 5000);
		assertEquals(toString(latLng), String.valueOf(marker(map) == null ? null : marker(map).getPosition()));
	}

	private static String toString(String latLng) {
		// The input must be "lat, lng" with exactly ", " between them.
		String[] p = latLng.split(", ");
		return new LatLng(Double.parseDouble(p[0]), Double.parseDouble(p[1])).toString();
	}

	/** Reads a package field of a stand-in (through a chain of names). */
	private static Object field(Object o, String... names) {
		// Each name is looked up among the declared fields of the current object's own class, not
		// inherited ones, and the object is replaced by that field's value. For example, polyline
		// → line → points.
		try {
			for (String n : names) {
				java.lang.reflect.Field f = o.getClass().getDeclaredField(n);
				f.setAccessible(true);
				o = f.get(o);
			}
			return o;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void waitText(Activity a, int id, String expected) {
		Host.waitFor(() -> expected.equals(text(a, id)), 5000);
		assertEquals(expected, text(a, id));
	}

	private static String lastCall(Page page) {
		// The newest call of any function; it throws if nothing has been loaded.
		return page.calls.get(page.calls.size() - 1);
	}

	/** Points of the newest historydrawlines call. */
	private static int points(Page page) {
		// Splitting on 'lat' gives one more piece than there are occurrences, because text always
		// follows the last one. For example, three points give four pieces.
		return page.last("historydrawlines").split("'lat'").length - 1;
	}

	/** Picks a preset in the history screen's range dialog and waits for its track. */
	private static void chooseRange(Activity a, int preset) {
		Page page = Shadow.extract(a.findViewById(R.id.gmapView_history_act));
		int before = page.calls.size();
		a.findViewById(R.id.tv_car_num).performClick();
		pick(preset);
		// The newest historydrawlines call must sit at or after the count taken before the pick,
		// so a draw from an earlier range is not accepted.
		assertTrue(Host.waitFor(() -> page.calls.size() > before && page.last("historydrawlines") != null
				&& page.calls.lastIndexOf(page.last("historydrawlines")) >= before, 5000));
		Host.idle();
	}

	/** Taps a row of the list in the newest dialog. */
	private static void pick(int position) {
		ListView l = ShadowDialog.getLatestDialog().findViewById(R.id.listView_select_time_histoty);
		// Idling first lets the list lay out its rows, so getChildAt(position) returns a real row
		// view.
		Host.idle();
		l.performItemClick(l.getChildAt(position), position, position);
		Host.idle();
	}

	/** In the custom range dialog: taps the start (0) or end (1) row and picks day + clock time. */
	private static void pickTime(Dialog custom, int row, int dayOffset, int hour, int minute) {
		ListView l = custom.findViewById(R.id.listView_select_time_histoty);
		Host.idle();
		// Clicking the row opens a wheel picker, which is set and confirmed in turn.
		l.performItemClick(l.getChildAt(row), row, row);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View root = picker.getWindow().getDecorView();
		setWheels(root, dayOffset, hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	private static void setWheels(View root, int dayOffset, int hour, int minute) {
		// The year wheel is indexed from 1950, the month as Calendar's zero-based month, and the
		// day from zero. For example, the 5th of March gives month 2 and day 4.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, dayOffset);
		((WheelView) root.findViewById(R.id.year)).setCurrentItem(c.get(Calendar.YEAR) - 1950);
		((WheelView) root.findViewById(R.id.month)).setCurrentItem(c.get(Calendar.MONTH));
		((WheelView) root.findViewById(R.id.day)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		((WheelView) root.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) root.findViewById(R.id.min)).setCurrentItem(minute);
	}

	private static ListView currentList(View pager) {
		android.support.v4.view.ViewPager p = (android.support.v4.view.ViewPager) pager;
		// The page whose left edge equals the pager's scroll is the one on screen, and its first
		// child is the trip list.
		for (int i = 0; i < p.getChildCount(); i++)
			if (p.getChildAt(i).getLeft() == p.getScrollX())
				return (ListView) ((ViewGroup) p.getChildAt(i)).getChildAt(0);
		throw new AssertionError("no page shown");
	}

	/**
	 * The date of today plus offset as yyyy-MM-dd, the form the date labels and times use.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static List<String> listOf(String... s) {
		return java.util.Arrays.asList(s);
	}
}
