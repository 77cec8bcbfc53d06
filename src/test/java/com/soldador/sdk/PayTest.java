/*
 * JUnit tests, run under Robolectric, of PayAct and its three paths: the bank-card web page in
 * SoldadorYipayAct, the MktPayment plug-in and prepaid cards. Unit checks of signing, card typing
 * and MyYeepayView are included too. Each test calls pay(), which registers and logs in one buyer
 * per test instance and opens PayAct for order o100. The codes the game's PayCallback receives are
 * collected in pays, where the assertions read 1 as paid and 0 as not paid. Requests are checked
 * through StandInServer.lastRequest per page path, and StandInServer.setCardPaid or
 * MktPayment.setPaid switch the outcome and are reset in finally blocks.
 */
package com.soldador.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;
import com.soldador.sdk.activity.PayAct;
import com.soldador.sdk.activity.SoldadorYipayAct;
import com.soldador.sdk.bean.Soldador;
import com.soldador.sdk.interfaces.PayCallback;
import com.soldador.sdk.util.HttpUtil;
import com.soldador.sdk.util.MobileCardUtil;
import com.soldador.sdk.util.MyResource;
import com.soldador.sdk.view.MyYeepayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class PayTest extends SdkTest {
	/**
	 * The tests check that this notify URL reaches the order request unchanged.
	 */
	private static final String NOTIFY = "https://game.example/notify";
	/**
	 * Every code given to the PayCallback, in order.
	 */
	private final List<Integer> pays = new ArrayList<Integer>();
	/**
	 * Set by the first pay() call and reused by later calls in the same test, so a second payment
	 * comes from the same buyer.
	 */
	private String uid;
	private String name;

	/** Logs a player in, then opens the pay screen for order o100 as a game does. */
	private PayAct pay() throws Exception {
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		if (uid == null) {
			name = newName("buyer");
			uid = new JSONObject(register(name, "pass123")).getString("uid");
			loginWith(name, "pass123");
		}
		// The title test expects the item 金币 and the amount 6.0 from these arguments.
		Soldador.getInstance().pay(game, true, uid, name, "金币", "p1", 2, "o100", 6.0f, "s1", NOTIFY, new PayCallback() {
			public void pay(int code) {
				pays.add(code);
			}
		});
		return startRequested(game, PayAct.class);
	}

	@Test
	public void bankCardPaysThroughYeepayAndReportsOne() throws Exception {
		PayAct payAct = pay();
		String title = text(payAct, "soldador_sdk_pay_titletv");
		// The title must show the item, the amount 6.0 and the buyer's name.
		assertTrue(title, title.contains("金币") && title.contains("6.0") && title.contains(name));

		click(payAct, "soldador_sdk_pay_left_layout_bank");
		SoldadorYipayAct yipay = startRequested(payAct, SoldadorYipayAct.class);
		WebView webView = (WebView) ((ViewGroup) yipay.findViewById(android.R.id.content)).getChildAt(0);
		// The order request is read only after the web view has its client.
		waitFor(() -> shadowOf(webView).getWebViewClient() != null);
		// The order for the bank page carries the order number, the buyer's uid and the notify
		// URL.
		Map<String, String> order = StandInServer.lastRequest("cjrp/yeepay.page");
		assertEquals("o100", order.get("itemno"));
		assertEquals(uid, order.get("uid"));
		assertEquals(NOTIFY, order.get("notifyurl"));

		// Starting to load the result page for o100 closes the web screen, reports 1 and closes
		// PayAct too.
		shadowOf(webView).getWebViewClient().onPageStarted(webView,
				"http://sdk.payment.example:8180/itfc-payment/yee-show.page?itemno=o100", null);
		assertTrue(yipay.isFinishing());
		assertEquals(1, (int) pays.get(0));
		assertTrue(payAct.isFinishing());
	}

	@Test
	public void leavingTheBankPageReturnsAndBackReportsZero() throws Exception {
		PayAct payAct = pay();
		click(payAct, "soldador_sdk_pay_left_layout_bank");
		// Closing the web screen before the result page reports nothing and leaves PayAct open;
		// only its back button then reports 0.
		startRequested(payAct, SoldadorYipayAct.class).finish();
		assertTrue(pays.isEmpty());
		assertTrue(!payAct.isFinishing());

		click(payAct, "soldador_sdk_pay_title_backbtn");
		assertEquals(0, (int) pays.get(0));
		assertTrue(payAct.isFinishing());
	}

	private int payByMo9() throws Exception {
		PayAct payAct = pay();
		// Drains earlier entries so that the next entry read is the activity started by the mo9
		// tap.
		while (shadowOf(payAct).getNextStartedActivityForResult() != null) {
			continue; // the pay screen's own start is listed too
		}
		click(payAct, "soldador_sdk_pay_left_layout_mo9");
		waitFor(() -> shadowOf(payAct).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(payAct).getNextStartedActivityForResult().intent;
		// The plug-in gets its settings as a serializable extra, and the URL must be the pay path
		// with the order number.
		String url = ((MktPluginSetting) intent.getSerializableExtra("mokredit_android")).getUrl();
		assertTrue(url, url.contains("/mo9/pay?") && url.contains("itemno=o100"));
		// Runs the plug-in activity itself, so its result code, which follows MktPayment.setPaid,
		// is passed back to PayAct.
		MktPayment mkt = Robolectric.buildActivity(MktPayment.class, intent).setup().get();
		shadowOf(payAct).receiveResult(intent, shadowOf(mkt).getResultCode(), null);
		// Each call adds one code, so the last one belongs to this payment.
		return pays.get(pays.size() - 1);
	}

	@Test
	public void mo9ReportsUnpaidUnlessThePlugInPaid() throws Exception {
		assertEquals(0, payByMo9());
		// Reset in finally so other tests see an unpaid plug-in.
		MktPayment.setPaid(true);
		try {
			assertEquals(1, payByMo9());
		} finally {
			MktPayment.setPaid(false);
		}
	}

	private Dialog payByCard(PayAct payAct) throws Exception {
		// A 17-digit number and an 18-character password, which getMobileCardType classifies as
		// SZX.
		type(payAct, "soldador_sdk_pay_detail_card_num_edit", "12345678901234567");
		type(payAct, "soldador_sdk_pay_detail_card_pass_edit", "123456789012345678");
		((RadioButton) view(payAct, "soldador_sdk_pay_card_choose_money_50")).setChecked(true);
		// Keeping the dialog from before the tap lets waitFor notice the new dialog the reply
		// opens.
		Dialog before = ShadowDialog.getLatestDialog();
		click(payAct, "soldador_sdk_pay_detail_card_next_btn");
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void prepaidCardSendsTheCardAndShowsTheServersAnswer() throws Exception {
		PayAct payAct = pay();
		click(payAct, "soldador_sdk_pay_left_layout_card");
		Map<String, String> before = StandInServer.lastRequest("cjrp/nbc/yeepay.page");
		// An empty number is refused locally with a toast, and comparing the last card request by
		// identity shows that no request went out.
		click(payAct, "soldador_sdk_pay_detail_card_next_btn");
		assertEquals("请输入充值卡卡号", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		Thread.sleep(300);
		assertSame(before, StandInServer.lastRequest("cjrp/nbc/yeepay.page"));

		Dialog fail = payByCard(payAct);
		Map<String, String> card = StandInServer.lastRequest("cjrp/nbc/yeepay.page");
		assertEquals("50", card.get("cardamt"));
		assertEquals("SZX", card.get("cardtype"));
		assertEquals("12345678901234567", card.get("cardno"));
		// While setCardPaid is off, the reply is a failure whose reason appears in the dialog;
		// confirming it reports 0 and closes PayAct.
		TextView reason = (TextView) fail.findViewById(MyResource.getIdByName(payAct, "id", "soldador_sdk_card_pay_fail_expain"));
		assertEquals("the card was not charged", reason.getText().toString());
		fail.findViewById(MyResource.getIdByName(payAct, "id", "soldador_sdk_card_pay_fail_confirm_btn")).performClick();
		idle();
		assertEquals(0, (int) pays.get(0));
		assertTrue(payAct.isFinishing());

		// A second payment by the same buyer; dismissing its dialog reports 1 as the second entry.
		StandInServer.setCardPaid(true);
		try {
			PayAct second = pay();
			click(second, "soldador_sdk_pay_left_layout_card");
			payByCard(second).dismiss();
			idle();
			assertEquals(1, (int) pays.get(1));
		} finally {
			StandInServer.setCardPaid(false);
		}
	}

	@Test
	public void mo9SignsTheAmountItSends() {
		// The signature must be the same whether the amount is written 6 or 6.0.
		assertEquals(sign(HttpUtil.getMo9OrderidParams(game, "u7", "金币", "6", "s1", "p1", 2, "o100", NOTIFY)),
				sign(HttpUtil.getMo9OrderidParams(game, "u7", "金币", "6.0", "s1", "p1", 2, "o100", NOTIFY)));
	}

	@Test
	public void cardTypeFollowsTheLengthsOfNumberAndPassword() {
		// Only the lengths matter; the digits are arbitrary.
		assertEquals("SZX", MobileCardUtil.getMobileCardType("12345678901234567", "123456789012345678"));
		assertEquals("UNICOM", MobileCardUtil.getMobileCardType("123456789012345", "1234567890123456789"));
		assertEquals("TELECOM", MobileCardUtil.getMobileCardType("1234567890123456789", "123456789012345678"));
		assertEquals("", MobileCardUtil.getMobileCardType("1234", "5678"));
	}

	@Test
	public void myYeepayViewFetchesTheOrderTheV2WayAndPostsIt() throws Exception {
		final String[] posted = new String[2];
		// Overriding postUrl captures what the view would post, and the constructor alone starts
		// fetching the order.
		new MyYeepayView(game, 6.0f, "金币", "p1", "s1", 2, "o101", NOTIFY, "u7") {
			@Override
			public void postUrl(String url, byte[] postData) {
				posted[0] = url;
				posted[1] = new String(postData);
			}
		};
		waitFor(() -> posted[0] != null);
		// The post goes to the payment request endpoint with the order number and uid in its body.
		assertEquals("https://ok.yeepay.com/paymobile/api/pay/request", posted[0]);
		assertTrue(posted[1], posted[1].contains("itemno=o101") && posted[1].contains("uid=u7"));
		// The amount reaches the v2 urlparam page as 6.0, from the float argument.
		assertEquals("6.0", StandInServer.lastRequest("itfc/payment/v2/urlparam/yeepay.page").get("amount"));
	}
}
