package com.lormerel.cheguansuo.ui;

import android.app.Activity;
import android.widget.EditText;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.Host;

import com.lormerel.cheguansuo.HostTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartLoginTest extends HostTest {

	@Test
	public void firstRunGoesToLoginAndALoginOpensHome() {
		Activity login = Host.launch();
		assertTrue(String.valueOf(login), login instanceof LoginActivity1);
		((EditText) login.findViewById(R.id.et_user_name)).setText("demo");
		((EditText) login.findViewById(R.id.et_psw)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(Host.waitFor(() -> Host.current() instanceof MainActivity, 10000));
	}

	@Test
	public void firstRunAgainIsFresh() {
		assertTrue(Host.launch() instanceof LoginActivity1);
	}
}
