/*
 * Robolectric tests that drive the app from launch and login into its service screens, then check
 * what each screen shows, what URL its WebView loads and which intents it starts. Most tests enter
 * through openFromHome, which logs in, waits for XNGlobal's current car and taps the home grid
 * cell carrying a label, swiping first when that cell sits on the next page. newDialog captures
 * the alert an action raises, and touch sends synthetic touch events. Some tests move CAR with
 * StandInServer.moveCar and then reopen the screen or advance the clock through Host, so the
 * screen fetches the new position.
 */
package com.lormerel.cheguansuo.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.Host;
import com.lormerel.cheguansuo.HostTest;
import com.lormerel.cheguansuo.standin.StandInServer;
import com.lormerel.cheguansuo.ui.BNDemoGuideActivity;
import com.lormerel.cheguansuo.ui.CarListAct;
import com.lormerel.cheguansuo.ui.GetServiceProvider;
import com.lormerel.cheguansuo.ui.NearbyMsgAct;
import com.lormerel.cheguansuo.ui.OneKeyShareAct;
import com.lormerel.cheguansuo.ui.ShareLocationAct;
import com.lormerel.cheguansuo.ui.SystemSettingAct;
import com.lormerel.cheguansuo.utils.XNGlobal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service providers, nearby info, violations, rescue, navigation and share, on a Chinese phone (the home grid
 * shows these entries only outside English). */
@Config(qualifiers = "zh-rCN")
public class ServiceJobsTest extends HostTest {
	/**
	 * The macid of demo's current car; the violation URL and moveCar use it, and the car picked
	 * from the A-Z list ends in 002 instead.
	 */
	private static final String CAR = "868120000000001";

	@Test
	public void nearbyProvidersComeByDistanceAndOneShowsItsAddressAndCall() {
		Activity screen = openFromHome("demo", "周边服务导航");
		ListView list = screen.findViewById(R.id.listView_act_get_service_provider);
		// Each provider row gives name, phone and distance, so four rows flatten to twelve texts;
		// rows come in ascending distance, from 878米 to 19公里.
		assertTrue(Host.waitFor(() -> list.getChildCount() == 4, 10000));
		assertEquals("[永益汽车4S店(福田), 075583000001, 878米, 快洁洗车美容, 075582000003, 7公里, 车管家维修中心, 075586000002, 12公里,"
				+ " 宝安轮胎专营, 075527000004, 19公里]", Host.texts(list).toString());

		// Position 1 is the second row, 快洁洗车美容, and its dialog adds the address between the name
		// and the 拨打/取消 buttons.
		AlertDialog dialog = newDialog(() -> list.performItemClick(list.getChildAt(1), 1, 1));
		assertEquals("[快洁洗车美容, 广东省深圳市罗湖区东门, 拨打, 取消]", Host.texts(dialog.getWindow().getDecorView()).toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the button click posts, so the call intent has been started before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://075582000003", call.getDataString());

		// exactly 1 km is shown in kilometres, rounded up as the values above it
		StandInServer.start().moveCar(CAR, 22.548993, 114.05, 0, 0);
		// Finishing the first screen and opening GetServiceProvider afresh makes the list load
		// again from the moved car; only the first row's three texts are compared.
		screen.finish();
		ListView again = Host.open(new Intent(Host.current(), GetServiceProvider.class)).findViewById(R.id.listView_act_get_service_provider);
		assertTrue(Host.waitFor(() -> again.getChildCount() == 4, 10000));
		assertEquals("[永益汽车4S店(福田), 075583000001, 2公里]", Host.texts(again.getChildAt(0)).toString());
	}

	@Test
	public void nearbyInfoAsksForTheMapAndALinkWithTwoPointsNavigates() {
		WebView web = openNearbyInfo();
		assertEquals("http://map.baidu.com/?sr=1", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// An ordinary https map page is loaded in the same WebView rather than being handed off.
		client.shouldOverrideUrlLoading(web, "https://map.baidu.com/mobile/webapp/index");
		assertEquals("https://map.baidu.com/mobile/webapp/index", shadowOf(web).getLastLoadedUrl());
		// points that carry their names are no pair of numbers: the map stays
		client.shouldOverrideUrlLoading(web, "baidumap://map/direction?origin=latlng:22.543096,114.057865|name:市民中心&destination=latlng:22.548,114.118|name:东门&mode=driving");
		// Idling lets any navigation start run before checking that the nearby screen is still in
		// front.
		Host.idle();
		assertTrue(Host.current() instanceof NearbyMsgAct);

		// Origin and destination as bare latlng pairs start navigation; the guide screen appears
		// asynchronously, hence the 5 second wait.
		client.shouldOverrideUrlLoading(web, "baidumap://map/direction?origin=latlng:22.543096,114.057865&destination=latlng:22.548,114.118&mode=driving");
		assertTrue(Host.waitFor(() -> Host.current() instanceof BNDemoGuideActivity, 5000));
	}

	@Test
	public void navigationScreenShowsTheRouteStartItWasStartedWith() {
		WebView web = openNearbyInfo();
		// The webapp route link gives the start in s= and the end in e=.
		String link = "https://map.baidu.com/mobile/webapp/dir?s=latlng:22.543096,114.057865&e=latlng:22.548,114.118&";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		shadowOf(web).getWebViewClient().shouldInterceptRequest(web, link); // the view's request for the loaded link
		assertTrue(Host.waitFor(() -> Host.current() instanceof BNDemoGuideActivity, 5000));

		// The asserts show the converted start lands about 0.003 lower in latitude and 0.011 lower
		// in longitude than the page's point.
		LatLng start = NearbyMsgAct.convertBaiduToGPS(new LatLng(22.543096, 114.057865));
		assertEquals(22.5402, start.latitude, 0.001); // the page's bd09 point on the WGS84 grid
		assertEquals(114.0465, start.longitude, 0.001);
		// The guide screen's only text is a newline, the converted latitude and longitude, and
		// "(WGS84)", so this proves it received the converted start and not the raw one.
		assertEquals("[\n" + start.latitude + ", " + start.longitude + " (WGS84)]", Host.texts(Host.current().getWindow().getDecorView()).toString());
	}

	@Test
	public void violationPageCarriesTheSessionAndCurrentCar() {
		Activity screen = openFromHome("demo", "违章查询");
		WebView web = screen.findViewById(R.id.webView_break_rules_query_act);
		// The page URL carries the session from XNGlobal.getMDS and the current car's macid.
		assertEquals("https://www.tracker-host.example/utils/illegal.htm?mds=" + XNGlobal.getMDS(screen) + "&macid=" + CAR,
				shadowOf(web).getLastLoadedUrl());
		assertEquals(32, XNGlobal.getMDS(screen).length());
		// another car picked in the A-Z list (the screen's car button opens it) gets its own page
		Activity az = Host.open(new Intent(screen, CarListAct.class));
		ListView cars = az.findViewById(R.id.listView_select_car);
		// Demo's account lists six entries.
		assertTrue(Host.waitFor(() -> cars.getAdapter().getCount() == 6, 10000));
		// No row view is passed; only position 2 matters to the click handling.
		cars.performItemClick(null, 2, 2); // 粤B23456
		// Picking a car closes the list and returns to the violation screen, which loads a page
		// for the new macid.
		assertTrue(Host.current() == screen);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&macid=868120000000002"));
	}

	@Test
	public void violationPageIsNotAskedForWithoutACar() {
		Activity screen = openFromHome("newbie", "违章查询");
		// Newbie has no car, so no URL is ever loaded and the last loaded URL stays null.
		assertNull(shadowOf((WebView) screen.findViewById(R.id.webView_break_rules_query_act)).getLastLoadedUrl());
	}

	@Test
	public void rescueShowsNumbersDispatchAndTheCarRefreshedThenSubmits() {
		Activity screen = openFromHome("demo", "救援");
		TextView where = screen.findViewById(R.id.tv_my_location);
		// The location line fills in asynchronously, so it is awaited before the panel is read.
		assertTrue(Host.waitFor(() -> where.getText().length() > 0, 10000));
		// The regex replaces a yyyy-MM-dd HH:mm:ss timestamp with TIME, so the comparison does not
		// depend on when the test runs.
		assertEquals("[位置：广东省深圳市福田区市民中心, 上次救援时间, TIME, 派车情况, 未派车, 服务商电话, 075583000001, 报警电话, 119, 安全托运电话, 95518, 提交救援]",
				Host.texts(screen.findViewById(R.id.base_other_bottom)).toString().replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "TIME"));
		MapView map = screen.findViewById(R.id.mapView_help);
		// The map is centred on the car: its position projects to the middle of the view.
		assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), map.getMap().getProjection().toScreenLocation(new LatLng(22.543096, 114.057865)));

		screen.findViewById(R.id.view_police_tel).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:119", dial.getAction() + " " + dial.getDataString());

		StandInServer.start().moveCar(CAR, 22.548, 114.118, 0, 0);
		// Advancing the clock 15 seconds lets the screen pick up the moved car, after which both
		// the address and the map centre follow it.
		Host.pass(15000);
		assertTrue(Host.waitFor(() -> where.getText().toString().equals("位置：广东省深圳市罗湖区东门"), 10000));
		assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), map.getMap().getProjection().toScreenLocation(new LatLng(22.548, 114.118)));

		// Tapping submit raises a 提示 alert confirming the rescue request.
		AlertDialog result = newDialog(() -> screen.findViewById(R.id.btn_commit).performClick());
		assertEquals("[提示, 救援请求已提交]", Host.texts(result.getWindow().getDecorView()).toString());
	}

	@Test
	public void oneKeyShareShowsTheQrImageAndSharesTheAppTextAndLink() {
		Activity home = openFromHome("demo", null);
		// The title button on home opens the settings screen.
		home.findViewById(R.id.btn_back_title1).performClick();
		Activity settings = Host.current();
		assertTrue(String.valueOf(settings), settings instanceof SystemSettingAct);
		// its row is switched off in the first commit (SettingTypeEnum YIJIANFENXIANG isEnable 0): start it as that row does
		Activity screen = Host.open(new Intent(settings, OneKeyShareAct.class));
		ImageView qr = screen.findViewById(R.id.img_er_wei_ma);
		assertTrue(Host.waitFor(() -> {
			Host.pass(250); // Picasso batches its results on the clock
			return qr.getDrawable() != null;
		}, 10000));
		// The QR image loads asynchronously and arrives as a bitmap 200 pixels wide.
		assertEquals(200, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

		screen.findViewById(R.id.btn_one_key).performClick();
		// The started activity wraps the send intent in EXTRA_INTENT, so the text is read from the
		// inner intent.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the app's line followed by a space and Host.SERVER plus
		// standin/share.html.
		assertEquals("车辆定位客户端，随时随地掌握爱车位置，快来下载吧！ " + Host.SERVER + "standin/share.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareLocationMarksThePhoneAndItsMarkerOffersItsAddress() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.5375);
		here.setLongitude(114.0521);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		// The last known GPS fix is set before launch so ShareLocationAct can find the phone at
		// once.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Host.launch();
		Activity screen = Host.open(new Intent(RuntimeEnvironment.getApplication(), ShareLocationAct.class));
		// The newest dialog is the screen's loading dialog; waiting until it hides means the
		// location is in place.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(Host.waitFor(() -> !loading.isShowing(), 10000));

		MapView map = screen.findViewById(R.id.bmapView);
		// The GPS point is converted to Baidu coordinates before projecting, because the map
		// places its marker in that system.
		Point at = map.getMap().getProjection().toScreenLocation(new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(22.5375, 114.0521)).convert());
		// The tap lands 10 pixels above the projected point, with a down and an up 50 ms apart.
		touch(map, MotionEvent.ACTION_DOWN, at.x, at.y - 10, 0);
		touch(map, MotionEvent.ACTION_UP, at.x, at.y - 10, 50);
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text carries the reverse-geocoded address of the phone's position.
		assertEquals("您的朋友通过百度地图SDK与您分享一个位置: 广东省深圳市福田区市民中心附近 -- www.baidu.com", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static WebView openNearbyInfo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the navi SDK keeps its folder there
		return openFromHome("demo", "周边信息").findViewById(R.id.webView_act_nearby_msg);
	}

	/** Runs the action and returns the alert dialog it brings up. */
	private static AlertDialog newDialog(Runnable action) {
		// The previous alert is kept so an old dialog is not mistaken for the new one; the check
		// compares by identity.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		// If the action raises no new alert, the test fails after 10 seconds.
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Launches the app, logs in, waits for the car list and taps the home entry with this label (swiping to its page). */
	private static Activity openFromHome(String user, String label) {
		Host.launch();
		Activity home = Host.logIn(user, "123456");
		// demo's car list brings the current car; newbie has none to wait for
		Host.waitFor(() -> XNGlobal.getXNGlobal().getCar() != null, user.equals("demo") ? 10000 : 2000);
		if (label == null) {
			return home;
		}
		ViewGroup grid = home.findViewById(R.id.draggable_grid_view_pager);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (!Host.texts(cell).contains(label)) {
				continue;
			}
			// A cell whose left edge is at or past the grid's width is on the next page, so the
			// grid is swiped right to left, from 0.8 to 0.2 of its width over 100 ms, and given a
			// second to settle.
			if (cell.getLeft() >= grid.getWidth()) {
				float y = grid.getHeight() / 2f;
				touch(grid, MotionEvent.ACTION_DOWN, grid.getWidth() * 0.8f, y, 0);
				touch(grid, MotionEvent.ACTION_MOVE, grid.getWidth() * 0.5f, y, 50);
				touch(grid, MotionEvent.ACTION_UP, grid.getWidth() * 0.2f, y, 100);
				Host.pass(1000);
			}
			// Subtracting getScrollX turns the cell's layout position into a touch position once
			// the grid has scrolled to its page.
			float x = cell.getLeft() - grid.getScrollX() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
			touch(grid, MotionEvent.ACTION_DOWN, x, y, 0);
			touch(grid, MotionEvent.ACTION_UP, x, y, 50);
			return Host.current();
		}
		// Failing lists every text on home, showing which labels were there.
		throw new AssertionError(label + " not on home " + Host.texts(grid));
	}

	private static void touch(View v, int action, float x, float y, long later) {
		long now = SystemClock.uptimeMillis();
		// Down time is now and event time is later milliseconds on, so a down and its up passed
		// with 0 and 50 form a 50 ms tap; recycling hands the event back to MotionEvent's pool.
		MotionEvent e = MotionEvent.obtain(now, now + later, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
