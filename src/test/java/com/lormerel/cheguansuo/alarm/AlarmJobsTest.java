/*
 * Drives the app end to end against StandInServer. Each test logs in as demo through home(), opens
 * a home-grid entry with a tap, works the screen's views and dialogs, and then checks both what
 * the app showed (toasts, drawables, spoken text, notifications) and the device state the server
 * recorded. await runs the main looper in real time for up to 10 s, because replies come from app
 * threads. The expected counts, texts and passwords depend on the server's seed, which every test
 * gets fresh.
 */
package com.lormerel.cheguansuo.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.Host;
import com.lormerel.cheguansuo.HostTest;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.db.dao.CurLocDao;
import com.lormerel.cheguansuo.standin.StandInServer;
import com.lormerel.cheguansuo.ui.AlarmCenterAct;
import com.lormerel.cheguansuo.utils.SpeechUtilOffline;
import com.lormerel.cheguansuo.utils.XNGlobal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Arming, alarm level, invisibility, relay and shake (SetDefenceAct), the alarm centre, pushed alarms, messages. */
public class AlarmJobsTest extends HostTest {
	/**
	 * The id of the account's car that the tests address. The server's device records, the app's
	 * per-car alarm-level preference and XNGlobal's current car are all keyed by it.
	 */
	private static final String CAR = "868120000000001";

	@Test
	public void armStateOnOpenAndAnOfflineDeviceRefusesCommands() throws Exception {
		// The car starts armed and online, so the screen should open on the armed image and the
		// on-button background.
		server().setDevice(CAR, true, true);
		Activity a = menu(home(), "设防控制");
		await(() -> image(a, R.id.iv_shakeImgUp) == R.drawable.set_defend_on_up);
		assertEquals(R.drawable.on, shadowOf(a.findViewById(R.id.btn_set_defence).getBackground()).getCreatedFromResId());
		// Without this wait, the reply to the first check could arrive after the device goes
		// offline and show it online again.
		Host.settle(); // the online state of the watch's first look has come back before the device goes silent
		// the watch goes on after another screen was over this one (here the alarm centre)
		Host.open(new android.content.Intent(a, AlarmCenterAct.class)).onBackPressed();
		// The same activity instance is on top again: it was restarted, not rebuilt.
		assertSame(a, Host.current());

		server().setDevice(CAR, true, false);
		// Advances the looper clock 10 s so the screen's periodic check runs and finds the device
		// offline.
		Host.pass(10000);
		await(() -> text(a, R.id.tv_set_up_defence_notify).equals("设备离线"));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.btn_set_defence).performClick();
		assertEquals("设备离线", ShadowToast.getTextOfLatestToast());
		assertEquals("设备离线", spoken());
		// An offline device gets only the toast and the voice: no confirm dialog is opened.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		ShadowToast.reset();
		a.findViewById(R.id.btn_add_friends).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.view_lowest).performClick();
		assertEquals("设备离线", ShadowToast.getTextOfLatestToast());
		// Neither refused command reached the server, so the car is still armed from its initial
		// state.
		assertTrue(server().armed(CAR));
	}

	@Test
	public void armAndDisarmThroughTheConfirmDialog() throws Exception {
		Activity a = menu(home(), "设防控制");
		confirm(a, "确定要设防吗？");
		await(() -> "设防成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("设防成功", spoken());
		assertTrue(server().armed(CAR));
		// The image changes with the reply, without waiting for the next poll.
		assertEquals(R.drawable.set_defend_on_up, image(a, R.id.iv_shakeImgUp));

		confirm(a, "确定要撤防吗？");
		await(() -> "撤防成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("撤防成功", spoken());
		assertFalse(server().armed(CAR));
		assertEquals(R.drawable.set_defend_off_up, image(a, R.id.iv_shakeImgUp));

		server().setDevice(CAR, false, false); // the device stops reporting before the screen's next poll
		confirm(a, "确定要设防吗？");
		await(() -> "设防操作失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(server().armed(CAR));
	}

	@Test
	public void alarmLevelIsStoredPerCarAndSentAndItsAnswerShown() {
		Activity a = menu(home(), "设防控制");
		a.findViewById(R.id.btn_add_friends).performClick();
		Dialog levels = ShadowDialog.getLatestDialog();
		// Before any choice, the level dialog ticks the default entry.
		assertEquals(R.drawable.alarm_cb_p, image(levels, R.id.img_default));
		levels.findViewById(R.id.view_highest).performClick();
		await(() -> "指令发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server().device(CAR).get("alarmLevel"));
		// For this choice the app stores 0 under the car's id, while the server records 1. Reading
		// with a default of 2 shows the key was really written.
		assertEquals(0, a.getSharedPreferences("Alarm_class", Context.MODE_PRIVATE).getInt(CAR, 2));
		a.findViewById(R.id.btn_add_friends).performClick();
		// Opening the dialog again shows the same dialog object, now with highest ticked and
		// default cleared.
		assertEquals(R.drawable.alarm_cb_p, image(levels, R.id.img_highest));
		assertEquals(R.drawable.alarm_cb_n, image(levels, R.id.img_default));

		server().setDevice(CAR, false, false);
		levels.findViewById(R.id.view_lowest).performClick();
		await(() -> "设备不在线".equals(ShadowToast.getTextOfLatestToast()));
		// The offline answer leaves both the server's level and the stored preference unchanged.
		assertEquals(1, server().device(CAR).get("alarmLevel"));
		assertEquals(0, a.getSharedPreferences("Alarm_class", Context.MODE_PRIVATE).getInt(CAR, 2));
	}

	@Test
	public void invisibilityOnIsConfirmedAndOffIsNot() {
		Activity a = menu(home(), "设防控制");
		a.findViewById(R.id.rb_car_invisible).performClick();
		// Choosing the invisibility mode switches the big image before anything is sent.
		assertEquals(R.drawable.car_invisible_up, image(a, R.id.iv_shakeImgUp));
		confirm(a, "隐身后平台将不再显示车辆位置，确定要隐身吗？");
		await(() -> image(a, R.id.iv_shakeImgUp) == R.drawable.car_visible_up);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// After the confirmed command, gpsOnOff is 1 on the server and the image changes to the
		// one for switching invisibility back off.
		assertEquals(1, server().device(CAR).get("gpsOnOff"));

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.btn_set_defence).performClick();
		await(() -> image(a, R.id.iv_shakeImgUp) == R.drawable.car_invisible_up);
		// Switching invisibility off opens no confirm dialog: the latest alert dialog is still the
		// one from turning it on.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, server().device(CAR).get("gpsOnOff"));
	}

	@Test
	public void fuelAndPowerAreCutAndRestoredWithTheDevicePassword() {
		Activity a = menu(home(), "设防控制");
		a.findViewById(R.id.rb_duan_oil_duan_dian).performClick();
		a.findViewById(R.id.iv_shakeImgUp).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		box.findViewById(R.id.btn_Positive).performClick();
		// An empty password is refused by a toast, and the dialog stays open for input.
		assertEquals("请输入设备密码", ShadowToast.getTextOfLatestToast());
		assertTrue(box.isShowing());
		((EditText) box.findViewById(R.id.et_psw_duan_oil)).setText("123456");
		box.findViewById(R.id.btn_Positive).performClick();
		await(() -> "指令已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(true, server().device(CAR).get("relayCut"));

		a.findViewById(R.id.iv_shakeImgDown).performClick();
		box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_psw_duan_oil)).setText("654321");
		box.findViewById(R.id.btn_Positive).performClick();
		await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		// The server refuses a wrong password, so the relay stays cut.
		assertEquals(true, server().device(CAR).get("relayCut"));
		a.findViewById(R.id.iv_shakeImgDown).performClick();
		box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_psw_duan_oil)).setText("123456");
		box.findViewById(R.id.btn_Positive).performClick();
		await(() -> "指令已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The server accepts 123456 for this car, and the restore command clears relayCut.
		assertEquals(false, server().device(CAR).get("relayCut"));
	}

	@Test
	public void aShakeAtTheChosenSensitivityArmsTheCarWithVibrationAndVoice() throws Exception {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Without a registered accelerometer the app would have no sensor to listen to for shakes.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		home().findViewById(R.id.btn_back_title1).performClick();
		Activity settings = Host.current();
		ListView rows = (ListView) settings.findViewById(R.id.listView_setting);
		for (int i = 0; i < rows.getCount(); i++) {
			if (((com.lormerel.cheguansuo.entity.SettingType) rows.getItemAtPosition(i)).dec == 6) {
				// Opens the sensitivity choice from the settings row whose dec is 6.
				rows.performItemClick(null, i, i);
			}
		}
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_select_shake_sensitivity)).performItemClick(null, 3, 3); // high: 2500
		settings.findViewById(R.id.btn_back_title1).performClick();
		Activity a = menu(Host.current(), "设防控制");

		Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
		// The first reading only sets the baseline that the next reading's change is measured
		// against.
		shake(accelerometer, 1000, 0);
		shake(accelerometer, 1100, 20); // 2000 a second: too gentle
		assertNull(shadowOf(vibrator).getPattern());
		shake(accelerometer, 1200, 50); // 3000: enough at this sensitivity, not at the default 3500
		// Detecting the shake vibrates at once; arming follows after a delay.
		assertArrayEquals(new long[] {500, 200, 500, 200}, shadowOf(vibrator).getPattern());
		// Advances the looper 2 s so the delayed arm command is sent.
		Host.pass(2000);
		await(() -> "设防成功".equals(spoken()));
		assertTrue(server().armed(CAR));
		// A second, different pattern is vibrated once arming succeeds.
		assertArrayEquals(new long[] {500, 2000, 500, 1000}, shadowOf(vibrator).getPattern());
		Host.pass(2000);
		// Two more seconds let the screen's check show the armed image.
		assertEquals(R.drawable.set_defend_on_up, image(a, R.id.iv_shakeImgUp));
	}

	@Test
	public void aShakeAfterALookAtTheSettingsArmsOnce() throws Exception {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		home().findViewById(R.id.btn_back_title1).performClick(); // the settings, shake left off
		Host.current().findViewById(R.id.btn_back_title1).performClick();
		menu(Host.current(), "设防控制"); // listens for a shake while open
		shake(accelerometer, 1000, 0);
		for (int i = 1; i <= 3; i++) { // shaken to and fro, all within the pause after the first shake
			// The three readings go out without idling the looper in between, so all of them
			// arrive before anything the first detection scheduled has run.
			shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {i % 2 * 40, 0, 0}).setTimestamp((1000 + 100 * i) * 1000000L).build());
		}
		Host.pass(2000);
		await(() -> "设防成功".equals(spoken()));
		// Lets any further request finish before checking that exactly one phrase was spoken.
		Host.settle();
		assertEquals(Arrays.asList("设防成功"), voice().getSpokenTextList());
		assertTrue(server().armed(CAR));
	}

	@Test
	public void alarmCentreCountsPagesDeletesOneAndClearsAType() {
		Activity a = menu(home(), "报警中心");
		ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.expandLv_act_aler_center);
		// Each group row shows its label followed by its count, in the seeded order and numbers.
		await(() -> Host.texts(groups).equals(Arrays.asList("断电报警", "1", "超速报警", "12", "低电报警", "1", "震动报警", "1",
				"位移报警", "1", "疲劳驾驶", "1", "OBD故障报警", "1")));
		View speeding = row(groups, "超速报警");
		groups.performItemClick(speeding, groups.indexOfChild(speeding), 0);
		// The 12 seeded speeding alarms arrive as a first page of 10, and load_more then brings
		// the remaining 2 and hides itself.
		await(() -> alarms(a) != null && alarms(a).getCount() == 10);
		assertEquals(View.VISIBLE, a.findViewById(R.id.load_more).getVisibility());
		a.findViewById(R.id.load_more).performClick();
		await(() -> alarms(a).getCount() == 12);
		assertEquals(View.GONE, a.findViewById(R.id.load_more).getVisibility());
		String first = (String) alarms(a).getItemAtPosition(0);
		// The first row text is shown as the message to find if the assertion fails.
		assertTrue(first, first.endsWith("  超速报警一次"));

		ListView list = alarms(a);
		View top = list.getChildAt(0);
		ShadowToast.reset();
		// A drag to the right over 60% of the list's width on the top row swipes it away.
		drag(list, 20, top.getTop() + top.getHeight() / 2f, list.getWidth() * 0.6f);
		// Lets 500 ms of looper time pass for the work the swipe scheduled.
		Host.pass(500);
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, alarms(a).getCount());
		assertFalse(first.equals(alarms(a).getItemAtPosition(0)));
		// Deleting one alarm also lowers the group's count from 12 to 11.
		assertEquals(Arrays.asList("超速报警", "11"), Host.texts(row(groups, "超速报警")));

		speeding = row(groups, "超速报警");
		ShadowToast.reset();
		// Dragging the group row 120 px to the left reveals its delete button, which deletes every
		// alarm of that type.
		drag(groups, groups.getWidth() - 20, speeding.getTop() + speeding.getHeight() / 2f, -120);
		speeding.findViewById(R.id.btn_delete).performClick();
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the row's first text is checked: the label with no count after it.
		assertEquals(Arrays.asList("超速报警"), Host.texts(row(groups, "超速报警")).subList(0, 1));
		a.onBackPressed();
		ExpandableListView again = (ExpandableListView) menu(Host.current(), "报警中心").findViewById(R.id.expandLv_act_aler_center);
		// Reopening the centre reloads the counts from the server, and speeding has none left.
		await(() -> Host.texts(again).equals(Arrays.asList("断电报警", "1", "超速报警", "低电报警", "1", "震动报警", "1",
				"位移报警", "1", "疲劳驾驶", "1", "OBD故障报警", "1")));
	}

	@Test
	public void aTypeRowDraggedLeftFollowsTheFingerAndOnReleaseShowsDelete() {
		ExpandableListView groups = (ExpandableListView) menu(home(), "报警中心").findViewById(R.id.expandLv_act_aler_center);
		await(() -> Host.texts(groups).contains("超速报警"));
		View speeding = row(groups, "超速报警"), container = speeding.findViewById(R.id.view);
		float x = groups.getWidth() - 20, y = speeding.getTop() + speeding.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		groups.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves of -60, -90 and -120 px, each stamped dx ms after the down. The row's container
		// has to follow the finger exactly on every move.
		for (int dx = -60; dx >= -120; dx -= 30) {
			groups.dispatchTouchEvent(MotionEvent.obtain(t, t - dx, MotionEvent.ACTION_MOVE, x + dx, y, 0));
			assertEquals(dx, container.getTranslationX(), 0);
		}
		groups.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - 120, y, 0));
		// On release at -120 the container settles at -100, with the delete button showing.
		assertEquals(-100, container.getTranslationX(), 0);
		assertEquals(View.VISIBLE, speeding.findViewById(R.id.btn_delete).getVisibility());
	}

	@Test
	public void aPushedAlarmNotifiesSpeaksByItsVoiceSettingAndLightsTheBadge() throws Exception {
		Activity home = home();
		// The app's push connection has to be registered before the server can push to it.
		await(() -> server().pushClients() == 1);
		ShadowNotificationManager bar = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE));
		// pushAlarm returns how many pushes the server sent. It is 0 for a type the server has
		// switched off.
		assertEquals(1, server().pushAlarm(CAR, "9"));
		// Notifications are posted under id 1.
		await(() -> bar.getNotification(1) != null);
		Notification n = bar.getNotification(1);
		assertEquals("粤B12345:发生震动报警，请及时查看！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("粤B12345:震动报警", n.tickerText.toString());
		assertEquals("发生震动报警，请及时查看！", spoken());
		Intent text = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Keeps the last broadcast that carries the "recv" extra.
			text = sent.hasExtra("recv") ? sent : text;
		}
		assertEquals(home.getPackageName(), text.getPackage()); // the pushed text is broadcast inside the app only
		assertEquals(View.VISIBLE, row((ViewGroup) home.findViewById(R.id.draggable_grid_view_pager), "报警中心")
				.findViewById(R.id.alerm_tip_main).getVisibility());

		CurLocDao.getCurLocDao(home).setVoice("5", "1"); // the power-cut alarm's voice set to "none"
		assertEquals(1, server().pushAlarm(CAR, "5"));
		assertEquals(1, server().pushAlarm(CAR, "1")); // SOS: switched off in the app
		assertEquals(0, server().pushAlarm(CAR, "21")); // fatigue: switched off at the server
		assertEquals(1, server().pushAlarm("868120000000002", "10")); // another car of the account
		await(() -> "发生位移报警，请及时查看！".equals(spoken()));
		// Only the other car's displacement alarm is spoken: power cut is silent by its voice
		// setting, SOS is switched off in the app, and fatigue was never pushed.
		assertEquals(Arrays.asList("发生震动报警，请及时查看！", "发生位移报警，请及时查看！"), voice().getSpokenTextList());

		// the notification opens the alarm centre on the car of the newest alarm
		Activity centre = Host.open(shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(centre instanceof AlarmCenterAct);
		ExpandableListView groups = (ExpandableListView) centre.findViewById(R.id.expandLv_act_aler_center);
		// The centre shows the counts of the other car, the one of the newest alarm: one speeding
		// and one displacement.
		await(() -> Host.texts(groups).equals(Arrays.asList("断电报警", "超速报警", "1", "低电报警", "震动报警", "位移报警", "1", "疲劳驾驶", "OBD故障报警")));
		// Opening the centre clears the app's flag for unread alarms.
		assertFalse(XNGlobal.getIsExistedAlerm(centre));

		// while the centre is open, alarms switch it to the alarmed car, reload its counts and clear the notification
		assertEquals(1, server().pushAlarm(CAR, "9"));
		assertEquals(1, server().pushAlarm(CAR, "9"));
		// The counts include the earlier pushes: vibration is 1 seeded + 3 pushed = 4, power cut 1
		// + 1 = 2, and fatigue 1 + 1 = 2 even though its push was not sent.
		await(() -> Host.texts(groups).equals(Arrays.asList("断电报警", "2", "超速报警", "12", "低电报警", "1", "震动报警", "4",
				"位移报警", "1", "疲劳驾驶", "2", "OBD故障报警", "1")));
		assertEquals(CAR, XNGlobal.getXNGlobal().getCar().getMacid());
		assertNull(bar.getNotification(1));
	}

	@Test
	public void messageCentreShowsMaintenanceAndInsuranceReminders() {
		Activity a = menu(home(), "信息中心");
		ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.explistView_msg_center_act);
		// The reminder groups are filled once the second group has its two children.
		await(() -> groups.getExpandableListAdapter().getChildrenCount(1) == 2);
		groups.expandGroup(0);
		groups.expandGroup(1);
		Host.idle();
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		// The expected dates are worked out from now, as today + 40 days and today − 15 days in
		// yyyy-MM-dd.
		assertEquals(Arrays.asList("车辆保养", "距下次保养：5000公里", "维权电话：075583000001", "保险资讯",
				"保险到期：" + day.format(new Date(System.currentTimeMillis() + 40 * 86400000L)),
				"年审日期：" + day.format(new Date(System.currentTimeMillis() - 15 * 86400000L))), Host.texts(groups));
	}

	/** The alarm rows of the open alarm type. */
	private static ListView alarms(Activity a) {
		return (ListView) a.findViewById(R.id.SwipeDismissListView_child_alerm_center);
	}

	/** The shown row of a list or grid that holds the given text. */
	private static View row(ViewGroup list, String text) {
		// Goes through the shown children only, so a row scrolled out of view is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// The failure lists the texts that were shown, to show what the screen held instead.
		throw new AssertionError("no row " + text + " in " + Host.texts(list));
	}

	/** An accelerometer reading (x only) taken at the given millisecond. */
	private static void shake(Sensor accelerometer, long ms, float x) {
		// Sensor timestamps are in nanoseconds, hence ms × 1000000.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, 0, 0}).setTimestamp(ms * 1000000).build());
		// Idling after each reading runs whatever the app posted in response to it.
		Host.idle();
	}

	/** Taps the screen's on/off button, checks the confirm dialog's question and confirms it. */
	private static void confirm(Activity a, String question) {
		ShadowToast.reset();
		// Every on/off action of this screen goes through btn_set_defence.
		a.findViewById(R.id.btn_set_defence).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	private static StandInServer server() {
		return StandInServer.start();
	}

	/** Launches the app, logs in and waits for the home screen to have its car and configuration. */
	private static Activity home() {
		Host.launch();
		Host.logIn("demo", "123456");
		// Logging in only changes the screen. The car and the configuration arrive afterwards, by
		// request.
		await(() -> XNGlobal.getXNGlobal().getCar() != null && XNGlobal.getXNGlobal().configData != null);
		return Host.current();
	}

	/** Taps the home grid entry with the given label. */
	private static Activity menu(Activity home, String label) {
		ViewGroup grid = (ViewGroup) home.findViewById(R.id.draggable_grid_view_pager);
		View c = row(grid, label);
		// A tap (drag with dx 0) at the cell's centre. The x is shifted by the grid's scroll,
		// because child positions are in content coordinates while touch events use view
		// coordinates.
		drag(grid, c.getLeft() + c.getWidth() / 2f - grid.getScrollX(), c.getTop() + c.getHeight() / 2f, 0);
		return Host.current();
	}

	/** A finger put down at (x, y), moved dx sideways and lifted. */
	private static void drag(View v, float x, float y, float dx) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves, 20 ms apart, each covering another quarter of dx. A drag with dx 0 sends
		// none and is a plain tap.
		for (int i = 1; i <= 4 && dx != 0; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Runs what the gesture posted and follows any screen it opened.
		Host.idle();
	}

	private static void await(Callable<Boolean> condition) {
		assertTrue(Host.waitFor(condition, 10000));
	}

	private static int image(Activity a, int id) {
		return image(a.getWindow().getDecorView(), id);
	}

	private static int image(Dialog d, int id) {
		return image(d.getWindow().getDecorView(), id);
	}

	private static int image(View root, int id) {
		// The resource id the image view's current drawable was created from, as recorded by the
		// shadow.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The last text the app spoke (XNService.ttsSpeak hands Chinese to the offline engine). */
	private static String spoken() throws ReflectiveOperationException {
		return voice().getLastSpokenText();
	}

	private static ShadowTextToSpeech voice() throws ReflectiveOperationException {
		// The offline speech helper keeps its TextToSpeech in the private field tts, which is read
		// through reflection.
		Field f = SpeechUtilOffline.class.getDeclaredField("tts");
		f.setAccessible(true);
		return shadowOf((TextToSpeech) f.get(DemoApplication.getInstance().getofflineTTS()));
	}
}
