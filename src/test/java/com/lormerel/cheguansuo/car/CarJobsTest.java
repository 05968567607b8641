package com.lormerel.cheguansuo.car;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.Host;
import com.lormerel.cheguansuo.HostTest;
import com.lormerel.cheguansuo.standin.StandInServer;
import com.lormerel.cheguansuo.ui.MainActivity;
import com.lormerel.cheguansuo.ui.OneKeyTest;
import com.lormerel.cheguansuo.ui.OrderManagerAct;
import com.lormerel.cheguansuo.utils.XNGlobal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 10: one-key test, car condition, bookings, basic data and the car pickers, as a user runs them. */
public class CarJobsTest extends HostTest {
	private static final String CAR1 = "868120000000001";

	@Test
	public void oneKeyTestWaitsForIgnitionShowsLastResultsRunsAndBooksARepair() {
		StandInServer.start().ignition(CAR1, 0);
		Activity t = grid(home(), "一键检测");
		assertTrue(t instanceof OneKeyTest);
		assertTrue(text(t, R.id.tv_infor) + Host.texts(t.getWindow().getDecorView()), Host.waitFor(() -> text(t, R.id.tv_infor).equals("设备离线或车辆未点火，暂不能检测"), 10000));
		t.findViewById(R.id.btn_detection).performClick();
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("检测需要设备在线且车辆点火，请稍后再试"));
		ShadowDialog.getLatestDialog().dismiss();

		t.findViewById(R.id.tv_history_test).performClick();
		assertTrue(Host.waitFor(() -> text(t, R.id.tv_testing_infor).equals("   健康指数84分"), 10000));
		List<String> shown = Host.texts(t.findViewById(R.id.expandListView));
		assertTrue(shown.toString(), shown.equals(java.util.Arrays.asList("发动机系统", "发现故障", "(1)", "底盘系统", "发现故障", "(1)")));

		StandInServer.start().ignition(CAR1, 1);
		Host.pass(10000);
		Host.waitFor(() -> false, 1500);
		t.findViewById(R.id.btn_detection).performClick();
		assertTrue(Host.waitFor(() -> Host.texts(t.findViewById(R.id.expandListView)).contains("等待检测"), 10000));
		assertEquals("正在检测…", text(t, R.id.tv_testing_project));
		Host.pass(20000);
		assertEquals("100%", text(t, R.id.tv_progress));
		assertEquals("   健康指数84分", text(t, R.id.tv_testing_infor));
		assertEquals("检测完成", text(t, R.id.img_re_detection));
		assertEquals(0xffee7f2b, ((android.graphics.drawable.ColorDrawable) t.findViewById(R.id.view_re_detection).getBackground()).getColor());

		t.findViewById(R.id.tv_goto_wei_xiu).performClick();
		assertTrue(Host.current() instanceof OrderManagerAct);
	}

	// ------------------------------------------------------------------ helpers

	/** Launches the app, logs in as demo and waits for the home screen with its current car. */
	private static Activity home() {
		Host.launch();
		Host.logIn("demo", "123456");
		assertTrue(Host.waitFor(() -> Host.current() instanceof MainActivity && XNGlobal.getXNGlobal().getCar() != null, 10000));
		return Host.current();
	}

	/** Taps the home (or more) grid cell with the given label, as a finger does. */
	private static Activity grid(Activity a, String label) {
		ViewGroup g = a.findViewById(a instanceof MainActivity ? R.id.draggable_grid_view_pager : R.id.gv_more);
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (label == null ? i == g.getChildCount() - 1 : Host.texts(c).contains(label)) {
				float x = c.getLeft() + c.getWidth() / 2f - g.getScrollX(), y = c.getTop() + c.getHeight() / 2f;
				long now = SystemClock.uptimeMillis();
				g.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				g.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
				return Host.current();
			}
		}
		throw new AssertionError("no cell " + label);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
