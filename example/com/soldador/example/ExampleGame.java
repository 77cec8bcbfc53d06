/*
 * Drives the SDK the way a host game does: it sets up the shared Soldador instance and asks it to
 * log in. When the login callback brings a user, it starts play on "s1", asks for a payment for
 * that user and, once the pay callback fires, stops the game. Each callback result is printed.
 */
package com.soldador.example;

import android.app.Activity;
import android.os.Bundle;

import com.soldador.sdk.bean.Soldador;
import com.soldador.sdk.interfaces.LoginCallback;
import com.soldador.sdk.interfaces.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An example host game: calls the SDK as a game does and prints what its callbacks get.
 */
public class ExampleGame extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Soldador sdk = Soldador.getInstance();
		sdk.init(this, "示例", "YOUR_APP_ID", "YOUR_APP_KEY", "示例游戏");
		sdk.login(this, true, new LoginCallback() {
			public void login(String result) {
				System.out.println("game: login callback " + result);
				// A null result carries no user to pay for, so the flow stops here.
				if (result == null) {
					return;
				}
				try {
					JSONObject user = new JSONObject(result).getJSONObject("user");
					sdk.startPlay(ExampleGame.this, "s1");
					sdk.pay(ExampleGame.this, true, user.getString("id"), user.getString("name"), "金币", "p1", 2, "o100", 6.0f, "s1",
							"https://game.example/notify", new PayCallback() {
								public void pay(int code) {
									System.out.println("game: pay callback " + code);
									sdk.stopGame(ExampleGame.this, "s1");
								}
							});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
