/*
 * Builds an in-app payment page from order details: the constructor stores the order fields, then
 * a background thread posts them with device data to a payment server over HTTPS. The reply goes
 * back as a message to a handler, which takes a URI from the JSON and posts it to the payment
 * address shown in this view.
 */
package com.soldador.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.soldador.sdk.activity.SoldadorYipayAct;
import com.soldador.sdk.util.SoldadorHttpsUtil;
import com.soldador.sdk.util.HttpUtil;
import com.soldador.sdk.util.JsonUtil;
import com.soldador.sdk.util.NetworkStatusUtil;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class MyYeepayView extends WebView{
	
	// Message "what" code that tags the server reply between the worker thread and the handler.
	private static final int GET_URL = 3001;
	private WebSettings settings;
	private String callbackUrl="http://sdk.payment.example:8180/itfc-payment/yee-show.page";
	private String paySuccessUrl="https://ok.yeepay.com/paymobile/query/pay/success";
	
	/**
	 * 计费点编号
	 */
	private String areaid;
	private String userid;//游戏用户ID
	/**
	 * 通知url
	 */
	private String notifyUrl;
	
	private String now_url=null;
	/**
	 * 商户的订单号
	 */
	private String orderid;
	/**
	 * 商品名称
	 */
	private String pName;
	/**
	 * 商品ID
	 */
	private String pid;
	/**
	 * 购买产品数量
	 */
	private int count;
	/**
	 * 商品金额
	 */
	private float productPrice;
	
	// Field initializers, including the handler, run after super(context) but before this body, so
	// the handler exists when init() starts the request.
	public MyYeepayView(Context context,float productPrice,String productName,String pid,String areaid,int count,String orderid,String notifyurl,String userid) {
		super(context);
		this.productPrice=productPrice;
		this.pName=productName;
		this.pid=pid;
		this.areaid=areaid;
		this.count=count;
		this.orderid=orderid;
		this.notifyUrl=notifyurl;
		this.userid=userid;
		init();
	}
	
	private void init(){
		settings = this.getSettings();
		getPayInfo();
	}

	private void getPayInfo() {
		String tmpUserIP = NetworkStatusUtil.getIPAddress(getContext());
		final String userIP = tmpUserIP == null ? "127.0.0.1" : tmpUserIP;  //ip has a default value
		final String userUA = settings.getUserAgentString();

		// 获取终端ID
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String terminalID = tm.getDeviceId();
		
		// The HTTPS call runs off the constructing thread, and its result is handed back through
		// the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//HTTPS请求获取支付信息
				String url="https://sdk.payment.example:8443/itfc/payment/v2/urlparam/yeepay.page";
				// productPrice+"" gives Java's float text, so 6.0f is sent as "6.0".
				String encryptData=SoldadorHttpsUtil.connect(getContext(), url, HttpUtil.getYeepayOrderinfoParams(getContext(),userid,areaid,productPrice+"",pName,pid,count,orderid,notifyUrl,terminalID,userIP,userUA));
				// The response goes back as msg.obj with what set to GET_URL.
				handler.sendMessage(handler.obtainMessage(GET_URL, encryptData));
			}
		}).start();
		
	}
	
	// A Handler built with no Looper binds to the constructing thread's looper, so handleMessage
	// runs there.
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A null reply or a null parse result leaves the view unloaded.
			String wurl = msg.obj == null ? null : JsonUtil.parseGetYeepayUri(msg.obj.toString());
			if (wurl != null) {
				// The parsed string becomes the raw POST body sent to the payment address.
				postUrl(SoldadorYipayAct.YEEPAY_REQUEST_ADDRESS, wurl.getBytes());
			}
		}
	};
	
}
