/*
 * Runs each /rosecaptcha subcommand, mostly as an op who solves the captcha in BeforeAll, and
 * checks the lines sent back. The admin is shared across tests and keeps every line it was sent,
 * so the cmd helper returns only what one command added.
 */
package me.Bravibex.RoseCaptcha;

import static me.Bravibex.RoseCaptcha.TestServer.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class CommandsTest {
	static StandInServer server;
	static Player admin;

	@BeforeAll
	static void start() throws Exception {
		server = TestServer.start();
		server.op("Admin");
		admin = server.join("Admin");
		// Admin solves the captcha first, so its commands are not held back by the pending limits.
		server.chat("Admin", CaptchaLogin.captchacodes.get(admin));
	}

	/** What the player is sent for the command. */
	static List<String> cmd(Player p, String command) {
		// Records the size before the command so the colour-stripped slice holds only this
		// command's replies.
		int from = p.sent.size();
		server.cmd(p.getName(), command);
		return sent(p).subList(from, p.sent.size());
	}

	@Test
	void helpNeedsPermissionAndUnknownIsToldSo() {
		List<String> help = cmd(admin, "rosecaptcha");
		// Help is 13 lines, and the bare command gives the same list as help.
		assertEquals(13, help.size());
		assertTrue(help.contains(" ▪ /rosecaptcha forceverify (player)"));
		assertEquals(help, cmd(admin, "rosecaptcha help"));
		Player user = server.join("User");
		server.chat("User", CaptchaLogin.captchacodes.get(user));
		// A player who is not op is refused even help.
		assertEquals(List.of("[RoseCaptcha] You do not have permission to do that."), cmd(user, "rosecaptcha help"));
		assertEquals(List.of("[RoseCaptcha] Unknown command. Type /rosecaptcha help."), cmd(admin, "rosecaptcha nothing"));
		// An extra argument after ping also counts as unknown.
		assertEquals(List.of("[RoseCaptcha] Unknown command. Type /rosecaptcha help."), cmd(admin, "rosecaptcha ping now"));
	}

	@Test
	void reloadReadsConfigAndDataAgain() throws Exception {
		Path config = new File(Main.getInstance().getDataFolder(), "config.yml").toPath();
		String original = Files.readString(config);
		// Changes the prefix in config.yml on disk and writes a spawn into data.yml, so the reply
		// and the loc output prove that both files were read again.
		Files.writeString(config, original.replace("&cRoseCaptcha&8]", "&cRC&8]"));
		Files.writeString(config.resolveSibling("data.yml"), "captcha-spawn:\n  world: world\n  x: 3.5\n");
		assertEquals(List.of("[RC] config.yml and data.yml have been reloaded."), cmd(admin, "rosecaptcha reload"));
		assertTrue(cmd(admin, "rosecaptcha loc-captchaspawn").contains(" ⇨ X: 3.5"));
		// Restores config.yml, empties data.yml and reloads, so later tests see neither change.
		Files.writeString(config, original);
		Files.writeString(config.resolveSibling("data.yml"), "");
		cmd(admin, "rosecaptcha reload");
	}

	@Test
	void versionIsShown() {
		assertEquals("[RoseCaptcha] Version: 1.1.0", cmd(admin, "rosecaptcha version").get(0));
	}

	@Test
	void pingIsShownInItsBand() {
		// Each key is a band edge: 201 dark red, 200 red, 90 yellow and 50 green, the same colours
		// the API uses.
		for (Map.Entry<Integer, String> band : Map.of(201, "&4", 200, "&c", 90, "&e", 50, "&a").entrySet()) {
			admin.setPing(band.getKey());
			server.cmd("Admin", "rosecaptcha ping");
			assertEquals(ChatColor.translateAlternateColorCodes('&', "&8[&cRoseCaptcha&8] &7Your ping: " + band.getValue() + band.getKey()),
					admin.sent.get(admin.sent.size() - 1));
		}
	}

	@Test
	void pingActionBarToggles() {
		admin.setPing(42);
		assertEquals(List.of("[RoseCaptcha] The ping action bar is on."), cmd(admin, "rosecaptcha pingactionbar"));
		int from = admin.sent.size();
		// While on, the ping bar is sent once per tick, three lines for three ticks; when off,
		// nothing is sent.
		server.tick(3);
		assertEquals(List.of("action bar: Ping: 42", "action bar: Ping: 42", "action bar: Ping: 42"), sent(admin).subList(from, admin.sent.size()));
		assertEquals(List.of("[RoseCaptcha] The ping action bar is off."), cmd(admin, "rosecaptcha pingactionbar"));
		from = admin.sent.size();
		server.tick(3);
		assertEquals(from, admin.sent.size());
	}

	@Test
	void forceVerify() {
		Player p = server.join("Pending");
		assertEquals(List.of("[RoseCaptcha] The player has been verified."), cmd(admin, "rosecaptcha forceverify Pending"));
		assertFalse(CaptchaLogin.players.contains("Pending"));
		assertTrue(TestServer.events.contains("VerifiedEvent Pending"));
		// The target gets the same three messages as when the code is solved.
		assertEquals(List.of("[RoseCaptcha] You have been verified. Have fun!", "title: Verified | Have fun!", "action bar: Captcha verified"),
				sent(p).subList(1, 4));
		// A second call, a missing name and an offline name each get their own reply.
		assertEquals(List.of("[RoseCaptcha] That player is already verified."), cmd(admin, "rosecaptcha forceverify Pending"));
		assertEquals(List.of("[RoseCaptcha] Usage: /rosecaptcha forceverify (player)."), cmd(admin, "rosecaptcha forceverify"));
		assertEquals(List.of("[RoseCaptcha] That player is not online."), cmd(admin, "rosecaptcha forceverify Ghost"));
		server.join("Pending2");
		// The console can force-verify as well.
		server.console("rosecaptcha forceverify Pending2");
		assertFalse(CaptchaLogin.players.contains("Pending2"));
	}

	@Test
	void captchaSpawnIsSavedShownAndDeleted() throws Exception {
		server.move("Admin", 12.5, 65, 3.75);
		// The spawn is written to data.yml on disk, shown by loc, and used for the next join at x
		// 12.5.
		assertEquals(List.of("[RoseCaptcha] The captcha spawn has been set."), cmd(admin, "rosecaptcha set-captchaspawn"));
		File data = new File(Main.getInstance().getDataFolder(), "data.yml");
		assertTrue(Files.readString(data.toPath()).contains("x: 12.5"));
		assertTrue(cmd(admin, "rosecaptcha loc-captchaspawn").containsAll(List.of(" ⇨ World: world", " ⇨ X: 12.5", " ⇨ Y: 65.0", " ⇨ Z: 3.75")));
		assertEquals(12.5, server.join("Newcomer").getLocation().getX());
		assertEquals(List.of("[RoseCaptcha] The captcha spawn has been deleted."), cmd(admin, "rosecaptcha del-captchaspawn"));
		// Deleting removes the whole section from the file; loc and del then both report that no
		// spawn is set.
		assertFalse(Files.readString(data.toPath()).contains("captcha-spawn"));
		assertEquals(List.of("[RoseCaptcha] The captcha spawn is not set."), cmd(admin, "rosecaptcha loc-captchaspawn"));
		assertEquals(List.of("[RoseCaptcha] The captcha spawn is not set."), cmd(admin, "rosecaptcha del-captchaspawn"));

		List<String> console = new ArrayList<>();
		// Console sender that stores colour-stripped replies and has every permission.
		CommandSender sender = new CommandSender() {
			@Override
			public String getName() {
				return "CONSOLE";
			}

			@Override
			public void sendMessage(String message) {
				console.add(ChatColor.stripColor(message));
			}

			@Override
			public boolean hasPermission(String name) {
				return true;
			}
		};
		server.dispatch(sender, "rosecaptcha set-captchaspawn");
		server.dispatch(sender, "rosecaptcha pingactionbar");
		// From the console, set-captchaspawn answers with only the help hint and pingactionbar
		// says it cannot be used there.
		assertEquals(List.of("/rosecaptcha help", "You cannot use this command in the console."), console);
	}
}
