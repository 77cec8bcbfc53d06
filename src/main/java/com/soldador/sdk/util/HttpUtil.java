/*
 * Builds the signed form parameters for this SDK's requests (device init, login, registration,
 * phone verification, game start, online status, key events, balance and orders) and posts them
 * over HTTP. Each public params method fills a name/value list and has a private partner that
 * joins the same values into "key=value&..." text. getSign appends the app key to that text, and
 * its MD5 hex digest becomes the "sign" pair. The MAC and phone details are read afresh on each
 * call that uses them, and SoldadorUser's singleton supplies the user id and name. post sends a
 * list as a UTF-8 form and returns the reply text, or "" on failure.
 */
package com.soldador.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.soldador.sdk.bean.SoldadorUser;
import com.soldador.sdk.bean.ValuePair;
import com.soldador.sdk.constants.Constants_cj;
import com.soldador.sdk.service.UserOnlineService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * All members are static, and the only mutable state is the address field; builders that include
 * device data query it again on every call rather than caching it.
 */
public class HttpUtil {

	/**
	 * Tag for the Log.v calls in the phone-code, phone-signup and password methods; logD writes
	 * under its own literal tag instead.
	 */
	public static final String TAG = "soldador";

	/**
	 * Holds the last raw value read by getMacAddress, before the null check and upper-casing, so
	 * it can still be null or lower case; it is shared by all callers and overwritten on each
	 * call.
	 */
	static String address = null;

	/**
	 * 获取Mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		// Called several times per request: most params methods read it once for the "mac" pair
		// and again inside their signed text, so the two copies come from separate reads of the
		// Wi-Fi info.
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		address = info.getMacAddress();
		// A missing MAC becomes "", so both the "mac" pair and the "&mac=" part of the signed text
		// are empty rather than the word null; lower-case hex digits come back upper case.
		return address == null ? "" : address.toUpperCase();

	}

	/**
	 * 将int型转换为ip地址。
	 * 
	 * @param ip
	 * @return
	 */
	private static String intToIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
				+ "." + (ip >> 24 & 0xFF);
	}

	/**
	 * 获取手机信息，产品名称，手机类型，版本，显示，ID，用户等
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneInfo(Context context) {
		// Builds a comma-separated list of "key:value" entries, starting with six Build fields
		// that are always present.
		String str = "product:" + android.os.Build.PRODUCT;
		str += ",model:" + android.os.Build.MODEL;
		str += ",version:" + android.os.Build.VERSION.RELEASE;
		str += ",display:" + android.os.Build.DISPLAY;
		str += ",id:" + android.os.Build.ID;
		str += ",user:" + android.os.Build.USER;
		// The telephony values below are read through the passed context; getDeviceId's result is
		// appended even when null, giving ",(imei/meid):null", while the four later values are
		// skipped when null.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		str += ",(imei/meid):" + imei;
		String networkName = tm.getNetworkOperatorName();
		if (null != networkName) {
			str += ",networkName:" + networkName;
		}

		String sn = tm.getSimSerialNumber();
		if (null != sn) {
			str += ",sn:" + sn;
		}

		String imsi = tm.getSubscriberId();
		if (null != imsi) {
			// The imsi label uses a full-width colon, unlike the other entries; this text becomes
			// part of the dev.sysname and sysinfo values and of their signed strings, so changing
			// it changes both.
			str += ",imsi：" + imsi;
		}

		String simNum = tm.getLine1Number();
		if (null != simNum) {
			str += ",sim:" + simNum;
		}

		// Init and online params call this once for the pair and again inside the signed text, so
		// the two copies match only while the device values stay the same between the calls.
		return str;
	}

	/**
	 * MD5加密
	 * 
	 * @param pStr
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	private static String Md5(String pStr) throws NoSuchAlgorithmException {
		// Hashes the string's bytes in the platform default charset; every Java platform is
		// required to provide MD5, so the checked exception is not expected in practice.
		MessageDigest oDigest = MessageDigest.getInstance("MD5");
		oDigest.update(pStr.getBytes());
		// BigInteger with signum 1 reads the 16 digest bytes as a positive number, so no minus
		// sign appears. "%032x" restores the leading zeros it drops: a digest starting 0x00 0x0f
		// would print only 29 digits without the padding and prints 32 with it.
		return String.format("%032x", new BigInteger(1, oDigest.digest()));
	}

	/**
	 * 获取sign
	 * 
	 * @param pstr
	 * @return
	 */
	private static String getSign(String pstr) {
		// This is the signing rule shared by every request: the caller's "k=v&..." text, then
		// "&appkey=" and the key from Constants_cj, hashed to lowercase hex. For "a=1", the hashed
		// input is "a=1&appkey=" followed by the key.
		String sign = pstr + "&appkey=" + Constants_cj.Appkey;
		try {
			sign = Md5(sign);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// On failure the sign is "", and the request still goes out with an empty sign pair
			// instead of being stopped.
			sign = "";
		}
		return sign;
	}

	private static void logD(String msg) {
		// Every builder that logs through here writes at debug level under the fixed tag
		// "Soldador", not under TAG.
		Log.d("Soldador", msg);
	}

	/**
	 * 初始化
	 * 
	 * @return
	 */
	private static String getInitPStr(Activity activity) {
		// Signed text for getInitParams(Activity); its keys and order must match that method's
		// first three pairs: dev.gid, dev.macaddr, dev.sysname.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("dev.gid=");
		stringBuffer.append(Constants_cj.APP_ID);
		stringBuffer.append("&dev.macaddr=");
		stringBuffer.append(HttpUtil.getMacAddress(activity));
		stringBuffer.append("&dev.sysname=");
		stringBuffer.append(HttpUtil.getPhoneInfo(activity));
		// 设备标识不写进日志
		logD("&sign=" + getSign(stringBuffer.toString()));
		// The sign is computed once above only for the log, and the caller computes it again from
		// this returned text.
		return stringBuffer.toString();
	}

	private static String getGetuserPstr(Context context) {
		// Signed counterpart of getGetusernameParams, with the same two keys in the same order.
		return "user.game_id=" + Constants_cj.APP_ID
				+ "&up.macaddr=" + getMacAddress(context);
	}

	public static ArrayList<NameValuePair> getGetusernameParams(Context context) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("user.game_id", Constants_cj.APP_ID));
		list.add(new BasicNameValuePair("up.macaddr", getMacAddress(context)));
		// The sign reads the MAC a second time through getGetuserPstr, separately from the pair
		// above.
		list.add(new BasicNameValuePair("sign", getSign(getGetuserPstr(context))));
		return list;
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param userName
	 * @param userPassword
	 * @return
	 */
	private static String getSignInPstr(Context context, String userName,
			String userPassword) {
		// Signed text for getSignParams, with keys in the same order as that list; phone is always
		// empty, so the text ends in "&phone=".
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("chname=" + Constants_cj.CHANL_NAME);
		sBuffer.append("&pgid=");
		sBuffer.append(Constants_cj.APP_ID);
		sBuffer.append("&uname=");
		sBuffer.append(userName);
		sBuffer.append("&pwd=");
		sBuffer.append(userPassword);
		sBuffer.append("&mac=");
		sBuffer.append(HttpUtil.getMacAddress(context));
		sBuffer.append("&phone=");
		sBuffer.append("");
		return sBuffer.toString();
	}

	/**
	 * 获取注册的参数
	 * 
	 * @param context
	 * @param name
	 * @param password
	 * @return
	 */
	public static ArrayList<NameValuePair> getSignParams(Context context,
			String name, String password) {
		// Sends channel, game id, name, password, MAC and an empty phone, then a sign over the
		// same six fields built by getSignInPstr.
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("chname", Constants_cj.CHANL_NAME));
		list.add(new BasicNameValuePair("pgid", Constants_cj.APP_ID));
		list.add(new BasicNameValuePair("uname", name));
		list.add(new BasicNameValuePair("pwd", password));
		list.add(new BasicNameValuePair("mac", HttpUtil.getMacAddress(context)));
		list.add(new BasicNameValuePair("phone", ""));
		list.add(new BasicNameValuePair("sign", getSign(getSignInPstr(context,
				name, password))));
		return list;
	}

	/**
	 * start play game
	 * 
	 * @param user
	 * @param context
	 * @param expend
	 * @return
	 */
	private static String getStartPlaygamePString(SoldadorUser user,
			Context context, String expend) {
		// Signed text for getStartPlayParams; a null user id or name becomes an empty value after
		// "&uid=" or "&uname=", matching the "" pairs the caller adds.
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("chname=" + Constants_cj.CHANL_NAME);
		sbBuffer.append("&pgid=" + Constants_cj.APP_ID);
		sbBuffer.append("&aid=" + formatString(expend));
		sbBuffer.append("&mac=" + HttpUtil.getMacAddress(context));
		if (user.getUserId() == null) {
			sbBuffer.append("&uid=");
		} else {
			sbBuffer.append("&uid=" + user.getUserId());
		}
		if (user.getUserName() == null) {
			sbBuffer.append("&uname=");
		} else {
			sbBuffer.append("&uname=" + user.getUserName());
		}
		// Logs the text and its sign, and the caller then computes the sign again from the
		// returned text.
		logD("start game :" + sbBuffer.toString() + "&sign="
				+ getSign(sbBuffer.toString()));
		return sbBuffer.toString();
	}

	/**
	 * start play game
	 * 
	 * @param context
	 * @param expend
	 * @return
	 */
	public static ArrayList<NameValuePair> getStartPlayParams(Context context,
			String expend) {
		// The user is read from the singleton once, and the same object is passed to
		// getStartPlaygamePString, so the id and name in the pairs and in the signed text come
		// from one instance.
		SoldadorUser user = SoldadorUser.getInstance();
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("chname", Constants_cj.CHANL_NAME));
		list.add(new BasicNameValuePair("pgid", Constants_cj.APP_ID));
		list.add(new BasicNameValuePair("aid", formatString(expend)));
		list.add(new BasicNameValuePair("mac", HttpUtil.getMacAddress(context)));
		if (user.getUserId() == null) {
			list.add(new BasicNameValuePair("uid", ""));
		} else {
			list.add(new BasicNameValuePair("uid", user.getUserId()));
		}
		if (user.getUserName() == null) {
			list.add(new BasicNameValuePair("uname", ""));
		} else {
			list.add(new BasicNameValuePair("uname", user.getUserName()));
		}
		list.add(new BasicNameValuePair("sign", getSign(getStartPlaygamePString(
				user, context, formatString(expend)))));
		return list;
	}

	/**
	 * @param context
	 * @param url
	 * @param params
	 * @return
	 */
	public static String post(Context context, String url,
			ArrayList<NameValuePair> params) {
		/**
		 * http post params
		 * 
		 */
		long time1 = System.currentTimeMillis();
		// This is a blocking request: build a POST, attach the pairs as a UTF-8 form body, execute
		// it with a new DefaultHttpClient per call and read the whole reply. On Android versions
		// that forbid network use on the main thread, the resulting exception is caught below, so
		// callers on that thread get "".
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(post);
			// The status code is only logged; the body of a non-200 reply is still read and
			// returned like a normal one.
			int code = httpResponse.getStatusLine().getStatusCode();
			logD("http code :" + code);

			HttpEntity entity = httpResponse.getEntity();
			InputStream ins = entity.getContent();
			// The reader decodes with the platform default charset, and readLine strips line
			// breaks, so a body with lines "ok" and "1" comes back as "ok1".
			BufferedReader in = new BufferedReader(new InputStreamReader(ins));
			StringBuffer sb = new StringBuffer("");
			String str = "";
			while (((str = in.readLine()) != null)) {
				sb.append(str);
			}
			logD("result" + sb.toString());
			logD((System.currentTimeMillis() - time1) + "总的时间");
			return sb.toString();

		} catch (Exception e) {
			// Every failure ends in "": a bad URL, a connection or I/O error, or a null entity.
			// Callers therefore cannot tell an error from an empty reply.
			return "";
		}
	}

	/**
	 * @param context
	 * @param userid
	 * @param productName
	 * @param productPrice
	 * @param expendData
	 * @param productid
	 * @param productcount
	 * @param orderid
	 * @param notifyUrl
	 * @return
	 */
	public static ArrayList<NameValuePair> getMo9OrderidParams(Context context,
			String userid, String productName, String productPrice,
			String expendData, String productid, int productcount,
			String orderid, String notifyUrl) {
		// An empty or null price stays 0 and is sent as "0.0"; any other text must parse as a
		// float, or NumberFormatException leaves this method.
		float price = 0;
		if (!TextUtils.isEmpty(productPrice))
			price = Float.parseFloat(productPrice);
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		paramsArrayList.add(new BasicNameValuePair("pgid", Constants_cj.APP_ID));
		paramsArrayList.add(new BasicNameValuePair("uid", userid));
		paramsArrayList.add(new BasicNameValuePair("aid",
				formatString(expendData)));
		// The float is turned back into text by concatenation, so "6" becomes "6.0" and "6.50"
		// becomes "6.5". The same "" + price text is passed into the signed string, so the two
		// agree.
		paramsArrayList
				.add(new BasicNameValuePair("amount", "" + price));
		paramsArrayList.add(new BasicNameValuePair("itemname", productName));
		paramsArrayList.add(new BasicNameValuePair("itemid", productid));
		paramsArrayList.add(new BasicNameValuePair("itemcount", ""
				+ productcount));
		paramsArrayList.add(new BasicNameValuePair("itemno", orderid));
		paramsArrayList.add(new BasicNameValuePair("notifyurl", notifyUrl));
		// The sign covers pgid through notifyurl in getMo9OrderidPstr's order; the "mac" pair
		// added after it is not part of the signed text.
		paramsArrayList.add(new BasicNameValuePair("sign", getSign(
				getMo9OrderidPstr(userid, productName, "" + price,
						formatString(expendData), productid, productcount + "",
						orderid, notifyUrl))));
		paramsArrayList.add(new BasicNameValuePair("mac", HttpUtil
				.getMacAddress(context)));
		return paramsArrayList;
	}

	private static String getMo9OrderidPstr(String userid, String productName,
			String productPrice, String expendData, String productid,
			String productcount, String orderid, String notifyUrl) {
		// productPrice arrives already in the "6.0" form and productcount as decimal text;
		// expendData is already null-safe, so formatting it again changes nothing.
		StringBuffer sb = new StringBuffer();
		sb.append("pgid=" + Constants_cj.APP_ID);
		sb.append("&uid=" + userid);
		sb.append("&aid=" + formatString(expendData));
		sb.append("&amount=" + productPrice);
		sb.append("&itemname=" + productName);
		sb.append("&itemid=" + productid);
		sb.append("&itemcount=" + productcount);
		sb.append("&itemno=" + orderid);
		sb.append("&notifyurl=" + notifyUrl);
		// Logs the text and its sign, and the caller signs the returned text again.
		logD(sb.toString() + "&sign=" + getSign(sb.toString()));
		return sb.toString();
	}

	/**
	 * @param activity
	 * @return 初始化方法
	 */
	public static ArrayList<NameValuePair> getInitParams(Activity activity) {
		// Init request for an Activity, with dev.* keys; the two-argument getInitParams below
		// sends chname, pgid, mac and sysinfo instead. A call with only an Activity resolves to
		// this overload, and a call with a context and a name resolves to the other.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dev.gid", Constants_cj.APP_ID));
		params.add(new BasicNameValuePair("dev.macaddr",
				getMacAddress(activity)));
		params.add(new BasicNameValuePair("dev.sysname",
				getPhoneInfo(activity)));
		// getInitPStr rebuilds the MAC and phone description for the signed text, so it holds the
		// same values as the pairs only if nothing changed in between.
		params.add(new BasicNameValuePair("sign", getSign(getInitPStr(activity))));
		return params;
	}

	private static String getLoginPstr(Context context, String userName,
			String userPassword) {
		// Same as getSignInPstr without the trailing phone field; it must stay in step with
		// getLoginParams' five value pairs.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("chname=" + Constants_cj.CHANL_NAME);
		sBuffer.append("&pgid=");
		sBuffer.append(Constants_cj.APP_ID);
		sBuffer.append("&uname=");
		sBuffer.append(userName);
		sBuffer.append("&pwd=");
		sBuffer.append(userPassword);
		sBuffer.append("&mac=");
		sBuffer.append(HttpUtil.getMacAddress(context));
		return sBuffer.toString();
	}

	public static ArrayList<NameValuePair> getLoginParams(Context context,
			String userName, String userPassword) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("chname", Constants_cj.CHANL_NAME));
		params.add(new BasicNameValuePair("pgid", Constants_cj.APP_ID));
		params.add(new BasicNameValuePair("uname", userName));
		params.add(new BasicNameValuePair("pwd", userPassword));
		params.add(new BasicNameValuePair("mac", getMacAddress(context)));
		// The sign covers chname, pgid, uname, pwd and mac, in that order.
		params.add(new BasicNameValuePair("sign", getSign(getLoginPstr(context,
				userName, userPassword))));
		return params;
	}

	/**
	 * @param time
	 * @return 请求币数量
	 */
	private static String getRequestMoneyPstr(String time) {
		// Signed text for getRequestMoneyParams; it takes time as a parameter so both use one
		// timestamp. If the singleton has no user id, append writes the text "null" here.
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append("gameid=");
		sbBuffer.append(Constants_cj.APP_ID);
		sbBuffer.append("&userid=");
		sbBuffer.append(SoldadorUser.getInstance().getUserId());
		sbBuffer.append("&time=");
		sbBuffer.append(time);
		return sbBuffer.toString();
	}

	/**
	 * @return
	 */
	public static ArrayList<NameValuePair> getRequestMoneyParams() {
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		paramsArrayList.add(new BasicNameValuePair("gameid", Constants_cj.APP_ID));
		paramsArrayList.add(new BasicNameValuePair("userid", SoldadorUser
				.getInstance().getUserId()));
		// The clock is read once, in milliseconds, and the same string goes to both the pair and
		// the signed text; two separate reads could differ.
		String time = System.currentTimeMillis() + "";
		paramsArrayList.add(new BasicNameValuePair("time", time));
		paramsArrayList.add(new BasicNameValuePair("sign",
				getSign(getRequestMoneyPstr(time))));
		return paramsArrayList;
	}

	/**
	 * @param useridString
	 * @param amount
	 * @param time
	 * @param callback
	 * @return
	 */
	private static String getPaymentPstr(String useridString, float amount,
			String time, String callback) {
		// The signed order is gameid, userid, amount, cback, time, which differs from the order of
		// getPaymentParams' pairs; reordering that list leaves the sign unchanged, but reordering
		// this text changes it.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("gameid=");
		stringBuffer.append(Constants_cj.APP_ID);
		stringBuffer.append("&userid=");
		stringBuffer.append(useridString);
		stringBuffer.append("&amount=");
		// "" + amount formats the float the same way as amount + "" does in getPaymentParams, so
		// 10f becomes "10.0" and 0.5f becomes "0.5" in both places.
		stringBuffer.append("" + amount);
		stringBuffer.append("&cback=");
		// A null callback becomes an empty value, matching the "" pair in getPaymentParams.
		if (callback == null) {
			stringBuffer.append("");
		} else {
			stringBuffer.append(callback);
		}
		stringBuffer.append("&time=");
		stringBuffer.append(time);
		return stringBuffer.toString();
	}

	/**
	 * @param userid
	 * @param amount
	 * @param callback
	 * @return
	 */
	public static ArrayList<NameValuePair> getPaymentParams(String userid,
			float amount, String callback) {
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		paramsArrayList.add(new BasicNameValuePair("gameid", Constants_cj.APP_ID));
		paramsArrayList.add(new BasicNameValuePair("userid", userid));
		// As in getRequestMoneyParams, one clock read feeds both the "time" pair and the signed
		// text.
		String time = System.currentTimeMillis() + "";
		if (callback == null) {
			paramsArrayList.add(new BasicNameValuePair("cback", ""));
		} else {
			paramsArrayList.add(new BasicNameValuePair("cback", callback));
		}
		paramsArrayList.add(new BasicNameValuePair("time", time));
		paramsArrayList.add(new BasicNameValuePair("amount", amount + ""));
		paramsArrayList.add(new BasicNameValuePair("sign", getSign(getPaymentPstr(
				userid, amount, time, callback))));
		return paramsArrayList;
	}

	/**
	 * @param userid
	 * @param areaid
	 * @param productPrice
	 * @param productName
	 * @param productid
	 * @param productCount
	 * @param orderid
	 * @param notifyurl
	 * @param terminalID
	 * @param userIP
	 * @param userUA
	 * @return
	 */
	private static String getYeepayOrderPstr(String userid, String areaid,
			String productPrice, String productName, String productid,
			int productCount, String orderid, String notifyurl,
			String terminalID, String userIP, String userUA) {
		// Signed text for getYeepayOrderinfoParams; unlike the other order builders, it is logged
		// without its sign. amount is the caller's string unchanged, not a parsed float.
		StringBuffer sb = new StringBuffer();
		sb.append("pgid=" + Constants_cj.APP_ID);
		sb.append("&uid=" + userid);
		sb.append("&aid=" + areaid);
		sb.append("&amount=" + productPrice);
		sb.append("&itemname=" + productName);
		sb.append("&itemid=" + productid);
		sb.append("&itemcount=" + productCount);
		sb.append("&itemno=" + orderid);
		sb.append("&notifyurl=" + notifyurl);
		sb.append("&terminalID=" + terminalID);
		sb.append("&terminalIP=" + userIP);
		sb.append("&userUA=" + userUA);
		logD(sb.toString());
		return sb.toString();
	}

	/**
	 * @param context
	 * @param userid
	 * @param areaid
	 * @param productPrice
	 * @param productName
	 * @param productid
	 * @param productCount
	 * @param orderid
	 * @param notifyurl
	 * @param terminalID
	 * @param userIP
	 * @param userUA
	 * @return
	 */

	public static ArrayList<NameValuePair> getYeepayOrderinfoParams(
			Context context, String userid, String areaid, String productPrice,
			String productName, String productid, int productCount,
			String orderid, String notifyurl, String terminalID, String userIP,
			String userUA) {
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		paramsArrayList.add(new BasicNameValuePair("pgid", Constants_cj.APP_ID));
		paramsArrayList.add(new BasicNameValuePair("uid", userid));
		paramsArrayList.add(new BasicNameValuePair("aid", areaid));
		paramsArrayList.add(new BasicNameValuePair("amount", productPrice));
		paramsArrayList.add(new BasicNameValuePair("itemname", productName));
		paramsArrayList.add(new BasicNameValuePair("itemid", productid));
		paramsArrayList
				.add(new BasicNameValuePair("itemcount", productCount + ""));
		paramsArrayList.add(new BasicNameValuePair("itemno", orderid));
		paramsArrayList.add(new BasicNameValuePair("notifyurl", notifyurl));
		paramsArrayList.add(new BasicNameValuePair("terminalID", terminalID));
		paramsArrayList.add(new BasicNameValuePair("terminalIP", userIP));
		paramsArrayList.add(new BasicNameValuePair("userUA", userUA));
		// The sign covers every pair above in the same order, from pgid to userUA; the "mac" pair
		// after it is outside the signed text.
		paramsArrayList.add(new BasicNameValuePair("sign", getSign(
				getYeepayOrderPstr(userid, areaid, productPrice, productName,
						productid, productCount, orderid, notifyurl,
						terminalID, userIP, userUA))));
		paramsArrayList.add(new BasicNameValuePair("mac",
				getMacAddress(context)));
		return paramsArrayList;

	}

	private static String getAlipayOrderPstr(String userid,
			String productPrice, String productName, String productId,
			int productCount, String orderId, String areaId, String notifyUrl) {

		// The field order (pgid, uid, aid, amount, itemname, itemid, itemcount, itemno, notifyurl)
		// matches getAlipayOrderinfoParams' pairs, even though areaId is only the seventh
		// parameter here.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("pgid=");
		sBuffer.append(Constants_cj.APP_ID);
		sBuffer.append("&uid=");
		sBuffer.append(userid);
		sBuffer.append("&aid=");
		sBuffer.append(areaId);
		sBuffer.append("&amount=");
		sBuffer.append(productPrice);
		sBuffer.append("&itemname=" + productName);
		sBuffer.append("&itemid=" + productId);
		sBuffer.append("&itemcount=" + productCount);
		sBuffer.append("&itemno=" + orderId);
		sBuffer.append("&notifyurl=" + notifyUrl);
		logD(sBuffer.toString() + "&sign=" + getSign(sBuffer.toString()));
		return sBuffer.toString();
	}

	/**
	 * @param context
	 * @param userid
	 * @param productPrice
	 * @param productName
	 * @param productId
	 * @param productCount
	 * @param orderId
	 * @param areaId
	 * @param notifyUrl
	 * @return
	 */
	public static ArrayList<NameValuePair> getAlipayOrderinfoParams(
			Context context, String userid, String productPrice,
			String productName, String productId, int productCount,
			String orderId, String areaId, String notifyUrl) {
		ArrayList<NameValuePair> paramsArrayList = new ArrayList<NameValuePair>();
		paramsArrayList.add(new BasicNameValuePair("pgid", Constants_cj.APP_ID));
		paramsArrayList.add(new BasicNameValuePair("uid", userid));
		paramsArrayList.add(new BasicNameValuePair("aid", areaId));
		paramsArrayList.add(new BasicNameValuePair("amount", productPrice));
		paramsArrayList.add(new BasicNameValuePair("itemname", productName));
		paramsArrayList.add(new BasicNameValuePair("itemid", productId));
		paramsArrayList
				.add(new BasicNameValuePair("itemcount", productCount + ""));
		paramsArrayList.add(new BasicNameValuePair("itemno", orderId));
		paramsArrayList.add(new BasicNameValuePair("notifyurl", notifyUrl));
		// As in the other order builders, mac is added after the sign and is left out of it.
		paramsArrayList.add(new BasicNameValuePair("sign", getSign(
				getAlipayOrderPstr(userid, productPrice, productName,
						productId, productCount, orderId, areaId, notifyUrl))));
		paramsArrayList.add(new BasicNameValuePair("mac",
				getMacAddress(context)));
		return paramsArrayList;

	}

	public static boolean isNetworkConnected(Context context) {
		// A null context or no active network both give false; otherwise the result is the active
		// network's isAvailable flag.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 在线接口
	 * 
	 * @param context
	 * @return
	 */
	private static String getUserOnlinePstr(Context context) {
		// Signed text for getUserOnlineParams; step sits between the MAC and the device
		// description, in the same position as in the pairs.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("dev.gid=");
		stringBuffer.append(Constants_cj.APP_ID);
		stringBuffer.append("&dev.macaddr=");
		stringBuffer.append(HttpUtil.getMacAddress(context));
		stringBuffer.append("&step=");
		stringBuffer.append(UserOnlineService.userOnlineState);
		stringBuffer.append("&dev.sysname=");
		stringBuffer.append(HttpUtil.getPhoneInfo(context));
		return stringBuffer.toString();
	}

	public static ArrayList<NameValuePair> getUserOnlineParams(Context context) {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("dev.gid", Constants_cj.APP_ID));
		pairs.add(new BasicNameValuePair("dev.macaddr",
				getMacAddress(context)));
		// userOnlineState is a static that is read twice per call, once here and once in
		// getUserOnlinePstr; the sign matches the pair only if it does not change between the two
		// reads.
		pairs.add(new BasicNameValuePair("step",
				UserOnlineService.userOnlineState));
		pairs.add(new BasicNameValuePair("dev.sysname",
				getPhoneInfo(context)));
		pairs.add(new BasicNameValuePair("sign", getSign(getUserOnlinePstr(context))));
		return pairs;
	}

	/**
	 * 手机注册
	 * 
	 * @param context
	 * @return
	 */
	private static String getSendmessageString(Context context, String userName) {
		// userName is written as the phone value, both here and in the "phone" pair of
		// getPhoneRegisterParams.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("chname=" + Constants_cj.CHANL_NAME);
		stringBuffer.append("&pgid=");
		stringBuffer.append(Constants_cj.APP_ID);
		stringBuffer.append("&phone=");
		stringBuffer.append(userName);
		stringBuffer.append("&mac=");
		stringBuffer.append(HttpUtil.getMacAddress(context));
		return stringBuffer.toString();
	}

	public static ArrayList<NameValuePair> getPhoneRegisterParams(
			Context context, String userName) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("chname", Constants_cj.CHANL_NAME));
		params.add(new BasicNameValuePair("pgid", Constants_cj.APP_ID));
		params.add(new BasicNameValuePair("phone", userName));
		params.add(new BasicNameValuePair("mac", getMacAddress(context)));
		params.add(new BasicNameValuePair("sign", getSign(getSendmessageString(
				context, userName))));
		return params;
	}

	/**
	 * 点击按钮时上传数据
	 * 
	 * @param context
	 * @param userid
	 * @param username
	 * @param keytype
	 * @param keyName
	 * @param time
	 * @param sendsms
	 * @param phone
	 * @return
	 */
	private static String onKeyPstr(Context context, String userid,
			String username, String keytype, String keyName, String time,
			String sendsms, String phone) {
		// Signed text for getOnkeyDownParams; a null uid, uname or phone becomes an empty value,
		// and state is always empty, matching the pairs the caller adds.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("chname=" + Constants_cj.CHANL_NAME);
		sBuffer.append("&pgid=" + Constants_cj.APP_ID);
		sBuffer.append("&mac=" + HttpUtil.getMacAddress(context));
		if (userid == null) {
			sBuffer.append("&uid=");
		} else {
			sBuffer.append("&uid=" + userid);
		}
		if (username == null) {
			sBuffer.append("&uname=");
		} else {
			sBuffer.append("&uname=" + username);
		}
		sBuffer.append("&type=" + keytype);
		sBuffer.append("&name=" + keyName);
		sBuffer.append("&time=" + time);
		sBuffer.append("&state=");
		sBuffer.append("&sms=" + sendsms);

		if (phone == null) {
			sBuffer.append("&phone=");
		} else {
			sBuffer.append("&phone=" + phone);
		}
		logD(sBuffer.toString() + "&sign=" + getSign(sBuffer.toString()));
		return sBuffer.toString();

	}

	/**
	 * The annotation suppresses the lint warning about creating a SimpleDateFormat without an
	 * explicit Locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public static ArrayList<NameValuePair> getOnkeyDownParams(Context context,
			String userid, String username, String keytype, String keyName,
			String sendsms, String phone) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ValuePair("chname", Constants_cj.CHANL_NAME));
		params.add(new ValuePair("pgid", Constants_cj.APP_ID));
		params.add(new ValuePair("mac", HttpUtil.getMacAddress(context)));
		if (userid == null) {
			params.add(new ValuePair("uid", ""));
		} else {
			params.add(new ValuePair("uid", userid));
		}
		if (username == null) {
			params.add(new ValuePair("uname", ""));
		} else {
			params.add(new ValuePair("uname", username));
		}
		params.add(new ValuePair("type", keytype));
		params.add(new ValuePair("name", keyName));
		// A new formatter is made for each call, so no formatter instance is shared between
		// threads. The date text, 19 characters in the "yyyy-MM-dd HH:mm:ss" pattern, is made once
		// and passed to onKeyPstr, so the pair and the sign agree to the second.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = format.format(new Date());
		params.add(new ValuePair("time", date));
		params.add(new ValuePair("state", ""));
		params.add(new ValuePair("sms", sendsms));

		if (phone == null) {
			params.add(new ValuePair("phone", ""));
		} else {
			params.add(new ValuePair("phone", phone));
		}

		// ValuePair objects go into the NameValuePair list, so post accepts them just like the
		// BasicNameValuePair lists of the other builders.
		params.add(new ValuePair("sign", getSign(onKeyPstr(context, userid,
				username, keytype, keyName, date, sendsms, phone))));

		return params;
	}

	/**
	 * 获取电话验证码,第一步
	 * 
	 * @param context
	 * @param number
	 * @return
	 */
	private static String getPhoneCodePstr(Context context, String number) {
		// Signed text for the first phone-verification step: channel, game id, MAC and number, in
		// the same order as getPhoneCodeParams.
		StringBuffer buffer = new StringBuffer();
		buffer.append("chname=" + Constants_cj.CHANL_NAME);
		buffer.append("&pgid=" + Constants_cj.APP_ID);
		buffer.append("&mac=" + HttpUtil.getMacAddress(context));
		buffer.append("&phone=" + number);
		// Logs the text and its sign at verbose level under TAG.
		Log.v(TAG, buffer.toString() + "&sign=" + getSign(buffer.toString()));
		return buffer.toString();
	}

	public static ArrayList<NameValuePair> getPhoneCodeParams(Context context,
			String number) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ValuePair("chname", Constants_cj.CHANL_NAME));
		params.add(new ValuePair("pgid", Constants_cj.APP_ID));
		params.add(new ValuePair("mac", HttpUtil.getMacAddress(context)));
		params.add(new ValuePair("phone", number));
		params.add(new ValuePair("sign", getSign(getPhoneCodePstr(context,
				number))));
		return params;
	}

	/**
	 * 电话注册，第二步,
	 * 
	 * @param context
	 * @param number
	 * @param code
	 * @return
	 */
	private static String getPhoneSignupPstr(Context context, String number,
			String code) {
		// The second step adds the received code as vcode after the phone, in the same place as in
		// getPhoneSignupParams' pairs.
		StringBuffer buffer = new StringBuffer();
		buffer.append("chname=" + Constants_cj.CHANL_NAME);
		buffer.append("&pgid=" + Constants_cj.APP_ID);
		buffer.append("&mac=" + getMacAddress(context));
		buffer.append("&phone=" + number);
		buffer.append("&vcode=" + code);
		Log.v(TAG, buffer.toString() + "&sign=" + getSign(buffer.toString()));
		return buffer.toString();
	}

	/**
	 * @param context
	 * @param number
	 * @param code
	 * @return
	 */
	public static ArrayList<NameValuePair> getPhoneSignupParams(
			Context context, String number, String code) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ValuePair("chname", Constants_cj.CHANL_NAME));
		params.add(new ValuePair("pgid", Constants_cj.APP_ID));
		params.add(new ValuePair("mac", HttpUtil.getMacAddress(context)));
		params.add(new ValuePair("phone", number));
		params.add(new ValuePair("vcode", code));
		params.add(new ValuePair("sign", getSign(getPhoneSignupPstr(context,
				number, code))));
		return params;
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @return
	 */
	private static String getUpdatePassPstr(Context context, String phone,
			String oldWd, String newWd) {
		// oldpwd and then newpwd close the signed text, in the same order as getUpdatePassParams.
		StringBuffer buffer = new StringBuffer();
		buffer.append("chname=" + Constants_cj.CHANL_NAME);
		buffer.append("&pgid=" + Constants_cj.APP_ID);
		buffer.append("&mac=" + getMacAddress(context));
		buffer.append("&phone=" + phone);
		buffer.append("&oldpwd=" + oldWd);
		buffer.append("&newpwd=" + newWd);
		// passwords are kept out of the log
		Log.v(TAG, "&sign=" + getSign(buffer.toString()));
		return buffer.toString();
	}

	public static ArrayList<NameValuePair> getUpdatePassParams(Context context,
			String phone, String oldWd, String newWd) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ValuePair("chname", Constants_cj.CHANL_NAME));
		params.add(new ValuePair("pgid", Constants_cj.APP_ID));
		params.add(new ValuePair("mac", getMacAddress(context)));
		params.add(new ValuePair("phone", phone));
		params.add(new ValuePair("oldpwd", oldWd));
		params.add(new ValuePair("newpwd", newWd));
		params.add(new ValuePair("sign", getSign(getUpdatePassPstr(context,
				phone, oldWd, newWd))));
		return params;
	}

	private static String getInitPstr(Context context, String comName) {
		// Signed text for the two-argument getInitParams; comName fills chname here, in place of
		// the fixed channel name that other requests use.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("chname=" + comName);
		stringBuffer.append("&pgid=" + Constants_cj.APP_ID);
		stringBuffer.append("&mac=" + getMacAddress(context));
		stringBuffer.append("&sysinfo=");
		stringBuffer.append(getPhoneInfo(context));
		// 设备标识不写进日志
		Log.d("cj1", "&sign="
				+ getSign(stringBuffer.toString()));
		return stringBuffer.toString();
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param comName
	 * @return
	 */
	public static ArrayList<NameValuePair> getInitParams(Context context,
			String comName) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ValuePair("chname", comName));
		params.add(new ValuePair("pgid", Constants_cj.APP_ID));
		params.add(new ValuePair("mac", getMacAddress(context)));
		params.add(new ValuePair("sysinfo", getPhoneInfo(context)));

		// Only the model name is logged here; the full device description is sent but not printed.
		Log.d("cj1", "system:" + Build.MODEL);
		// getInitPstr reads the MAC and phone description again for the signed text, separately
		// from the pairs above.
		params.add(new ValuePair("sign", getSign(getInitPstr(context, comName))));
		return params;
	}

	private static String getCardTypePstr(Context context, String expend,
			float amount, String orderid, String pid, String pName,
			int pCount, String notify_url, String cardAmt, String cardno,
			String cardPwd) {
		// Signed text for getCardPayParams; uid comes from the SoldadorUser singleton. The card
		// number, password and amount follow itemcount, then the card type and notifyurl, in the
		// same order as the pairs.
		StringBuffer buffer = new StringBuffer();
		buffer.append("pgid=" + Constants_cj.APP_ID);
		buffer.append("&uid=" + SoldadorUser.getInstance().getUserId());
		buffer.append("&aid=" + formatString(expend));
		buffer.append("&mac=" + getMacAddress(context));
		buffer.append("&amount=" + amount);
		buffer.append("&itemno=" + orderid);
		buffer.append("&itemid=" + pid);
		buffer.append("&itemname=" + pName);
		buffer.append("&itemcount=" + pCount);
		buffer.append("&cardno=" + cardno);
		buffer.append("&cardpwd=" + cardPwd);
		buffer.append("&cardamt=" + cardAmt);
		// The card type is computed here from the same two inputs that getCardPayParams uses for
		// its "cardtype" pair.
		String mobileCardType = MobileCardUtil.getMobileCardType(cardno,
				cardPwd);
		buffer.append("&cardtype=" + mobileCardType);
		buffer.append("&notifyurl=" + notify_url);
		return buffer.toString();
	}

	public static ArrayList<NameValuePair> getCardPayParams(Context context,
			String expend, float amount, String orderid, String pid,
			String pName, int pCount, String notify_url, String cardAmt,
			String cardno, String cardPwd) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ValuePair("pgid", Constants_cj.APP_ID));
		params.add(new ValuePair("uid", SoldadorUser.getInstance().getUserId()));
		params.add(new ValuePair("aid", formatString(expend)));
		params.add(new ValuePair("mac", getMacAddress(context)));
		// amount + "" gives the float text, such as "30.0", the same way "&amount=" + amount does
		// in getCardTypePstr.
		params.add(new ValuePair("amount", amount + ""));
		params.add(new ValuePair("itemno", orderid));
		params.add(new ValuePair("itemid", pid));
		params.add(new ValuePair("itemname", pName));
		params.add(new ValuePair("itemcount", pCount + ""));
		params.add(new ValuePair("cardno", cardno));
		params.add(new ValuePair("cardpwd", cardPwd));
		params.add(new ValuePair("cardamt", cardAmt));
		String mobileCardType = MobileCardUtil.getMobileCardType(cardno,
				cardPwd);
		params.add(new ValuePair("cardtype", mobileCardType));
		params.add(new ValuePair("notifyurl", notify_url));
		// Unlike the other order builders, this one includes mac inside the signed text, right
		// after aid.
		params.add(new ValuePair("sign", getSign(getCardTypePstr(context,
				formatString(expend), amount, orderid, pid, pName, pCount,
				notify_url, cardAmt, cardno, cardPwd))));
		return params;
	}

	private static String formatString(String res) {

		// Returns "" for null and the same string otherwise, so calling it twice on one value, as
		// several builders do, changes nothing.
		return res == null ? "" : res;
	}

}
