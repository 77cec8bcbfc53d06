/*
 * JUnit tests, run under Robolectric, that drive LoginAct by typing into and clicking views found
 * by resource name. They then check prompts, toasts, the accounts saved in SoldadorDatas and the
 * entries collected in logins. Each test makes its accounts through register with fresh names from
 * newName. Requests the screen sent are read back per page path with StandInServer.lastRequest,
 * and waitFor polls for results that arrive asynchronously. Several tests log in once first, so
 * the next LoginAct opens in its automatic login mode.
 */
package com.soldador.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldador.sdk.activity.LoginAct;
import com.soldador.sdk.bean.Soldador;
import com.soldador.sdk.datas.SoldadorDatas;
import com.soldador.sdk.util.MyResource;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class LoginTest extends SdkTest {

	/**
	 * The prompt is read right after the tap, so this sees only prompts set by local checks;
	 * server replies need waitFor, as in theServersRefusalsArePrompted.
	 */
	private String promptAfterLogin(LoginAct loginAct, String name, String password) {
		type(loginAct, "soldador_login_username_edittext", name);
		type(loginAct, "chujiansdk_login_password_edittext", password);
		click(loginAct, "chujiansdk_login_login_button");
		return text(loginAct, "soldador_login_prompt_textview");
	}

	@Test
	public void theRightPairLogsInSavesTheAccountAndCloses() throws Exception {
		String name = newName("hero");
		String uid = new JSONObject(register(name, "pass123")).getString("uid");
		LoginAct loginAct = loginWith(name, "pass123");

		// The game gets one JSON string with the uid from the registration reply and the typed
		// name.
		assertEquals("{\"user\":{\"id\":\"" + uid + "\",\"name\":\"" + name + "\"}}", logins.get(0));
		assertEquals(name, text(loginAct, "soldador_login_success_username_textview"));
		// queryPasswordByName returns the plain password, but the raw column must not contain it,
		// so the row holds some other form that the query turns back into the password.
		assertEquals("pass123", SoldadorDatas.getInstance(loginAct).queryPasswordByName(name));
		Cursor saved = SoldadorDatas.getInstance(loginAct).getReadableDatabase()
				.rawQuery("select password from user3 where username = ?", new String[] { name });
		saved.moveToFirst();
		assertFalse(saved.getString(0).contains("pass123"));
		saved.close();
		// The screen closes only after a delay, and idling the main looper for two seconds lets it
		// close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(loginAct.isFinishing());
	}

	@Test
	public void badInputIsPromptedAndNotSent() throws Exception {
		LoginAct loginAct = login();
		String name = newName("hero");

		// Local checks reject an empty name, then an empty password, then a name with Chinese
		// characters.
		assertEquals("请输入用户名", promptAfterLogin(loginAct, "", "pass123"));
		assertEquals("请输入密码", promptAfterLogin(loginAct, name, ""));
		assertEquals("用户名中不能包含中文", promptAfterLogin(loginAct, "英雄" + name, "pass123"));
		// Gives any request that went out by mistake time to reach the server before the check.
		Thread.sleep(300);
		Map<String, String> last = StandInServer.lastRequest("cj3/login.page");
		// "|.*"+name matches an empty uname or any uname ending in the fresh name, which covers
		// all three attempts; having no login request at all also passes.
		assertTrue(last == null || !last.get("uname").matches("|.*" + name));
	}

	@Test
	public void theServersRefusalsArePrompted() throws Exception {
		String name = newName("hero");
		register(name, "pass123");
		LoginAct loginAct = login();

		// An unknown name and a wrong password each get their own server message, and neither
		// login reaches the game.
		promptAfterLogin(loginAct, newName("nobody"), "pass123");
		waitFor(() -> text(loginAct, "soldador_login_prompt_textview").equals("用户名不存在"));
		promptAfterLogin(loginAct, name, "wrong12");
		waitFor(() -> text(loginAct, "soldador_login_prompt_textview").equals("账号或密码不正确"));
		assertTrue(logins.isEmpty());
	}

	@Test
	public void aSavedAccountLogsInByItself() throws Exception {
		String name = newName("hero");
		register(name, "pass123");
		loginWith(name, "pass123");

		// After a successful login, the next LoginAct shows the saved name and logs in without any
		// input.
		LoginAct again = login();
		assertEquals(name, text(again, "soldador_logining_username_textview"));
		waitFor(() -> logins.size() == 2);
		// The automatic login gives the game the same JSON as the manual one.
		assertEquals(logins.get(0), logins.get(1));
	}

	@Test
	public void aRefusedAutoLoginShowsTheFormWithTheReason() throws Exception {
		String name = newName("hero");
		register(name, "pass123");
		// Saves the account locally with a password the server will refuse, so the automatic
		// attempt fails.
		SoldadorDatas.getInstance(game).insertOrUpdate(name, "changed", 1, System.currentTimeMillis());

		LoginAct loginAct = login();
		// Once the refusal arrives, the form appears and the reason is shown as a toast, not in
		// the prompt view.
		waitFor(() -> view(loginAct, "chujiansdk_login_login_button") != null);
		assertEquals("账号或密码不正确", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(logins.isEmpty());
	}

	@Test
	public void switchingDuringAutoLoginDropsItsAnswer() throws Exception {
		String name = newName("hero");
		register(name, "pass123");
		loginWith(name, "pass123");

		LoginAct again = login();
		// Tapping switch during the automatic attempt shows the form at once.
		click(again, "soldador_logining_switch_imageview");
		assertNotNull(view(again, "chujiansdk_login_login_button"));
		// Waits 2.5 seconds of real time, then runs pending main-thread work, so a late reply to
		// the dropped attempt would show up as a second entry.
		Thread.sleep(2500);
		idle();
		assertEquals(1, logins.size());
	}

	@Test
	public void switchAccountOpensTheLoginForm() throws Exception {
		String name = newName("hero");
		register(name, "pass123");
		loginWith(name, "pass123");

		// With an account already logged in, switchAccount opens the form instead of the automatic
		// mode, with the last name filled in.
		Soldador.getInstance().switchAccount(game, true, loginCallback);
		LoginAct loginAct = startRequested(game, LoginAct.class);
		assertNull(view(loginAct, "soldador_logining_username_textview"));
		assertEquals(name, text(loginAct, "soldador_login_username_edittext"));
	}

	@Test
	public void theDropDownListsPicksAndDeletesSavedAccounts() throws Exception {
		SoldadorDatas datas = SoldadorDatas.getInstance(game);
		// Two saved accounts; alpha1 ends up at row 0 of the drop-down list.
		datas.insertOrUpdate("alpha1", "pass111", 1, 1000000L);
		datas.insertOrUpdate("beta22", "pass222", 1, 2000000L);
		Soldador.getInstance().switchAccount(game, true, loginCallback);
		LoginAct loginAct = startRequested(game, LoginAct.class);

		click(loginAct, "chujiansdk_login_username_pulldown");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("alpha1", text(loginAct, "soldador_login_username_edittext"));

		click(loginAct, "chujiansdk_login_username_pulldown");
		list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Each delete tap removes row 0's account from the database, and the row view is built
		// anew from the adapter each time.
		list.getAdapter().getView(0, null, list).findViewById(MyResource.getIdByName(loginAct, "id", "soldador_sdk_loginusers_popup_deleteimg")).performClick();
		assertArrayEquals(new String[] { "beta22" }, datas.queryAllUserName());
		list.getAdapter().getView(0, null, list).findViewById(MyResource.getIdByName(loginAct, "id", "soldador_sdk_loginusers_popup_deleteimg")).performClick();
		// Lets the main thread finish closing the popup before it is checked; with no accounts
		// left, the pull-down control is hidden.
		idle();
		assertEquals(0, datas.queryAllUserName().length);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertEquals(View.GONE, view(loginAct, "soldador_login_username_pulldown_framelayout").getVisibility());
	}

	@Test
	public void oneKeyPhoneRegistrationCreatesSavesAndHandsOverTheAccount() throws Exception {
		// A fresh 11-digit number: "139" followed by eight zero-padded digits of nanoTime.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		// Once a line number is present, the register button offers one-key registration, and both
		// the account name and the phone sent to akeyreg.page are the number without +86.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("+86" + phone);
		LoginAct loginAct = login();
		assertEquals("手机一键注册", text(loginAct, "chujiansdk_login_register_button"));

		click(loginAct, "chujiansdk_login_register_button");
		waitFor(() -> !logins.isEmpty());
		JSONObject user = new JSONObject(logins.get(0)).getJSONObject("user");
		assertEquals(phone, user.getString("name"));
		assertEquals(phone, StandInServer.lastRequest("cj3/akeyreg.page").get("phone"));
		// A generated password is saved locally for the new account.
		assertTrue(SoldadorDatas.getInstance(loginAct).queryPasswordByName(phone).length() > 0);

		// Starting play on server s1 must send the new account's name and uid to startg.page.
		Soldador.getInstance().startPlay(game, "s1");
		waitFor(() -> StandInServer.lastRequest("cjp3/startg.page") != null
				&& phone.equals(StandInServer.lastRequest("cjp3/startg.page").get("uname")));
		assertEquals(user.getString("id"), StandInServer.lastRequest("cjp3/startg.page").get("uid"));
	}

	@Test
	public void findPasswordShowsTheTipAndGoesBack() throws Exception {
		LoginAct loginAct = login();
		click(loginAct, "soldador_login_find_password_textview");
		// The tip must mention 客服.
		assertTrue(text(loginAct, "soldador_find_password_tip1_content_textview").contains("客服"));

		click(loginAct, "soldador_find_password_ok_button");
		assertNull(view(loginAct, "soldador_find_password_ok_button"));
		assertNotNull(view(loginAct, "chujiansdk_login_login_button"));
	}

	@Test
	public void noNetworkIsPrompted() throws Exception {
		LoginAct loginAct = login();
		// With the server stopped, the login request fails and a toast reports the network error;
		// finally restarts the server for the other tests.
		StandInServer.stop();
		try {
			promptAfterLogin(loginAct, "hero", "pass123");
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("网络请求异常，请稍后再试~", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		} finally {
			StandInServer.start();
		}
	}
}
