/*
 * Holds process-wide SDK settings as static fields. The four identity fields and IS_SWITCH_ACCOUNT
 * are mutable and written by Soldador, init for the first and the login methods for the flag, with
 * no synchronization. The server bases, timeouts and request paths are fixed strings and numbers.
 * Request paths come in a V3 set, some of which Soldador passes to SoldadorHttpsUtil.connect, and
 * an older V2 set. All of them are relative and carry no host.
 */
package com.soldador.sdk.constants;

import android.os.Environment;

import java.io.File;

/**
 * Every member is static, so all callers in the process share one copy of each value.
 */
public class Constants_cj {

	/**
	 * Overwritten by Soldador.init with the channelName the host passes in.
	 */
	public static  String CHANL_NAME = "示例";
	/**
	 * Receives comId from Soldador.init.
	 */
	public static  String APP_ID = "YOUR_APP_ID";
	/**
	 * Receives comKey from Soldador.init.
	 */
	public static  String Appkey = "YOUR_APP_KEY";
	/**
	 * Receives appName from Soldador.init.
	 */
	public static  String appName = "示例游戏";

	/**
	 * Set false by login and true by switchAccount just before LoginAct opens, so it reflects
	 * whichever was called last.
	 */
	public static boolean IS_SWITCH_ACCOUNT = false;
	/**
	 * 密钥的密码
	 */
	public static final String KEY_PASSWORD = "YOUR_KEY_PASSWORD";
	/**
	 * Being a compile-time constant true, it makes the guarded block in Soldador.init run on every
	 * call.
	 */
	public static final boolean DEBUG = true;
	/**
	 * Plain HTTP base, separate from the two HTTPS bases below; each base ends in a slash while
	 * the request paths start without one.
	 */
	public static final String SERVER_ADDRESS_HP_STRING = "http://203.0.113.51:8080/platform-web/";
	public static final String HTTPS_SERVER_ADDRESS = "https://sdk.api.example:8443/";
	/**
	 * Differs from the production HTTPS base only in its port.
	 */
	public static final String HTTPS_SERVER_ADDRESS_TEST = "https://sdk.api.example:8543/";
	public static final String REQUEST_METHOD = "POST";
	/**
	 * 15 * 1000 evaluates to 15000, the same value SOCKET_TIMEOUT uses.
	 */
	public static final int CONNECT_TIMEOUT = 15 * 1000;
	public static final int SOCKET_TIMEOUT = 15 * 1000;
	/*
	 * V3请求地址
	 */

	/**
	 * 初始化
	 */
	public static final String V3_INIT_URL = "cjp3/act.page";

	/**
	 * 一键注册--手机号注册
	 */
	public static final String V3_PHONE_REGIST_URL = "cj3/akeyreg.page";
	/**
	 * 获取验证码
	 */
	public static final String V3_PHONE_CODE_URL = "cj3/vcode.page";
	/**
	 * 手机号码验证码快速注册
	 */
	public static final String V3_PHONE_REGIST_BY_CODE_URL = "cj3/quickreg.page";
	/**
	 * 修改密码
	 */
	public static final String V3_NOTIFY_PWD_URL = "cj3/updpwd.page";
	/**
	 * 自定义账号注册
	 */
	public static final String V3_REGIST_BYUSERNAME_URL = "cj3/customreg.page";
	/**
	 * 登陆
	 */
	public static final String V3_LOGIN_URL = "cj3/login.page";
	/**
	 * 记录游戏开始
	 */
	public static final String V3_START_PLAY_URL = "cjp3/startg.page";
	/**
	 * 记录游戏停止
	 */
	public static final String V3_STOP_PLAY_URL = "cjp3/stopg.page";
	/**
	 * 一键注册游戏钥匙请求接口
	 */
	public static final String V3_ONSOMEKEY_URL = "cjp3/key.page";
	
	/**
	 * 请求话费充值地址
	 * 
	 * 一卡通
	 */
	public static final String V3_GET_YEEPAY_NOTBANK_URL = "cjrp/nbc/yeepay.page";
	/**
	 * 
	 * 手机
	 */
	public static final String V3_GET_MO9PAY_URL = "cjrp/mo9.page";
	/**
	 * 
	 * 支付宝
	 */
	public static final String V3_GET_ALIPAY_URL = "cjrp/alipay.page";
	/**
	 * 
	 * 易宝银行卡
	 */
	public static final String V3_GET_YEEPAY_BANK_URL = "cjrp/yeepay.page";

	/*
	 * V2 请求的地址
	 */

	/**
	 * 初始化
	 */
	public static String URL_NEW_INIT = "sdk/v1/act.page";
	/** 功能：注册 ，用户名，密码注册 */
	public static final String URL_SIGNIN = "sdk/cj/customreg.page";
	/**
	 * 一键注册游戏钥匙请求接口
	 */
	public static final String URL_ONKEYDOWN = "sdk/v1/key.page";

	/** 功能：手机号码验证码快速注册 */
	public static final String URL_SIGNUSER_USECODE = "sdk/cj/quickreg.page";
	/**
	 * 请求登陆
	 */
	public static final String URL_LOGININ = "sdk/cj/login.page";
	/**
	 * 一键注册
	 */
	public static final String URL_SENDMESSAGE_STR = "sdk/cj/akeyreg.page";
	/** 功能：修改密码 */
	public static final String URL_PHONE_RESETPASS = "sdk/cj/updpwd.page";

	/**
	 * 访问服务器获得验证码v1版本
	 */
	public static final String URL_GETPHONECODE = "sdk/cj/vcode.page";

	/** 功能：游戏开始信息 */
	public static final String URL_STARTG_V2 = "sdk/v1/startg.page";
	/** 功能：游戏停止 */
	public static final String URL_STOPG_V2 = "sdk/v1/stopg.page";

	/** 充值请求手机充值地址 */
	public static final String URL_GETMO9URL_V2 = "itfc/payment/v2/urlparam/mo9.page";
	/**
	 * 支付宝充值
	 */
	public static final String URL_GETALIPAY_V2 = "itfc/payment/v2/urlparam/alipay.page";

	/**
	 * 易支付
	 */
	public static final String URL_GETYEEPAY_V2 = "itfc/payment/v2/urlparam/yeepay.page";

	/**
	 * 充值请求银行卡地址
	 */
	public static final String URL_GETCARDPAY_V2 = "cj/recharge/nobankcard/yeepay.page";

	/** 功能：用户充值信息确认，即下单信息 */
	public static final String URL_PAYMENT = "itfc/cut-payment.page";

	/** 本地日志文件夹 */
	public static String LogFileName = Environment
			.getExternalStorageDirectory() + File.separator + "cj" + File.separator;

	/** ****手机号段**** */
	public static String[] number = { "132", "133", "134", "135", "136", "137",
			"138", "139", "145", "147", "150", "151", "152", "153", "155",
			"156", "157", "158", "159", "170", "176", "177", "178", "180",
			"181", "182", "183", "184", "185", "186", "187", "188", "189" };
}
