/*
 * Builds the signed parameter maps that the SDK sends with its requests: init, phone and username
 * registration, verification codes, login, password change, game start, and several payment
 * channels. Each builder fills a TreeMap with channel, app and device fields plus its own
 * arguments, then adds the app key and serializes the map with mapToString. It hashes that string
 * with MD5, stores the hex result under "sign", and removes the app key before returning. Because
 * TreeMap orders keys, the hashed string depends only on the keys and values, not on the order
 * they were put. mapToParams then turns a finished map into name-value pairs for the HTTP layer.
 */
package com.soldador.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.soldador.sdk.bean.SoldadorUser;
import com.soldador.sdk.constants.Constants_cj;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no state. Every member is static and each builder returns a new TreeMap, so callers can
 * change the result without affecting later calls.
 */
@SuppressLint("DefaultLocale")
public class HttpUtil_treemap {

	/**
	 * 初始化数据
	 * @param context
	 * @return
	 */
	public static TreeMap<String ,String> getInitMap(Context context){
		TreeMap<String, String> tm = new TreeMap<String, String>();
		tm.put("chname", Constants_cj.CHANL_NAME);
		tm.put("pgid", Constants_cj.APP_ID);
		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		// getLocalMacAddress returns an empty string instead of null, so this check always passes
		// and "mac" is always sent, possibly empty. The same holds in every builder below.
		if(mac!=null){
			tm.put("mac", mac);
		}
		// Only the init request carries sysinfo, which holds the Build and telephony details
		// collected by getPhoneInfo.
		tm.put("sysinfo", getPhoneInfo(context));
		// The app key is added just before serialization so that it is part of the hashed string.
		// It is removed again at the end, so it is never among the returned parameters.
		tm.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(tm);
		Log.d("cj", "mapString:"+tm.keySet());// 值里有设备标识，只记键名
		String sign="";
		try {
			// If the platform has no MD5 provider, sign stays as the empty string and the map is
			// still returned.
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// "sign" is added only after hashing, so it is never part of its own input. Calling remove
		// before mapToString would leave the app key out of the signature.
		tm.put("sign", sign);
		tm.remove("appkey");
		return tm;
	}

	/**
	 * 手机注册
	 * @param context
	 * @return
	 */
	public static TreeMap<String ,String> getPhoneRegistMap(Context context,String mobile){
		TreeMap<String, String> tm = new TreeMap<String, String>();
		// Uses the fixed channel literal rather than Constants_cj.CHANL_NAME, so this request is
		// signed with a different chname from the other builders.
		tm.put("chname", "ccc");
		tm.put("pgid", Constants_cj.APP_ID);
		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if(mac!=null){
			tm.put("mac", mac);
		}
		tm.put("appkey", Constants_cj.Appkey);
		// A null mobile leaves out the "phone" key entirely instead of sending it empty, which
		// also changes the signed string.
		if(mobile!=null){
			tm.put("phone", mobile);
		}
		String mapString = mapToString(tm);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		tm.put("sign", sign);
		tm.remove("appkey");
		return tm;
	}


	/**
	 * 获取验证码
	 * @param context
	 * @param mobile
	 */
	public static TreeMap<String ,String> getPhoneCodeMap(Context context,String mobile){
		TreeMap<String, String> tm = new TreeMap<String, String>();
		tm.put("chname", Constants_cj.CHANL_NAME);
		tm.put("pgid", Constants_cj.APP_ID);
		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if(mac!=null){
			tm.put("mac", mac);
		}
		if(mobile!=null){
			tm.put("phone", mobile);
		}
		tm.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(tm);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		tm.put("sign", sign);
		tm.remove("appkey");
		return tm;
	}

	/**
	 * 获取用户登录的http封装
	 * @param context
	 * @param usrname
	 * @param pass
	 * @return
	 */
	public static TreeMap<String, String> getLoginMap(Context context,String usrname,String pass){
		  TreeMap<String ,String> tm  = new TreeMap<String, String>();
		  tm.put("chname",Constants_cj.CHANL_NAME);
		  tm.put("pgid", Constants_cj.APP_ID);
		  String adid = getAdid(context);
		  tm.put("adid", adid);
		  // uname and pwd are put even when null. TreeMap accepts null values, and mapToString
		  // signs them as empty strings.
		  tm.put("uname", usrname);
	      tm.put("pwd", pass);
	      String mac = getLocalMacAddress(context);
	      if(mac!=null){
		      tm.put("mac", mac);
	      }
	      tm.put("appkey", Constants_cj.Appkey);
		   String mapString = mapToString(tm);
	      String sign = "";
	      try {
			sign = Md5(mapString);
	      } catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
		   	}
		  tm.put("sign", sign);
		  tm.remove("appkey");
	      return tm;
	}


	/**
	 * 获取手机验证注册的http封装结果
	 * @param context
	 * @param phone
	 * @param code
	 */

	public static TreeMap<String,String> getRegistByCodeMap(Context context,String phone,String code){
		TreeMap<String,String> tm  = new TreeMap<String, String>();
		tm.put("chname",Constants_cj.CHANL_NAME);
		tm.put("pgid", Constants_cj.APP_ID);
		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if(mac!=null){
			tm.put("mac", getLocalMacAddress(context));
		}
		// phone and vcode are put without null checks, the same as uname and pwd in the login map.
		tm.put("phone", phone);
		tm.put("vcode",code);
		tm.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(tm);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		tm.put("sign", sign);
		tm.remove("appkey");
		return tm;
	}

	/**
	 * 获取手机修改密码的http封装
	 * @param context
	 * @param phone
	 */
	public static TreeMap<String,String> getUpdatePassMap(Context context,String phone,String oldpass,String newpass){
		TreeMap<String,String> tm  = new TreeMap<String, String>();
		tm.put("chname",Constants_cj.CHANL_NAME);
		tm.put("pgid", Constants_cj.APP_ID);
		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if(mac!=null){
			tm.put("mac", getLocalMacAddress(context));
		}
		tm.put("phone", phone);
		tm.put("oldpwd", oldpass);
		tm.put("newpwd",newpass);
		tm.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(tm);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		tm.put("sign", sign);
		tm.remove("appkey");
		return tm;
	}

	/**
	 * Builds the map for registering with a username and password, using the same
	 * sign-then-remove-appkey sequence as the other builders.
	 */
	public static TreeMap<String,String> getRegistByUserName(Context context,String username,String userPass){
		TreeMap<String,String> tm  = new TreeMap<String, String>();
		tm.put("chname",Constants_cj.CHANL_NAME);
		tm.put("pgid", Constants_cj.APP_ID);
		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if(mac!=null){
			tm.put("mac", getLocalMacAddress(context));
		}
		tm.put("uname", username);
		tm.put("pwd",userPass);
		tm.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(tm);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		tm.put("sign", sign);
		tm.remove("appkey");
		return tm;
	}



	/**
	 * Each optional argument is added only when it is non-null, so the set of signed keys changes
	 * from call to call. The server must rebuild the same key set to check the signature.
	 */
	public static TreeMap<String, String> getOnsomeKeyMap(Context context, String username, String uid, String type,
																												String name,String time,String state,String sms,String phone) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("chname", Constants_cj.CHANL_NAME);
		map.put("pgid", Constants_cj.APP_ID);
		String adid = getAdid(context);
		map.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if (mac != null) {
			map.put("mac", getLocalMacAddress(context));
		}
		if(username!=null){
			map.put("uname", username);
		}
		if(uid!=null){
			map.put("uid",uid);
		}
		if(type!=null){
			map.put("type",type);
		}
		if(name!=null){
			map.put("name",name);
		}
		if(time!=null){
			map.put("time",time);
		}
		if(state!=null){
			map.put("state",state);
		}
		if(sms!=null){
			map.put("sms",sms);
		}
		if(phone!=null){
			map.put("phone", phone);
		}
		map.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(map);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		map.put("sign", sign);
		map.remove("appkey");
		return map;
	}

	
	/**
	 * 获取开始游戏的http封装
	 * @param context
	 * @param expend
	 */
	public static TreeMap<String, String> getStartPlayMap(Context context,String expend){
		// Takes uid and uname from the shared SoldadorUser singleton. Before that singleton holds
		// a user, both keys are simply left out.
		SoldadorUser user = SoldadorUser.getInstance();
		TreeMap<String ,String> tm  = new TreeMap<String, String>();
		tm.put("chname",Constants_cj.CHANL_NAME);
		tm.put("pgid", Constants_cj.APP_ID);
		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if(mac!=null){
			tm.put("mac", getLocalMacAddress(context));
		}
		if(expend!=null){
			// The expend argument is sent under the "aid" key.
			tm.put("aid", expend);
		}
		if(user.getUserId()!=null){
			tm.put("uid", user.getUserId());
		}
		if(user.getUserName()!=null){
			tm.put("uname", user.getUserName());
		}
		tm.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(tm);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		tm.put("sign", sign);
		tm.remove("appkey");
		return tm;
	}


	/**
	 * 支付宝支付的http封装
	 * @param context
	 * @param productPrice
	 * @param productName
	 * @param productDescription
	 * @param expend
	 * @return
	 */
	public static TreeMap<String, String> getAlipayMap(Context context, String userid,String productPrice,
													  String productName,String productDescription, int count, String business,String expend,String callback_url){
		TreeMap<String, String> tm  = new TreeMap<String, String>();
		tm.put("chname",Constants_cj.CHANL_NAME);
		tm.put("pgid", Constants_cj.APP_ID);

		if(expend!=null){
			tm.put("aid", expend);
		}
		
		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if(mac!=null){
			tm.put("mac", getLocalMacAddress(context));
		}
		// amount is sent exactly as the caller formatted it, so a string like "6" and one like
		// "6.00" give different signatures.
		tm.put("amount",productPrice);
		tm.put("itemname", productName);

		if(productDescription!=null){
			// The productDescription argument is sent under the "itemid" key.
			tm.put("itemid", productDescription);
		}
		// count is written as a plain decimal string, for example 3 becomes "3".
		tm.put("itemcount",String.valueOf(count));
		tm.put("itemno",business);
		tm.put("notifyurl",callback_url);
		tm.put("uid",userid);
		tm.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(tm);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		tm.put("sign", sign);
		tm.remove("appkey");
		return tm;
	}



	/**
	 * 获取MO9支付的http封装
	 * @param context
	 */
	public static TreeMap<String, String> getMO9payMap(Context context,String userid,
													   String productName, String productPrice, String expend , String productid,
													   int productcount, String orderid, String notifyUrl) {
		TreeMap<String, String> tm  = new TreeMap<String, String>();
		tm.put("chname",Constants_cj.CHANL_NAME);
		tm.put("pgid", Constants_cj.APP_ID);
		if(expend!=null){
			tm.put("aid", expend);
		}

		// uid is put unconditionally here, unlike the optional uid in getStartPlayMap.
		tm.put("uid",userid);

		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if(mac!=null){
			tm.put("mac", getLocalMacAddress(context));
		}
		tm.put("amount",productPrice);
		tm.put("itemname", productName);


		if(productid!=null){
			tm.put("itemid", productid);
		}
		tm.put("itemcount",String.valueOf(productcount));
		tm.put("itemno",orderid);
		tm.put("notifyurl",notifyUrl);
		tm.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(tm);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		tm.put("sign", sign);
		tm.remove("appkey");
		return tm;
	}

	
	
	
	
	/**
	 * 获取可有支付网银的http封装
	 * @param context
	 */
	public static TreeMap<String ,String> getYeepayBank(Context context,String userid,
														String areaid,
														String productPrice,
														String productName,
														String productid,
														int productcount,
														String orderid,
														String notifyurl,
														String terminalID,
														String userIP,
														String userUA){
		TreeMap<String, String> tm = new TreeMap<String, String>();
		tm.put("chname",Constants_cj.CHANL_NAME);
		tm.put("pgid", Constants_cj.APP_ID);


		if(areaid!=null){
			tm.put("aid", areaid);
		}

		tm.put("uid", userid);
		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if(mac!=null){
			tm.put("mac", getLocalMacAddress(context));
		}
		tm.put("amount",productPrice);
		tm.put("itemname", productName);

		if(productid!=null){
			tm.put("itemid", productid);
		}
		tm.put("itemcount",String.valueOf(productcount));
		tm.put("itemno",orderid);
		tm.put("notifyurl",notifyurl);
		// The caller's terminal ID, IP address and user agent are added as three more signed
		// fields.
		tm.put("terminalID",terminalID);
		tm.put("terminalIP",userIP);
		tm.put("userUA",userUA);
		tm.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(tm);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		tm.put("sign", sign);
		tm.remove("appkey");
		
		return tm;
	}
	
	

	/**
	 * 获取Yeepay非网银支付（卡支付）的http封装
	 * @param context
	 */
	public static TreeMap<String ,String> getYeepayNotBank(Context context,
														   String expend,
														   float amount,
														   String orderid,
														   String pid,
														   String pName,
														   int pCount,
														   String notify_url,
														   String cardAmt,
														   String cardno,
														   String cardPwd){
		TreeMap<String, String> tm = new TreeMap<String, String>();
		tm.put("chname",Constants_cj.CHANL_NAME);
		tm.put("pgid", Constants_cj.APP_ID);

		if(expend!=null){
			tm.put("aid", expend);
		}

		// uid is read from the SoldadorUser singleton rather than passed in, so the user must
		// already be set before this is called.
		tm.put("uid", SoldadorUser.getInstance().getUserId());

		String adid = getAdid(context);
		tm.put("adid", adid);
		String mac = getLocalMacAddress(context);
		if(mac!=null){
			tm.put("mac", getLocalMacAddress(context));
		}
		// Concatenating the float uses Float.toString, so 6f becomes "6.0" and 0.1f becomes "0.1".
		tm.put("amount",amount+"");
		tm.put("itemname", pName);
		if(pid!=null){
			tm.put("itemid",pid);
		}
		tm.put("itemcount",String.valueOf(pCount));
		tm.put("itemno",orderid);
		tm.put("notifyurl",notify_url);
		tm.put("cardno",cardno);
		tm.put("cardpwd",cardPwd);
		tm.put("cardamt",cardAmt);

		// The card type comes from MobileCardUtil using the card number and password. It is added
		// before hashing, so it is covered by the signature.
		String cardtype=MobileCardUtil.getMobileCardType(cardno,cardPwd);
		tm.put("cardtype", cardtype);
		tm.put("appkey", Constants_cj.Appkey);
		String mapString = mapToString(tm);
		String sign = "";
		try {
			sign = Md5(mapString);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		tm.put("sign", sign);
		tm.remove("appkey");
		return tm;
	}

	/**
	 * 把treemap封装成键值对的形式
	 * @param tm
	 * @return
	 */
	public static String mapToString(TreeMap<String, String> tm){
		// Serializes the map as a JSON-like object in ascending key order. For example, {a=1,
		// b=null} becomes {"a":"1","b":""}: each pair is written with a leading comma and null
		// values are written as empty. Quotes inside values are not escaped.
		long time1 = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder();
		Iterator<?> iter = tm.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			sb.append(",\""+key.toString()+"\":\""+formatString(tm.get(key))+"\"");
		}
		sb.append("}");
		// Dropping the first character removes the leading comma of the first pair. The closing
		// brace was appended just before, so the string ends correctly.
		String sub = sb.toString().substring(1);
		String result = "{"+sub;
		// Logs the elapsed milliseconds at error level on every call.
		Log.e("cj", ""+(System.currentTimeMillis()-time1));
		return result;
	}

	/**
	 * 讲treemap转换成List的名值对的模式
	 * @param tm
	 * @return
	 */
	public static ArrayList<NameValuePair> mapToParams(TreeMap<String,String> tm){
		// Turns the map into name-value pairs in key order. When called on a builder's result, the
		// pairs include sign and never the app key.
		ArrayList<NameValuePair> result = new ArrayList<NameValuePair>();		
		Iterator<?> iter = tm.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			result.add(new BasicNameValuePair(key.toString(),tm.get(key)));
		}
		return result;
	}


    /**
     * MD5加密
     * @param str
     * @return
     * @throws NoSuchAlgorithmException
     */
	private static String Md5(String str) throws NoSuchAlgorithmException {
		 // The input is encoded with the platform default charset before hashing. Non-ASCII values
		 // such as Chinese item names therefore hash the bytes of that charset.
		 MessageDigest md5 = MessageDigest.getInstance("MD5");
		 md5.update(str.getBytes());
                // BigInteger(1, …) treats the digest as positive, and %032x left-pads with zeros.
                // The result is always 32 lowercase hex digits, even when the digest starts with
                // zero bytes.
                return String.format("%032x", new BigInteger(1, md5.digest())); 
	}



    /**
     * 获取mac地址
     * @param context
     * @return
     */
	@SuppressLint("DefaultLocale")
	private static String getLocalMacAddress(Context context) {
	        // Reads the MAC address from the Wi-Fi connection info. A null address becomes "", so
	        // this method never returns null.
	        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String str = info.getMacAddress();
		 if(str==null){
	        	str ="";
		 }
		 // Converts the address to upper case, using the default locale.
		 str = str.toUpperCase();
	     return str;
	}


	/**
	 * 获取手机信息
	 * @return
	 */
	public static String getPhoneInfo(Context context) {
		// Builds a comma-separated string of "label:value" items, starting with Build fields such
		// as product, model, release and user.
		String phoneInfo = "product:" + Build.PRODUCT;
		phoneInfo += ",model:"+Build.MODEL;
		phoneInfo += ",version:"+Build.VERSION.RELEASE;
		phoneInfo += ",display:"+Build.DISPLAY;
		phoneInfo += ",id:"+Build.ID;
		phoneInfo += ",user:"+Build.USER;

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// getDeviceId requires phone-state permission and may return null. The value is appended
		// without a check, so a null appears as the text "null".
		String imei = tm.getDeviceId();
		phoneInfo = phoneInfo + ",(imei/meid):" + imei;

		String networkName = tm.getNetworkOperatorName();
		// The operator name, SIM serial, subscriber ID and line number are appended only when
		// non-null, so the number of items varies by device.
		if (networkName != null) {
			phoneInfo += ",networkName:" + networkName;
		}
		String sn = tm.getSimSerialNumber();
		if (sn != null) {
			phoneInfo += ",sn:" + sn;
		}
		String imsi = tm.getSubscriberId();
		if (imsi != null) {
			phoneInfo += ",imsi：" + imsi;
		}
		String phoneNumber = tm.getLine1Number();
		if (phoneNumber != null) {
			phoneInfo += ",sim:" + phoneNumber;
		}
		return phoneInfo;
	}


	/**
	 * 获取adid
	 * 
	 * @return
	 */
	private static String getAdid(Context context) {
		// Resolves the ad ID in three steps: the text of the asset file sinfo.dat, then the
		// SOLDADOR_ADID meta-data entry from the manifest, then a fixed placeholder string.
		AssetManager as = context.getAssets();
		InputStream in = null;
		String content = null;
		try {
			in = as.open("sinfo.dat");
			content = IOUtils.toString(in);
		} catch (IOException e) {
			Log.e("cj","error:can not find the a.txt");
		}
		// closeQuietly ignores a null stream, so this is safe to call even when opening the asset
		// failed.
		IOUtils.closeQuietly(in);
		if(content==null){
			 ApplicationInfo appInfo = null;
			 String packageName = context.getPackageName();
			 try {
			    appInfo = context.getPackageManager()
			         .getApplicationInfo(packageName,
			             PackageManager.GET_META_DATA);
			}catch (PackageManager.NameNotFoundException e) {
				Log.e("cj","error:can not find the adid frommanifest");
			   }
			// The empty catch covers a null appInfo or missing metaData, leaving content null so
			// that the placeholder below is used.
			try {
				 content = appInfo.metaData.getString("SOLDADOR_ADID");
			} catch (Exception e) {
			}
		}
		// Builders always receive a non-null adid, so the "adid" key is always present.
		if(content==null){
			content = "adid_can_not_get";
		}
		return content;
	}

	/**
	 * Replaces null with the empty string so that mapToString never writes the text "null" into
	 * the signed string.
	 */
	private static String formatString(String msg){
		if(msg==null){
			return "";
		}else{
			return msg;
		}
	}

}
