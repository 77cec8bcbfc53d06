/*
 * JUnit tests, run under Robolectric, of registration inside LoginAct, either by phone with a sent
 * verification code or by user name. Each success is checked three ways: the JSON the game gets in
 * logins, the password saved in SoldadorDatas, and a direct login built from
 * SoldadorHttpsUtil.connect and JsonUtil.parseLogin. Verification codes are read back with
 * StandInServer.sentCode. Fresh phone numbers and names keep each run clear of earlier accounts.
 */
package com.soldador.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldador.sdk.activity.LoginAct;
import com.soldador.sdk.bean.Soldador;
import com.soldador.sdk.constants.Constants_cj;
import com.soldador.sdk.datas.SoldadorDatas;
import com.soldador.sdk.util.HttpUtil_treemap;
import com.soldador.sdk.util.JsonUtil;
import com.soldador.sdk.util.SoldadorHttpsUtil;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

public class RegisterTest extends SdkTest {

	private static String newPhone() {
		// "138" plus eight zero-padded digits of nanoTime gives an 11-digit number.
		return "138" + String.format("%08d", System.nanoTime() % 100000000);
	}

	private String loginState(String name, String password) {
		// Gives "success" for a valid pair; otherwise it gives the server's exe-info message, as
		// parseLogin returns it.
		return JsonUtil.parseLogin(SoldadorHttpsUtil.connect(game, Constants_cj.V3_LOGIN_URL,
				HttpUtil_treemap.getLoginMap(game, name, password)));
	}

	/** 快速注册 from the login form, then asks for a code for the phone. */
	private LoginAct askCode(String phone) throws Exception {
		LoginAct loginAct = login();
		// With no line number set, the button must read 快速注册; LoginTest shows it reading 手机一键注册
		// once a number is set.
		assertEquals("快速注册", text(loginAct, "chujiansdk_login_register_button"));
		click(loginAct, "chujiansdk_login_register_button");
		type(loginAct, "soldador_register_by_phone_phone_edittext", phone);
		click(loginAct, "soldador_register_by_phone_check_button");
		return loginAct;
	}

	private LoginAct registerByCode(String phone) throws Exception {
		LoginAct loginAct = askCode(phone);
		// The code field appears only after the code request succeeds, and the code typed is the
		// one recorded for this phone.
		waitFor(() -> view(loginAct, "soldador_check_phone_number_number_edittext") != null);
		type(loginAct, "soldador_check_phone_number_number_edittext", StandInServer.sentCode(phone));
		click(loginAct, "chujiansdk_check_phone_number_register_button");
		waitFor(() -> !logins.isEmpty());
		return loginAct;
	}

	@Test
	public void quickRegisterWithTheSentCodeCreatesSavesAndHandsOverTheAccount() throws Exception {
		String phone = newPhone();
		LoginAct loginAct = registerByCode(phone);

		JSONObject user = new JSONObject(logins.get(0)).getJSONObject("user");
		assertEquals(phone, user.getString("name"));
		String password = SoldadorDatas.getInstance(loginAct).queryPasswordByName(phone);
		// The saved password must log in at the server and be shown on the success page as the
		// initial password.
		assertEquals("success", loginState(phone, password));
		assertTrue(text(loginAct, "soldador_register_by_phone_success_intial_password_textview").contains(password));
	}

	@Test
	public void theNewPasswordReplacesTheInitialOne() throws Exception {
		String phone = newPhone();
		LoginAct loginAct = registerByCode(phone);
		String initial = SoldadorDatas.getInstance(loginAct).queryPasswordByName(phone);

		// A new password set on the success page replaces the saved one and the server's one
		// before the screen closes, and the initial password stops working.
		type(loginAct, "soldador_register_by_phone_success_password_edittext", "newpass9");
		click(loginAct, "soldador_register_by_phone_success_ok_button");
		waitFor(() -> loginAct.isFinishing());
		assertEquals("newpass9", SoldadorDatas.getInstance(loginAct).queryPasswordByName(phone));
		assertEquals("success", loginState(phone, "newpass9"));
		assertEquals("user name or password is not correct!", loginState(phone, initial));
	}

	@Test
	public void aBadNumberOrAWrongCodeIsPromptedAndCreatesNothing() throws Exception {
		// Comparing the last code request by identity before and after shows that "12345" sends
		// nothing.
		Map<String, String> before = StandInServer.lastRequest("cj3/vcode.page");
		LoginAct loginAct = askCode("12345");
		assertEquals("请输入正确的手机号码", text(loginAct, "soldador_register_by_phone_phone_prompt_textview"));
		Thread.sleep(300);
		assertSame(before, StandInServer.lastRequest("cj3/vcode.page"));

		String phone = newPhone();
		type(loginAct, "soldador_register_by_phone_phone_edittext", phone);
		click(loginAct, "soldador_register_by_phone_check_button");
		waitFor(() -> view(loginAct, "soldador_check_phone_number_number_edittext") != null);
		// Chooses a code that differs from the one sent.
		String wrong = StandInServer.sentCode(phone).equals("000000") ? "111111" : "000000";
		type(loginAct, "soldador_check_phone_number_number_edittext", wrong);
		click(loginAct, "chujiansdk_check_phone_number_register_button");
		waitFor(() -> text(loginAct, "soldador_check_phone_number_error_textview").length() > 0);
		assertEquals("verification code is not correct!", text(loginAct, "soldador_check_phone_number_error_textview"));
		// A login for the phone reports the name as unknown, so no account was created.
		assertEquals("user name is not exist!", loginState(phone, "x"));
		assertTrue(logins.isEmpty());
	}

	private void registerByUserName(LoginAct loginAct, String name, String password) {
		// Goes from the register button through the phone page's link to the user-name form.
		click(loginAct, "chujiansdk_login_register_button");
		click(loginAct, "soldador_register_by_phone_register_by_username_textview");
		type(loginAct, "soldador_register_by_username_username_edittext", name);
		type(loginAct, "soldador_register_by_username_password_edittext", password);
		click(loginAct, "soldador_register_by_username_register_button");
	}

	@Test
	public void registerByUserNameCreatesAndLogsInTheAccountOnce() throws Exception {
		String name = newName("maker");
		LoginAct loginAct = login();
		// The Chinese name is refused locally and the form stays open, so only the name needs
		// retyping.
		registerByUserName(loginAct, "英雄", "pass123");
		assertEquals("用户名中不能包含中文", text(loginAct, "soldador_register_by_username_prompt_textview"));

		type(loginAct, "soldador_register_by_username_username_edittext", name);
		click(loginAct, "soldador_register_by_username_register_button");
		waitFor(() -> !logins.isEmpty());
		assertEquals(name, new JSONObject(logins.get(0)).getJSONObject("user").getString("name"));
		assertEquals("pass123", SoldadorDatas.getInstance(loginAct).queryPasswordByName(name));
		// As with a manual login, the screen closes after a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(loginAct.isFinishing());

		Soldador.getInstance().switchAccount(game, true, loginCallback);
		LoginAct again = startRequested(game, LoginAct.class);
		// Registering the same name again brings up the duplicate prompt and sends nothing new to
		// the game.
		registerByUserName(again, name, "other12");
		waitFor(() -> text(again, "soldador_register_by_username_prompt_textview").equals("用户名已存在"));
		assertEquals(1, logins.size());
	}
}
