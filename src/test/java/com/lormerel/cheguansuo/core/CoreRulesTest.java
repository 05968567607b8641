/*
 * Checks the lower-level rules the UI tests rely on. A chat frame and a login frame are encoded,
 * then parsed back. Alarm types are looked up and switched by their code in CurLocDao. Saving the
 * same account again replaces it instead of adding a second row.
 */
package com.lormerel.cheguansuo.core;

import android.content.Context;

import com.lormerel.cheguansuo.HostTest;
import com.lormerel.cheguansuo.db.dao.CurLocDao;
import com.lormerel.cheguansuo.entity.AlarmType;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.zg118.service.XNFrameManager;
import com.zg118.service.XNHandeMessage;
import com.zg118.service.XNProtocolMessage;
import com.zg118.service.XNTCPClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: push frames, the DAOs' where-clauses, the saved accounts. */
public class CoreRulesTest extends HostTest {

	@Test
	public void framesDecodeToWhatWasEncoded() throws Exception {
		final byte[][] sent = new byte[1][];
		// The client is subclassed so that SendFrame keeps the encoded bytes in sent[0] instead of
		// sending them.
		XNTCPClient client = new XNTCPClient(null) {
			@Override
			public synchronized void SendFrame(byte[] frame) {
				sent[0] = frame;
			}
		};
		XNHandeMessage.XNChatMessage chat = new XNHandeMessage.XNChatMessage();
		chat.Source = "V4.YongYi.demo".getBytes();
		chat.Target = new byte[0];
		chat.mMessage = new XNProtocolMessage.XNMessageData();
		chat.mMessage.Command = 1;
		chat.mMessage.Message = "{\"infoType\":\"1\",\"fullName\":\"粤B12345\"}".getBytes(StandardCharsets.UTF_8);
		XNFrameManager frames = new XNFrameManager();
		frames.MakeMessageFrame(client, chat);

		// The first four bytes, read big-endian, give the length of the rest. A 60-byte frame, for
		// example, starts with 56.
		assertEquals(sent[0].length - 4, java.nio.ByteBuffer.wrap(sent[0]).getInt());
		// ParseFrame takes the frame without its four-byte length prefix.
		XNHandeMessage.XNFramePacket packet = frames.ParseFrame(Arrays.copyOfRange(sent[0], 4, sent[0].length));
		// A chat frame comes back as command 1004 and a login frame as 1001, each with its source
		// unchanged.
		assertEquals(1004, packet.CommandID);
		XNHandeMessage.XNChatMessage back = (XNHandeMessage.XNChatMessage) packet.Payload;
		assertArrayEquals(chat.Source, back.Source);
		assertEquals(1, back.mMessage.Command);
		assertEquals("{\"infoType\":\"1\",\"fullName\":\"粤B12345\"}", new String(back.mMessage.Message, StandardCharsets.UTF_8));

		frames.MakeMessageFrame(client, new XNHandeMessage.XNSocketLoginUser("V4.YongYi.demo", "123456"));
		packet = frames.ParseFrame(Arrays.copyOfRange(sent[0], 4, sent[0].length));
		assertEquals(1001, packet.CommandID);
		assertArrayEquals("V4.YongYi.demo".getBytes(), ((XNHandeMessage.XNProtocolBase) packet.Payload).Source);
	}

	@Test
	public void alarmTypesAreFoundAndSwitchedByTheirCode() {
		Context app = RuntimeEnvironment.getApplication();
		CurLocDao dao = CurLocDao.getCurLocDao(app);
		assertEquals("5", dao.getAlarmType("5").dec);
		// Alarm type "1" starts out disabled.
		assertEquals("0", dao.getAlarmType("1").isEnable);
		int enabled = dao.alarmTypesEnable().size();

		// update switches only the code given: type 5 is disabled, type 6 stays enabled, and the
		// enabled count drops by exactly one.
		dao.update("5", 0);
		assertEquals("0", dao.getAlarmType("5").isEnable);
		assertEquals("1", dao.getAlarmType("6").isEnable);
		assertEquals(enabled - 1, dao.alarmTypesEnable().size());
		// setVoice changes the voice of type 6 only, and type 8 keeps "0".
		dao.setVoice("6", "2");
		assertEquals("2", dao.getAlarmType("6").voicetype);
		assertEquals("0", dao.getAlarmType("8").voicetype);
	}

	@Test
	public void savedAccountsAreKeptOncePerServerAndName() {
		Context app = RuntimeEnvironment.getApplication();
		LoginUtils.saveLoginDB(app, new User("100", "demo", "123456", "YongYi", "http://127.0.0.1:8088/", "ENTERPRISE"));
		LoginUtils.saveLoginDB(app, new User("200", "fleetb", "888888", "YongYi", "http://127.0.0.1:8088/", "ENTERPRISE"));
		// The same server and name with a new password replaces the earlier row, so there are
		// still two accounts and demo's password is the newest one.
		LoginUtils.saveLoginDB(app, new User("100", "demo", "654321", "YongYi", "http://127.0.0.1:8088/", "ENTERPRISE"));

		List<User> all = User.listAll(User.class);
		assertEquals(2, all.size());
		List<User> demo = User.find(User.class, "serviceUrl = ? and userName = ? ", "http://127.0.0.1:8088/", "demo");
		assertEquals("654321", demo.get(0).getPsw());
		// The last saved account is demo.
		assertEquals("demo", LoginUtils.getLastLogin(app).getUserName());
		assertTrue(demo.get(0).delete());
		assertEquals(1, User.listAll(User.class).size());
	}
}
