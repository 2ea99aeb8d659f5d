package me.Bravibex.RoseCaptcha;

import static me.Bravibex.RoseCaptcha.TestServer.last;
import static me.Bravibex.RoseCaptcha.TestServer.prompt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class CaptchaTest {
	static StandInServer server;

	@BeforeAll
	static void start() throws Exception {
		server = TestServer.start();
	}

	@AfterEach
	void reload() {
		SettingsManager.reloadConfig();
		SettingsManager.reloadData();
	}

	@Test
	void joinSendsCodeAndRecordsSpot() {
		Player p = server.join("Plain");
		String code = CaptchaLogin.captchacodes.get(p);
		assertTrue(code.matches("[ABCDEFGHJKLMNPQRSTUVWXYZ2-9]{6}"), code);
		assertEquals(prompt(code), last(p));
		assertEquals(0, CaptchaLogin.captchaloc.get(p).getX());

		SettingsManager.getConfig().set("Settings.clickable-captcha-message", true);
		SettingsManager.getConfig().set("Settings.join-clear-chat", true);
		SettingsManager.getData().set("captcha-spawn.world", "world");
		SettingsManager.getData().set("captcha-spawn.x", 10.5);
		Player q = server.join("Click");
		code = CaptchaLogin.captchacodes.get(q);
		assertEquals(prompt(code) + " (click: " + code + ") (hover: Click to put the code in your chat box.)", last(q));
		assertEquals("", q.sent.get(149));
		assertEquals(10.5, q.getLocation().getX());
	}

	@Test
	void rightCodeVerifies() {
		SettingsManager.getConfig().set("Settings.captcha-verified-clear-chat", true);
		Player p = server.join("Solver");
		String code = CaptchaLogin.captchacodes.get(p);
		server.chat("Solver", code);
		assertFalse(CaptchaLogin.players.contains("Solver"));
		assertTrue(TestServer.events.contains("VerifiedEvent Solver"));
		assertEquals("", p.sent.get(1));
		assertTrue(p.sent.subList(151, p.sent.size()).containsAll(java.util.List.of("[RoseCaptcha] You have been verified. Have fun!",
				"title: Verified | Have fun!", "action bar: Captcha verified")));
		assertFalse(p.sent.contains("<Solver> " + code));
	}
}
