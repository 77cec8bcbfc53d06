/*
 * Turns the JSON replies of the SDK's HTTP calls into strings or into the SoldadorUser from
 * SoldadorUser.getInstance(). Most parsers first reject text that has no "{", then read a status
 * field ("exe-status", or "ext-status" for the two URI parsers) that getHttpState treats as
 * success only when it is exactly "success". On success they return a payload field; otherwise
 * they usually return the server's "exe-info" message. Where JSON is parsed, a JSONException is
 * printed and swallowed, so callers get a fallback value (null, "" or the raw input) instead of an
 * exception.
 */
package com.soldador.sdk.util;

import com.soldador.sdk.bean.SoldadorUser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 讲异步http的调用返回成功失败的结果返回
	 * @param asyncResult
	 * @return
	 */
	public static String parseSign(String asyncResult){
		String state = null;
		if(asyncResult!=null){
			// Text without a brace is treated as a non-JSON reply and yields null before any
			// parsing.
			if (!asyncResult.contains("{")) {
				return null;
			}
			try {
				JSONObject	jsonObject = new JSONObject(asyncResult);
				if(jsonObject.has("exe-status")){
					String asyncMsg = jsonObject.getString("exe-status");
					// Compares the text directly instead of calling getHttpState, which gives the
					// same answer.
					if(asyncMsg.equals("success")){
						return "success";
					}else{
						if(jsonObject.has("exe-info")){
						String msg = jsonObject.getString("exe-info");
						// Example: {"exe-status":"fail","exe-info":"user name is exist!"} returns
						// "用户名已存在", an empty exe-info returns "注册失败", and any other message
						// returns "".
						if(msg.equals("user name is exist!")){
							return "用户名已存在";
						}else if(msg.equals("")){
							return "注册失败";
						}else{
							return "";
						}
					}
				}
			}
			} catch (JSONException e) {
					e.printStackTrace();
			}
		}
		// Reached for null input, for a reply without "exe-status", for a failure without
		// "exe-info" and for unparseable JSON; all of these give null.
		return state;

	}
	

	/**
	 * 返回http访问的状态
	 * @param one_return
	 * @return
	 */
	public static String parseLogin(String one_return){
		// one_return must not be null, since contains is called on it directly.
		if(!one_return.contains("{")){
			return null;
		}
		String msgReturn = null;
		JSONObject json  = null;
			try {
				 json  = new JSONObject(one_return);
				if(json.has("exe-status")){
					String jsonState = json.getString("exe-status");
					// Any status other than exactly "success", including an unknown one, counts as
					// failure.
					boolean getHttpState = getHttpState(jsonState);
					if(getHttpState){
						// The whole reply object goes to LoginUtil.setUserinfo before "success" is
						// returned.
						LoginUtil.setUserinfo(json);
						//获取成功，设置用户的相关信息
						msgReturn = "success";
					}else{
						// The server's text is returned as is; RegisterTest expects messages such
						// as "user name or password is not correct!" here, and a failure without
						// exe-info leaves null.
						if(json.has("exe-info")){
							msgReturn = json.getString("exe-info");
						}
					}
				}
		  } catch (JSONException e) {
				e.printStackTrace();
		  }
		return msgReturn;
	}


	public static SoldadorUser parseJsonSoldadorUser(String result) {
		// Only text with neither brace is rejected; text with one brace goes on to the parser, and
		// a JSONException then gives null.
		if(!result.contains("{")&&!result.contains("}")){
			return null;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			// Each setter runs only when its key is present, so an absent uname or uid leaves that
			// field of the object untouched.
			SoldadorUser user = SoldadorUser.getInstance();	
			if (jsonObj.has("uname")) {
				String userName = jsonObj.getString("uname");
				user.setUserName(userName);
			}
			if (jsonObj.has("uid")) {
				String userId = jsonObj.getString("uid");
				user.setUserId(userId);
			}
			return user;
		  } catch (JSONException e) {
				e.printStackTrace();
				return null;
		 }
	}



	//{"exe-status":"success/fail","userinfo”:{},"exe-info":""}
	public static String parseGetUserInfo(String result) {
		if(result.contains("{")){
			try {
				JSONObject object  = new JSONObject(result);
				if(object.has("exe-status")){
					String str = object.getString("exe-status");
					boolean state = getHttpState(str);
					if(state){
						return object.getString("userinfo");
					}else{
						if(object.has("exe-info")){
							return object.getString("exe-info");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The input comes back unchanged when it has no brace, lacks "exe-status", fails without
		// "exe-info" or cannot be parsed.
		return result;
	}
	
	/**
	 * 解析从服务器端获取UserInfo
	 * @param result
	 */
	public static SoldadorUser parseGetUserInfoUser(String result) {
		if(!result.contains("{")){
			return null;
		}
		try{
			JSONObject object = new JSONObject(result);
			SoldadorUser user = SoldadorUser.getInstance();
			// Reads id, name, mobile and email, where parseJsonSoldadorUser reads uid and uname;
			// each setter runs only when its key is present.
			if(object.has("id")){
				String id = object.getString("id");
				user.setUserId(id);
			}
			if(object.has("name")){
				String name = object.getString("name");
				user.setUserName(name);
			}
			if(object.has("mobile")){
				String mobile = object.getString("mobile");
				user.setUserMobile(mobile);
			}
			if(object.has("email")){
				String email = object.getString("email");
				user.setUserEmail(email);
			}
			return user;
		}catch(JSONException e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 返回用户的
	 * @param result
	 * @return
	 */
	public static String parseUsername(String result) {
		// Every outcome other than success gives "", never null, including a success reply that
		// has no "username" key, whose JSONException is caught.
		if(!result.contains("{")){
			return "";
		}
		try {
			JSONObject object 	= new JSONObject(result);
			if(object.has("exe-status")){
				String stateStr = object.getString("exe-status");
				boolean state = getHttpState(stateStr);
				if(state){
					return object.getString("username");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 判断http调用的结果
	 * @param s
	 * @return
	 */
	public static boolean getHttpState (String s ) {
		// Example: "success" gives true, while "fail" or any other text, such as "SUCCESS", gives
		// false; s must not be null.
		if (s.equals("fail")) return false; else
			if (s.equals("success")) return true;
		return false;
	}


	public static String parseGetYeepayUri(String submitResult) {
		try {
			JSONObject object = new JSONObject(submitResult);
			// Reads "ext-status", not "exe-status", so a reply with only "exe-status" returns
			// null; non-JSON text throws JSONException, which also ends in null.
			if(object.has("ext-status")){
				String stateStr = object.getString("ext-status");
				boolean state = getHttpState(stateStr);
				if(state){
					if(object.has("wurl")){
						return object.getString("wurl");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Follows the same steps as parseGetYeepayUri, with an explicit null check that gives null.
	 */
	public static String parseGetMo9Uri(String one_return) {
		String uri =null;
		if(one_return!=null){
			try {
				JSONObject object = new JSONObject(one_return);
				if(object.has("ext-status")){
					String stateStr = object.getString("ext-status");
					boolean state = getHttpState(stateStr);
					if(state){
						if(object.has("wurl")){
							 uri = object.getString("wurl");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return uri;
	}

	public static String getAlipayInfo(String submitResult) {
		 if(submitResult!=null){
			 if(submitResult.contains("{")){
			 // Returns the text between the first "{" and the first "}", without the braces:
			 // "a{b=1}c" gives "b=1".
			 int start = submitResult.indexOf("{");
			 int end = submitResult.indexOf("}");
			 return submitResult.substring(start+1, end);
			 }else{
				 return null;
			 }
		}else {
			 return null;
		}
	}
	
}
