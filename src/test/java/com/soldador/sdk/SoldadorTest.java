package com.soldador.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soldador.sdk.bean.Soldador;
import com.soldador.sdk.service.UserOnlineService;
import com.soldador.sdk.util.LogUtil_android;

import java.io.File;
import java.util.Map;

import org.junit.Test;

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
