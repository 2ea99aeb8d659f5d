/*
 * Drives the captcha flow through the server: the code and prompt on join, solving, wrong codes,
 * reminders, timeout kicks, the limits on pending players and the login cooldown. Tests change
 * config and data in memory, and the AfterEach step reads both files again, so each test starts
 * from what is on disk.
 */
package me.Bravibex.RoseCaptcha;

import static me.Bravibex.RoseCaptcha.TestServer.last;
import static me.Bravibex.RoseCaptcha.TestServer.prompt;
import static me.Bravibex.RoseCaptcha.TestServer.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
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
		// Six characters from a set that leaves out I, O, 0 and 1.
		assertTrue(code.matches("[ABCDEFGHJKLMNPQRSTUVWXYZ2-9]{6}"), code);
		assertEquals(prompt(code), last(p));
		// With no captcha spawn in data.yml the recorded spot is where the player joined, x 0.
		assertEquals(0, CaptchaLogin.captchaloc.get(p).getX());

		// These settings change only the next join: the prompt gains a click that suggests the
		// code and a hover text, chat is cleared, and the player is placed at the x 10.5 read from
		// data.yml.
		SettingsManager.getConfig().set("Settings.clickable-captcha-message", true);
		SettingsManager.getConfig().set("Settings.join-clear-chat", true);
		SettingsManager.getData().set("captcha-spawn.world", "world");
		SettingsManager.getData().set("captcha-spawn.x", 10.5);
		Player q = server.join("Click");
		code = CaptchaLogin.captchacodes.get(q);
		assertEquals(prompt(code) + " (click: " + code + ") (hover: Click to put the code in your chat box.)", last(q));
		// Index 149 is still blank, so the prompt comes after the cleared lines.
		assertEquals("", sent(q).get(149));
		assertEquals(10.5, q.getLocation().getX());
	}

	@Test
	void rightCodeVerifies() {
		SettingsManager.getConfig().set("Settings.captcha-verified-clear-chat", true);
		Player p = server.join("Solver");
		String code = CaptchaLogin.captchacodes.get(p);
		// The right code verifies; the chat line itself is never shown to the player.
		server.chat("Solver", code);
		assertFalse(CaptchaLogin.players.contains("Solver"));
		assertTrue(TestServer.events.contains("VerifiedEvent Solver"));
		// Index 1, right after the prompt, is blank because the verified clear is on, and the
		// verified messages follow from index 151.
		assertEquals("", sent(p).get(1));
		assertTrue(sent(p).subList(151, sent(p).size()).containsAll(List.of("[RoseCaptcha] You have been verified. Have fun!",
				"title: Verified | Have fun!", "action bar: Captcha verified")));
		assertFalse(sent(p).contains("<Solver> " + code));
	}

	@Test
	void reminderWhilePendingOnly() {
		Player p = server.join("Remind");
		Player q = server.join("Solved");
		server.chat("Solved", CaptchaLogin.captchacodes.get(q));
		int solved = sent(q).size();
		// In 60 ticks the pending player gets exactly one more prompt, two counting the join
		// prompt, while the solved player is sent nothing new.
		server.tick(60);
		assertEquals(List.of(prompt(CaptchaLogin.captchacodes.get(p)), prompt(CaptchaLogin.captchacodes.get(p))), sent(p));
		assertEquals(solved, sent(q).size());
	}

	@Test
	void wrongCodePromptsAgainAndKicksWhenSet() {
		SettingsManager.getConfig().set("Settings.clickable-captcha-message", true);
		Player p = server.join("Wrong");
		String code = CaptchaLogin.captchacodes.get(p);
		server.chat("Wrong", "nope");
		// After one tick the player is still online, since the kick setting is off.
		server.tick(1);
		assertTrue(p.isOnline());
		// A wrong code sends the prompt again at index 1, still clickable, and then the wrong-code
		// title and action bar.
		assertEquals(List.of("title: Wrong code | Try again", "action bar: Wrong captcha code"), sent(p).subList(2, 4));
		assertTrue(sent(p).get(1).startsWith(prompt(code) + " (click: " + code + ")"));
		assertTrue(TestServer.events.contains("WrongCodeEvent Wrong"));

		SettingsManager.getConfig().set("Settings.clickable-captcha-message", false);
		SettingsManager.getConfig().set("Settings.wrong-code-or-password-kick", true);
		// The right code in lower case counts as wrong, so matching is case-sensitive; the prompt
		// is sent first and the kick comes one tick later.
		server.chat("Wrong", code.toLowerCase());
		assertEquals(prompt(code), last(p));
		server.tick(1);
		assertFalse(p.isOnline());
		assertEquals("kicked: Wrong captcha code.\nJoin again to try once more.", last(p));
		assertFalse(sent(p).contains("<Wrong> nope"));
	}

	@Test
	void timeoutKicksOnlyPending() {
		Player late = server.join("Late");
		Player quick = server.join("Quick");
		server.chat("Quick", CaptchaLogin.captchacodes.get(quick));
		// Sixty seconds of ticks go past the timeout: only the pending player is kicked and the
		// kick is logged.
		server.tick(60 * 20);
		assertEquals("kicked: You did not type the captcha code in time.", last(late));
		assertFalse(late.isOnline());
		assertTrue(quick.isOnline());
		assertTrue(TestServer.log.contains("[RoseCaptcha] Late was unable to play due to timeout."));
	}

	@Test
	void pendingPlayerIsRestrictedUnlessToggled() {
		Player p = server.join("Bound");
		String code = CaptchaLogin.captchacodes.get(p);
		// act answers true for all four actions while the captcha is pending, and false once the
		// toggles allow them.
		for (String action : List.of("break", "place", "drop", "pickup")) {
			assertTrue(server.act(action, "Bound"), action);
		}
		// The command does not run: the last line is still the prompt.
		server.cmd("Bound", "rosecaptcha help");
		assertEquals(prompt(code), last(p));
		// The move is undone: with no spawn the player stays at x 0, and with a spawn set the
		// player is sent to it.
		server.move("Bound", 5.5, 64, 5.5);
		assertEquals(0, p.getLocation().getX());
		SettingsManager.getData().set("captcha-spawn.world", "world");
		SettingsManager.getData().set("captcha-spawn.x", -7.5);
		server.move("Bound", 5.5, 64, 5.5);
		assertEquals(-7.5, p.getLocation().getX());

		// Each Captcha-Settings toggle set to true lifts one limit, so the command now runs and is
		// refused on permission.
		for (String toggle : List.of("Block-Break", "Block-Place", "Drop-Item", "Pickup-Item", "Command-Send", "Walk")) {
			SettingsManager.getConfig().set("Captcha-Settings." + toggle, true);
		}
		for (String action : List.of("break", "place", "drop", "pickup")) {
			assertFalse(server.act(action, "Bound"), action);
		}
		server.cmd("Bound", "rosecaptcha help");
		assertEquals("[RoseCaptcha] You do not have permission to do that.", last(p));
		server.move("Bound", 5.5, 64, 5.5);
		assertEquals(5.5, p.getLocation().getX());

		// Reloading sets the toggles back from disk; once verified the player can act and move
		// without them.
		SettingsManager.reloadConfig();
		server.chat("Bound", code);
		for (String action : List.of("break", "place", "drop", "pickup")) {
			assertFalse(server.act(action, "Bound"), action);
		}
		server.move("Bound", 9, 64, 9);
		assertEquals(9, p.getLocation().getX());
	}

	@Test
	void quitAndKickLeaveNothingPending() {
		Player p = server.join("Leaver");
		server.player("Leaver").quit();
		Player q = server.join("Kicked");
		q.kickPlayer("bye");
		// Quitting and being kicked both remove the player from the list and from both maps.
		for (Player gone : List.of(p, q)) {
			assertFalse(CaptchaLogin.players.contains(gone.getName()));
			assertFalse(CaptchaLogin.captchacodes.containsKey(gone));
			assertFalse(CaptchaLogin.captchaloc.containsKey(gone));
		}
	}

	@Test
	void loginCooldownRefusesThenLetsThrough() {
		SettingsManager.getConfig().set("Settings.loginCooldown", 3);
		PlayerLoginEvent login = new PlayerLoginEvent(new Player("Early", new Location(null, 0, 0, 0, 0, 0), false));
		server.getPluginManager().callEvent(login);
		// The early login is refused with KICK_BANNED and a message that names the player and the
		// wait.
		assertEquals(PlayerLoginEvent.Result.KICK_BANNED, login.getResult());
		assertEquals("\u00a7cEarly, please wait 3 seconds.\n\u00a77Then join again.", login.getKickMessage());
		// Still refused at 59 ticks and let in at 119; the next player is refused straight after
		// that join.
		server.tick(59);
		assertNull(server.join("Early"));
		server.tick(60);
		assertNotNull(server.join("Early"));
		assertNull(server.join("Next"));
	}
}
