package com.lormerel.cheguansuo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.Host;
import com.lormerel.cheguansuo.HostTest;
import com.lormerel.cheguansuo.entity.IsLastAppVersion;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.standin.StandInServer;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.utils.VersionUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, login and register jobs, each run from the launcher (or started directly) as a user does. */
public class StartLoginTest extends HostTest {
	/**
	 * Register fields in the order the register screen checks them. A blank field i produces
	 * prompts[i] in the field-check test.
	 */
	private static final int[] FORM = {R.id.et_phoe, R.id.et_device_id, R.id.et_car_num, R.id.et_psw, R.id.et_que_ren_psw};

	@Test
	public void firstStartGoesToLoginAndAStartAfterALoginGoesStraightHome() {
		assertTrue(Host.launch() instanceof LoginActivity1);
		assertTrue(Host.logIn("demo", "123456") instanceof MainActivity);
		// the user taps the launcher icon again: the same process starts the launcher entry
		assertTrue(Host.launch() instanceof MainActivity);
	}

	@Test
	public void accountLoginChecksTheFieldsAndThePassword() {
		Activity login = Host.launch();
		// Empty fields are rejected before any request, so the toast is already there after idle.
		assertEquals(app().getString(R.string.log_usernil), toastOnLogin(login, "", "123456"));
		assertEquals(app().getString(R.string.log_pwd), toastOnLogin(login, "demo", ""));
		toastOnLogin(login, "demo", "654321");
		// The wrong-password toast comes after the server replies. showedToast matches any toast
		// shown so far, not only the latest one.
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(app().getString(R.string.userName_psw_erro)), 10000));
		assertTrue(Host.logIn("demo", "123456") instanceof MainActivity);
		// the push socket logs in as the user who just logged in
		assertPushUser("demo");
	}

	@Test
	public void imeiLoginChangesTheFormAndLogsTheDeviceIn() {
		Activity login = Host.launch();
		login.findViewById(R.id.tv_logintype).performClick();
		pick(popupList(R.id.listView_pop), 1);
		assertEquals(app().getString(R.string.str_imei_login), text(login, R.id.tv_logintype));
		assertEquals(app().getString(R.string.str_input_imei), ((EditText) login.findViewById(R.id.et_user_name)).getHint().toString());
		// In IMEI mode the label and hint change and the register link is hidden.
		assertEquals(View.GONE, login.findViewById(R.id.tv_user_register).getVisibility());
		assertTrue(Host.logIn("868120000000001", "123456") instanceof MainActivity);
		// The stored login type for this IMEI login is the string "USER", exactly as asserted.
		assertEquals("USER", LoginUtils.getLastLogin(app()).getLoginType());
		// the device's session expires: the home screen's next poll logs it in again as a device
		String first = XNGlobal.getMDS(app());
		StandInServer.expireSessions();
		// Advances time 10 s so the home screen's next poll runs, meets the expired session and
		// gets a new MDS.
		Host.pass(10000);
		assertTrue(Host.waitFor(() -> !first.equals(XNGlobal.getMDS(app())), 10000));
		assertTrue(Host.current() instanceof MainActivity);
	}

	@Test
	public void aServerPickedFromTheListIsShownAndUsedForTheLogin() {
		Activity login = Host.launch();
		login.findViewById(R.id.et_service_lists).performClick();
		pick(popupList(R.id.listView_select_service), 1);
		assertEquals("YongYiHK", text(login, R.id.et_service_lists));
		assertTrue(Host.logIn("demo", "123456") instanceof MainActivity);
		User saved = LoginUtils.getLastLogin(app());
		assertEquals("YongYiHK", saved.getServiceName());
		// The second server entry is named YongYiHK, and its URL is SERVER followed by "hk/".
		assertEquals(Host.SERVER + "hk/", saved.getServiceUrl());
	}

	@Test
	public void aSavedAccountFillsTheFormAndOneIsDeleted() {
		Host.launch();
		Host.logIn("demo", "123456");
		logOut();
		Host.logIn("fleetb", "888888");
		// a second account: the push socket logs in as it, not as the previous one
		assertPushUser("fleetb");
		Activity login = logOut();
		assertEquals("fleetb", text(login, R.id.et_user_name));

		login.findViewById(R.id.img_user_list).performClick();
		ListView accounts = popupList(R.id.listView_pop);
		// Both accounts are offered. Row 0 is demo and fills in its saved password as well as the
		// name.
		assertEquals(2, accounts.getAdapter().getCount());
		pick(accounts, 0);
		assertEquals("demo", text(login, R.id.et_user_name));
		assertEquals("123456", text(login, R.id.et_psw));

		login.findViewById(R.id.img_user_list).performClick();
		accounts = popupList(R.id.listView_pop);
		// Deleting row 0, demo, clears the name field, which shows demo at that point, and leaves
		// fleetb as the only stored User.
		accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.btn_delete_pop_manager_user).performClick();
		assertEquals("", text(login, R.id.et_user_name));
		assertEquals(1, accounts.getAdapter().getCount());
		assertEquals("fleetb", User.listAll(User.class).get(0).getUserName());
		assertEquals(1, User.listAll(User.class).size());
	}

	@Test
	public void registeringChecksEachFieldThenReturnsToTheLoginFilledIn() {
		Activity login = Host.launch();
		login.findViewById(R.id.tv_user_register).performClick();
		Activity reg = Host.current();
		assertTrue(reg instanceof RegisterActivity2);
		// The prompt at index i appears while fields 0 to i-1 are filled. At i = 4 the repeat is
		// still empty, so the two passwords differ and reg_pwdisno1 appears.
		int[] prompts = {R.string.reg_tel, R.string.reg_micid, R.string.reg_carid, R.string.log_pwd, R.string.reg_pwdisno1};
		String[] values = {"+8613912345678", "868120000000099", "粤B77777", "abc123", "abc123"};
		for (int i = 0; i < FORM.length; i++) {
			reg.findViewById(R.id.btn_register).performClick();
			assertEquals(app().getString(prompts[i]), ShadowToast.getTextOfLatestToast());
			((EditText) reg.findViewById(FORM[i])).setText(values[i]);
		}
		reg.findViewById(R.id.btn_register).performClick();
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(app().getString(R.string.notExistMacid)), 10000));
		((EditText) reg.findViewById(R.id.et_device_id)).setText("868120000000009");
		reg.findViewById(R.id.btn_register).performClick();
		// Success returns to the very same login activity, with the phone and password filled in.
		assertTrue(Host.waitFor(() -> Host.current() == login, 10000));
		assertTrue(ShadowToast.showedToast(app().getString(R.string.reg_pwdisno)));
		assertEquals("+8613912345678", text(login, R.id.et_user_name));
		assertEquals("abc123", text(login, R.id.et_psw));
		assertTrue(Host.logIn("+8613912345678", "abc123") instanceof MainActivity);
	}

	@Test
	public void registerActivity1RegistersThenActivatesTheDevice() {
		Host.launch();
		// nothing in the app starts this screen: it is started directly
		Activity reg = Host.open(new Intent(app(), RegisterActivity1.class));
		reg.findViewById(R.id.tv_select_service_register).performClick();
		// The server list appears in a dialog only once it has loaded, so the test waits for the
		// dialog before picking.
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView_select_service_register) != null, 10000));
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_select_service_register), 0);
		assertEquals("YongYi", text(reg, R.id.tv_select_service_register));
		String[] values = {"13912345678", "868120000000009", "粤B77777", "abc&123", "abc&123"};
		for (int i = 0; i < FORM.length; i++) {
			((EditText) reg.findViewById(FORM[i])).setText(values[i]);
		}
		reg.findViewById(R.id.btn_register).performClick();
		assertTrue(Host.waitFor(() -> Host.current() instanceof LoginActivity1, 10000));
		assertTrue(ShadowToast.showedToast("激活成功"));
		// the new account logs in and sees the activated car
		Activity home = Host.logIn("13912345678", "abc&123");
		assertTrue(home instanceof MainActivity);
		// After logging in, the home title shows the car number that was registered and activated.
		assertTrue(Host.waitFor(() -> "粤B77777".equals(text(home, R.id.tv_title_function)), 10000));
	}

	@Test
	public void aKeptServerListWithSignsInItsNamesLetsEachScreenOpen() {
		Activity login = Host.launch();
		login.findViewById(R.id.et_service_lists).performClick();
		pick(popupList(R.id.listView_select_service), 1); // the list is kept; this entry's Chinese name has a '-' and a ','
		login.findViewById(R.id.tv_user_register).performClick();
		assertTrue(Host.current() instanceof RegisterActivity2);
		back();
		assertTrue(Host.open(new Intent(app(), RegisterActivity1.class)) instanceof RegisterActivity1);
		back();
		assertTrue(Host.logIn("demo", "123456") instanceof MainActivity);
		// logOut returns the login screen, which still shows the server chosen before login.
		assertEquals("YongYiHK", text(logOut(), R.id.et_service_lists));
	}

	@Test
	public void anExpiredSessionLogsInAgainSilentlyAndTheRequestRepeats() {
		Host.launch();
		Activity home = Host.logIn("demo", "123456");
		// Waits for the home screen's first data, so the session is in use before it expires.
		assertTrue(Host.waitFor(() -> "粤B12345".equals(text(home, R.id.tv_title_function)), 10000));
		String first = XNGlobal.getMDS(app());
		StandInServer.expireSessions();
		home.findViewById(R.id.btn_set_oilPrice).performClick();
		AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) price.findViewById(R.id.et_oil_price)).setText("8.0");
		price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(app().getString(R.string.home_peizhichenggong)), 15000));
		// The oil price is saved even though the session expired before the request. Success
		// together with a new MDS shows the app logged in again and repeated the request.
		assertNotEquals(first, XNGlobal.getMDS(app()));
	}

	@Test
	public void aPasswordWithQuerySignsRegistersLogsInAgainSilentlyAndIsNotLogged() {
		Activity login = Host.launch();
		login.findViewById(R.id.tv_user_register).performClick();
		Activity reg = Host.current();
		String[] values = {"13912345678", "868120000000009", "粤B77777", "a&b 1", "a&b 1"};
		for (int i = 0; i < FORM.length; i++) {
			((EditText) reg.findViewById(FORM[i])).setText(values[i]);
		}
		reg.findViewById(R.id.btn_register).performClick();
		assertTrue(Host.waitFor(() -> Host.current() == login, 10000));
		assertTrue(Host.logIn("13912345678", "a&b 1") instanceof MainActivity);
		String first = XNGlobal.getMDS(app());
		StandInServer.expireSessions();
		Host.pass(10000);
		assertTrue(Host.waitFor(() -> !first.equals(XNGlobal.getMDS(app())), 10000));
		assertTrue(Host.current() instanceof MainActivity);
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
			String m = String.valueOf(l.msg);
			// No log message may contain either session id or "a%26b", the URL-encoded form of the
			// password, in which '&' becomes %26.
			assertFalse(m, m.contains(first) || m.contains(XNGlobal.getMDS(app())) || m.contains("a%26b"));
		}
	}

	@Test
	public void theStartStoresTheVersionRecord() {
		StandInServer.start().newestVersion("16122602");
		Host.launch();
		// A non-null share link marks the moment the version record has been stored.
		assertTrue(Host.waitFor(() -> VersionUtils.getIsLastAppVersion(app()).getShareLink() != null, 10000));
		IsLastAppVersion version = VersionUtils.getIsLastAppVersion(app());
		assertEquals(1, version.getIsLastest());
		assertEquals(Host.SERVER + "standin/app.apk", version.getDownloadUrl());
		assertEquals(Host.SERVER + "standin/qr.png", version.getShareQcode());
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String toastOnLogin(Activity login, String name, String password) {
		((EditText) login.findViewById(R.id.et_user_name)).setText(name);
		((EditText) login.findViewById(R.id.et_psw)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		Host.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** From the home screen: settings, log out, confirm; returns the login screen. */
	private static Activity logOut() {
		Host.settle(); // the home screen's requests have come back: a late one would log the session in again
		Host.current().findViewById(R.id.btn_back_title1).performClick();
		Activity settings = Host.current();
		// Settings row 7 asks to log out. The latest alert is its confirmation.
		pick((ListView) settings.findViewById(R.id.listView_setting), 7);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		return Host.current();
	}

	private static void back() {
		Host.current().onBackPressed();
		Host.idle();
	}

	private static ListView popupList(int id) {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Taps a row of a list once it has that row. */
	private static void pick(ListView list, int row) {
		// Waits up to 10 s for lists that fill in asynchronously, such as the server list.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 10000));
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Host.idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The stand-in's push socket has one client logged in, as this user. */
	private static void assertPushUser(String user) {
		// The result of the wait is ignored. The assertEquals that follows reports the actual user
		// list if it differs.
		Host.waitFor(() -> StandInServer.start().pushUsers().equals(Collections.singletonList(user)), 10000);
		assertEquals(Collections.singletonList(user), StandInServer.start().pushUsers());
	}
}
