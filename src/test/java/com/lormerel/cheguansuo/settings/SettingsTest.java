/*
 * Drives the app's settings screen in Robolectric as a user would, with Host handling launch,
 * login, waiting and looper idling, and a StandInServer answering the app's requests. Every test
 * reaches settings through settings(), which logs in and taps the home title button. It then picks
 * rows of listView_setting by position: 0 to 3 open screens, 4 sends the notification-listener
 * settings intent, 5 opens shake sensitivity, 6 opens About and 7 asks to log out. The helpers
 * keep no state of their own and always act on Host.current() or the latest dialog, so they must
 * be called in the same order a user would navigate. Results are read back from XNGlobal,
 * CurLocDao and VersionUtils, and from the dialogs, toasts and sensor listeners that the shadows
 * record.
 */
package com.lormerel.cheguansuo.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.Host;
import com.lormerel.cheguansuo.HostTest;
import com.lormerel.cheguansuo.db.dao.CurLocDao;
import com.lormerel.cheguansuo.standin.StandInServer;
import com.lormerel.cheguansuo.ui.About;
import com.lormerel.cheguansuo.ui.AlermTipVoiceSetAct;
import com.lormerel.cheguansuo.ui.EditBasicDataAct;
import com.lormerel.cheguansuo.ui.FunctionSettingActivity;
import com.lormerel.cheguansuo.ui.FunctionShowActivity;
import com.lormerel.cheguansuo.ui.LoginActivity1;
import com.lormerel.cheguansuo.ui.MainActivity;
import com.lormerel.cheguansuo.ui.ModifyPswAct;
import com.lormerel.cheguansuo.ui.OperateGuiderActivity;
import com.lormerel.cheguansuo.utils.VersionUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings group, reached as a user does: launcher, login, home, the home's settings button. */
public class SettingsTest extends HostTest {
	private static final String CAR = "868120000000001";

	@Test
	public void eachEnabledRowOpensItsScreenOrAction() {
		Activity s = settings("demo", "123456");
		// Settings must list eight rows. Rows 0 to 3 start activities in this order, and each is
		// closed with back so the next pick starts from settings again.
		assertEquals(8, list(s, R.id.listView_setting).getCount());
		Class<?>[] screens = {EditBasicDataAct.class, ModifyPswAct.class, FunctionShowActivity.class, AlermTipVoiceSetAct.class};
		for (int i = 0; i < screens.length; i++) {
			// row returns Host.current() after the click, so the class compared here is the screen
			// that was just started.
			assertEquals(screens[i], row(s, i).getClass());
			back();
		}
		row(s, 4);
		// Row 4 opens no screen of its own. Host.outside holds intents that leave the app, and the
		// first one must be the system notification-listener settings.
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", Host.outside.get(0).getAction());
		row(s, 5);
		Dialog sensitivity = Host.dialogWith(R.id.listView_select_shake_sensitivity);
		assertTrue(list(sensitivity, R.id.listView_select_shake_sensitivity).isShown());
		// The sensitivity dialog is cancelled so that the next pick acts on the settings list and
		// not on this dialog.
		sensitivity.findViewById(R.id.tv_cancel_dialog).performClick();
		assertEquals(About.class, row(s, 6).getClass());
		back();
		row(s, 7);
		// Row 7 only asks. The dialog is shown but left unanswered, so no log-out happens in this
		// test.
		assertTrue(alert(R.string.main_tuichudenglu).isShowing());
	}

	@Test
	public void shakeSensitivityIsStoredAndAppliedWithTheTipOnce() {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Activity s = settings("demo", "123456");
		// Indexed by dialog position: 1 gives 4500, 2 gives 3500 and 3 gives 2500. Position 0
		// turns shaking off, and its 0 is never compared.
		int[] levels = {0, 4500, 3500, 2500};
		int[] shown = {R.string.shake_no_open, R.string.shake_low, R.string.shake_middle, R.string.shake_high};
		// Off comes last. The three on choices must each leave exactly one listener, not one per
		// choice, and the final 0 must bring the count down to none.
		for (int choice : new int[] {1, 2, 3, 0}) {
			row(s, 5);
			Dialog d = Host.dialogWith(R.id.listView_select_shake_sensitivity);
			pick(list(d, R.id.listView_select_shake_sensitivity), choice);
			assertFalse(d.isShowing());
			assertEquals(choice != 0, XNGlobal.getShake(app()));
			assertEquals(choice != 0, shadowOf(sensors).getListeners().size() == 1);
			if (choice != 0) {
				assertEquals(levels[choice], XNGlobal.getShakeLevel(app()));
			}
			assertTrue(Host.texts(s.getWindow().getDecorView()).contains(app().getString(shown[choice])));
		}
		// The str_shake_sensitive alert must have appeared only once across all four choices.
		// alerts counts every dialog ever shown with that message.
		assertEquals(1, alerts(R.string.str_shake_sensitive).size());
	}

	@Test
	public void logOutIsHeardByTheServerAndThePushSocketAndStays() {
		Activity s = settings("demo", "123456");
		StandInServer server = StandInServer.start();
		// Waits up to 10 s for the app's push socket to connect. The session made by the login is
		// then expected to be the server's only one.
		assertTrue(Host.waitFor(() -> server.pushClients() == 1, 10000));
		assertEquals(1, server.sessions());
		row(s, 7);
		alert(R.string.main_tuichudenglu).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both counts falling to zero shows that confirming log-out ends the server session and
		// also closes the push socket.
		assertTrue(Host.waitFor(() -> server.sessions() == 0 && server.pushClients() == 0, 10000));
		assertTrue(Host.current() instanceof LoginActivity1);
		// A fresh launch also lands on login, so the log-out is stored and not only shown.
		assertTrue(Host.launch() instanceof LoginActivity1);
	}

	@Test
	public void passwordIsCheckedThenChangedForBothLoginTypes() {
		Activity m = row(settings("demo", "123456"), 1);
		// Rows give old, new and repeat, and are matched to tips by index. An empty old gives
		// up_old. Old only gives up_new. No repeat gives up_agin. A repeat that differs gives
		// reg_pwdisno1. A new password equal to the old one gives reg_tow_psw_same.
		String[][] wrong = {{"", "", ""}, {"1", "", ""}, {"1", "2", ""}, {"1", "2", "3"}, {"1", "1", "1"}};
		int[] tips = {R.string.up_old, R.string.up_new, R.string.up_agin, R.string.reg_pwdisno1, R.string.reg_tow_psw_same};
		for (int i = 0; i < wrong.length; i++) {
			change(m, wrong[i][0], wrong[i][1], wrong[i][2], app().getString(tips[i]));
		}
		// These fields pass the local checks but use a wrong old password. The expected toast is
		// matched as a literal string, not as a resource.
		change(m, "000000", "654321", "654321", "原密码错误");
		change(m, "123456", "65&43 21", "65&43 21", "密码修改成功");
		assertEquals("", ((EditText) m.findViewById(R.id.et_old_psw)).getText().toString());
		back();
		logOut();
		assertTrue(Host.logIn("demo", "65&43 21") instanceof MainActivity);

		logOut();
		Activity login = Host.current();
		// Selects the second login-type entry in the popup, as settings() expects before a device
		// login with CAR.
		login.findViewById(R.id.tv_logintype).performClick();
		pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView_pop), 1);
		m = row(settings(CAR, "123456"), 1);
		// Device accounts report failure and success with the xn_ strings, not with the literal
		// texts the account login uses.
		change(m, "000000", "111111", "111111", app().getString(R.string.xn_xiugaishibai));
		change(m, "123456", "111111", "111111", app().getString(R.string.xn_xiugaichenggong));
		back();
		logOut();
		assertTrue(Host.logIn(CAR, "111111") instanceof MainActivity);
	}

	@Test
	public void aDevicePasswordWithQuerySignsIsChangedAsTyped() {
		Host.launch().findViewById(R.id.tv_logintype).performClick();
		pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView_pop), 1);
		// The same '&' and space case for a device account, checked by logging in again with the
		// new password.
		change(row(settings(CAR, "123456"), 1), "123456", "a&b 1", "a&b 1", app().getString(R.string.xn_xiugaichenggong));
		back();
		logOut();
		assertTrue(Host.logIn(CAR, "a&b 1") instanceof MainActivity);
	}

	@Test
	public void pushSwitchesLoadAndAToggleIsSentAndKept() {
		StandInServer server = StandInServer.start();
		Activity s = settings("demo", "123456");
		Activity f = row(s, 2);
		assertTrue(Host.waitFor(() -> !toggle(f, "21").isChecked(), 10000)); // the stand-in's seed has 21 off
		toggle(f, "26").performClick(); // the last row, scrolled to
		// Type 26 started on, so the click must turn it off.
		assertTrue(Host.waitFor(() -> !toggle(f, "26").isChecked(), 10000));
		back();
		Activity again = row(s, 2); // at the top again: the last row is not shown
		assertTrue(toggle(again, "5").isChecked());
		toggle(again, "5").performClick();
		assertTrue(Host.waitFor(() -> !toggle(again, "5").isChecked(), 10000));
		assertTrue(Host.waitFor(() -> server.pushClients() == 1, 10000));
		for (String off : new String[] {"5", "21", "26"}) {
			// pushAlarm(CAR, dec) gives 0 for a type switched off at the server. All three must be
			// 0, while type 6, which was left alone, still gives 1.
			assertEquals(off, 0, server.pushAlarm(CAR, off));
		}
		assertEquals(1, server.pushAlarm(CAR, "6"));
		// The reopened screen was scrolled down by toggle to reach 26, which must still show off.
		assertFalse(toggle(again, "26").isChecked());
	}

	@Test
	public void aSwitchTurnedOnWhileTheServerIsDownStaysOff() {
		Activity s = settings("demo", "123456");
		Activity f = row(s, 2);
		assertTrue(Host.waitFor(() -> !toggle(f, "21").isChecked(), 10000)); // off at the server
		// Lets earlier requests finish first, so the only one to fail is the toggle sent after the
		// server stops.
		Host.settle();
		StandInServer.start().stop();
		ShadowToast.reset();
		toggle(f, "21").performClick();
		assertTrue(Host.waitFor(() -> app().getString(R.string.str_network_error).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(toggle(f, "21").isChecked());
		back();
		assertFalse(toggle(row(s, 2), "21").isChecked()); // the list as stored on the phone
	}

	@Test
	public void functionSettingsGroupOpensThePushSwitches() {
		Host.launch();
		Host.logIn("demo", "123456");
		Activity a = Host.open(new Intent(app(), FunctionSettingActivity.class));
		ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.explistView_function_act);
		// The same push switches can be reached from this activity: its group 2 opens
		// FunctionShowActivity, just as settings row 2 does.
		assertEquals(8, groups.getExpandableListAdapter().getGroupCount());
		groups.performItemClick(groups.getChildAt(2), 2, 2);
		assertTrue(Host.current() instanceof FunctionShowActivity);
	}

	@Test
	public void alarmToneChoiceIsWhatThePushAlarmUses() throws Exception {
		// Every media source reports a 1000 ms length and no preparation delay, so the app's
		// players can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
		// Keeps the shadow of the most recently created MediaPlayer, so the test can check what a
		// tap played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = shadow);
		Activity v = row(settings("demo", "123456"), 3);
		ExpandableListView groups = (ExpandableListView) v.findViewById(R.id.expandLv_voice_tip_act);
		assertEquals(7, groups.getExpandableListAdapter().getGroupCount()); // enabled: 5 6 8 9 10 21 26
		String five = "5", six = "6";
		// In a group, child 0 sets the stored voicetype to "0", child 1 to "1", and child 2 is
		// custom recording, which sets "2".
		voice(groups, 0, 1);
		assertEquals("1", tone(five));
		voice(groups, 0, 0);
		assertEquals("0", tone(five));

		byte[] take = record(groups, 1);
		// Cleared so that the player checked next must have been created by the listen tap.
		played[0] = null;
		pick(voiceMenu(), 1); // listen
		assertEquals(DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/tem.arm"), played[0].getDataSource());
		assertTrue(played[0].isReallyPlaying());
		pick(voiceMenu(), 2); // keep
		assertEquals("2", tone(six));
		// Keeping the recording copies tem.arm into a file named after the type, here 6.arm, with
		// the same bytes.
		assertArrayEquals(take, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "6.arm").toPath()));
		// "custom" for another type: the take kept for 6 is neither heard nor kept for it
		voice(groups, 0, 2);
		pick(voiceMenu(), 1); // listen
		// Type 5 has no recording of its own, so listening only shows ts_zanwuluyin and keeping
		// leaves its voicetype at "0".
		assertEquals(app().getString(R.string.ts_zanwuluyin), ShadowToast.getTextOfLatestToast());
		pick(voiceMenu(), 2); // keep
		assertEquals("0", tone(five));

		record(groups, 0);
		pick(voiceMenu(), 3); // cancel
		assertEquals("0", tone(five));
		// Cancel leaves the tone as it was and deletes the temporary recording.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "tem.arm").exists());
	}

	@Test
	public void aboutShowsTheVersionUpdatesOnlineOrSaysItIsCurrent() throws Exception {
		// The server's newest version is 16122602 while the app shows V16122601, so the offer
		// appears on login, on home and from About.
		StandInServer.start().newestVersion("16122602");
		Host.launch();
		assertTrue(Host.waitFor(() -> updateOffer() != null, 10000)); // on the login screen
		updateOffer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.logIn("demo", "123456");
		assertTrue(Host.waitFor(() -> updateOffer() != null, 10000)); // on the home screen
		updateOffer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity about = about();
		assertEquals("V16122601", ((TextView) about.findViewById(R.id.tv_vision)).getText().toString());
		about.findViewById(R.id.View_online_update).performClick();
		assertTrue(Host.waitFor(() -> updateOffer() != null, 10000));
		updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting downloads the package and sends it out as an install intent. Its data must be
		// a readable zip whose first entry is the manifest.
		assertTrue(Host.waitFor(() -> !Host.outside.isEmpty(), 10000));
		Intent install = Host.outside.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		try (ZipFile apk = new ZipFile(install.getData().getPath())) {
			assertEquals("AndroidManifest.xml", apk.entries().nextElement().getName());
		}
		about.findViewById(R.id.View_operate_guider).performClick();
		assertTrue(Host.current() instanceof OperateGuiderActivity);

		StandInServer.start().newestVersion("16122601");
		Host.launch(); // a new start fetches the version record again and goes home
		// Once the newest version equals the app's own, the stored record's isLastest becomes 0,
		// as opposed to 1 when a newer one exists.
		assertTrue(Host.waitFor(() -> VersionUtils.getIsLastAppVersion(app()).getIsLastest() == 0, 10000));
		about().findViewById(R.id.View_online_update).performClick();
		Host.idle();
		// With no newer version, online update only toasts new_vision and shows no offer.
		assertEquals(app().getString(R.string.new_vision), ShadowToast.getTextOfLatestToast());
		assertEquals(null, updateOffer());
	}

	@Test
	public void guideHasFourPagesWithDotsAndItsLastButtonClosesIt() {
		Activity about = row(settings("demo", "123456"), 6);
		about.findViewById(R.id.View_operate_guider).performClick();
		Activity g = Host.current();
		ViewPager pager = (ViewPager) g.findViewById(R.id.guider_pager);
		LinearLayout dots = (LinearLayout) g.findViewById(R.id.indicator);
		TextView next = (TextView) g.findViewById(R.id.btn_guider);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		for (int page = 0; page < 4; page++) {
			assertEquals(page, pager.getCurrentItem());
			for (int dot = 0; dot < 4; dot++) {
				int art = shadowOf(((ImageView) dots.getChildAt(dot)).getDrawable()).getCreatedFromResId();
				// Only the dot for the current page uses guider_s. For example, on page 2 dots 0,
				// 1 and 3 show guider_n.
				assertEquals(dot == page ? R.drawable.guider_s : R.drawable.guider_n, art);
			}
			// Pages 0 to 2 label the button next_guider, and page 3 labels it with the in string.
			// Clicking on page 3 closes the guide and returns to About.
			assertEquals(app().getString(page < 3 ? R.string.next_guider : R.string.in), next.getText().toString());
			next.performClick();
			// Lets the page change finish before the next round checks getCurrentItem.
			Host.idle();
		}
		assertEquals(about, Host.current());
	}

	// ------------------------------------------------------------------ helpers

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launcher, login (IMEI logins after the login type was picked), home, then the home's settings button. */
	private static Activity settings(String user, String password) {
		// Launches only when not already on login. A device login depends on the login type picked
		// on the current login screen beforehand.
		if (!(Host.current() instanceof LoginActivity1)) {
			Host.launch();
		}
		Activity home = Host.logIn(user, password);
		assertTrue(String.valueOf(home), home instanceof MainActivity);
		// Waits for the home screen's requests to finish before leaving it.
		Host.settle();
		home.findViewById(R.id.btn_back_title1).performClick();
		return Host.current();
	}

	/** From home: settings, then its About row. */
	private static Activity about() {
		Host.current().findViewById(R.id.btn_back_title1).performClick();
		return row(Host.current(), 6);
	}

	private static Activity row(Activity settings, int position) {
		pick(list(settings, R.id.listView_setting), position);
		return Host.current();
	}

	private static void pick(AdapterView<?> list, int position) {
		// getView builds a fresh row view, so rows that are not on screen can be clicked too. The
		// position also serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Host.idle();
	}

	private static ListView list(Object screen, int id) {
		// Takes an Activity or a Dialog. Any other object throws ClassCastException.
		return (ListView) (screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id));
	}

	private static void back() {
		Host.current().onBackPressed();
		Host.idle();
	}

	/** From any screen above home: back to home, settings, log out, confirm. */
	private static void logOut() {
		Host.settle(); // the screens' requests have come back: a late one would log the session in again
		// Backs out screen by screen, because the callers may be several screens above home.
		while (!(Host.current() instanceof MainActivity)) {
			back();
		}
		Host.current().findViewById(R.id.btn_back_title1).performClick();
		row(Host.current(), 7);
		alert(R.string.main_tuichudenglu).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> Host.current() instanceof LoginActivity1, 10000));
	}

	private static void change(Activity m, String old, String new1, String new2, String toast) {
		// Clears earlier toasts, so a matching toast left from an earlier attempt cannot end the
		// wait.
		ShadowToast.reset();
		((EditText) m.findViewById(R.id.et_old_psw)).setText(old);
		((EditText) m.findViewById(R.id.et_new_psw)).setText(new1);
		((EditText) m.findViewById(R.id.et_re_psw)).setText(new2);
		m.findViewById(R.id.btn_modify_psw).performClick();
		// The expected text also serves as the failure message.
		assertTrue(toast, Host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	/** The switch of an alarm type's row, scrolled into view if it is not shown. */
	private static ToggleButton toggle(Activity f, String dec) {
		ListView lv = list(f, R.id.ListView_act_function_setting);
		int position = 0;
		// Rows are assumed to follow CurLocDao.alarmTypes order. A dec that is not in the list
		// ends with IndexOutOfBoundsException.
		while (!CurLocDao.getCurLocDao(app()).alarmTypes().get(position).dec.equals(dec)) {
			position++;
		}
		// Child indices count from the first visible row. For example, position 20 with first
		// visible 14 means child 6. A null child means the row is off screen, so the list is
		// scrolled and given 100 ms to lay out.
		if (lv.getChildAt(position - lv.getFirstVisiblePosition()) == null) {
			lv.setSelection(position);
			Host.pass(100);
		}
		return (ToggleButton) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.tb_item_function_lv);
	}

	private static void voice(ExpandableListView groups, int group, int child) {
		groups.expandGroup(group);
		Host.idle();
		// The flat position counts group headers and expanded children. If group 0 is expanded,
		// its child 1 has flat position 2.
		int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		groups.performItemClick(groups.getChildAt(flat - groups.getFirstVisiblePosition()), flat, flat);
		Host.idle();
	}

	/** "Custom" for the group, then record: hold the talk area while the microphone fills tem.arm, release. */
	private static byte[] record(ExpandableListView groups, int group) throws Exception {
		voice(groups, group, 2);
		// Menu row 0 starts recording. The same menu later offers listen (1), keep (2) and cancel
		// (3).
		pick(voiceMenu(), 0);
		View talk = Host.dialogWith(R.id.view_down_say).findViewById(R.id.view_down_say);
		long t = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		byte[] sound = ("take " + group).getBytes("UTF-8");
		// The bytes written while the touch is held are the ones expected later in the type's .arm
		// file.
		Files.write(new File(Environment.getExternalStorageDirectory(), "tem.arm").toPath(), sound);
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, 10, 0));
		Host.idle();
		// After release, the voice menu shows again for listen, keep or cancel.
		assertTrue(voiceMenu().isShown());
		return sound;
	}

	private static ListView voiceMenu() {
		return (ListView) Host.dialogWith(R.id.popListViewSeting).findViewById(R.id.popListViewSeting);
	}

	private static String tone(String dec) {
		return CurLocDao.getCurLocDao(app()).getAlarmType(dec).voicetype;
	}

	/** The alert dialogs shown so far with this message, oldest first. */
	private static List<AlertDialog> alerts(int message) {
		List<AlertDialog> found = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a null message into the text "null", so dialogs without a
			// message never match.
			if (d instanceof AlertDialog && app().getString(message).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				found.add((AlertDialog) d);
			}
		}
		return found;
	}

	private static AlertDialog alert(int message) {
		// Returns the newest match. If there is none, it throws IndexOutOfBoundsException.
		return alerts(message).get(alerts(message).size() - 1);
	}

	/** The update offer showing now, if any. */
	private static AlertDialog updateOffer() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only dialogs still showing count, so an offer that was declined earlier is skipped.
			if (d.isShowing() && d instanceof AlertDialog
					&& app().getString(R.string.soft_update_title).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}
}
