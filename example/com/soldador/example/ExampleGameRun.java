package com.soldador.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mokredit.payment.MktPayment;
import com.soldador.sdk.SdkTest;
import com.soldador.sdk.activity.LoginAct;
import com.soldador.sdk.activity.PayAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

/**
 * Runs the example game under Robolectric against the stand-in server (README: the start command).
 * It does the host's part, starting the activities the SDK asks for, and a player's taps.
 */
public class ExampleGameRun extends SdkTest {

	@Test
	public void run() throws Exception {
		ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
		LoginAct loginAct = startRequested(game, LoginAct.class);

		System.out.println("player: registers by user name");
		click(loginAct, "chujiansdk_login_register_button");
		click(loginAct, "soldador_register_by_phone_register_by_username_textview");
		type(loginAct, "soldador_register_by_username_username_edittext", newName("player"));
		type(loginAct, "soldador_register_by_username_password_edittext", "secret1");
		click(loginAct, "soldador_register_by_username_register_button");
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		PayAct payAct = startRequested(game, PayAct.class);

		System.out.println("player: pays with mo9");
		while (shadowOf(payAct).getNextStartedActivityForResult() != null) {
			continue; // the SDK's own screens are listed too
		}
		click(payAct, "soldador_sdk_pay_left_layout_mo9");
		waitFor(() -> shadowOf(payAct).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(payAct).getNextStartedActivityForResult().intent;
		MktPayment mo9 = Robolectric.buildActivity(MktPayment.class, intent).setup().get();
		shadowOf(payAct).receiveResult(intent, shadowOf(mo9).getResultCode(), null);
		waitFor(() -> StandInServer.lastRequest("cjp3/stopg.page") != null);
	}
}
