/*
 * Builds request paths for the GetDateServices endpoints, sends them through CheckMds with a
 * NullCheckMds callback, parses the JSON replies with org.json or Gson, and reports back to the
 * caller. Results travel one of three ways: as an Android Message on a caller's Handler, whose
 * what codes are the constants here or in Constanst; through a NullUICallBack or IRequestDada; or
 * through the CallbackList interface at the end. Many requests act on the current car held by
 * XNGlobal and do nothing when it is null or the stored macid is "0". getDeviceState and the
 * hardware query also write shared state: the global current car and the MaintenanceTypeEnum
 * values. Heavier parsing in getDeviceListByCustomId and the push-alarm methods runs on a new
 * Thread, so their messages and callbacks are issued from that thread.
 */
package com.lormerel.cheguansuo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.example.cheguansuo.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lormerel.cheguansuo.entity.BasicDatas;
import com.lormerel.cheguansuo.entity.Bean;
import com.lormerel.cheguansuo.entity.Brand;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.CarInfo;
import com.lormerel.cheguansuo.entity.CarStatusData;
import com.lormerel.cheguansuo.entity.ConfigData;
import com.lormerel.cheguansuo.entity.DeviceListByCustomId;
import com.lormerel.cheguansuo.entity.HistoryInfo;
import com.lormerel.cheguansuo.entity.IsLastAppVersion;
import com.lormerel.cheguansuo.entity.Models;
import com.lormerel.cheguansuo.entity.Register;
import com.lormerel.cheguansuo.entity.Route;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.enums.MaintenanceTypeEnum;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds.NullCheckMds;
import com.lormerel.cheguansuo.net.IHttpUICallBack.NullUICallBack;
import com.lormerel.cheguansuo.net.IRequestDada;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All methods are static and keep no per-instance state. characterParser is the one static field
 * the methods read; it is assigned at the start of getDeviceListByCustomId, before the background
 * parse uses it.
 */
public class WebUtils {

	private static String country;
	private static String state;
	private static String state_district;
	private static String town;
	private static String road;
	/** 汉字转换成拼音的类 */
	private static CharacterParser characterParser=null;
	private static PinyinComparator pinyinComparator; 
	/**
	 * 解析车辆列表
	 * 
	 * @param result
	 */
	public static List<Car> getCarList(String result) {
		// Returns null, not an empty list, for a null or empty reply and for any parse failure,
		// because the catch at the end resets cars. One bad row therefore discards every row
		// already parsed. Each row must carry fullName, platenumber, macid, blockdate, offline,
		// speed, objectid and defenceStatus, or getString and getDouble throw.
		List<Car> cars = null;
		try {
			if (TextUtils.isEmpty(result)) {

			} else {
				cars = new ArrayList<Car>();
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray("rows");
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject objJson = jsonArray.getJSONObject(i);
					String name = objJson.getString("fullName");
					String platenumber = objJson.getString("platenumber");
					String macid = objJson.getString("macid");
					String blockdate = objJson.getString("blockdate");
					String offline = objJson.getString("offline");

					double speed = 0;
					speed = objJson.getDouble("speed");

					String kehuhao = objJson.getString("objectid");
					long system_time = System.currentTimeMillis();
					// server_time is optional. When it is absent or not a number, the phone's
					// current time is used instead and only the stack trace is printed.
					try {
						system_time = objJson.getLong("server_time");
					} catch (Exception e) {
						system_time = System.currentTimeMillis();
						e.printStackTrace();
					}
					String defenceStatus = objJson.getString("defenceStatus");

					// 2014/11/25 22:30:32
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					// blockdate is re-expressed as epoch milliseconds in the device's default time
					// zone and stored back as a decimal string. A value not in this pattern makes
					// parse throw, which fails the whole list.
					Date d1 = sdf.parse(blockdate);
					blockdate = d1.getTime() + "";

					Car tempCar = new Car(name, platenumber, macid, blockdate,
							offline, defenceStatus, speed, 0, kehuhao,
							system_time);

					cars.add(tempCar);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cars = null;
		}
		return cars;
	}

	/**
	 * 导航线路
	 * 
	 * @param handler
	 * @param httpUtils
	 * @param url
	 * @param flag
	 */
	public static void getRouteData(final Handler handler,
			CheckMds httpUtils, String url, final int flag) {
		// Both outcomes reuse the caller's flag as what, and arg1 tells them apart: 0 after a
		// network failure, 1 with the parsed Route in obj. A reply that Gson cannot parse sends
		// nothing, so the handler then sees no message at all.
		httpUtils.checkMds(url, true, false, false,
				new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
						Message message = handler.obtainMessage();
						message.what = flag;
						message.arg1 = 0;
						handler.sendMessage(message);
					}

					@Override
					public void onSuccess(String responseInfo) {
						try {

							Gson gson = new Gson();
							Type objectType = new TypeToken<Route>() {
							}.getType();
							Route route = gson.fromJson(responseInfo,
									objectType);
							Message message = handler.obtainMessage();
							message.what = flag;
							message.arg1 = 1;
							message.obj = route;
							handler.sendMessage(message);

						} catch (Exception e) {
						}
					}
				});
	}

	/** 更新设备状态 */
	public static final int GET_STATE_ONE_KEY_TEST = 1112;

	/**
	 * 获取设备状态 操作:getUserAndGpsInfoByIDsUtcNew
	 * 
	 * @param mHandler
	 * @param isShowLoadDialog
	 */
	public static void getDeviceState(final CheckMds httpUtils,
			String mapType, Handler mHandler, boolean isShowLoadDialog) {
		// Does nothing without a current car. The car's objectid fills school_id, custid and
		// user_id alike. timetick carries the current time, while t is a fixed value.
		Car curCar = XNGlobal.getXNGlobal().getCar();
		if (curCar != null) {
			String url = "/GetDateServices.asmx/GetDate?timetick="
					+ String.valueOf(System.currentTimeMillis())
					+ "&method=getUserAndGpsInfoByIDsUtcNew" + "&school_id="
					+ curCar.getObjectid() + "&custid=" + curCar.getObjectid()
					+ "&mapType=" + mapType + "&option=cn" + "&user_id="
					+ curCar.getObjectid() + "&t=1415173357683";

			// One CarStatusData is filled only inside onSuccess and sent with what
			// GET_STATE_ONE_KEY_TEST. A network failure or any parse exception sends no message,
			// so the handler gets no reply on those paths.
			final CarStatusData carStatusData = new CarStatusData();
			httpUtils.checkMds(url, true,
					isShowLoadDialog, false, new NullCheckMds() {
						@Override
						public void onFailure(
								NetworkReasonEnums networkReasonEnums,
								String result) {

						}

						@Override
						public void onSuccess(String result) {
							try {
								// The reply is trimmed first, so leading or trailing whitespace
								// around the JSON does not make the JSONObject constructor throw.
								JSONObject jsonObject1 = new JSONObject(
										result.trim());
								JSONArray jsonArray1 = jsonObject1
										.getJSONArray("data");

								JSONObject jsonObject = jsonArray1
										.getJSONObject(0);
								// The key object does not hold values. Each int read from it is a
								// column index into the first records row, which is why later
								// reads use getLong(sys_time) and similar calls instead of field
								// names. For example, if key.su were 7, the speed would be read
								// from records[0][7].
								JSONObject jsonObject2 = jsonObject
										.getJSONObject("key");
								int sys_time = jsonObject2.getInt("sys_time");
								int jingdu = jsonObject2.getInt("jingdu");
								int weidu = jsonObject2.getInt("weidu");
								int datetime = jsonObject2.getInt("datetime");
								int heart_time = jsonObject2
										.getInt("heart_time");
								int server_time = jsonObject2
										.getInt("server_time");
								int expire_date = jsonObject2
										.getInt("expire_date");
								int hangxiang = jsonObject2.getInt("hangxiang");
								int status = jsonObject2.getInt("status");
								int user_name = jsonObject2.getInt("user_name");
								int sim_id = jsonObject2.getInt("sim_id");
								int user_id = jsonObject2.getInt("user_id");

								int su = jsonObject2.getInt("su");

								JSONArray jsonArray = jsonObject
										.getJSONArray("records");

								JSONArray jsonArray2 = jsonArray
										.getJSONArray(0);

								// All timings below are epoch milliseconds taken from that one
								// row. A missing column or a non-numeric cell throws and is
								// swallowed by the catch at the end.
								long locationT = jsonArray2.getLong(sys_time);
								long ser_T = jsonArray2.getLong(server_time);
								long expireDate = jsonArray2
										.getLong(expire_date);
								long heartT = jsonArray2.getLong(heart_time);
								double la = jsonArray2.getDouble(weidu);
								double lo = jsonArray2.getDouble(jingdu);
								long updateTime = jsonArray2.getLong(datetime);
								double fangXiang = jsonArray2
										.getDouble(hangxiang);
								double speed = jsonArray2.getDouble(su);
								String obd_status = jsonArray2.getString(status);
								String userName = jsonArray2
										.getString(user_name);
								String simId = jsonArray2.getString(sim_id);
								String userId = jsonArray2.getString(user_id);

								Message message = mHandler.obtainMessage();
								message.what = GET_STATE_ONE_KEY_TEST;

								// Ages are measured against the server time taken from the reply,
								// not the phone clock, so a wrong device clock does not change the
								// computed status.
								long currentTime = ser_T;

								Date date = new Date(updateTime);
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String dateTime = sdf.format(date);

								Date hearDate = new Date(heartT);
								String hearDateTime = sdf.format(hearDate);

								// This text is what a heart time of 0 formats to when the default
								// zone is eight hours ahead of UTC. Matching it marks the user as
								// not enabled and skips the motion checks entirely.
								if (hearDateTime.equals("1970-01-01 08:00:00")) {
									carStatusData.isNotEnabled = 0;// 用户不可用
								} else {
									Date dd = new Date(currentTime);
									String timeNow = sdf.format(dd);
									long mTimeLong = currentTime - heart_time;
									// Order matters here: the heartbeat age is tested first, then
									// the fix age, then the speed. 50 * 30 * 1000 is 1,500,000 ms
									// (25 minutes), and 1000 * 60 * 5 is 300,000 ms. Example: a
									// heart 10 minutes old, an update 2 minutes old and speed 30
									// give 2, with speed and direction set. The same ages with
									// speed 4 give 1. A heart 30 minutes old gives 0 whatever the
									// speed.
									if ((currentTime - heartT) > (50 * 30 * 1000)) {
										// 离线
										carStatusData.isDeviceOffLine = 0;
									} else if ((currentTime - updateTime) > (1000 * 60 * 5)) {
										// 静止
										carStatusData.isDeviceOffLine = 1;
									} else {
										if (speed > 5) {
											// 在线(行驶中)
											carStatusData.speed = speed;
											carStatusData.fangXiang = fangXiang;
											carStatusData.isDeviceOffLine = 2;
										} else {
											// 静止
											carStatusData.isDeviceOffLine = 1;
										}
									}
								}

								// Independent of the branch above, the OBD flag uses the
								// configured outTime, in minutes, from XNGlobal's configData. An
								// outTime of "10" gives a limit of 600,000 ms. If configData is
								// null or outTime is not an integer, the exception is caught and
								// no status message goes out, so configData must already be set.
								if ((currentTime - heartT) > Integer
										.valueOf(XNGlobal.getXNGlobal().configData.outTime)
										* 60 * 1000) {
									// OBD掉线
									carStatusData.obdIsOffLine = 1;
								}

								// Only the first character of the status text is kept as the
								// ignition state. A null or empty status leaves isIgnition
								// untouched.
								if (!TextUtils.isEmpty(obd_status)) {
									String state = obd_status.substring(0, 1);
									carStatusData.isIgnition = state;
								}

								long system_time = ser_T;

								Date d = new Date(locationT);
								SimpleDateFormat sdf1 = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String locationTime = sdf1.format(d);

								// The global current car is replaced with one rebuilt from this
								// reply. The user name fills both the name and plate positions.
								// sim_id sits where getCarList passes macid, and user_id where it
								// passes objectid. Later requests that read the current car
								// therefore use these values.
								Car car = new Car(userName, userName, simId,
										expireDate + "", "", "", speed, 0,
										userId, system_time);

								XNGlobal.getXNGlobal().setCar(car);

								carStatusData.lat = la;
								carStatusData.lng = lo;
								carStatusData.updtime = dateTime;
								carStatusData.locationTime = locationTime;
								carStatusData.hearTime = hearDateTime;
								carStatusData.userName = userName;

								message.obj = carStatusData;

								mHandler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/** 获取配置 */
	public static final int GET_CONFIG = 1100;

	/**
	 * Sends the parsed ConfigData with what GET_CONFIG. A network failure or a parse error sends
	 * nothing. An empty reply makes Gson return null; configData.toString() then throws into the
	 * silent catch.
	 */
	public static void getConfigure(final CheckMds httpUtils, String url,
			final Handler handler) {

		Log.d("vivi", "getConfigure-+url" + url);

		httpUtils.checkMds(url, true, false,
				false, new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
					}

					@Override
					public void onSuccess(String responseInfo) {
						try {
							Gson gson = new Gson();
							Type objectType = new TypeToken<ConfigData>() {
							}.getType();
							ConfigData configData = gson.fromJson(responseInfo,
									objectType);
							Log.d("vivi", "route==" + configData.toString());
							Message message = handler.obtainMessage();
							message.what = GET_CONFIG;
							message.obj = configData;
							handler.sendMessage(message);
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 获取品牌
	 */
	public final static int MSG_GET_BRAND_FAIL = 1110;
	public final static int MSG_GET_BRAND = 1111;

	/**
	 * Unlike getConfigure, every failure path reports. Network errors and parse errors, including
	 * a null Brand from an empty reply whose toString() throws, all send the empty message
	 * MSG_GET_BRAND_FAIL.
	 */
	public static void getBrand(CheckMds httpUtils, String url,
			final Handler handler) {
		httpUtils.checkMds(url, true, false,
				false, new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
						handler.sendEmptyMessage(MSG_GET_BRAND_FAIL);
					}

					@Override
					public void onSuccess(String responseInfo) {
						try {
							Gson gson = new Gson();
							Type objectType = new TypeToken<Brand>() {
							}.getType();
							Brand brand = gson.fromJson(responseInfo,
									objectType);
							Log.d("vivi", "Brand==" + brand.toString());
							Message message = handler.obtainMessage();
							message.what = MSG_GET_BRAND;
							message.obj = brand;
							handler.sendMessage(message);
						} catch (Exception e) {
							handler.sendEmptyMessage(MSG_GET_BRAND_FAIL);
						}
					}
				});
	}

	/**
	 * 根据品牌获取车型
	 */
	public final static int MSG_GET_MODELS = 1113;

	/**
	 * Failures are reported with MSG_GET_BRAND_FAIL, the same code getBrand uses, so a handler
	 * serving both calls cannot tell from what alone which one failed. Success sends the Models
	 * with MSG_GET_MODELS.
	 */
	public static void getModels(CheckMds httpUtils, String url,
			final Handler handler) {

		Log.d("vivi", "getBrand-+url" + url);

		httpUtils.checkMds(url, true, false,
				false, new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
						handler.sendEmptyMessage(MSG_GET_BRAND_FAIL);
					}

					@Override
					public void onSuccess(String responseInfo) {
						try {
							Log.d("vivi", "getBrand " + responseInfo);
							Gson gson = new Gson();
							Type objectType = new TypeToken<Models>() {
							}.getType();
							Models models = gson.fromJson(responseInfo,
									objectType);
							Log.d("vivi", "Brand==" + models.toString());
							Message message = handler.obtainMessage();
							message.what = MSG_GET_MODELS;
							message.obj = models;
							handler.sendMessage(message);
						} catch (Exception e) {
							handler.sendEmptyMessage(MSG_GET_BRAND_FAIL);
						}
					}
				});
	}

	public final static int MSG_GET_FRIENDS_LIST = 1114;
	public final static int MSG_SEARCH_FRIEND = 1115;
	public final static int SEND_ADD_REQUEST = 1116;
	public final static int MSG_GET_FRIEND_CHECK = 1117;
	public final static int MSG_AGREE_FRIEND_REQUEST = 1118;

	/** 获取数据失败 */
	public final static int MSG_GET_DATA_FAIL = 120;
	/** 获取地址 */
	public final static int MSG_GET_ADDRESS = 123;

	/**
	 * 地址解析
	 * 
	 * @param httpUtils
	 * @param url
	 * @param nullUICallBack
	 */
	public static void getAddress(final CheckMds httpUtils, String url,
			final NullUICallBack nullUICallBack) {

		// Only a reply other than the literal text "find error" reaches the callback, wrapped as a
		// one-element list holding the raw reply. Network failures and that marker produce no
		// callback at all.
		httpUtils.checkMds(url, false, true,
				true, new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
					}

					@Override
					public void onSuccess(String result) {
						try {
							if (!result.equals("find error")) {
								final List<String> data = new ArrayList<String>();
								data.add(result);
								nullUICallBack.onSuccess(data);
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 获取首页顶部图片列表
	 */
	public static void getAppHomeTopList(CheckMds httpUtils, String language,
			Handler mHandler, final Context context,
			final CallbackList callback) {
		// A stored last login is required. Its user name goes into serverTag, and a null user
		// would throw here before any request is made.
		User user = LoginUtils.getLastLogin(context);

		String url = "GetDateServices.asmx/GetDate?"
				+ "method=GetAppHomeTopList" + "&timetick="
				+ System.currentTimeMillis() + "&language=" + language
				+ "&serverTag=" + user.getUserName();
		httpUtils.checkMds(url, true, false,
				false,
				new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
						callback.onFailure();
					}

					@Override
					public void onSuccess(String responseInfo) {
						Log.e("FriendsOperation", "" + responseInfo);
						try {
							// The callback receives a plain list of each data entry's ImgUrl, in
							// reply order. A false success flag, a missing field, or an entry that
							// is not an object (so the cast from opt fails) all end in onFailure.
							// onSuccess is called only once the whole list is built.
							JSONObject jsonObject = new JSONObject(responseInfo
									.toString());
							Log.e("jsonObject", "" + jsonObject);
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								JSONArray circleList = jsonObject
										.getJSONArray("data");

								int leng = circleList.length();
								List<String> data = new ArrayList<String>();

								for (int i = 0; i < leng; i++) {
									JSONObject jObject = (JSONObject) circleList
											.opt(i);
									String imgUrl = jObject.getString("ImgUrl");
									data.add(imgUrl);
								}
								callback.onSuccess(data);
							} else {
								callback.onFailure();
							}

						} catch (Exception e) {
							e.printStackTrace();
							callback.onFailure();
						}
					}
				});
	}

	/**
	 * 获取车辆硬件配置
	 * 
	 * @param isShowLoadDialog
	 * @param mHandler
	 */
	public static void getCarInfor(final Context context,
			boolean isShowLoadDialog, final Handler mHandler) {
		// Does nothing without a current car. It builds its own CheckMds from the context instead
		// of taking one from the caller.
		Car curCar = XNGlobal.getXNGlobal().getCar();
		if (curCar != null) {
			String url = "/GetDateServices.asmx/GetDate?timetick="
					+ String.valueOf(System.currentTimeMillis())
					+ "&method=getCarHardWare&macid=" + curCar.getMacid()
					+ "&timetick=" + String.valueOf(System.currentTimeMillis());

			new CheckMds(context).checkMds(url, true, isShowLoadDialog, false,
					new NullCheckMds() {

						@Override
						public void onFailure(
								NetworkReasonEnums networkReasonEnums,
								String result) {

						}

						@Override
						public void onSuccess(String responseInfo) {

							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo);

								// Nothing reaches the handler unless success is true and every
								// listed field is present. The results are not placed in the
								// message but stored into the MaintenanceTypeEnum constants, so
								// whoever handles SECCUSS reads them from there.
								boolean success = jsonObject
										.getBoolean("success");
								if (success) {
									JSONObject dataJsonObject = jsonObject
											.getJSONObject("rows");

									String fraction = dataJsonObject
											.getString("fraction");
									String P1 = dataJsonObject.getString("P1");
									String P2 = dataJsonObject.getString("P2");
									String P3 = dataJsonObject.getString("P3");
									String P8 = dataJsonObject.getString("P8");
									String P12 = dataJsonObject.getString("P12");
									String P13 = dataJsonObject.getString("P13");
									String P11 = dataJsonObject.getString("P11");
									String P18 = dataJsonObject.getString("P18");
									String P47 = dataJsonObject.getString("P47");

									String CurCodeTime = dataJsonObject
											.getString("CurCodeTime");
									String StateTime = dataJsonObject
											.getString("StateTime");
									String P9 = dataJsonObject.getString("P9");
									// These setValue calls overwrite values shared by every user
									// of MaintenanceTypeEnum. StateTime goes to STATETIME,
									// CurCodeTime to OBSTIME and fraction to FRACTION, and each P
									// field goes to the constant of the same name.
									MaintenanceTypeEnum.STATETIME
											.setValue(StateTime);
									MaintenanceTypeEnum.OBSTIME
											.setValue(CurCodeTime);

									MaintenanceTypeEnum.FRACTION
											.setValue(fraction);
									MaintenanceTypeEnum.P13.setValue(P13);
									MaintenanceTypeEnum.P47.setValue(P47);
									MaintenanceTypeEnum.P12.setValue(P12);
									MaintenanceTypeEnum.P2.setValue(P2);
									MaintenanceTypeEnum.P3.setValue(P3);
									MaintenanceTypeEnum.P18.setValue(P18);
									MaintenanceTypeEnum.P11.setValue(P11);
									MaintenanceTypeEnum.P9.setValue(P9);
									MaintenanceTypeEnum.P1.setValue(P1);

									Message msg = mHandler.obtainMessage();
									msg.what = Constanst.SECCUSS;
									mHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 获取 历史轨迹
	 * 
	 * @param start
	 * @param end
	 * @param mHandler
	 */
	public static void getHistoryDatas(final Context context, long start,
			long end, final Handler mHandler, String mapType) {
		Car curCar = XNGlobal.getXNGlobal().getCar();
		if (curCar != null) {

			String url = "/GetDateServices.asmx/GetDate?timetick="
					+ String.valueOf(System.currentTimeMillis())
					+ "&method=getHistoryMByMUtcNew" + "&option=cn"
					+ "&school_id=" + curCar.getObjectid() + "&custid="
					+ curCar.getObjectid() + "&userID=" + curCar.getObjectid()
					+ "&mapType=" + mapType + "&from=" + start + "&to=" + end;

			// Failures are told apart by arg1 on a Constanst.FAIL message: 1 for a network
			// failure, 2 for a reply that could not be parsed. Success sends the full list in obj.
			new CheckMds(context).checkMds(url, true, false,
					false, new NullCheckMds() {

						@Override
						public void onFailure(
								NetworkReasonEnums networkReasonEnums,
								String result) {
							Message msg = mHandler.obtainMessage();
							msg.what = Constanst.FAIL;
							msg.arg1 = 1;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onSuccess(String result) {
							List<HistoryInfo> historyInfos = new ArrayList<HistoryInfo>();

							try {
								JSONObject jsonObject = new JSONObject(result);

								JSONArray jsonObject2 = jsonObject
										.getJSONArray("data");
								JSONObject jsonObject4 = jsonObject2
										.getJSONObject(0);

								// Point packs every fix into one string, with fixes separated by
								// ';' and each fix written as lon,lat,time,speed,direction. An
								// empty Point splits into one empty piece, so Double.valueOf
								// throws and the call fails with arg1 2 instead of returning an
								// empty list. One malformed fix likewise discards the whole track.
								String result2 = jsonObject4
										.getString("Point");
								String result1 = result2.substring(0,
										result2.length());

								String resultArray[] = result1.split(";");

								for (int i = 0; i < resultArray.length; i++) {
									HistoryInfo historyInfo = new HistoryInfo();
									String strArray[] = resultArray[i]
											.split(",");

									// lat and lon are also stored as degrees times 1,000,000,
									// truncated to int, so 30.5 becomes 30500000. LatLng takes
									// latitude first, so the second field is passed before the
									// first there.
									int lon = (int) (Double
											.valueOf(strArray[0]) * 1000000);
									int lat = (int) (Double
											.valueOf(strArray[1]) * 1000000);

									LatLng latLng = new LatLng(
											Double.valueOf(strArray[1]),
											Double.valueOf(strArray[0]));

									historyInfo.lat = lat;
									historyInfo.lon = lon;

									historyInfo.latLng = latLng;

									historyInfo.time = Long
											.valueOf(strArray[2]);
									historyInfo.speed = Double
											.valueOf(strArray[3]);

									historyInfo.fangXiang = Double
											.valueOf(strArray[4]);

									historyInfos.add(historyInfo);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = mHandler.obtainMessage();
								msg.what = Constanst.FAIL;
								msg.arg1 = 2;
								mHandler.sendMessage(msg);
								return;
							}
							// Reached only when the loop finished without an exception, because
							// the catch returns early.
							Message msg = mHandler.obtainMessage();
							msg.what = Constanst.SECCUSS;
							msg.obj = historyInfos;
							mHandler.sendMessage(msg);
						}
					});
		}
	}

	/**
	 * 获取车辆位置
	 * 
	 * @param mHandler
	 * @param mapType
	 */
	public static void getCarLocation(final Context context,
			final Handler mHandler, String mapType) {
		Car curCar = XNGlobal.getXNGlobal().getCar();
		if (curCar != null) {
			String url = "/GetDateServices.asmx/GetDate?timetick="
					+ String.valueOf(System.currentTimeMillis())
					+ "&method=getCarLocation&macid=" + curCar.getMacid()
					+ "&mapType=" + mapType;

			new CheckMds(context).checkMds(url, true, false,
					false, new NullCheckMds() {

						@Override
						public void onFailure(
								NetworkReasonEnums networkReasonEnums,
								String result) {
							Message msg = mHandler.obtainMessage();
							msg.what = Constanst.FAIL;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onSuccess(String result) {

							try {
								JSONObject jsonObject = new JSONObject(result);
								boolean success = jsonObject
										.getBoolean("success");
								// The reply's success flag does not choose the what code. A false
								// flag still sends SECCUSS, only with an empty map, so receivers
								// must check for the lat, lon and ptime keys. FAIL goes out, with
								// no obj, only for network errors or unparsable replies.
								HashMap<String, String> map = new HashMap<String, String>();
								if (success) {
									String la = jsonObject.getString("lat");
									String ln = jsonObject.getString("lon");
									String ptime = jsonObject
											.getString("ptime");
									map.put("lat", la);
									map.put("lon", ln);
									map.put("ptime", ptime);
								}
								Message msg = mHandler.obtainMessage();
								msg.what = Constanst.SECCUSS;
								msg.obj = map;
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = mHandler.obtainMessage();
								msg.what = Constanst.FAIL;
								mHandler.sendMessage(msg);
							}
						}
					});
		}
	}

	/**
	 * 设置油价
	 * 
	 * @param mHandler
	 * @param oilPrice
	 */
	public static void setOilPrice(final Context context,
			final Handler mHandler, final double oilPrice) {
		Car curCar = XNGlobal.getXNGlobal().getCar();
		if (curCar != null) {
			// On success, obj carries the oilPrice passed in, boxed as a Double, not a value from
			// the reply. A false success flag, a network error and a parse error all send FAIL
			// without obj.
			String url = "/GetDateServices.asmx/GetDate?method=setOilPrice"
					+ "&macid=" + curCar.getMacid() + "&oilPrice=" + oilPrice
					+ "&timetick="
					+ String.valueOf(System.currentTimeMillis());

			new CheckMds(context).checkMds(url, true, false,
					false, new NullCheckMds() {

						@Override
						public void onFailure(
								NetworkReasonEnums networkReasonEnums,
								String result) {
							Message msg = mHandler.obtainMessage();
							msg.what = Constanst.FAIL;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onSuccess(String responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo);
								boolean success = jsonObject
										.getBoolean("success");

								Message msg = mHandler.obtainMessage();
								if (success) {
									msg.what = Constanst.SECCUSS;
									msg.obj = oilPrice;
								} else {
									msg.what = Constanst.FAIL;
								}
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								Message msg = mHandler.obtainMessage();
								msg.what = Constanst.FAIL;
								mHandler.sendMessage(msg);
								e.printStackTrace();
							}
						}
					});
		}
	}

	public static void getUserList(Context context,
			final Handler mHandler, String method, String macid) {
		// method selects the server operation and macid fills id. The reply is turned into cars by
		// getCarList.
		String url = "/GetDateServices.asmx/GetDate?method=" + method + "&id="
				+ macid + "&timetick=" + String.valueOf(System.currentTimeMillis());
		new CheckMds(context).checkMds(url, true, false,
				false, new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
						Message msg = mHandler.obtainMessage();
						msg.what = Constanst.GETCARLIST_FAIL;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String responseInfo) {
						// GETCARLIST_SECCUSS is sent for every reply the network layer accepts,
						// even when getCarList returned null for an empty or unparsable body, so
						// obj may be null. The raw text is cached either way.
						List<Car> cars = getCarList(responseInfo);
						// Cached under the user name in "userList", where the car lists and the alarm centre read it.
						context.getSharedPreferences("userList", Context.MODE_PRIVATE).edit()
								.putString(XNGlobal.getUserName(context), responseInfo).commit();
						Message msg = mHandler.obtainMessage();
						msg.what = Constanst.GETCARLIST_SECCUSS;
						msg.obj = cars;
						mHandler.sendMessage(msg);
					}
				});
	}

	/**
	 * 获取当前油价
	 * 
	 * @param mHandler
	 */
	public static void getCarInfor(Context context, final Handler mHandler) {
		Car curCar = XNGlobal.getXNGlobal().getCar();
		if (curCar != null) {
			String url = "/GetDateServices.asmx/GetDate?timetick="
					+ String.valueOf(System.currentTimeMillis())
					+ "&method=getCurrentDefault&macid=" + curCar.getMacid();

			new CheckMds(context).checkMds(url, true, false,
					false, new NullCheckMds() {

						@Override
						public void onFailure(
								NetworkReasonEnums networkReasonEnums,
								String result) {
							Message msg = mHandler.obtainMessage();
							msg.what = Constanst.getCurrentDefault_FAIL;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onSuccess(String responseInfo) {

							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo);
								JSONArray jsonArray = jsonObject
										.getJSONArray("rows");
								// Shares its name with the hardware query above but calls a
								// different operation. Only rows[0].oilPrice is used, sent as a
								// Double in obj. An empty rows array, a missing field or a network
								// error all produce getCurrentDefault_FAIL.
								if (jsonArray.length() > 0) {
									JSONObject object = jsonArray
											.getJSONObject(0);
									Message msg = mHandler.obtainMessage();
									msg.obj = object.getDouble("oilPrice");
									msg.what = Constanst.getCurrentDefault_SECCUSS;
									mHandler.sendMessage(msg);
								} else {
									Message msg = mHandler.obtainMessage();
									msg.what = Constanst.getCurrentDefault_FAIL;
									mHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								Message msg = mHandler.obtainMessage();
								msg.what = Constanst.getCurrentDefault_FAIL;
								mHandler.sendMessage(msg);
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 获取基本信息
	 * 
	 * @param mHandler
	 */
	public static void getBasicInfor(Context context, final Handler mHandler) {
		Car car = XNGlobal.getXNGlobal().getCar();
		if (car != null) {
			String url = "/GetDateServices.asmx/GetDate?method=getInfo"
					+ "&macid=" + car.getMacid() + "&timetick="
					+ String.valueOf(System.currentTimeMillis());

			new CheckMds(context).checkMds(url, true, false,
					false, new NullCheckMds() {

						@Override
						public void onFailure(
								NetworkReasonEnums networkReasonEnums,
								String result) {
							Message msg = mHandler.obtainMessage();
							msg.what = Constanst.FAIL;
							mHandler.sendMessage(msg);
						}

						@Override
						public void onSuccess(String responseInfo) {
							try {
								// Gson maps the whole reply onto BasicDatas, which is sent with
								// SECCUSS. An empty reply gives a null obj rather than FAIL, since
								// Gson returns null for it without throwing.
								Gson gson = new Gson();
								Type objectType = new TypeToken<BasicDatas>() {
								}.getType();
								BasicDatas basicDatas = gson.fromJson(
										responseInfo, objectType);
								Message msg = mHandler.obtainMessage();
								msg.what = Constanst.SECCUSS;
								msg.obj = basicDatas;
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								Message msg = mHandler.obtainMessage();
								msg.what = Constanst.FAIL;
								mHandler.sendMessage(msg);
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 获取设防状态并切换
	 * 
	 * @param context
	 * @param handler
	 */
	public static void getGpsStation(final Context context, final Handler handler) {

		// A stored macid of "0" makes the method send nothing at all. Otherwise it reads
		// defenceStatus and asks setDefence for the opposite state, so one call toggles the
		// defence.
		if (!XNGlobal.getMacId(context).equals("0")) {
			String url = "/GetDateServices.asmx/GetDate?timetick="
					+ String.valueOf(System.currentTimeMillis())
					+ "&method=getUserStatus&macid="
					+ XNGlobal.getMacId(context);

			new CheckMds(context).checkMds(url, true, true,
					false, new NullCheckMds() {

						@Override
						public void onFailure(
								NetworkReasonEnums networkReasonEnums,
								String result) {
							Message msg = handler.obtainMessage();
							msg.what = Constanst.getCurrentContole_FAIL;
							handler.sendMessage(msg);
						}

						@Override
						public void onSuccess(String responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo);
								boolean success = jsonObject
										.getBoolean("success");
								if (success) {
									JSONObject dataObject = jsonObject
											.getJSONObject("rows");

									int defenceStatus = dataObject
											.getInt("defenceStatus");

									int gpsOnOff = dataObject.getInt("gpsOnOff");
									// A status of 0 leads to SAFEON and every other value to
									// SAFEOFF. The final outcome comes from setDefence, whose
									// success message sets arg1 to 1 for SAFEON and 0 otherwise.
									if (defenceStatus == 0) {
										setDefence(context, "SAFEON", handler);
									} else {
										setDefence(context, "SAFEOFF", handler);
									}

								} else {
									Message msg = handler.obtainMessage();
									msg.what = Constanst.getCurrentContole_FAIL;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								Message msg = handler.obtainMessage();
								msg.what = Constanst.getCurrentContole_FAIL;
								handler.sendMessage(msg);
								e.printStackTrace();
							}
						}
					});
		}
	}

	public static void getNianshen(final Context context, final Handler handler) {

		// The raw reply text is forwarded unchanged in obj with what getNianshen, and parsing is
		// left to the receiver. A network failure sends nothing.
		if (!XNGlobal.getMacId(context).equals("0")) {

			String url = "/GetDateServices.asmx/GetDate?method=GetGpsUser4SInfoV3"
					+ "&macid=" + XNGlobal.getMacId(context);

			new CheckMds(context).checkMds(url, true, true,
					false, new NullCheckMds() {

						@Override
						public void onFailure(
								NetworkReasonEnums networkReasonEnums,
								String result) {
						}

						@Override
						public void onSuccess(String responseInfo) {
							Message msg = handler.obtainMessage();
							msg.obj = responseInfo;
							msg.what = Constanst.getNianshen;
							handler.sendMessage(msg);
						}
					});
		}
	}

	/**
	 * Sends cmd through setUserStatus rather than GetDate. Success reports
	 * getCurrentContole_SECCUSS, with arg1 set to 1 for "SAFEON" and 0 for any other cmd. A false
	 * success flag, a network failure or a parse error reports getCurrentContole_FAIL.
	 */
	private static void setDefence(Context context, final String cmd,
			final Handler handler) {
		if (!XNGlobal.getMacId(context).equals("0")) {
			String url = "/GetDateServices.asmx/setUserStatus?macid="
					+ XNGlobal.getMacId(context) + "&cmd=" + cmd
					+ "&method=sendCommand&timetick="
					+ System.currentTimeMillis();

			new CheckMds(context).checkMds(url, true, true,
					false, new NullCheckMds() {

						@Override
						public void onFailure(
								NetworkReasonEnums networkReasonEnums,
								String result) {
							Message msg = handler.obtainMessage();
							msg.what = Constanst.getCurrentContole_FAIL;
							handler.sendMessage(msg);
						}

						@Override
						public void onSuccess(String responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo);
								boolean success = jsonObject
										.getBoolean("success");
								if (success) {

									Message msg = handler.obtainMessage();
									msg.what = Constanst.getCurrentContole_SECCUSS;
									if (cmd.equals("SAFEON")) {
										msg.arg1 = 1;
									} else {
										msg.arg1 = 0;
									}
									handler.sendMessage(msg);
								} else {
									Message msg = handler.obtainMessage();
									msg.what = Constanst.getCurrentContole_FAIL;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								Message msg = handler.obtainMessage();
								msg.what = Constanst.getCurrentContole_FAIL;
								handler.sendMessage(msg);
								e.printStackTrace();
							}
						}
					});
		}
	}

	public static void getCustomTreeById(Context context,
			final Handler handler, String id) {
		String url = "/GetDateServices.asmx/GetDate?timetick="
				+ String.valueOf(System.currentTimeMillis())
				+ "&method=GetCustomTreeById&id=" + id;
		new CheckMds(context).checkMds(url, true, false,
				false, new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
						Message msg = handler.obtainMessage();
						msg.what = Constanst.FAIL;
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo);
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								JSONArray dataArray = jsonObject
										.getJSONArray("data");
								// The data array is handed to transformBeanList as text. A
								// JsonSyntaxException from there lands in the catch below and
								// becomes FAIL, like any other error.
								List<Bean> beans = transformBeanList(dataArray
										.toString());
								Message msg = handler.obtainMessage();
								msg.obj = beans;
								msg.what = Constanst.SECCUSS;
								handler.sendMessage(msg);
							} else {
								Message msg = handler.obtainMessage();
								msg.what = Constanst.FAIL;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							Message msg = handler.obtainMessage();
							msg.what = Constanst.FAIL;
							handler.sendMessage(msg);
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 检查是否为最新版本
	 */
	public static void getIsLastAppVersion(final Context context,
			boolean isExpireMds, final NullUICallBack isResult) {
		// Unlike the other requests, this one uses a full address with fixed appName and platform
		// values and appends the running version from XNGlobal.mVer.
		String url = "http://vipapi.example/GetDateServices.asmx/getIsLastAppVersion?appName=xyYongyi&platform=android"
				+ "&version=" + XNGlobal.mVer;

		new CheckMds(context).checkMds(url, false, isExpireMds,
				false, new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
						isResult.onFail("");
					}

					@Override
					public void onSuccess(String responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo);
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								JSONArray dataArray = jsonObject
										.getJSONArray("data");

								List<IsLastAppVersion> isLastAppVersion = new ArrayList<IsLastAppVersion>();

								Gson gson = new Gson();

								Type isLastAppVersionsType = new TypeToken<Collection<IsLastAppVersion>>() {
								}.getType();

								isLastAppVersion = gson.fromJson(
										dataArray.toString(),
										isLastAppVersionsType);

								// Only a non-empty data array leads to onSuccess, after the first
								// entry is saved through VersionUtils. The callback still receives
								// the whole list. An empty array or a parse exception produces no
								// callback.
								if (isLastAppVersion.size() > 0) {
									IsLastAppVersion lastAppVersion = isLastAppVersion
											.get(0);
									VersionUtils.saveVersion(context, lastAppVersion);
									isResult.onSuccess(isLastAppVersion);
								}

							} else {
								// The text given to onFail is the server's errorDescribe field,
								// not a local string.
								String errorCode = jsonObject
										.getString("errorDescribe");
								isResult.onFail(errorCode);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	public static void getDeviceListByCustomId(final Context context,
			final Handler handler, final String id) {
		String url = "/GetDateServices.asmx/GetDate?timetick="
				+ String.valueOf(System.currentTimeMillis())
				+ "&method=getDeviceListByCustomId&id=" + id;
		// characterParser is static and reset on every call, before the request is sent. The
		// background parse reads it only when it runs, so overlapping calls share whichever
		// instance was set last.
		characterParser=CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();  
		new CheckMds(context).checkMds(url, true, false,
				false, new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
						Message msg = handler.obtainMessage();
						msg.what = Constanst.getDeviceListByCustomId_FAIL;
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(final String result) {

						// Parsing and classifying every record runs on a new Thread, so the
						// network callback returns at once. The handler still receives the result
						// on its own looper, because sendMessage queues it there.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject(result);
									boolean success = jsonObject
											.getBoolean("success");
									if (success) {
										JSONArray dataArray = jsonObject
												.getJSONArray("data");

										List<DeviceListByCustomId> deviceListByCustomIds = new ArrayList<DeviceListByCustomId>();

										Gson gson = new Gson();

										Type deviceListByCustomIdsType = new TypeToken<Collection<DeviceListByCustomId>>() {
										}.getType();

										deviceListByCustomIds = gson.fromJson(
												dataArray.toString(),
												deviceListByCustomIdsType);

										// Only the first element of data is used; an empty array
										// throws on get(0) and the call reports
										// getDeviceListByCustomId_FAIL. Its key holds column
										// indexes into each record row, as in getDeviceState.
										DeviceListByCustomId lastAppVersion = deviceListByCustomIds
												.get(0);

										DeviceListByCustomId.Key key = lastAppVersion
												.getKey();

										List<DeviceListByCustomId.Groups> groups = lastAppVersion
												.getGroups();

										// A group with id "0" and the localized default name is
										// inserted at position 0 of the server's groups. The list
										// is stored back below, so this default group comes first.
										DeviceListByCustomId.Groups groups2 = new DeviceListByCustomId.Groups();
										groups2.setId("0");
										groups2.setName(context
												.getString(R.string.str_default));
										groups.add(0, groups2);

										List<List<String>> records = lastAppVersion
												.getRecords();
										List<List<String>> carInfos = records;
										List<CarInfo> carInfosNew = new ArrayList<CarInfo>();
										List<CarInfo> moreCarToMaps = new ArrayList<CarInfo>();

										int size = carInfos.size();

										for (int i = 0; i < size; i++) {
											CarInfo carInfo = new CarInfo();

											List<String> list = records.get(i);

											// Every record cell is a string. A cell that is not a
											// plain integer makes parseLong throw, which fails the
											// entire device list, not just that car.
											long updateTime = Long
													.parseLong(list.get(key
															.getDatetime()));
											long hearTimeLong = Long
													.parseLong(list.get(key
															.getHeart_time()));

											Date date = new Date(updateTime);
											Date hearDate = new Date(
													hearTimeLong);
											SimpleDateFormat sdf = new SimpleDateFormat(
													"yyyy-MM-dd HH:mm:ss");
											String dateTime = sdf.format(date);

											String hearTime = sdf
													.format(hearDate);

											// The record's own server time serves as "now", so
											// ages do not depend on the phone clock. totleTime is
											// the heartbeat age, used by the not-enabled and
											// offline cases.
											long currentTime = Long
													.parseLong(list.get(key
															.getServer_time()));

											long heartT = Long.parseLong(list
													.get(key.getHeart_time()));

											long sys_timeStr = Long
													.parseLong(list.get(key
															.getSys_time()));

											double speed = Double
													.parseDouble(list.get(key
															.getSu()));

											long totleTime = currentTime
													- heartT;

											// A record counts as not enabled when its heart time
											// formats as the zero-time text or its speed cell is
											// the literal "-9". It then gets state 0, is marked
											// not enabled and is left out of moreCarToMaps below.
											if (hearTime
													.equals("1970-01-01 08:00:00")
													|| list.get(key.getSu())
															.equals("-9")) {
												carInfo.setMotionState(0);
												carInfo.setMotionDescription(context
														.getString(R.string.str_isNotEnabled));
												carInfo.setEnable(false);

												carInfo.setTotleTime(totleTime);
												carInfo.setTotleTimeDescription(formatTime(
														totleTime, false));
											} else {
												carInfo.setEnable(true);
												Date dd = new Date(currentTime);// 系统当前时间
												String timeNow = sdf.format(dd);
												// Uses the same thresholds and order as
												// getDeviceState. A heart older than 1,500,000 ms is
												// offline (state 0). Otherwise a fix older than
												// 300,000 ms is still (state 1). Otherwise a speed
												// above 5 is driving (state 2). The offline and
												// still texts append the age from formatTime, for
												// example "01小时05分" for 3,900,000 ms.
												if ((currentTime - heartT) > (50 * 30 * 1000)) {
													carInfo.setMotionState(0);
													carInfo.setMotionDescription(context
															.getString(R.string.str_offline));
													carInfo.setTotleTime(totleTime);
													carInfo.setTotleTimeDescription(context
															.getString(R.string.str_offline)
															+ "\n"
															+ formatTime(
																	totleTime,
																	false));
												} else if ((currentTime - updateTime) > (1000 * 60 * 5)) {
													carInfo.setMotionState(1);
													carInfo.setMotionDescription(context
															.getString(R.string.loc_jinzhi));
													long mTimeLong = currentTime
															- updateTime;
													carInfo.setTotleTime(mTimeLong);
													carInfo.setTotleTimeDescription(context
															.getString(R.string.loc_jinzhi)
															+ "\n"
															+ formatTime(
																	mTimeLong,
																	false));

												} else {
													if (speed > 5) {
														// 在线(行驶中)
														carInfo.setMotionState(2);
														// Speed is shown with two decimals, so a cell of
														// 45.5 displays as "45.50km/h".
														DecimalFormat decimalFormat = new DecimalFormat(
																"#0.00");
														String speedCurrent = decimalFormat
																.format(Double
																		.parseDouble(list
																				.get(key.getSu())))
																+ "km/h";

														carInfo.setMotionDescription(speedCurrent);
														carInfo.setTotleTimeDescription(context
																.getString(R.string.str_driving)
																+ "\n"
																+ speedCurrent);
													} else {
														long mTimeLong = currentTime
																- updateTime;
														carInfo.setTotleTime(mTimeLong);
														carInfo.setTotleTimeDescription(context
																.getString(R.string.loc_jinzhi)
																+ "\n"
																+ formatTime(
																		mTimeLong,
																		false));
														carInfo.setMotionState(1);
														carInfo.setMotionDescription(context
																.getString(R.string.loc_jinzhi));
													}
												}
											}

											String statenumbers = list.get(key
													.getStatenumber());

											// statenumber is a comma list whose 16th field (index
											// 15) selects the coordinate source; fewer than 16
											// fields throws and fails the whole device list. A
											// value of 16 takes the lweidu and ljingdu columns and
											// labels the fix LBS. Anything else takes weidu and
											// jingdu and labels it GPS.
											int signalType = (int) Double
													.parseDouble(statenumbers
															.split(",")[15]);

											double lat = 0;
											double lng = 0;
											String signalTypeStr = "";
											if (signalType == 16) {
												lat = Double.parseDouble(list
														.get(key.getLweidu()));
												lng = Double.parseDouble(list
														.get(key.getLjingdu()));
												signalTypeStr = "LBS";
											} else {
												lat = Double.parseDouble(list
														.get(key.getWeidu()));
												lng = Double.parseDouble(list
														.get(key.getJingdu()));
												signalTypeStr = "GPS";
											}

											carInfo.setSys_time(sys_timeStr);
											carInfo.setUser_name(list.get(key
													.getUser_name()));
											carInfo.setLat(lat);
											carInfo.setLng(lng);
											carInfo.setDatetime(Long
													.parseLong(list.get(key
															.getDatetime())));
											carInfo.setHeart_time(Long
													.parseLong(list.get(key
															.getHeart_time())));
											carInfo.setSu(list.get(key.getSu()));
											carInfo.setHangxiang(Float
													.parseFloat(list.get(key
															.getHangxiang())));
											carInfo.setSim_id(list.get(key
													.getSim_id()));
											carInfo.setUser_id(list.get(key
													.getUser_id()));

											carInfo.setSale_type(list.get(key
													.getSale_type()));
											carInfo.setIconType(list.get(key
													.getIconType()));
											carInfo.setServer_time(Long
													.parseLong(list.get(key
															.getServer_time())));
											carInfo.setProduct_type(list.get(key
													.getProduct_type()));
											carInfo.setExpire_date(list.get(key
													.getExpire_date()));
											carInfo.setGroup_id(list.get(key
													.getGroup_id()));
											carInfo.setSetSignalType(signalTypeStr);
											// A percent sign is appended to the raw cell text, so
											// "80" becomes "80%".
											carInfo.setElectric(list.get(key
													.getElectric())
													+ "%");

											carInfo.setStatuses(list.get(key
													.getStatus()));
											carInfo.setStatus(list.get(key
													.getStatus()));
											carInfo.setStatenumber(list.get(key
													.getStatenumber()));
											// leftT is the time until expiry, measured from the
											// server time. Zero or less marks the car expired and
											// replaces its description with the expired text. More
											// than 7 days (604,800,000 ms) leaves left empty.
											// Otherwise the whole days from formatTime fill
											// str_left_time, so 259,200,000 ms gives "3". A
											// non-numeric date also marks the car expired.
											try {
												long leftT = Long
														.parseLong(list.get(key
																.getExpire_date()))
														- Long.parseLong(list
																.get(key.getServer_time()));

												if (leftT <= 0) {
													carInfo.setExpire(true);
													carInfo.setMotionDescription(context
															.getString(R.string.str_expired));
													carInfo.setLeft("");
												} else {
													carInfo.setExpire(false);

													if (leftT > 7 * 24 * 60 * 60 * 1000) {
														carInfo.setLeft("");
													} else {
														carInfo.setLeft(String
																.format(context
																		.getString(R.string.str_left_time),
																		formatTime(
																				leftT,
																				true)));
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
												carInfo.setExpire(true);
											}

											//获取汉字的拼音
											String pinyin=characterParser.getSelling(carInfo.getUser_name());
											// Sort letters come from the first letter of the
											// name's pinyin. An uppercase A–Z letter is used as
											// is; anything else, or no pinyin at all, becomes "#".
											// Every car goes into carInfosNew, but only enabled,
											// unexpired cars go into moreCarToMaps.
											if (TextUtils.isEmpty(pinyin)) {
												carInfo.setSortLetters("#");
												carInfosNew.add(carInfo);
												if (carInfo.isEnable() && !carInfo
														.isExpire()) {
													moreCarToMaps.add(carInfo);
												}
											}else {
												String sortString=pinyin.substring(0, 1).toUpperCase();
												//正则表达式，判断首字母是否为英文
												 if(sortString.matches("[A-Z]")){  
													 carInfo.setSortLetters(sortString.toUpperCase());
					                                    }else{  
					                                    	carInfo.setSortLetters("#");
					                                    } 
												 if (carInfo.isEnable() && !carInfo
														 .isExpire()) {
													 moreCarToMaps.add(carInfo);
												 }
												 carInfosNew.add(carInfo);
											}
										}

										// The list is emptied and the same first element re-added
										// after its fields are set, so obj always holds a
										// one-element list whatever the server sent.
										deviceListByCustomIds.clear();

										lastAppVersion.setRecords(records);
										lastAppVersion.setCarInfos(carInfosNew);
										lastAppVersion
												.setMoreCarToMap(moreCarToMaps);
										lastAppVersion.setGroups(groups);
										lastAppVersion.setKey(key);

										deviceListByCustomIds
												.add(lastAppVersion);

										Message msg = handler.obtainMessage();
										msg.obj = deviceListByCustomIds;
										msg.what = Constanst.getDeviceListByCustomId_SECCUSS;
										handler.sendMessage(msg);

									} else {
										Message msg = handler.obtainMessage();
										msg.what = Constanst.getDeviceListByCustomId_FAIL;
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									Message msg = handler.obtainMessage();
									msg.what = Constanst.getDeviceListByCustomId_FAIL;
									handler.sendMessage(msg);
									e.printStackTrace();
								}
							}
						}).start();
					}
				});
	}

	/* 毫秒转化时分秒毫秒 */
	public static String formatTime(long mss, boolean isDate) {
		// Splits mss into days, hours, minutes and seconds by integer division; day is a long, so
		// large inputs do not overflow. With isDate false, only the two largest units starting at
		// the first non-zero one are shown, each padded to two digits: 90,061,000 ms gives
		// "01天01小时" and 125,000 ms gives "02分05秒". With isDate true, only the whole day count is
		// returned, unpadded, so 259,200,000 gives "3" and anything under a day gives "0".
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		long day = mss / dd;
		long hour = (mss - day * dd) / hh;
		long minute = (mss - day * dd - hour * hh) / mi;
		long second = (mss - day * dd - hour * hh - minute * mi) / ss;
		long milliSecond = mss - day * dd - hour * hh - minute * mi - second
				* ss;

		String strDay = day < 10 ? "0" + day : "" + day; // 天
		String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
		String strSecond = second < 10 ? "0" + second : "" + second;// 秒
		String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : ""
				+ milliSecond;// 毫秒
		strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond
				: "" + strMilliSecond;

		if (isDate) {
			String strDate = "";
			if (day < 10) {
				strDate = "" + day;
			} else {
				strDate = "" + day;
			}

			return strDate;
		} else {
			if (day > 0) {
				return strDay + "天" + strHour + "小时";
			} else if (hour > 0) {
				return strHour + "小时" + strMinute + "分";
			} else {
				return strMinute + "分" + strSecond + "秒";
			}
		}
	}

	/** 转储设备树数据 */
	private static List<Bean> transformBeanList(String userListJsonResponse)
			throws JsonSyntaxException {
		// Gson maps the JSON array text to a list of Bean. A syntax error is rethrown unchanged
		// for the caller's catch, and an empty string yields null instead of an exception.
		try {
			Gson gson = new Gson();
			Type listOfUserEntityType = new TypeToken<Collection<Bean>>() {
			}.getType();
			List<Bean> beans = gson.fromJson(userListJsonResponse,
					listOfUserEntityType);
			/** 成功解析 */
			return beans;
		} catch (JsonSyntaxException e) {
			throw e;
		}
	}


	/** 注册 */
	public static void registerNew(final Context context, Register register,
			boolean isExpireMds, final NullUICallBack isResult) {
		String url = "";
		try {
			// The user name, macid, plate number and password are URL-encoded as UTF-8 before
			// being placed in the query, so characters such as '&' or spaces in them cannot split
			// the parameters.
			url = "/GetDateServices.asmx/RegisterNew" + "?timetick="
					+ String.valueOf(System.currentTimeMillis()) + "&UserName="
					+ URLEncoder.encode(register.userName, "UTF-8") + "&Macid=" + URLEncoder.encode(register.macid, "UTF-8")
					+ "&PlaterNumber=" + URLEncoder.encode(register.platerNumber, "UTF-8") + "&Password="
					+ URLEncoder.encode(register.password, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		new CheckMds(context).checkMds(url, false, isExpireMds,
				false, new NullCheckMds() {

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
						// Every failure passes through here, including those raised from onSuccess
						// below. Only RETURNFALSE forwards the given text. Any other reason,
						// whether network or DATA_ERROR, shows the generic register_shi_bai text.
						switch (networkReasonEnums) {

						case RETURNFALSE:
							isResult.onFail(result);
							
							break;

						default:
							isResult.onFail(context
									.getString(R.string.register_shi_bai));
							break;
						}
					}

					@Override
					public void onSuccess(String responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo);
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								isResult.onSuccess(null);
							} else {
								// errorCode values 1 to 15 each map to a dedicated string resource
								// and are reported as RETURNFALSE, so that text reaches the
								// caller. Any other code falls back to register_shi_bai. A reply
								// without errorCode throws and ends in the DATA_ERROR path.
								String errorCode=jsonObject.getString("errorCode");

								 if (errorCode.equals("1")) {
									onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.authentication));
								 }else if (errorCode.equals("2")) {
									 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.cannotAddDevice));
								 }else if (errorCode.equals("3")) {
									 onFailure(NetworkReasonEnums.RETURNFALSE,
												context
														.getString(R.string.deviceInfoErr));
								 }else 	
									 if (errorCode.equals("4")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.simErr));
										 

									 }else if (errorCode.equals("5")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.deviceExist));
									 }else if (errorCode.equals("6")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.donotActiveSubUserDevice));
									 }else if (errorCode.equals("7")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.userNotExist));
									 }else if (errorCode.equals("8")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.notRegisterCannotUnbound));
									 }else if (errorCode.equals("9")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.boundedByOther));
									 }else if (errorCode.equals("10")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.macidPassWordErr));
									 }else if (errorCode.equals("11")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.repeatUserName));
									 }else if (errorCode.equals("12")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.notExistMacid));
									 }else if (errorCode.equals("13")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.notExistSortId));
									 }else if (errorCode.equals("14")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.repeatPassword));
									 }else if (errorCode.equals("15")) {
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.registeredMacid));
									 }else{
										 onFailure(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.register_shi_bai));
									 }
								 
								
							}
						} catch (Exception e) {
							onFailure(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.register_shi_bai));
							e.printStackTrace();
						}
					}
				});

	}

	public static void getGetPushAlarmSwitch(final Context context,
			boolean isExpireMds, final IRequestDada requestDada) {
		String url = "/GetDateServices.asmx/GetDate?timetick="
				+ String.valueOf(System.currentTimeMillis())
				+ "&method=GetPushAlarmSwitch";

		CheckMds checkMds = new CheckMds(context);

		checkMds.checkMds(url, true, isExpireMds, false, new NullCheckMds() {

			@Override
			public void onSuccess(final String result) {
				// Success and reply errors are reported from the new Thread started here, not the
				// main thread. Callers that update views must therefore post back to the main
				// thread themselves.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {

							JSONObject jsonObject = new JSONObject(result);
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("data");

								List<HashMap<String, String>> switchs = new ArrayList<HashMap<String, String>>();

								// A data array that prints as "[null]" means no switches and
								// yields an empty list. Otherwise only the first inner list is
								// used: each name in it becomes a key with value "0", so
								// [["a","b"]] gives [{a=0, b=0}].
								if (!jsonArray.toString().equals("[null]")) {
									List<List<String>> alarmSwitch = transformPushList(jsonArray
											.toString());
									if (alarmSwitch.size() > 0) {
										List<String> tempList = alarmSwitch
												.get(0);

										HashMap<String, String> tempHashMap = new HashMap<String, String>();
										for (String string : tempList) {
											tempHashMap.put(string, "0");
										}

										switchs.add(tempHashMap);
									}
								}

								requestDada.onSuccess(switchs);

							} else {
								String errorCode = jsonObject
										.getString("errorCode");
								// The errorCode is translated by TranslateErrorCode. When that
								// gives nothing, a str_get_fail message formatted with
								// str_please_try_again is used instead. onFailure here is the
								// enclosing NullCheckMds method, so the text reaches
								// requestDada.onFailure.
								String translateErrorCode = TranslateErrorCode
										.translateErrorCode(context, errorCode);

								if (TextUtils.isEmpty(translateErrorCode)) {
									translateErrorCode = String.format(context
											.getString(R.string.str_get_fail),
											context.getString(R.string.str_please_try_again));
								}
								onFailure(
										NetworkReasonEnums.RETURNFALSE,
										translateErrorCode);
							}
						} catch (Exception e) {
							// A malformed reply is reported as DATA_ERROR with the loading-failure
							// text, through the same enclosing onFailure.
							onFailure(
									NetworkReasonEnums.DATA_ERROR,
									context.getString(R.string.loading_Data_shi_ban));
							e.printStackTrace();
						}

					}
				}).start();

			}

			@Override
			public void onFailure(NetworkReasonEnums networkReasonEnums,
					String result) {
				requestDada.onFailure(networkReasonEnums, result);

			}

		});
	}

	public static void setSetPushAlarmSwitch(final Context context,
			boolean isExpireMds, String switchData,
			final IRequestDada requestDada) {
		// switchData is substituted verbatim for %s. The timetick digits contain no format
		// specifiers, so String.format changes nothing else in the path.
		String url = String
				.format("/GetDateServices.asmx/GetDate?timetick="
						+ String.valueOf(System.currentTimeMillis())
						+ "&method=SetPushAlarmSwitch&alarmData=%s", switchData);

		CheckMds checkMds = new CheckMds(context);

		checkMds.checkMds(url, true, isExpireMds, false, new NullCheckMds() {

			@Override
			public void onSuccess(final String result) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {

							JSONObject jsonObject = new JSONObject(result);
							boolean success = jsonObject.getBoolean("success");
							if (success) {

								// Success carries no data. Error handling matches
								// getGetPushAlarmSwitch and likewise runs on the new Thread.
								requestDada.onSuccess(null);

							} else {
								String errorCode = jsonObject
										.getString("errorCode");
								String translateErrorCode = TranslateErrorCode
										.translateErrorCode(context, errorCode);

								if (TextUtils.isEmpty(translateErrorCode)) {
									translateErrorCode = String.format(context
											.getString(R.string.str_get_fail),
											context.getString(R.string.str_please_try_again));
								}
								onFailure(
										NetworkReasonEnums.RETURNFALSE,
										translateErrorCode);
							}
						} catch (Exception e) {
							onFailure(
									NetworkReasonEnums.DATA_ERROR,
									context.getString(R.string.loading_Data_shi_ban));
							e.printStackTrace();
						}

					}
				}).start();

			}

			@Override
			public void onFailure(NetworkReasonEnums networkReasonEnums,
					String result) {
				requestDada.onFailure(networkReasonEnums, result);

			}

		});
	}

	/** 解析推送报警开关数据 */
	private static List<List<String>> transformPushList(
			String userListJsonResponse) throws Exception {
		// Parses the data array as a list of string lists. Exceptions, including Gson's, propagate
		// to the caller's catch.
		try {
			Gson gson = new Gson();
			Type listOfUserEntityType = new TypeToken<Collection<List<String>>>() {
			}.getType();
			List<List<String>> beans = gson.fromJson(userListJsonResponse,
					listOfUserEntityType);
			/** 成功解析 */
			return beans;
		} catch (Exception e) {
			throw e;
		}
	}

	/*
	 * 修改当前登录用户的密码
	 */
	public static void modifyUserPwd(final Context context, String newPwd,
			String oldPwd, final NullUICallBack isResult) {
		// The last login is stored in the shared ReLogin.user before use. With no stored login,
		// nothing is sent and isResult is never called. The user name is sent as macid, and both
		// passwords are URL-encoded.
		ReLogin.user = LoginUtils.getLastLogin(context);
		if (ReLogin.user != null) {
			// 使用用户账号修改
			String url = "";
			try {
				url = "/GetDateServices.asmx/GetDate?timetick="
						+ String.valueOf(System.currentTimeMillis())
						+ "&method=modifyUserPwd" + "&pwd=" + URLEncoder.encode(newPwd, "UTF-8") + "&oldPwd="
						+ URLEncoder.encode(oldPwd, "UTF-8") + "&macid=" + ReLogin.user.getUserName();
			} catch (Exception e) {
				e.printStackTrace();
			}

			CheckMds checkMds = new CheckMds(context);

			checkMds.checkMds(url, true, false, false, new NullCheckMds() {

				@Override
				public void onSuccess(String responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo);
						boolean success = jsonObject.getBoolean("success");
						// A false success flag and a malformed reply both report the same
						// xn_xiugaishibai text through onFailure, which hands it to
						// isResult.onFail.
						if (success) {
							isResult.onSuccess(null);
						} else {
							onFailure(
									NetworkReasonEnums.RETURNFALSE,
									context.getString(R.string.xn_xiugaishibai));
						}
					} catch (Exception e) {
						onFailure(NetworkReasonEnums.DATA_ERROR,
								context.getString(R.string.xn_xiugaishibai));
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(NetworkReasonEnums networkReasonEnums,
						String result) {
					isResult.onFail(result);
				}
			});
		}
	}

	/**
	 * 用户注销
	 * 
	 * @param context
	 * @param method
	 * @param requestDada
	 */
	public static void logOff(final Context context, String method,
			final IRequestDada requestDada) {
		// method is inserted unchanged and no timetick is added. Error codes are translated as in
		// the push-alarm methods. A malformed reply is only printed, with no callback to
		// requestDada.
		String url = String.format("/GetDateServices.asmx/GetDate?method=%s",
				method);
		CheckMds checkMds = new CheckMds(context);
		checkMds.checkMds(url, true, true, false,
				new NullCheckMds() {

					@Override
					public void onSuccess(String responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo);
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								requestDada.onSuccess(null);
							} else {
								String errorCode = jsonObject
										.getString("errorCode");
								String translateErrorCode = TranslateErrorCode
										.translateErrorCode(context, errorCode);
								if(TextUtils.isEmpty(translateErrorCode)){
									translateErrorCode=String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
								}
								onFailure(
										NetworkReasonEnums.RETURNFALSE,
										translateErrorCode);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(NetworkReasonEnums networkReasonEnums,
							String result) {
						requestDada.onFailure(networkReasonEnums, result);
					}
				});
	}

	/**
	 * Result channel for getAppHomeTopList. onSuccess gets the image URL strings as a raw List.
	 * onFailure carries no reason and covers network, flag and parse failures alike.
	 */
	public interface CallbackList {
		public void onSuccess(List data);

		public void onFailure();
	}
}
