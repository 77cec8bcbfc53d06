package com.soldador.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.soldador.sdk.activity.LoginAct;
import com.soldador.sdk.bean.Soldador;
import com.soldador.sdk.constants.Constants_cj;
import com.soldador.sdk.datas.SoldadorDatas;
import com.soldador.sdk.interfaces.LoginCallback;
import com.soldador.sdk.util.HttpUtil_treemap;
import com.soldador.sdk.util.MyResource;
import com.soldador.sdk.util.SoldadorHttpsUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Starts the stand-in, gives each test a fresh host game activity and the steps a player takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
	private static int counter = 0;
	protected Activity game;
	protected final List<String> logins = new ArrayList<String>();
	protected final LoginCallback loginCallback = new LoginCallback() {
		public void login(String result) {
			if (result != null) {
				logins.add(result);
			}
		}
	};

	@Before
	public void startGame() throws Exception {
		StandInServer.start();
		TestKeystore.install();
		Field datas = SoldadorDatas.class.getDeclaredField("datas");
		datas.setAccessible(true);
		datas.set(null, null);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// A game calls init first; it copies the certificate before any request reads it.
		Soldador.getInstance().init(game, "渠道一", "app42", "key42", "示例游戏");
	}

	/** A name no earlier test used. */
	protected static String newName(String prefix) {
		return prefix + System.nanoTime() % 1000000 + (counter++);
	}

	/** Creates an account on the stand-in the way the SDK asks for one. */
	protected String register(String name, String password) {
		return SoldadorHttpsUtil.connect(game, Constants_cj.V3_REGIST_BYUSERNAME_URL,
				HttpUtil_treemap.getRegistByUserName(game, name, password));
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The sign among a request's parameters. */
	protected static String sign(List<NameValuePair> params) {
		String sign = null;
		for (NameValuePair pair : params) {
			sign = pair.getName().equals("sign") ? pair.getValue() : sign;
		}
		return sign;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The host's part: starts the activity that the SDK asked the game to start. */
	protected <T extends Activity> T startRequested(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName().equals(type.getName()));
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected LoginAct login() {
		Soldador.getInstance().login(game, true, loginCallback);
		return startRequested(game, LoginAct.class);
	}

	protected static View view(Activity activity, String id) {
		return activity.findViewById(MyResource.getIdByName(activity, "id", id));
	}

	protected static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	protected static void type(Activity activity, String id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	protected static void click(Activity activity, String id) {
		view(activity, id).performClick();
		idle();
	}

	/** Logs in with name and password on the login form, and waits for the callback. */
	protected LoginAct loginWith(String name, String password) throws InterruptedException {
		LoginAct loginAct = login();
		type(loginAct, "soldador_login_username_edittext", name);
		type(loginAct, "chujiansdk_login_password_edittext", password);
		click(loginAct, "chujiansdk_login_login_button");
		waitFor(() -> !logins.isEmpty());
		return loginAct;
	}
}
