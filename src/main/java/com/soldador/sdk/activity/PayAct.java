/*
 * Shows the payment screen for one order and turns the chosen method into a 1/0 result for the
 * game. onCreate reads the order from the launching intent's extras. Of the three options, one
 * opens SoldadorYipayAct, one fetches a payment URL on a worker thread, and one swaps in a card
 * form whose submission also runs on a worker thread. Worker replies reach the main thread through
 * handler, keyed by MO9URL or CARDPAY. The back button, the closing of the card-result dialog and
 * onActivityResult all end in payComplete, which calls the stored PayCallback and finishes the
 * activity held in the static field.
 */
package com.soldador.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.sdk.constants.Constants_cj;
import com.soldador.sdk.interfaces.PayCallback;
import com.soldador.sdk.manager.CallBackManager;
import com.soldador.sdk.util.HttpUtil_treemap;
import com.soldador.sdk.util.JsonUtil;
import com.soldador.sdk.util.MyResource;
import com.soldador.sdk.util.PayUtil;
import com.soldador.sdk.util.SoldadorHttpsUtil;
import com.soldador.sdk.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式：银行卡、mo9、充值卡
 */
public class PayAct extends Activity implements OnClickListener {
	/**
	 * Message code for the reply to the payment URL request; msg.obj holds the response string
	 * that was passed to the handler.
	 */
	public static final int MO9URL = 8002;
	/**
	 * Message code for the card payment reply, which showCardResult handles.
	 */
	public static final int CARDPAY = 8003;
	/**
	 * Card face values. Each value is also the suffix of a radio button id, so "50" pairs with
	 * soldador_sdk_pay_card_choose_money_50. Adding a value needs a matching radio button in the
	 * card layout.
	 */
	private static final String[] CARD_AMOUNTS = { "10", "20", "30", "50", "100", "300", "500" };
	/**
	 * The most recently created instance, kept so the static payComplete can finish the screen;
	 * each onCreate overwrites it.
	 */
	private static PayAct activity;
	private String userid;
	private String username;
	private String pname;
	private String pid;
	private int pcount;
	private String orderid;
	private float amount;
	private String expend;
	private String notifyUrl;

	/**
	 * Created while the activity is built on the main thread, so the UI work after each network
	 * reply runs here and not in the worker threads.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MO9URL:
				// parseGetMo9Uri pulls the payment URL out of the reply. A null URL keeps the user
				// on this screen with a retry toast instead of opening the payment page.
				String url = JsonUtil.parseGetMo9Uri((String) msg.obj);
				if (url != null) {
					PayUtil.toMo9Pay(PayAct.this, url);
				} else {
					MyToast.makeToast(PayAct.this, "获取支付信息失败，请重试~", Toast.LENGTH_SHORT).show();
				}
				break;
			case CARDPAY:
				showCardResult((String) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		Bundle bundle = getIntent().getExtras();
		// The "island" extra picks the orientation; when it is absent, landscape is used.
		setRequestedOrientation(bundle.getBoolean("island", true) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Order fields are copied from the extras. Missing strings become null, and a missing
		// pcount or amount becomes 0.
		userid = bundle.getString("userid");
		username = bundle.getString("username");
		pname = bundle.getString("pname");
		pid = bundle.getString("pid");
		pcount = bundle.getInt("pcount");
		orderid = bundle.getString("orderid");
		amount = bundle.getFloat("amount");
		expend = bundle.getString("expend");
		notifyUrl = bundle.getString("notify_url");
		setContentView(MyResource.getIdByName(this, "layout", "soldador_sdk_payact"));
		((TextView) findViewById(getmid("soldador_sdk_pay_titletv"))).setText("商品：" + pname + " x" + pcount + "  金额：" + amount + "元  账号："
				+ username);
		// All four tappable areas share this activity's onClick, which tells them apart by view
		// id.
		findViewById(getmid("soldador_sdk_pay_title_backbtn")).setOnClickListener(this);
		findViewById(getmid("soldador_sdk_pay_left_layout_bank")).setOnClickListener(this);
		findViewById(getmid("soldador_sdk_pay_left_layout_mo9")).setOnClickListener(this);
		findViewById(getmid("soldador_sdk_pay_left_layout_card")).setOnClickListener(this);
	}

	public void onClick(View v) {
		// Ids are looked up by resource name at run time, so each branch compares against a
		// looked-up id rather than a constant.
		if (v.getId() == getmid("soldador_sdk_pay_title_backbtn")) {
			// Going back counts as not paid: the game receives 0 and the screen closes.
			payComplete(0);
		} else if (v.getId() == getmid("soldador_sdk_pay_left_layout_bank")) {
			// The bank option passes the order to SoldadorYipayAct under its own extra names, for
			// example price for amount, uid for userid and aid for expend.
			Intent intent = new Intent(this, SoldadorYipayAct.class);
			intent.putExtra("price", amount);
			intent.putExtra("pname", pname);
			intent.putExtra("uid", userid);
			intent.putExtra("pid", pid);
			intent.putExtra("aid", expend);
			intent.putExtra("oid", orderid);
			intent.putExtra("notifyurl", notifyUrl);
			intent.putExtra("count", pcount);
			startActivity(intent);
		} else if (v.getId() == getmid("soldador_sdk_pay_left_layout_mo9")) {
			// The URL request runs off the main thread, and its reply is posted to handler as
			// MO9URL.
			new Thread(new Runnable() {
				public void run() {
					String data = SoldadorHttpsUtil.connect(PayAct.this, Constants_cj.V3_GET_MO9PAY_URL, HttpUtil_treemap.getMO9payMap(
							PayAct.this, userid, pname, amount + "", expend, pid, pcount, orderid, notifyUrl));
					handler.sendMessage(handler.obtainMessage(MO9URL, data));
				}
			}).start();
		} else if (v.getId() == getmid("soldador_sdk_pay_left_layout_card")) {
			showCardView();
		}
	}

	/**
	 * 充值卡：选择面额，输入卡号和密码
	 */
	private void showCardView() {
		ViewGroup container = (ViewGroup) findViewById(getmid("soldador_sdk_pay_detail_container"));
		// Clearing the container first means repeated taps show one card form, not a stack of
		// them.
		container.removeAllViews();
		// With attachToRoot true the returned view is the container itself, so later lookups
		// search the whole detail area.
		final View cardView = LayoutInflater.from(this).inflate(MyResource.getIdByName(this, "layout", "soldador_sdk_pay_cardview"), container,
				true);
		cardView.findViewById(getmid("soldador_sdk_pay_detail_card_next_btn")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String cardno = ((EditText) cardView.findViewById(getmid("soldador_sdk_pay_detail_card_num_edit"))).getText().toString();
				final String cardPwd = ((EditText) cardView.findViewById(getmid("soldador_sdk_pay_detail_card_pass_edit"))).getText().toString();
				// An empty number is checked before an empty password, so when both are blank only
				// the number prompt shows.
				if (cardno.equals("")) {
					MyToast.makeToast(PayAct.this, "请输入充值卡卡号", Toast.LENGTH_SHORT).show();
					return;
				} else if (cardPwd.equals("")) {
					MyToast.makeToast(PayAct.this, "请输入充值卡密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Starts from the first value and keeps the last checked button in CARD_AMOUNTS
				// order. If the "50" button is checked, cardAmt becomes "50"; if none is checked,
				// the first value is sent.
				String checkedAmount = CARD_AMOUNTS[0];
				for (String cardAmount : CARD_AMOUNTS) {
					if (((RadioButton) cardView.findViewById(getmid("soldador_sdk_pay_card_choose_money_" + cardAmount))).isChecked()) {
						checkedAmount = cardAmount;
					}
				}
				// Copied to a final local so the worker's Runnable can read it.
				final String cardAmt = checkedAmount;
				new Thread(new Runnable() {
					public void run() {
						// The card request sends both the order amount and the chosen face value;
						// its reply is posted as CARDPAY.
						String data = SoldadorHttpsUtil.connect(PayAct.this, Constants_cj.V3_GET_YEEPAY_NOTBANK_URL, HttpUtil_treemap
								.getYeepayNotBank(PayAct.this, expend, amount, orderid, pid, pname, pcount, notifyUrl, cardAmt, cardno, cardPwd));
						handler.sendMessage(handler.obtainMessage(CARDPAY, data));
					}
				}).start();
			}
		});
	}

	/**
	 * 显示充值卡支付的结果，关闭后通知游戏
	 */
	private void showCardResult(String result) {
		boolean success = false;
		// These defaults report a failed payment with a network-settings hint when no reply came
		// back.
		String reason = "请检查网络设置";
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				// ext-status decides success through getHttpState, and ext-info supplies the
				// failure text. A reply that is not JSON leaves the defaults in place.
				success = JsonUtil.getHttpState(object.optString("ext-status"));
				reason = object.optString("ext-info");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Fixed before the dialog shows, because the dismiss listener reads it later.
		final int code = success ? 1 : 0;
		final Dialog dialog = new Dialog(this, MyResource.getIdByName(this, "style", "soldador_ProgressDialog"));
		// Success and failure use different layouts; only the failure layout is expected to have
		// the explanation text and confirm button looked up below.
		dialog.setContentView(MyResource.getIdByName(this, "layout", success ? "soldador_sdk_cardpaysuccesspop" : "soldador_sdk_cardpay_fail_pop"));
		if (!success) {
			((TextView) dialog.findViewById(getmid("soldador_sdk_card_pay_fail_expain"))).setText(reason);
			dialog.findViewById(getmid("soldador_sdk_card_pay_fail_confirm_btn")).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// However the dialog is closed, the confirm button included, the game hears the computed
		// code through payComplete.
		dialog.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				payComplete(code);
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result coming back to this activity is reported as 1 when PayUtil.mo9Pay accepts the
		// request and result codes, and as 0 otherwise.
		payComplete(PayUtil.mo9Pay(requestCode, resultCode) ? 1 : 0);
	}

	/**
	 * 把支付结果交给游戏（1 已支付，0 未支付），并关闭支付界面
	 */
	public static void payComplete(int code) {
		// The callback is read from CallBackManager at call time. With none stored the game is not
		// called, but the screen still closes.
		PayCallback payCallback = CallBackManager.getPayCallback();
		if (payCallback != null) {
			payCallback.pay(code);
		}
		// The null check covers a screen that was never created. The isFinishing check stops a
		// second call, such as a late result after back, from finishing it again.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * Resolves a view id from its resource name through MyResource.
	 */
	private int getmid(String name) {
		return MyResource.getIdByName(this, "id", name);
	}
}
