/*
 * Runs a web bank payment inside a WebView. onCreate reads the order details from the intent
 * extras and shows a progress dialog. A background thread then sends these details with device and
 * network data to the server path "cjrp/yeepay.page". The response reaches the main thread as a
 * GET_URL message. On "ext-status" success, the "wurl" value is POSTed to the gateway request
 * address, and a "yeeshow" value installs a client that watches page loads. Reaching the callback
 * page finishes the activity and reports PayAct.payComplete(1); every failure path dismisses the
 * dialog, shows a toast and finishes.
 */
package com.soldador.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.soldador.sdk.util.SoldadorHttpsUtil;
import com.soldador.sdk.util.HttpUtil_treemap;
import com.soldador.sdk.util.NetworkStatusUtil;
import com.soldador.sdk.view.MyToast;
import com.soldador.sdk.view.ProgressDialog;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 易宝支付
 *
 */
public class SoldadorYipayAct extends Activity {
	
	/**
	 * Default only; replaced by the server's "yeeshow" value and matched against started URLs by
	 * substring.
	 */
	private String callbackUrl =  "http://sdk.payment.example:8180/itfc-payment/yee-show.page";
	public static final String YEEPAY_REQUEST_ADDRESS = "https://ok.yeepay.com/paymobile/api/pay/request";
	/**
	 * Carries both outcomes: obj holds the response string, or is null when the request returned
	 * nothing.
	 */
	public static final int GET_URL = 7001;
	/** 订单Id */
	private String orderid;
	/** 游戏区服ID */
	private String areaid;
	/** 商品名称 */
	private String pName;
	/** 商品价格 */
	private float productPrice;
	/** 游戏分配ID */
	private String pid;
	private int count;
	/** 当前用户Id */
	private String userid;
	/** 浏览器 */
	private WebView webView;
	/**
	 * finish() reports success when the last started page contains this prefix.
	 */
	private String paySuccessUrl = "https://ok.yeepay.com/paymobile/query/pay/success";
	/**
	 * Written by onPageStarted in both clients and read by finish().
	 */
	private String now_url = null;
	private ProgressDialog dialog;
	private String notifyUrl;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 拿到易宝支付参数后访问网页
			case GET_URL:
				if (msg.obj != null) {
					String reString = msg.obj.toString();
					try {
						JSONObject object = new JSONObject(reString);
						if (object.has("ext-status")) {
							if (object.getString("ext-status").equals(
									"success")) {
								if (object.has("wurl")) {
									String wurl = object.getString("wurl");
									// The "wurl" string is sent unchanged as the POST body, using
									// the platform default charset for the bytes.
									webView.postUrl(YEEPAY_REQUEST_ADDRESS,wurl.getBytes());
								}
								if (object.has("yeeshow")) {
									callbackUrl = object.getString("yeeshow");
									webView.setWebViewClient(new WebViewClient() {

										@Override
										public boolean shouldOverrideUrlLoading(WebView view, String url) {
											// Keeps every navigation inside this WebView;
											// returning true stops the WebView from handling the
											// same URL again.
											view.loadUrl(url);
											return true;
										}

										@Override
										public void onPageFinished(WebView view, String url) {
											super.onPageFinished(view, url);
											// Exact comparison, so a redirected request page does
											// not dismiss here; the bindpay and firstpay checks in
											// onPageStarted cover those pages.
											if (url.equals(YEEPAY_REQUEST_ADDRESS) && dialog != null) {
												dialog.dismiss();
											}
										}

										@Override
										public void onPageStarted(WebView view, String url, Bitmap favicon) {
											now_url = url;
											if (now_url.contains("https://ok.yeepay.com/paymobile/wap/redirect/bindpay")
													&& dialog != null) {
												dialog.dismiss();
											}
											if (now_url.contains("https://ok.yeepay.com/paymobile/wap/redirect/firstpay")
													&& dialog != null) {
												dialog.dismiss();
											}
											// Substring match, so any URL that contains the
											// callback address, query string included, counts as
											// completion and reports result 1.
											if (url.contains(callbackUrl)) {
												finish();
												PayAct.payComplete(1);
											}
											super.onPageStarted(view, url, favicon);
										}
									});
								} else {
									// Without "yeeshow" no URL watching is installed; the page
									// stays loaded under default WebView handling and only the
									// dialog is dismissed.
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							} else {
								// Any "ext-status" other than "success" is treated as a failure to
								// obtain payment data.
								if (dialog != null) {
									dialog.dismiss();
								}
								MyToast.makeToast(SoldadorYipayAct.this, "获取支付信息失败，请重试~", Toast.LENGTH_SHORT).show();
								finish();
							}
						} else {
							if (dialog != null) {
								dialog.dismiss();
							}
							MyToast.makeToast(SoldadorYipayAct.this, "获取支付信息失败，请重试~", Toast.LENGTH_SHORT).show();
							finish();
						}

					} catch (JSONException e) {
						if (dialog != null) {
							dialog.dismiss();
						}
						e.printStackTrace();
						MyToast.makeToast(SoldadorYipayAct.this, "获取支付信息失败，请重试~", Toast.LENGTH_SHORT).show();
						finish();
					}

				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					MyToast.makeToast(SoldadorYipayAct.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras there is no order to pay, so the activity closes before building any UI.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		// Absent keys give 0 for the numbers and null for the strings; these are passed on to the
		// parameter builder unchecked.
		productPrice = bundle.getFloat("price");
		pName = bundle.getString("pname");
		userid = bundle.getString("uid");
		pid = bundle.getString("pid");
		areaid = bundle.getString("aid");
		orderid = bundle.getString("oid");
		notifyUrl = bundle.getString("notifyurl");
		count = bundle.getInt("count");
		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);	// 支持JS
		settings.setDomStorageEnabled(true);	// 支持DOM Storage
		webView.setWebChromeClient(new WebChromeClient() {});					// 支持弹窗JS
		// Raises the minimum by 8 above the WebView's current minimum rather than setting a fixed
		// size.
		settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);			// 增大网页最小字体
		setContentView(webView);
		String tmpUserIP = NetworkStatusUtil.getIPAddress(this);
		// Falls back to the loopback address when no local IP can be read, so the parameter is
		// never null.
		final String userIP = tmpUserIP!=null?tmpUserIP:"127.0.0.1";
		final String userUA = settings.getUserAgentString();
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the phone-state permission; the ID becomes one of the signed request parameters.
		final String terminalID = telephonyManager.getDeviceId();
		dialog = new ProgressDialog(SoldadorYipayAct.this,"请稍候...", true);
		// The user can cancel the dialog while the request runs; the activity stays open and the
		// handler still acts on the result.
		dialog.setCancelable(true);
		dialog.show();
		// The network call runs off the main thread; only the handler touches the WebView and the
		// dialog.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultString;
				/** 第一步签名连接参数发送服务器、服务器签名*/
				TreeMap<String, String> parameter = HttpUtil_treemap.getYeepayBank(SoldadorYipayAct.
						this,userid, areaid, productPrice + "",pName, pid, count,orderid,notifyUrl,terminalID,userIP,userUA);
				resultString = SoldadorHttpsUtil.connect(SoldadorYipayAct.this,"cjrp/yeepay.page",parameter);
				// A null result is reported as an empty GET_URL message, which the handler treats
				// as a network problem.
				if (null != resultString) {
					handler.sendMessage(handler.obtainMessage(GET_URL, resultString));
				} else {
					handler.sendEmptyMessage(GET_URL);// 没有结果：提示检查网络后关闭
				}
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// super.finish() always runs first; success is reported only when the last started page
		// matched the success query URL.
		if(now_url!=null && now_url.contains(paySuccessUrl))
		{
			super.finish();
			PayAct.payComplete(1);
		}
		else
		{
			super.finish();
		}
	}
	
	/**
	 * A client with the same link handling: it dismisses the dialog when a bindpay page finishes,
	 * and it finishes with result 1 when a started URL contains callbackUrl.
	 */
	class MtWebClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(url.contains("https://ok.yeepay.com/paymobile/wap/redirect/bindpay"))
			{     
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}
		
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			now_url = url;
			if (url.contains(callbackUrl)) {
				finish();
				PayAct.payComplete(1);
			}
			super.onPageStarted(view, url, favicon);
		}

	}

}
