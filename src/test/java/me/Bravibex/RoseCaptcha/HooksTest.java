/*
 * Starts the server with the AuthMe and PlaceholderAPI plugins and a local HTTP server acting as
 * the update API, then checks the AuthMe login, the placeholders and the update notices. The
 * system property must be set before TestServer.start, because the update found during enable is
 * already logged.
 */
package me.Bravibex.RoseCaptcha;

import static me.Bravibex.RoseCaptcha.TestServer.last;
import static me.Bravibex.RoseCaptcha.TestServer.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import fr.xephi.authme.api.v3.AuthMeApi;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Started with the AuthMe and PlaceholderAPI stand-ins, and an update API that answers 1.2.0. */
class HooksTest {
	static final String UPDATE = "[RoseCaptcha] An update was found! New version: 1.2.0";
	static HttpServer updateApi;
	static StandInServer server;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system choose a free port, which is read back for the property.
		updateApi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers with the bare version, since Update reads only the first line of the body.
		updateApi.createContext("/legacy/update.php", exchange -> {
			byte[] version = "1.2.0".getBytes();
			exchange.sendResponseHeaders(200, version.length);
			exchange.getResponseBody().write(version);
			exchange.close();
		});
		updateApi.start();
		// Update appends the resource id to this address, so it has to end in resource=.
		System.setProperty("rosecaptcha.update-url", "http://127.0.0.1:" + updateApi.getAddress().getPort() + "/legacy/update.php?resource=");
		server = TestServer.start("AuthMe", "PlaceholderAPI");
	}

	static String prompt(Player p) {
		return "[RoseCaptcha] Type your password or this code in the chat: " + CaptchaLogin.captchacodes.get(p);
	}

	@Test
	void authmePasswordOrCodeVerifies() {
		// A registered AuthMe player gets the password-or-code prompt, and after 60 ticks one
		// reminder.
		AuthMeApi.getInstance().registerPlayer("Steve", "pw1");
		Player p = server.join("Steve");
		assertEquals(prompt(p), last(p));
		server.tick(60);
		assertEquals(List.of(prompt(p), prompt(p)), sent(p));
		// The password logs the player in through AuthMe and ends the captcha.
		server.chat("Steve", "pw1");
		assertFalse(CaptchaLogin.players.contains("Steve"));
		assertTrue(TestServer.log.contains("Steve logged in."));
		assertTrue(sent(p).contains("[RoseCaptcha] You have been logged in and verified."));

		p.quit();
		p = server.join("Steve");
		// On the next join the code works as well and fires VerifiedEvent.
		server.chat("Steve", CaptchaLogin.captchacodes.get(p));
		assertFalse(CaptchaLogin.players.contains("Steve"));
		assertTrue(TestServer.events.contains("VerifiedEvent Steve"));
		assertTrue(sent(p).containsAll(List.of("[RoseCaptcha] You have been logged in and verified.", "title: Logged in | Have fun!")));

		// An unregistered player is not put on the captcha and is sent nothing.
		assertTrue(server.join("Unregistered").sent.isEmpty());
		assertFalse(CaptchaLogin.players.contains("Unregistered"));

		AuthMeApi.getInstance().registerPlayer("Wrong", "pw2");
		Player w = server.join("Wrong");
		SettingsManager.getConfig().set("Settings.wrong-code-or-password-kick", true);
		// Another player's password counts as wrong: the title and action bar come before the
		// prompt, and with kick on, the kick follows one tick later.
		server.chat("Wrong", "pw1");
		assertEquals(List.of("title: Wrong password or code | Try again", "action bar: Wrong password or code", prompt(w)), sent(w).subList(1, 4));
		assertTrue(TestServer.events.contains("WrongCodeEvent Wrong"));
		server.tick(1);
		assertEquals("kicked: Wrong password or code.\nJoin again to try once more.", last(w));
		// Sets the kick option back from disk for the other tests.
		SettingsManager.reloadConfig();
	}

	@Test
	void placeholdersAreFilled() {
		assertTrue(TestServer.log.containsAll(List.of("[RoseCaptcha] PlaceholderAPI plugin registered.", "[RoseCaptcha] AuthMe plugin registered.")));
		AuthMeApi.getInstance().registerPlayer("Papi", "pw");
		Player p = server.join("Papi");
		p.setPing(120);
		// 120 falls in the red band.
		assertEquals(CaptchaLogin.captchacodes.get(p) + " \u00a7c120 Papi", PlaceholderAPI.setPlaceholders(p, "%rosecaptcha_captcha_code% %rosecaptcha_ping% %rosecaptcha_name%"));
		Map<String, String> toggles = Map.of("blockbreak", "Block-Break", "blockplace", "Block-Place", "command", "Command-Send",
				"drop", "Drop-Item", "walk", "Walk", "pickup", "Pickup-Item");
		// Each toggle is turned on alone; its placeholder must read true and the other five false,
		// and it is set back to false before the next.
		for (String toggle : toggles.keySet()) {
			SettingsManager.getConfig().set("Captcha-Settings." + toggles.get(toggle), true);
			for (String other : toggles.keySet()) {
				assertEquals(String.valueOf(other.equals(toggle)), PlaceholderAPI.setPlaceholders(p, "%rosecaptcha_captcha_" + other + "%"), toggle + " " + other);
			}
			SettingsManager.getConfig().set("Captcha-Settings." + toggles.get(toggle), false);
		}
		server.chat("Papi", CaptchaLogin.captchacodes.get(p));
		// After solving, the code placeholder gives the untranslated &a form, unlike
		// GetAPI.getCode.
		assertEquals("&aVerified", PlaceholderAPI.setPlaceholders(p, "%rosecaptcha_captcha_code%"));
	}

	@Test
	void updateIsToldAtStartVersionAndOpJoin() {
		// The update found at enable is logged with its download link.
		assertTrue(TestServer.log.contains("An update was found! New version: 1.2.0 download: https://www.spigotmc.org/resources/89549"));
		server.op("Op");
		Player op = server.join("Op");
		// An op is told on join and a non-op is not; the version command adds the update line and
		// the link.
		assertEquals(List.of(UPDATE + " download: https://www.spigotmc.org/resources/89549"), sent(op));
		assertTrue(server.join("NotOp").sent.isEmpty());
		server.cmd("Op", "rosecaptcha version");
		assertEquals(List.of("[RoseCaptcha] Version: 1.1.0", UPDATE, "[RoseCaptcha] https://www.spigotmc.org/resources/89549"), sent(op).subList(1, 4));

		// With the update API stopped, a new op gets no notice on join and version shows only the
		// version line.
		updateApi.stop(0);
		server.op("Later");
		Player later = server.join("Later");
		server.cmd("Later", "rosecaptcha version");
		assertEquals(List.of("[RoseCaptcha] Version: 1.1.0"), sent(later));
	}
}
