// Stand-in tracking server (JDK only): the HTTP API GetDateServices.asmx/... the app calls, the fixed outside hosts
// it reaches through the http proxy setting (server list, version check, update file, address lookup), and the
// TCP push socket. State in memory, seeded from seed.properties beside this class (see State).
package com.lormerel.cheguansuo.standin;

import static com.lormerel.cheguansuo.standin.Json.arr;
import static com.lormerel.cheguansuo.standin.Json.obj;

import com.lormerel.cheguansuo.standin.State.Alarm;
import com.lormerel.cheguansuo.standin.State.Car;
import com.lormerel.cheguansuo.standin.State.Trip;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
	private static StandInServer instance;

	private final State st;
	private final HttpServer http;
	private final ServerSocket push;
	private final String url;
	private final Map<String, String[]> sessions = new HashMap<String, String[]>(); // mds -> {login name, "USER"|"ENTERPRISE", language}
	private final List<PushClient> clients = new CopyOnWriteArrayList<PushClient>();

	private static final class PushClient {
		Socket socket;
		DataOutputStream out;
		volatile String pushId, user;
	}

	private StandInServer() throws Exception {
		st = new State();
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("standin.httpPort", 8088)), 0);
		push = new ServerSocket(Integer.getInteger("standin.pushPort", 8089), 50, lo);
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "standin-http")));
		http.createContext("/", this::handle);
		// The dispatcher thread inherits daemon-ness from the thread that starts it: keep it from holding the JVM.
		Thread t = daemon(http::start, "standin-start");
		t.start();
		t.join();
		daemon(this::acceptPush, "standin-push").start();
	}

	public static synchronized StandInServer start() {
		if (instance == null) {
			try {
				instance = new StandInServer();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return instance;
	}

	public void stop() {
		synchronized (StandInServer.class) {
			if (instance == this)
				instance = null;
		}
		http.stop(0);
		close(push);
		for (PushClient c : clients)
			close(c.socket);
	}

	public static void main(String[] args) throws Exception {
		System.out.println("stand-in server at " + start().url() + ", push on port " + instance.push.getLocalPort());
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Base URL of the HTTP side, e.g. http://127.0.0.1:8088/ */
	public String url() {
		return url;
	}

	/** Forgets every session: the next call with an mds gets errorCode 403 (the app then logs in again). */
	public static void expireSessions() {
		StandInServer s = instance;
		if (s != null)
			synchronized (s) {
				s.sessions.clear();
			}
	}

	/** The banner colours GetAppHomeTopList lists (one image each); a test may change them. */
	public List<String> banners() {
		return st.banners;
	}

	public synchronized boolean armed(String macid) {
		return st.cars.get(macid).defence == 1;
	}

	/** Sessions open now (each login hands one out, LoginOut ends it). */
	public synchronized int sessions() {
		return sessions.size();
	}

	/** Sets the newest app version the version record and the update file announce. */
	public synchronized void newestVersion(String version) {
		st.version[1] = version;
	}

	/** A device's settings: defence, gpsOnOff (1 = hidden), alarmLevel (1 highest .. 5 lowest), relayCut. */
	public synchronized Map<String, Object> device(String macid) {
		Car c = st.cars.get(macid);
		return obj("defence", c.defence, "gpsOnOff", c.gpsOnOff, "alarmLevel", c.alarmLevel, "relayCut", c.relayCut);
	}

	/** Sets a device's arm state and whether it reports (heartbeat 20 s ago) or has been silent for 2 hours (offline). */
	public synchronized void setDevice(String macid, boolean armed, boolean online) {
		Car c = st.cars.get(macid);
		c.defence = armed ? 1 : 0;
		c.heartAgo = online ? 20 : 7200;
	}

	/** Test hook: the car reports a new fix now (position, speed km/h, heading), as a moving car would. */
	public synchronized void moveCar(String macid, double lat, double lng, double speed, double heading) {
		Car c = st.cars.get(macid);
		c.lat = lat;
		c.lng = lng;
		c.speed = speed;
		c.heading = heading;
		c.heartAgo = c.updateAgo = 0;
	}

	/** Turns a car's ignition on (1) or off (0), as its next heartbeat reports it. */
	public synchronized void ignition(String macid, int on) {
		st.cars.get(macid).ignition = on;
	}

	/** Push clients logged in now. */
	public int pushClients() {
		return pushUsers().size();
	}

	/** The users of the push clients logged in now. */
	public List<String> pushUsers() {
		List<String> l = new ArrayList<String>();
		for (PushClient c : clients)
			if (c.user != null)
				l.add(c.user);
		return l;
	}

	/** Records an alarm now and pushes it to each logged-in push client whose user may see the car and has not switched
	 * the code off; returns how many it reached, -1 for an unknown car. */
	public synchronized int pushAlarm(String macid, String classify) {
		Car car = st.cars.get(macid);
		if (car == null)
			return -1;
		st.addAlarm(macid, classify, car.speed, System.currentTimeMillis());
		byte[] text = Json.str(obj("infoType", "1", "data", arr(obj("classify", classify, "fullName", car.fullName, "macid", macid)))).getBytes(StandardCharsets.UTF_8);
		int n = 0;
		for (PushClient c : clients)
			if (c.user != null && cars(c.user, !st.accounts.containsKey(c.user)).contains(car)
					&& !st.pushOff.getOrDefault(c.user, Collections.<String>emptySet()).contains(classify)
					&& send(c, 1004, c.pushId, text))
				n++;
		return n;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI u = ex.getRequestURI();
			// "http://host/path" through the proxy, "//GetDateServices.asmx/..." (parsed as an authority) or "/path"
			String path = (u.getScheme() != null ? u.getRawPath() : u.toString().replaceFirst("[?#].*", "")).replaceAll("/+", "/");
			Map<String, String> q = query(u.getRawQuery());
			int api = path.indexOf("GetDateServices.asmx/");
			if (api >= 0) {
				String op = path.substring(api + 21).replace("/", "");
				reply(ex, 200, "application/json; charset=utf-8", Json.str(api(op, q)).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/o.jsp")) {
				reply(ex, 200, "text/plain; charset=utf-8", address(q.get("i")).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/app/zhongxing/newdownload_xy.txt")) {
				reply(ex, 200, "text/plain; charset=utf-8", Json.str(obj("success", "true", "Version_number", st.version[1],
						"Download_Addr", url + "standin/app.apk")).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/standin/alarm")) {
				int n = pushAlarm(q.get("macid"), q.get("classify"));
				reply(ex, n < 0 ? 404 : 200, "text/plain", String.valueOf(n).getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("/standin/banner\\d+\\.png") && st.banners.size() >= Integer.parseInt(path.replaceAll("\\D", ""))) {
				int rgb = Integer.parseInt(st.banners.get(Integer.parseInt(path.replaceAll("\\D", "")) - 1), 16);
				reply(ex, 200, "image/png", png(640, 240, rgb, false));
			} else if (path.equals("/standin/qr.png") || path.equals("/standin/logo.png")) {
				reply(ex, 200, "image/png", path.contains("qr") ? png(200, 200, 0, true) : png(64, 64, 0x3366CC, false));
			} else if (path.equals("/standin/app.apk")) {
				reply(ex, 200, "application/vnd.android.package-archive", apk());
			} else if (path.equals("/standin/share.html") || path.equals("/standin/obd.html")) {
				String title = path.contains("share") ? st.server[1] + " " + st.version[1] : "OBD";
				reply(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + title + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				reply(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream o = ex.getResponseBody();
		o.write(body);
		o.close();
	}

	/** Query parameters, %XX decoded as UTF-8 bytes, '+' as space. */
	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<String, String>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
		return m;
	}

	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				b.write(' ');
			} else {
				byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Map<String, Object> ok() {
		return obj("success", true);
	}

	private static Map<String, Object> fail(String code, String text) {
		return obj("success", false, "errorCode", code, "errorDescribe", text);
	}

	private synchronized Object api(String op, Map<String, String> q) {
		long now = System.currentTimeMillis();
		switch (op) {
		case "getAppUrl": {
			List<Object> rows = arr();
			for (String[] s : st.servers)
				rows.add(obj("describe_en", s[0], "describe_cn", s[1], "logoURL", url + "standin/logo.png", "serverURL", url + s[3],
						"serverPrefix", s[2]));
			return obj("success", true, "rows", rows);
		}
		case "getIsLastAppVersion":
			if (!st.version[0].equals(q.get("appName")))
				return fail("1", "未知应用");
			// 1 = a newer version exists (About starts the update for any value other than 0)
			int newer = num(q.get("version")) < Double.parseDouble(st.version[1]) ? 1 : 0;
			return obj("success", true, "data", arr(obj("isLastest", newer, "downloadUrl", url + "standin/app.apk",
					"shareLink", url + "standin/share.html", "shareQcode", url + "standin/qr.png")));
		case "loginSystem":
			return login(q.get("LoginName"), q.get("LoginPassword"), q.get("LoginType"), q.get("language"));
		case "RegisterNew":
			return register(q.get("UserName"), q.get("Password"), q.get("Macid"), q.get("PlaterNumber"));
		case "azxuserRegisters": {
			Map<String, Object> r = register(q.get("reg_phone"), q.get("reg_pass"), q.get("reg_macid"), null);
			if (r.get("success").equals(true))
				r.put("returnID", Integer.valueOf(st.accounts.get(q.get("reg_phone")).customer));
			return r;
		}
		case "macActivatings": {
			// binds the device to the account just registered (login_id), whose password the screen sends again
			Car c = st.cars.get(q.get("macid"));
			boolean owner = false;
			for (State.Account a : st.accounts.values())
				owner |= a.customer.equals(q.get("login_id")) && a.pwd.equals(q.get("password"));
			if (c == null || !owner)
				return fail("10", "设备号或密码错误");
			if (!c.customer.equals("0"))
				return fail("15", "该设备已注册");
			c.customer = q.get("login_id");
			c.plate = c.fullName = q.get("reg_num");
			return obj("success", true, "errorDescribe", "激活成功");
		}
		}
		String[] s = sessions.get(q.get("mds"));
		if (s == null)
			return obj("success", false, "errorCode", "403");
		boolean device = s[1].equals("USER");
		List<Car> mine = cars(s[0], device);
		String method = q.containsKey("method") ? q.get("method") : op;
		Car c = null;
		for (Car k : mine)
			if (k.macid.equals(q.get("macid")) || k.objectid.equals(q.get("user_id")) || k.objectid.equals(q.get("userID")))
				c = k;
		switch (method) {
		case "LoginOut":
			sessions.remove(q.get("mds"));
			return ok();
		case "getAPPconfgV3":
			return obj("success", true, "outTime", st.config[0], "CurCodeURL", url + "standin/obd.html",
					"OFF_LINE_TIME", st.config[1], "STATIC_SECONDS", st.config[2]);
		case "GetAppHomeTopList": {
			List<Object> l = arr();
			for (int i = 1; i <= st.banners.size(); i++)
				l.add(obj("ImgUrl", url + "standin/banner" + i + ".png"));
			return obj("success", true, "data", l);
		}
		case "GetPushAlarmSwitch": {
			Set<String> off = st.pushOff.get(s[0]);
			return obj("success", true, "data", arr(off == null || off.isEmpty() ? null : new ArrayList<String>(off)));
		}
		case "SetPushAlarmSwitch": {
			Set<String> off = new TreeSet<String>();
			for (String code : q.getOrDefault("alarmData", "").split(","))
				if (!code.trim().isEmpty())
					off.add(code.trim());
			st.pushOff.put(s[0], off);
			return ok();
		}
		case "modifyEnterprisePwd": {
			State.Account a = st.accounts.get(s[0]);
			if (a == null || !a.pwd.equals(q.get("reg_olbpass")))
				return fail("10", "原密码错误");
			a.pwd = q.get("reg_pass");
			return obj("success", true, "errorDescribe", "密码修改成功");
		}
		case "GetCustomTreeById":
		case "getDeviceList":
		case "getDeviceListByCustomId":
			if (!device && !st.subtree(st.accounts.get(s[0]).customer).contains(q.get("id")))
				return fail("2", "无权查看该客户");
			return customerCall(method, q.get("id"), mine, device, now);
		case "getBrand": {
			List<Object> l = arr();
			for (String[] b : st.brands)
				l.add(obj("bid", b[0], "bname", b[1]));
			return obj("success", true, "data", l);
		}
		case "getModels": {
			List<Object> l = arr();
			for (String[] m : st.models)
				if (m[1].equals(q.get("brand")))
					l.add(obj("id", m[0], "brandmodel", m[2]));
			return obj("success", true, "data", l);
		}
		case "getCurCode": {
			List<Object> l = arr();
			for (String[] k : st.obdCodes)
				l.add(obj("obdcodestr", k[0], "obddescription", k[2]));
			return obj("success", true, "data", l);
		}
		case "getHelp":
			return obj("success", true, "data", obj("factoryPhone", st.help[0], "FirePhone", st.help[1], "safetyPhone", st.help[2], "sorttel", st.help[3]));
		}
		if (c == null)
			return fail("2", "设备不存在或未知方法 " + method);
		return carCall(method, c, q, now, s[2].equals("en"));
	}

	private Map<String, Object> login(String name, String pwd, String type, String language) {
		String id = null;
		if ("USER".equals(type)) {
			Car c = st.cars.get(name);
			if (c != null && c.pwd.equals(pwd))
				id = c.objectid;
		} else if ("ENTERPRISE".equals(type)) {
			State.Account a = st.accounts.get(name);
			if (a != null && a.pwd.equals(pwd))
				id = a.customer;
		}
		if (id == null)
			return fail("1", "用户名或密码错误");
		String mds = UUID.randomUUID().toString().replace("-", "");
		sessions.put(mds, new String[] { name, type, "en".equals(language) ? "en" : "cn" });
		return obj("success", true, "mds", mds, "id", id);
	}

	/** A new ENTERPRISE account with its own customer; binds the car when plate is given (RegisterNew). */
	private Map<String, Object> register(String name, String pwd, String macid, String plate) {
		if (name == null || name.isEmpty() || pwd == null || pwd.isEmpty())
			return fail("7", "用户名或密码为空");
		if (st.accounts.containsKey(name))
			return fail("11", "用户名已存在");
		Car c = st.cars.get(macid);
		if (c == null)
			return fail("12", "设备号不存在");
		if (!c.customer.equals("0"))
			return fail("15", "该设备已注册");
		State.Customer cu = new State.Customer();
		cu.id = String.valueOf(st.nextCustomer++);
		cu.pid = "0";
		cu.name = name;
		st.customers.put(cu.id, cu);
		State.Account a = new State.Account();
		a.name = name;
		a.pwd = pwd;
		a.customer = cu.id;
		st.accounts.put(name, a);
		if (plate != null) {
			c.customer = cu.id;
			c.plate = c.fullName = plate;
		}
		return obj("success", true, "errorDescribe", "注册成功");
	}

	/** The cars a login may see: an IMEI login its own car, an account the cars of its customer and those below. */
	private List<Car> cars(String name, boolean device) {
		List<Car> l = new ArrayList<Car>();
		Set<String> tree = device ? null : st.subtree(st.accounts.get(name).customer);
		for (Car c : st.cars.values())
			if (device ? c.macid.equals(name) : tree.contains(c.customer))
				l.add(c);
		return l;
	}

	private Object customerCall(String method, String id, List<Car> mine, boolean device, long now) {
		if (method.equals("GetCustomTreeById")) {
			List<Object> l = arr();
			for (State.Customer cu : st.customers.values())
				if (cu.pid.equals(id)) {
					boolean parent = false;
					for (State.Customer k : st.customers.values())
						parent |= k.pid.equals(cu.id);
					l.add(obj("id", cu.id, "pId", cu.pid, "name", cu.name, "isParent", parent ? 1 : 0));
				}
			return obj("success", true, "data", l);
		}
		if (method.equals("getDeviceList")) {
			Set<String> tree = st.subtree(id);
			List<Object> rows = arr();
			for (Car c : mine)
				if (device || tree.contains(c.customer))
					rows.add(obj("fullName", c.fullName, "platenumber", c.plate, "macid", c.macid,
							"blockdate", State.format("yyyy/MM/dd HH:mm:ss", c.expire), "offline", String.valueOf(State.motion(c)),
							"speed", c.heartAgo < 0 ? 0 : c.speed, "objectid", c.objectid, "server_time", now,
							"defenceStatus", String.valueOf(c.defence)));
			return obj("success", true, "rows", rows);
		}
		String[] keys = { "user_name", "datetime", "heart_time", "su", "status", "hangxiang", "sim_id", "user_id", "sale_type",
				"iconType", "server_time", "sys_time", "product_type", "expire_date", "group_id", "statenumber", "jingdu",
				"weidu", "ljingdu", "lweidu", "electric" };
		Map<String, Object> key = obj();
		for (int i = 0; i < keys.length; i++)
			key.put(keys[i], i);
		List<Object> records = arr();
		for (Car c : mine)
			if (device || c.customer.equals(id)) {
				long update = State.ago(c.updateAgo, now);
				records.add(arr(c.fullName, "" + update, "" + State.ago(c.heartAgo, now), c.heartAgo < 0 ? "-9" : "" + c.speed,
						c.ignition + "" + c.defence + "00000000", "" + c.heading, c.macid, c.objectid, "0", "1", "" + now,
						"" + update, "1", "" + c.expire, c.group, "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0," + c.signal, "" + c.lng,
						"" + c.lat, f(c.lng + 0.003, 6), f(c.lat - 0.002, 6), "" + c.electric));
			}
		List<Object> groups = arr();
		for (Map.Entry<String, String> g : st.groups.entrySet())
			groups.add(obj("id", g.getKey(), "name", g.getValue()));
		return obj("success", true, "data", arr(obj("key", key, "records", records, "groups", groups)));
	}

	private Object carCall(String method, Car c, Map<String, String> q, long now, boolean en) {
		switch (method) {
		case "getUserAndGpsInfoByIDsUtcNew": {
			long update = State.ago(c.updateAgo, now);
			Map<String, Object> key = obj("sys_time", 0, "weidu", 1, "jingdu", 2, "datetime", 3, "heart_time", 4, "server_time", 5,
					"expire_date", 6, "hangxiang", 7, "status", 8, "user_name", 9, "sim_id", 10, "user_id", 11, "su", 12);
			return obj("success", true, "data", arr(obj("key", key, "records", arr(arr("" + update, "" + c.lat, "" + c.lng,
					"" + update, "" + State.ago(c.heartAgo, now), "" + now, "" + c.expire, "" + c.heading,
					c.ignition + "" + c.defence + "00000000", c.fullName, c.macid, c.objectid, c.heartAgo < 0 ? "-9" : "" + c.speed)))));
		}
		case "getCarLocation":
			return obj("success", true, "lat", "" + c.lat, "lon", "" + c.lng,
					"ptime", State.format("yyyy-MM-dd HH:mm:ss", State.ago(c.updateAgo, now)));
		case "getHistoryMByMUtcNew": {
			long from = (long) num(q.get("from")), to = (long) num(q.get("to"));
			StringBuilder sb = new StringBuilder();
			for (Trip t : st.trips)
				if (t.macid.equals(c.macid))
					for (double[] p : t.points)
						if (p[2] >= from && p[2] <= to)
							sb.append(String.format(Locale.ROOT, "%.6f,%.6f,%d,%.1f,%.0f;", p[1], p[0], (long) p[2], p[3], p[4]));
			return obj("success", true, "data", arr(obj("Point", sb.toString())));
		}
		case "getStrokeV3":
		case "getStroke": {
			List<Trip> l = new ArrayList<Trip>();
			for (Trip t : st.trips)
				if (t.macid.equals(c.macid) && t.end <= now && (method.equals("getStroke")
						|| t.begin >= num(q.get("beginTime")) && t.begin <= num(q.get("endTime"))))
					l.add(t);
			l.sort(Comparator.comparingLong((Trip t) -> t.begin));
			if (method.equals("getStroke"))
				l = l.subList(Math.max(0, l.size() - (int) num(q.getOrDefault("pageCount", "10"))), l.size());
			List<Object> rows = arr();
			double km = 0, secs = 0;
			for (Trip t : l) {
				km += t.km;
				secs += (t.end - t.begin) / 1000;
				rows.add(route(c, t));
			}
			return obj("success", true, "rows", rows, "avgFuel", l.isEmpty() ? "" : f(c.fuelHKM, 1),
					"totalfuel", f(km * c.fuelHKM / 100, 2), "totalmil", f(km, 2), "totalDriveTime", "" + (long) secs);
		}
		case "getCarHardWare":
		case "getCarHardWares": {
			String state = c.updateAgo < 0 ? "" : State.format("yyyy/MM/dd HH:mm", State.ago(c.updateAgo, now));
			String off = c.ignition == 0 ? "0" : null; // engine off: no revs, no fuel flow
			return obj("success", true, "rows", obj("fraction", "" + score(c), "P1", "" + c.speed, "P2", off != null ? off : c.cond[0], "P3", c.cond[1],
					"P8", "", "P9", c.cond[2], "P11", c.cond[3], "P12", c.cond[4], "P13", off != null ? off : c.cond[5], "P18", c.cond[6], "P47", c.cond[7],
					"CurCodeTime", state, "StateTime", state));
		}
		case "getCurCodeV3": {
			List<Object> data = arr(), sys = arr();
			for (String[] k : st.obdCodes)
				if (c.faults.contains(k[0]))
					data.add(obj("id", "" + (data.size() + 1), "obdcode", k[0], "obdcodestr", k[0], "obddescription", k[2], "sysId", k[1]));
			for (String[] y : st.obdSys) {
				List<String> codes = new ArrayList<String>();
				for (String[] k : st.obdCodes)
					if (k[1].equals(y[0]) && c.faults.contains(k[0]))
						codes.add(k[0]);
				sys.add(obj("sysId", y[0], "obdTitle", y[1], "obdCount", "" + codes.size(), "obddescription", y[2], "obd", String.join(",", codes)));
			}
			return obj("success", true, "info", "检测完成", "err", "", "fraction", "" + score(c), "data", data, "obdSys", sys);
		}
		case "getCurrentDefault":
			return obj("success", true, "rows", arr(obj("oilPrice", c.oilPrice)));
		case "setOilPrice":
			if (num(q.get("oilPrice")) <= 0)
				return fail("5", "油价须大于0");
			c.oilPrice = num(q.get("oilPrice"));
			return ok();
		case "getUserStatus":
			return obj("success", true, "rows", obj("defenceStatus", c.defence, "gpsOnOff", c.gpsOnOff));
		case "gpsOnOff":
			c.gpsOnOff = (int) num(q.get("state"));
			return ok();
		case "sendCommand":
			return command(c, q.getOrDefault("cmd", ""), q);
		case "getAlarmCount": {
			Map<String, Object> row = obj();
			for (String code : q.getOrDefault("classify", "").split(",")) {
				int n = 0;
				for (Alarm a : st.alarms)
					if (a.macid.equals(c.macid) && a.classify.equals(code))
						n++;
				row.put(code, "" + n);
			}
			return obj("success", true, "row", row);
		}
		case "GetAlarmList": {
			// minTime is the cursor (tomorrow's date on the first page, then the last row's ptime): rows strictly older
			long before = time(q.getOrDefault("minTime", ""), Long.MAX_VALUE);
			List<Alarm> l = new ArrayList<Alarm>();
			for (Alarm a : st.alarms)
				if (a.macid.equals(c.macid) && a.classify.equals(q.get("classify")) && a.time < before)
					l.add(a);
			l.sort((x, y) -> Long.compare(y.time, x.time));
			List<Object> rows = arr();
			for (Alarm a : l.subList(0, Math.min(l.size(), (int) num(q.getOrDefault("pageSize", "10")))))
				rows.add(obj("classify", a.classify, "fullName", c.fullName, "speed", a.speed,
						"ptime", State.format("yyyy-MM-dd HH:mm:ss", a.time), "id", "" + a.id));
			return obj("success", true, "rows", rows);
		}
		case "setAlarmClassify":
			st.alarms.removeIf(a -> a.macid.equals(c.macid) && a.classify.equals(q.get("classify")));
			return ok();
		case "HandleAlarmByIdAndPtime":
			return st.alarms.removeIf(a -> a.macid.equals(c.macid) && ("" + a.id).equals(q.get("id"))) ? ok() : fail("4", "报警不存在");
		case "getInfo":
			return obj("success", true, "platenumber", c.plate, "annualAuditDate", c.annual, "insuranceDate", c.insurance,
					"fullName", c.nick != null ? c.nick : c.fullName, "username", c.macid, "engineNumber", c.engine, "frameno", c.frameno,
					"bname", pick(st.brands, 0, c.bid, 1), "brandmodel", pick(st.models, 0, c.modelid, 2),
					"displacement", c.displacement, "era", c.era, "bid", c.bid, "modelid", c.modelid);
		case "setInfo":
			c.insurance = q.getOrDefault("iTime", c.insurance);
			c.annual = q.getOrDefault("aTime", c.annual);
			c.plate = q.getOrDefault("platenumber", c.plate);
			c.engine = q.getOrDefault("engineNumber", c.engine);
			c.frameno = q.getOrDefault("frameno", c.frameno);
			c.bid = q.getOrDefault("brand", c.bid);
			c.modelid = q.getOrDefault("model", c.modelid);
			c.displacement = q.getOrDefault("displacement", c.displacement);
			c.era = q.getOrDefault("era", c.era);
			// the nickname is kept apart; the name the car is listed under becomes its plate, or the nickname without one
			c.nick = q.getOrDefault("fullName", c.nick);
			c.fullName = c.plate.isEmpty() && c.nick != null ? c.nick : c.plate;
			return ok();
		case "getInfoList":
			// dates as they are for a Chinese login; an English one gets them behind a 3-character label, which
			// the app cuts off (MsgCenterAct)
			return obj("success", true, "rows", arr(obj("nextMantanceMil", c.nextKm, "stel", st.help[3],
					"insurance", (en ? "保险:" : "") + (c.insurance.isEmpty() ? "未设置" : c.insurance),
					"annual", (en ? "年审:" : "") + (c.annual.isEmpty() ? "未设置" : c.annual))));
		case "GetGpsUser4SInfoV3":
			return obj("success", true, "data", arr(obj("insurance", "" + daysLeft(c.insurance, now), "annual", "" + daysLeft(c.annual, now))));
		case "reservation": {
			State.Reservation r = new State.Reservation();
			r.macid = c.macid;
			r.type = q.getOrDefault("serviceType", "0");
			r.time = q.getOrDefault("appointmentTime", "");
			r.linkman = q.getOrDefault("linkman", "");
			r.linktel = q.getOrDefault("linktel", "");
			r.depiction = "APP预约";
			st.reservations.add(r);
			return ok();
		}
		case "reservationList": {
			List<Object> rows = arr();
			for (State.Reservation r : st.reservations)
				if (r.macid.equals(c.macid))
					rows.add(obj("linkman", r.linkman, "linktel", r.linktel, "depiction", r.depiction, "reserveTime", r.time,
							"reserveType", r.type, "reserveStatus", r.confirmed));
			return obj("success", true, "rows", rows);
		}
		case "serviceProviders": {
			double lat = q.containsKey("lat") ? num(q.get("lat")) : c.lat, lng = q.containsKey("lng") ? num(q.get("lng")) : c.lng;
			List<String[]> l = new ArrayList<String[]>(st.providers);
			l.sort(Comparator.comparingDouble((String[] p) -> State.km(lat, lng, num(p[6]), num(p[7]))));
			List<Object> data = arr();
			for (String[] p : l)
				data.add(obj("deptname", p[0], "tel", p[1], "addr", p[2], "contact", p[3], "trade", p[4], "email", p[5],
						"lat", p[6], "lng", p[7], "distance", Math.round(State.km(lat, lng, num(p[6]), num(p[7])) * 1000) / 1000.0));
			return obj("success", true, "data", data);
		}
		case "submitRescue":
			c.rescue = true;
			return ok();
		case "getDispatchLocation":
			return obj("success", true, "dispatchList", c.rescue
					? arr(obj("plate", st.rescue[0], "tel", st.rescue[1], "lat", f(c.lat + 0.01, 6), "lng", f(c.lng + 0.01, 6)))
					: arr());
		case "modifyUserPwd":
			if (!c.pwd.equals(q.get("oldPwd")))
				return fail("10", "原密码错误");
			c.pwd = q.get("pwd");
			return ok();
		}
		return fail("-1", "未知方法 " + method);
	}

	/** setUserStatus?cmd=SAFEON|SAFEOFF|SETALARM|OPENRELAY|CLOSERELAY&method=sendCommand */
	private Map<String, Object> command(Car c, String cmd, Map<String, String> q) {
		Map<String, Object> r;
		if (State.motion(c) == 0) {
			r = fail("DeviceNot", "设备不在线");
		} else if (cmd.equals("SAFEON") || cmd.equals("SAFEOFF")) {
			c.defence = cmd.equals("SAFEON") ? 1 : 0;
			r = obj("success", true);
		} else if (cmd.equals("SETALARM") && q.getOrDefault("param", "").matches("\\*,[1-5],\\*")) {
			c.alarmLevel = q.get("param").charAt(2) - '0';
			r = obj("success", true);
		} else if (cmd.equals("OPENRELAY") || cmd.equals("CLOSERELAY")) {
			boolean ok = c.pwd.equals(q.get("pwd"));
			if (ok)
				c.relayCut = cmd.equals("OPENRELAY");
			r = ok ? obj("success", true) : fail("PWD_ERROR", "设备密码错误");
		} else {
			r = fail("Nonsupport", "不支持的指令");
		}
		boolean ok = r.get("success").equals(true);
		r.put("message", ok ? "SEND_OK" : r.get("errorCode"));
		r.put("info", ok ? "指令发送成功" : r.get("errorDescribe"));
		return r;
	}

	private Map<String, Object> route(Car c, Trip t) {
		int brakes = (int) (t.km / 4), hardBrakes = (int) (t.km / 15), speedups = (int) (t.km / 5), hardSpeedups = (int) (t.km / 20);
		double avg = t.km / ((t.end - t.begin) / 3600000.0);
		return obj("totalfuelUsed", f(t.km * c.fuelHKM / 100, 2), "distance", f(t.km, 2), "fuelHKM", f(c.fuelHKM, 1),
				"totalSpeedoverSeconds", "0", "maxspeed", f(avg * 1.3, 1), "brakeTimes", "" + brakes,
				"emergencyBrakeTimes", "" + hardBrakes, "speedupTimes", "" + speedups, "emergencySpeedupTimes", "" + hardSpeedups,
				"speed", f(avg, 1), "maxTempc", "92", "btime", State.format("yyyy-MM-dd HH:mm:ss", t.begin),
				"etime", State.format("yyyy-MM-dd HH:mm:ss", t.end),
				"strokeTime", State.format("HH:mm", t.begin) + "-" + State.format("HH:mm", t.end), "jsType", "0",
				"driveTime", "" + (t.end - t.begin) / 1000, "fraction", "" + Math.max(60, 100 - brakes - 5 * (hardBrakes + hardSpeedups)),
				"random", "");
	}

	private static int score(Car c) {
		return Math.max(0, 100 - 8 * c.faults.size());
	}

	private static long daysLeft(String day, long now) {
		if (day.isEmpty())
			return -10000;
		return Math.round((time(day, now) - time(State.day(now), now)) / (double) State.DAY);
	}

	/** ms of "yyyy-M-d H:m:s" or "yyyy-M-d"; fallback when neither parses. */
	private static long time(String s, long fallback) {
		for (String p : new String[] { "yyyy-M-d H:m:s", "yyyy-M-d" })
			try {
				return new SimpleDateFormat(p).parse(s).getTime();
			} catch (java.text.ParseException e) {
				// next pattern
			}
		return fallback;
	}

	private static String pick(List<String[]> rows, int key, String value, int field) {
		for (String[] r : rows)
			if (r[key].equals(value))
				return r[field];
		return "";
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String f(double v, int decimals) {
		return String.format(Locale.ROOT, "%." + decimals + "f", v);
	}

	/** o.jsp?i=lng,lat,0: the nearest seeded place within 50 km, else "find error". */
	private String address(String i) {
		String[] p = i == null ? new String[0] : i.split(",");
		if (p.length < 2)
			return "find error";
		double lng = num(p[0]), lat = num(p[1]), best = 50;
		String name = "find error";
		for (String[] pl : st.places) {
			double d = State.km(lat, lng, num(pl[0]), num(pl[1]));
			if (d < best) {
				best = d;
				name = pl[2] + (d > 0.3 ? "附近" : "");
			}
		}
		return name;
	}

	// ---------------------------------------------------------------- generated files

	/** An RGB PNG: one colour, or (qr) a black and white module pattern. */
	private static byte[] png(int w, int h, int rgb, boolean qr) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					int v = rgb;
					// The qr pattern has the three finder squares, but its other modules carry no
					// encoded data or format information, so unlike a real QR code nothing in it
					// can be scanned.
					if (qr) {
						int mx = x / 8, my = y / 8;
						boolean finder = (mx < 7 && my < 7) || (mx > 17 && my < 7) || (mx < 7 && my > 17);
						boolean dark = finder ? Math.max(Math.abs(mx % 18 - 3), Math.abs(my % 18 - 3)) != 2
								: ((mx * 7919 + my * 104729) * 2654435761L >>> 13 & 1) == 1;
						v = dark ? 0 : 0xFFFFFF;
					}
					raw.write(v >> 16);
					raw.write(v >> 8 & 0xFF);
					raw.write(v & 0xFF);
				}
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9));
			raw.writeTo(d);
			d.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(out);
			o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream ih = new DataOutputStream(ihdr);
			ih.writeInt(w);
			ih.writeInt(h);
			ih.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(o, "IHDR", ihdr.toByteArray());
			chunk(o, "IDAT", z.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		o.writeInt((int) crc.getValue());
	}

	private byte[] apk() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(b);
		// Builds a zip holding only a plain-text manifest, unlike an installable Android package,
		// which needs a compiled binary manifest, code and a signature.
		z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		z.write(("<manifest package=\"com.example.cheguansuo\" versionCode=\"" + st.version[1] + "\"/>").getBytes(StandardCharsets.UTF_8));
		z.closeEntry();
		z.close();
		return b.toByteArray();
	}

	// ---------------------------------------------------------------- push socket

	private void acceptPush() {
		while (!push.isClosed()) {
			try {
				final Socket s = push.accept();
				daemon(() -> serve(s), "standin-push-client").start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** Frame: int32 length of the rest | int32 CommandID | u16+Source | u16+Target | body. */
	private void serve(Socket s) {
		PushClient c = new PushClient();
		c.socket = s;
		try {
			c.out = new DataOutputStream(s.getOutputStream());
			clients.add(c);
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				byte[] rest = new byte[in.readInt()];
				in.readFully(rest);
				DataInputStream f = new DataInputStream(new ByteArrayInputStream(rest));
				int cmd = f.readInt();
				byte[] src = new byte[f.readUnsignedShort()];
				f.readFully(src);
				byte[] tgt = new byte[f.readUnsignedShort()];
				f.readFully(tgt);
				if (cmd == 1001) {
					String name = f.readUTF(), pwd = f.readUTF(), user = name.substring(name.lastIndexOf('.') + 1);
					if (pushLogin(user, pwd)) {
						c.pushId = name;
						c.user = user;
					} else {
						send(c, 1005, name, null);
						break;
					}
				} else if (cmd == 1005) {
					break;
				} else if ((cmd == 1004 || cmd == 0x01010002) && c.user != null) {
					// chat / terminal message: forwarded to the clients of the target PushID (or user)
					String target = new String(tgt, StandardCharsets.UTF_8);
					f.readInt();
					byte[] text = new byte[f.readInt()];
					f.readFully(text);
					for (PushClient k : clients)
						if (k.user != null && (target.equals(k.pushId) || target.equals(k.user)))
							send(k, cmd, k.pushId, text);
				}
			}
		} catch (IOException e) {
			// connection ended
		} finally {
			clients.remove(c);
			close(s);
		}
	}

	private synchronized boolean pushLogin(String user, String pwd) {
		State.Account a = st.accounts.get(user);
		Car car = st.cars.get(user);
		return a != null && a.pwd.equals(pwd) || car != null && car.pwd.equals(pwd);
	}

	/** Sends one frame from "server" to the client; a text body is sent as Command 1 (text), UTF-8. */
	private static boolean send(PushClient c, int cmd, String target, byte[] text) {
		try {
			ByteArrayOutputStream rest = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(rest);
			d.writeInt(cmd);
			byte[] src = "server".getBytes(StandardCharsets.UTF_8), tgt = target.getBytes(StandardCharsets.UTF_8);
			d.writeShort(src.length);
			d.write(src);
			d.writeShort(tgt.length);
			d.write(tgt);
			if (text != null) {
				d.writeInt(1);
				d.writeInt(text.length);
				d.write(text);
			}
			synchronized (c) {
				c.out.writeInt(rest.size());
				rest.writeTo(c.out);
				c.out.flush();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
