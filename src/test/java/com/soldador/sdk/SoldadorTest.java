package com.soldador.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.soldador.sdk.bean.Soldador;
import com.soldador.sdk.constants.Constants_cj;
import com.soldador.sdk.service.UserOnlineService;
import com.soldador.sdk.util.HttpUtil;
import com.soldador.sdk.util.HttpUtil_treemap;
import com.soldador.sdk.util.LogUtil_android;
import com.soldador.sdk.util.SoldadorHttpsUtil;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import standin.StandInServer;

public class SoldadorTest extends SdkTest {

	@Test
	public void initCopiesTheCertificateStartsTheServicesAndReportsTheApp() throws Exception {
		// SdkTest starts each test with the game's init.
		assertTrue(new File(game.getFilesDir(), "client.p12").length() > 0);
		Intent first = shadowOf(game).getNextStartedService();
		Intent second = shadowOf(game).getNextStartedService();
		assertEquals(LogUtil_android.class.getName(), first.getComponent().getClassName());
		assertEquals(UserOnlineService.class.getName(), second.getComponent().getClassName());
		waitFor(() -> StandInServer.lastRequest("cjp3/act.page") != null
				&& "app42".equals(StandInServer.lastRequest("cjp3/act.page").get("pgid")));
		Map<String, String> act = StandInServer.lastRequest("cjp3/act.page");
		assertEquals("渠道一", act.get("chname"));
		assertTrue(act.get("sign").length() > 0);
	}

	@Test
	public void initKeepsThePhonesIdentifiersOutOfTheLog() throws Exception {
		ShadowTelephonyManager phone = shadowOf(game.getSystemService(TelephonyManager.class));
		phone.setDeviceId("860000000000077");
		phone.setSubscriberId("460001234567077");
		phone.setSimSerialNumber("89860000000000000077");
		phone.setLine1Number("13900000077");
		// init's report, as its pool sends it
		assertNotNull(SoldadorHttpsUtil.connect(game, Constants_cj.V3_INIT_URL, HttpUtil_treemap.getInitMap(game)));
		HttpUtil.getInitParams(game, "渠道一");
		HttpUtil.getInitParams(game);
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.matches("(?s).*(860000000000077|460001234567077|89860000000000000077|13900000077).*"));
		}
	}

	@Test
	public void signsKeepTheirLeadingZeros() {
		boolean loginZero = false;
		boolean orderZero = false;
		for (int i = 0; i < 40; i++) {
			String login = HttpUtil_treemap.getLoginMap(game, "hero" + i, "pass123").get("sign");
			String order = sign(HttpUtil.getYeepayOrderinfoParams(game, "u7", "s1", "6.0", "金币", "p1", 2, "o" + i,
					"https://game.example/notify", "860000000000001", "127.0.0.1", "ua"));
			assertTrue(login + " " + order, login.matches("[0-9a-f]{32}") && order.matches("[0-9a-f]{32}"));
			loginZero |= login.startsWith("0");
			orderZero |= order.startsWith("0");
		}
		assertTrue(loginZero && orderZero);
	}

	@Test
	public void startPlayAndStopGameReportTheLoggedInUser() throws Exception {
		String name = newName("player");
		register(name, "secret1");
		loginWith(name, "secret1");

		Soldador.getInstance().startPlay(game, "s1");
		waitFor(() -> StandInServer.lastRequest("cjp3/startg.page") != null
				&& name.equals(StandInServer.lastRequest("cjp3/startg.page").get("uname")));
		Soldador.getInstance().stopGame(game, "s1");
		waitFor(() -> StandInServer.lastRequest("cjp3/stopg.page") != null
				&& name.equals(StandInServer.lastRequest("cjp3/stopg.page").get("uname")));
		Map<String, String> stop = StandInServer.lastRequest("cjp3/stopg.page");
		assertEquals("s1", stop.get("aid"));
		assertEquals(StandInServer.lastRequest("cjp3/startg.page").get("uid"), stop.get("uid"));
	}
}
