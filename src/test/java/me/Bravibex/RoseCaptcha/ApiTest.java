/*
 * Checks the public API on a running server: the ping event fired each second for each band, and
 * GetAPI's answers on captcha state, code, code length, colour codes, coloured ping and forced
 * verification.
 */
package me.Bravibex.RoseCaptcha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import me.Bravibex.RoseCaptcha.API.GetAPI;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class ApiTest {
	static StandInServer server;

	@BeforeAll
	static void start() throws Exception {
		server = TestServer.start();
	}

	@Test
	void pingEventsEverySecondByBand() {
		Player p = server.join("Pinger");
		// Each key is the edge of a band, so 200 must still be Bad, 90 Normal and 50 Good; the
		// order of Map.of does not matter because events are cleared for each band.
		for (Map.Entry<Integer, String> band : Map.of(201, "High", 200, "Bad", 90, "Normal", 50, "Good").entrySet()) {
			p.setPing(band.getKey());
			TestServer.events.clear();
			// Twenty ticks make one second, so exactly one event is expected; only this player's
			// events are compared.
			server.tick(20);
			assertEquals(List.of(band.getValue() + "PingEvent Pinger"), TestServer.events.stream().filter(e -> e.endsWith(" Pinger")).toList());
		}
	}

	@Test
	void apiAnswers() {
		GetAPI api = Main.getInstance().api;
		Player p = server.join("Api");
		assertTrue(api.ifCaptcha(p));
		assertEquals(CaptchaLogin.captchacodes.get(p), api.getCode(p));
		assertEquals(6, api.getCodeLenght());
		assertEquals("\u00a7cred", api.colorcodes("&cred"));
		// The coloured ping uses dark red above 200, red from 91, yellow from 51 and green below
		// that, here for zero.
		p.setPing(201);
		assertEquals("\u00a74201", api.getPing(p));
		p.setPing(91);
		assertEquals("\u00a7c91", api.getPing(p));
		p.setPing(51);
		assertEquals("\u00a7e51", api.getPing(p));
		p.setPing(0);
		assertEquals("\u00a7a0", api.getPing(p));
		api.forceVerify(p);
		assertFalse(api.ifCaptcha(p));
		assertEquals("\u00a7aVerified", api.getCode(p));
	}
}
