/*
 * Plays the device and the system around the app under Robolectric. start() records the process's
 * fresh static state once, starts StandInServer, routes the app's HTTP through it and binds
 * XNService. launch and open build activities whose controllers form a stack, and follow() carries
 * out the starts, finishes and results the app asked for, much as a task's back stack does. idle,
 * pass, waitFor and settle drive the main looper (by what is due, by clock time or in real time),
 * and each of them ends in follow(), so current() always names the real top. endProcess resets the
 * recorded statics between tests.
 */
package com.lormerel.cheguansuo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormerel.cheguansuo.standin.StandInServer;
import com.lormerel.cheguansuo.utils.Constanst;
import com.zg118.service.XNService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a phone, for the start command and the tests: starts the stand-in server, points
 * the app at it, keeps the running-task list naming the resumed activity, binds XNService to its real
 * binder, and carries out the activity starts and finishes the app asks for.
 */
public final class Host {
	/**
	 * The port matches the proxy port set in start(), so URLs built from this base reach the same
	 * server.
	 */
	public static final String SERVER = "http://127.0.0.1:8088/";
	/**
	 * Controllers of the activities in the task, bottom first, with the last one on top.
	 */
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	private Host() {
	}

	/** Starts the stand-in and wires the application that Robolectric made from the manifest. */
	public static Application start() {
		try {
			// Only the first call records anything; later calls find fresh already filled and
			// return.
			noteFreshProcess();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		StandInServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "8088");
		System.setProperty("http.nonProxyHosts", "");
		Constanst.setURL(SERVER);
		// These lists are static, so entries from an earlier test are dropped here.
		stack.clear();
		outside.clear();
		Application app = RuntimeEnvironment.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity a) {
				ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
				top.topActivity = a.getComponentName();
				ActivityManager am = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
				// ShadowActivityManager then reports a single running task whose top activity is
				// the one just resumed.
				shadowOf(am).setTasks(Collections.singletonList(top));
			}
			// as on a phone, an activity being started is already the top of its task in its onCreate
			public void onActivityPreCreated(Activity a, Bundle b) {
				onActivityResumed(a);
			}
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		// the system binds XNService: later binds get its real binder, and the bind that
		// DemoApplication.onCreate already asked for is delivered now
		Intent service = new Intent(app, XNService.class);
		XNService xn = Robolectric.buildService(XNService.class, service).create().get();
		IBinder binder = xn.onBind(service);
		ComponentName name = new ComponentName(app, XNService.class);
		// Later bindService calls with this intent are answered with this component and the
		// service's real binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, name, binder);
		// XNGlobal's connection is handed the binder directly, for the bind that was asked for
		// before the shadow knew the service.
		com.lormerel.cheguansuo.utils.XNGlobal.getXNGlobal().getConnection().onServiceConnected(name, binder);
		// Runs what the connection posted and follows any starts it caused.
		idle();
		return app;
	}

	/** Classes whose static fields live as long as the app's process. */
	private static final String[] PROCESS_STATE = {"com.orm.SugarContext", "com.belralix.sensor.utils.SensorUtils",
			"com.lormerel.cheguansuo.ui.CarTreeListAct", "com.lormerel.cheguansuo.ui.AlermTipVoiceSetAct",
			"com.lormerel.cheguansuo.app.DemoApplication", "com.lormerel.cheguansuo.db.dao.VoiceTypeDao",
			"com.lormerel.cheguansuo.db.dao.MainMenuDao", "com.lormerel.cheguansuo.db.dao.CurLocDao",
			"com.lormerel.cheguansuo.db.DBManager", "com.lormerel.cheguansuo.enums.MainMenuEnum",
			"com.lormerel.cheguansuo.utils.XNGlobal", "com.lormerel.cheguansuo.utils.ReLogin",
			"com.lormerel.cheguansuo.utils.GlobalData", "com.lormerel.cheguansuo.utils.Constanst",
			"com.lormerel.cheguansuo.utils.WebUtils", "com.zg118.service.XNService", "com.zg118.service.LocationService",
			"com.baidu.navisdk.adapter.BaiduNaviManager"};
	/**
	 * Maps each static field to the value a new process has. It stays null until noteFreshProcess
	 * runs, and endProcess does nothing while it is null.
	 */
	private static java.util.Map<java.lang.reflect.Field, Object> fresh;

	/**
	 * Ends the app's process after a test: the next test's application starts on the static state a new
	 * process has (as the classes first held it), and the stand-in starts again from its seed.
	 */
	public static void endProcess() {
		if (fresh == null) {
			return;
		}
		try {
			// The push connection is closed before the static fields that hold it are reset.
			if (com.zg118.service.XNService.getTCPClient() != null) {
				com.zg118.service.XNService.getTCPClient().StopSocket();
			}
			for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : fresh.entrySet()) {
				Object now = e.getKey().get(null);
				// Maps and collections are emptied in place and keep the same object, and handlers
				// are left alone. Every other field gets its recorded value back, which is null
				// for anything other than a string, number or boolean.
				if (now instanceof java.util.Map) {
					((java.util.Map<?, ?>) now).clear();
				} else if (now instanceof java.util.Collection) {
					((java.util.Collection<?>) now).clear();
				} else if (!(now instanceof android.os.Handler)) {
					e.getKey().set(null, e.getValue());
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// start() hands back the server the tests talk to (AlarmJobsTest.server() uses it that
		// way), and that server is stopped here.
		StandInServer.start().stop();
	}

	/** Notes the static state of a new process, once, before any screen has run. */
	private static void noteFreshProcess() throws ReflectiveOperationException {
		if (fresh != null) {
			return;
		}
		fresh = new java.util.HashMap<>();
		for (String name : PROCESS_STATE) {
			for (java.lang.reflect.Field f : Class.forName(name).getDeclaredFields()) {
				int m = f.getModifiers();
				// Final fields cannot be set back, so only static non-final fields are recorded.
				if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)) {
					f.setAccessible(true);
					Object v = f.get(null);
					// Only immutable values are kept. A field that held any other object is
					// recorded as null, so on reset it becomes null unless it is a map, a
					// collection or a handler.
					fresh.put(f, v == null || v instanceof String || v instanceof Number || v instanceof Boolean ? v : null);
				}
			}
		}
	}

	/** Launches the app as its launcher icon does, through the manifest's launcher activity. */
	public static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		// The package manager builds an explicit intent for the manifest's launcher activity, and
		// open() needs an explicit intent.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(intent);
	}

	/** Fills the login screen on top and taps its login button, then waits for the next screen. */
	public static Activity logIn(String user, String password) {
		Activity login = current();
		((android.widget.EditText) login.findViewById(com.example.cheguansuo.R.id.et_user_name)).setText(user);
		((android.widget.EditText) login.findViewById(com.example.cheguansuo.R.id.et_psw)).setText(password);
		login.findViewById(com.example.cheguansuo.R.id.btn_login).performClick();
		// Waits up to 10 s of real time. If the time runs out, the login screen that is still on
		// top is returned.
		waitFor(() -> current() != login, 10000);
		return current();
	}

	/** Opens an activity as the system would for the given explicit intent, then follows its starts. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			if (!stack.isEmpty()) {
				// The old top is stopped but not destroyed, as a screen is when another opens over
				// it.
				top().pause().stop();
			}
			// The intent must name a component, because its class name is the only thing used to
			// pick the activity.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
			stack.add(c);
			// Runs the whole start-up sequence up to visible, so the window is attached before the
			// test touches views.
			c.create().start().postCreate(null).resume().visible();
			idle();
			// current() follows any start the new activity made during start-up, so the result may
			// be a later screen.
			return current();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	/** The activity on top, after carrying out pending starts and finishes. */
	public static Activity current() {
		follow();
		return stack.isEmpty() ? null : top().get();
	}

	/** Carries out the starts and finishes the app asked for, as the system does. */
	private static void follow() {
		boolean changed = true;
		while (changed) {
			changed = false;
			// Goes from the top down and takes each activity's next start request; the shadow
			// hands out each request only once.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity a = stack.get(i).get();
				ShadowActivity sa = shadowOf(a);
				ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
				// An intent without a component is meant for another app. It is only recorded and
				// leaves the stack as it is.
				if (next != null && next.intent.getComponent() == null) {
					outside.add(next.intent);
				} else if (next != null) {
					open(next.intent);
					// Only starts made for a result carry a non-negative request code. These wait
					// in pending for the started screen to finish.
					if (next.requestCode >= 0) {
						pending.add(new Object[] {a, next.requestCode});
					}
					changed = true;
					// The stack has changed, so scanning stops and the outer loop begins a new
					// round.
					break;
				}
			}
			// Finishes are handled only in a round where no start was carried out.
			for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					Activity gone = c.get();
					stack.remove(i);
					if (wasTop) {
						// Only the top activity was resumed, so only it is paused; the ones below
						// are already stopped.
						c.pause();
					}
					c.stop().destroy();
					// The result is delivered before the new top restarts, so onActivityResult
					// comes before onResume, as on a phone.
					deliverResult(gone);
					if (wasTop && !stack.isEmpty()) {
						top().restart().resume();
					}
					changed = true;
				}
			}
			// Posted work may start or finish more activities, so the loop goes on until a round
			// changes nothing.
			idleLooper();
		}
	}

	/**
	 * Each entry is {caller activity, request code} for a start made for a result that has not
	 * been answered yet.
	 */
	private static final List<Object[]> pending = new ArrayList<>();
	/** The intents the app handed to other apps (no component: system settings, installer, dialer, ...). */
	public static final List<Intent> outside = new ArrayList<>();

	/**
	 * Gives the finished activity's result code and data to the first pending caller that is now
	 * the top activity, and delivers at most one result per finish. Entries for other callers stay
	 * pending. Nothing is delivered when the stack is empty.
	 */
	private static void deliverResult(Activity gone) {
		for (Object[] p : new ArrayList<>(pending)) {
			Activity caller = (Activity) p[0];
			if (stack.isEmpty() || caller != top().get() && !stack.contains(caller)) {
				continue;
			}
			ShadowActivity sg = shadowOf(gone);
			pending.remove(p);
			shadowOf(caller).receiveResult(new Intent(caller, gone.getClass()), sg.getResultCode(), sg.getResultIntent());
			return;
		}
	}

	private static void idleLooper() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until nothing is due now. */
	public static void idle() {
		idleLooper();
		follow();
	}

	/** Runs the main looper, in real time, until the condition holds or the time is up. */
	public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) {
		// The deadline is wall-clock time, because replies come from app threads that run in real
		// time.
		long end = System.currentTimeMillis() + timeoutMs;
		try {
			while (true) {
				idle();
				// The condition is checked before the deadline, so one that holds on the last
				// round still counts, even with a timeout of 0.
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				// Gives the app's background threads real time to make progress between rounds.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition or an interrupted sleep comes out as an
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until no HTTP request of the app is in flight and its replies are handled. */
	public static void settle() {
		// A request counts as in flight while any thread named "HttpUtils" is RUNNABLE. The wait
		// ends when none is and the main looper has nothing due, or after 10 s.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> "HttpUtils".equals(t.getName()) && t.getState() == Thread.State.RUNNABLE)
				&& shadowOf(Looper.getMainLooper()).isIdle(), 10000);
	}

	/** The shown dialog that holds the given view (a screen behind may have shown its loading dialog since). */
	public static android.app.Dialog dialogWith(int id) {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// Returns the first dialog that matches, or null when no shown dialog holds that view.
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	/** Lets the given time pass on the main looper's clock, running what falls due. */
	public static void pass(long ms) {
		// Moves the paused looper's clock forward and runs the tasks that fall due along the way.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
		follow();
	}

	/** The texts of the shown views of a screen, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and other TextView subclasses add their labels too. Empty texts are skipped.
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
