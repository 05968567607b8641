// Stand-in tracking server: the in-memory state (accounts, customers, cars, trips, alarms, ...) loaded from
// seed.properties beside this class, and the time / distance helpers the answers are computed with.
package com.lormerel.cheguansuo.standin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

final class State {
	static final long MIN = 60000L, DAY = 86400000L;

	static final class Customer {
		String id, pid, name;
	}

	static final class Account {
		String name, pwd, customer;
	}

	static final class Car {
		String macid, objectid, fullName, plate, sim, customer, group, pwd, nick; // nick: getInfo's fullName, once set
		long expire, heartAgo, updateAgo; // seconds ago, -1 = never
		double lat, lng, speed, heading;
		int ignition, defence, gpsOnOff, electric, signal; // gpsOnOff 1 = hidden (invisibility on)
		int alarmLevel = 3; // SETALARM level, 1 highest .. 5 lowest
		boolean relayCut; // fuel and power cut (OPENRELAY)
		String frameno = "", engine = "", bid = "", modelid = "", displacement = "", era = "", insurance = "", annual = "";
		double fuelHKM = 8.0, oilPrice = 7.5;
		String nextKm = "5000";
		String[] cond = { "0", "0", "0", "0", "0", "0", "0", "0" };
		List<String> faults = new ArrayList<String>();
		boolean rescue;
	}

	static final class Trip {
		String macid;
		long begin, end;
		double km;
		final List<double[]> points = new ArrayList<double[]>(); // lat, lng, time, speed, heading
	}

	static final class Alarm {
		long id, time;
		String macid, classify;
		double speed;
	}

	static final class Reservation {
		String macid, type, time, linkman, linktel, depiction;
		boolean confirmed;
	}

	final long t0 = System.currentTimeMillis();
	String[] server, version, config, help, rescue;
	final List<String> banners = new ArrayList<String>();
	final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, String> groups = new LinkedHashMap<String, String>();
	final Map<String, Set<String>> pushOff = new HashMap<String, Set<String>>(); // login name -> alarm codes not pushed
	final Map<String, Car> cars = new LinkedHashMap<String, Car>();
	final List<String[]> servers, brands, models, obdSys, obdCodes, providers, places;
	final List<Trip> trips = new ArrayList<Trip>();
	final List<Alarm> alarms = new ArrayList<Alarm>();
	final List<Reservation> reservations = new ArrayList<Reservation>();
	long nextAlarmId = 1;
	int nextCustomer = 200;

	State() throws Exception {
		Properties p = new Properties();
		Reader r = new InputStreamReader(State.class.getResourceAsStream("seed.properties"), "UTF-8");
		p.load(r);
		r.close();
		servers = list(p, "server");
		server = servers.get(0);
		version = p.getProperty("version").split(";");
		config = p.getProperty("config").split(";");
		help = p.getProperty("help").split(";");
		rescue = p.getProperty("rescue").split(";");
		for (String[] f : list(p, "banner"))
			banners.add(f[0]);
		for (String[] f : list(p, "customer")) {
			Customer c = new Customer();
			c.id = f[0];
			c.pid = f[1];
			c.name = f[2];
			customers.put(c.id, c);
		}
		for (String[] f : list(p, "account")) {
			Account a = new Account();
			a.name = f[0];
			a.pwd = f[1];
			a.customer = f[2];
			accounts.put(a.name, a);
		}
		for (String k : p.stringPropertyNames())
			if (k.startsWith("pushoff."))
				pushOff.put(k.substring(8), new TreeSet<String>(Arrays.asList(p.getProperty(k).split(","))));
		for (String[] f : list(p, "group"))
			groups.put(f[0], f[1]);
		for (String[] f : list(p, "car")) {
			Car c = new Car();
			c.macid = f[0];
			c.objectid = f[1];
			c.fullName = f[2];
			c.plate = f[3];
			c.sim = f[4];
			c.customer = f[5];
			c.group = f[6];
			c.pwd = f[7];
			c.expire = when(f[8]);
			c.heartAgo = f[9].equals("never") ? -1 : Long.parseLong(f[9]);
			c.updateAgo = f[10].equals("never") ? -1 : Long.parseLong(f[10]);
			c.lat = Double.parseDouble(f[11]);
			c.lng = Double.parseDouble(f[12]);
			c.speed = Double.parseDouble(f[13]);
			c.heading = Double.parseDouble(f[14]);
			c.ignition = Integer.parseInt(f[15]);
			c.defence = Integer.parseInt(f[16]);
			c.electric = Integer.parseInt(f[17]);
			c.signal = Integer.parseInt(f[18]);
			String info = p.getProperty("carinfo." + c.macid);
			if (info != null) {
				String[] i = info.split(";", -1);
				c.frameno = i[0];
				c.engine = i[1];
				c.bid = i[2];
				c.modelid = i[3];
				c.displacement = i[4];
				c.era = i[5];
				c.insurance = day(when(i[6]));
				c.annual = day(when(i[7]));
				c.fuelHKM = Double.parseDouble(i[8]);
				c.oilPrice = Double.parseDouble(i[9]);
				c.nextKm = i[10];
			}
			String cond = p.getProperty("cond." + c.macid);
			if (cond != null)
				c.cond = cond.split(";");
			String faults = p.getProperty("fault." + c.macid, "");
			if (!faults.isEmpty())
				c.faults.addAll(Arrays.asList(faults.split(",")));
			cars.put(c.macid, c);
		}
		brands = list(p, "brand");
		models = list(p, "model");
		obdSys = list(p, "obdsys");
		obdCodes = list(p, "obdcode");
		providers = list(p, "provider");
		places = list(p, "place");
		for (String[] f : list(p, "trip"))
			trips.add(trip(f[0], when(f[1]), Integer.parseInt(f[2]), f[3].split(" ")));
		for (String[] f : list(p, "alarm"))
			for (String t : f[3].split(","))
				addAlarm(f[0], f[1], Double.parseDouble(f[2]), when(t));
		for (String[] f : list(p, "reserve")) {
			Reservation r2 = new Reservation();
			r2.macid = f[0];
			r2.type = f[1];
			r2.time = format("yyyy-MM-dd HH:mm", when(f[2]));
			r2.linkman = f[3];
			r2.linktel = f[4];
			r2.depiction = f[5];
			r2.confirmed = Boolean.parseBoolean(f[6]);
			reservations.add(r2);
		}
	}

	Alarm addAlarm(String macid, String classify, double speed, long time) {
		Alarm a = new Alarm();
		a.id = nextAlarmId++;
		a.macid = macid;
		a.classify = classify;
		a.speed = speed;
		a.time = time;
		alarms.add(a);
		return a;
	}

	/** Customer id and all customers below it. */
	Set<String> subtree(String id) {
		Set<String> s = new TreeSet<String>();
		s.add(id);
		for (boolean grew = true; grew;) {
			grew = false;
			for (Customer c : customers.values())
				if (s.contains(c.pid) && s.add(c.id))
					grew = true;
		}
		return s;
	}

	/** 0 offline / never enabled, 1 static, 2 moving (the app's own thresholds: 25 min, 5 min, 5 km/h). */
	static int motion(Car c) {
		if (c.heartAgo < 0 || c.heartAgo * 1000 > 25 * MIN)
			return 0;
		return c.updateAgo * 1000 > 5 * MIN || c.speed <= 5 ? 1 : 2;
	}

	static long ago(long secondsAgo, long now) {
		return secondsAgo < 0 ? 0 : now - secondsAgo * 1000;
	}

	private Trip trip(String macid, long begin, int minutes, String[] waypoints) {
		Trip t = new Trip();
		t.macid = macid;
		t.begin = begin;
		t.end = begin + minutes * MIN;
		double[][] w = new double[waypoints.length][];
		double[] at = new double[waypoints.length];
		for (int i = 0; i < w.length; i++) {
			String[] ll = waypoints[i].split(",");
			w[i] = new double[] { Double.parseDouble(ll[0]), Double.parseDouble(ll[1]) };
			at[i] = i == 0 ? 0 : at[i - 1] + km(w[i - 1][0], w[i - 1][1], w[i][0], w[i][1]);
		}
		t.km = at[w.length - 1];
		double speed = t.km / (minutes / 60.0);
		int n = minutes * 2;
		for (int k = 0, seg = 1; k <= n; k++) {
			double d = t.km * k / n;
			while (seg < w.length - 1 && at[seg] < d)
				seg++;
			double f = at[seg] == at[seg - 1] ? 0 : (d - at[seg - 1]) / (at[seg] - at[seg - 1]);
			double lat = w[seg - 1][0] + (w[seg][0] - w[seg - 1][0]) * f;
			double lng = w[seg - 1][1] + (w[seg][1] - w[seg - 1][1]) * f;
			t.points.add(new double[] { lat, lng, begin + k * 30000L, k == 0 || k == n ? 0 : speed,
					bearing(w[seg - 1][0], w[seg - 1][1], w[seg][0], w[seg][1]) });
		}
		return t;
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double bearing(double lat1, double lng1, double lat2, double lng2) {
		double y = Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2));
		double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				- Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2 - lng1));
		return Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
	}

	/** "D HH:mm" (day offset, clock time), "-90m" (minutes from t0) or "+40d" (days from t0). */
	long when(String s) {
		if (s.endsWith("m"))
			return t0 + Long.parseLong(s.substring(0, s.length() - 1)) * MIN;
		if (s.endsWith("d"))
			return t0 + Long.parseLong(s.substring(0, s.length() - 1)) * DAY;
		String[] p = s.split("[ :]");
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t0);
		c.add(Calendar.DATE, Integer.parseInt(p[0]));
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[1]));
		c.set(Calendar.MINUTE, Integer.parseInt(p[2]));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	static String format(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	static String day(long ms) {
		return format("yyyy-MM-dd", ms);
	}

	private static List<String[]> list(Properties p, String prefix) {
		Map<Integer, String[]> m = new TreeMap<Integer, String[]>();
		for (String k : p.stringPropertyNames())
			if (k.matches(prefix + "\\.\\d+"))
				m.put(Integer.valueOf(k.substring(prefix.length() + 1)), p.getProperty(k).split(";", -1));
		return new ArrayList<String[]>(m.values());
	}
}
