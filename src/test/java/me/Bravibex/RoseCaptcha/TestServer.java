/*
 * Harness for all tests: start builds a server in a new temporary folder, enables the plugin from
 * the test class path, and registers a listener that records each RoseCaptcha event. The sent,
 * last and prompt helpers give tests colour-free views of what a player received.
 */
package me.Bravibex.RoseCaptcha;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.Bravibex.RoseCaptcha.API.BadPingEvent;
import me.Bravibex.RoseCaptcha.API.GoodPingEvent;
import me.Bravibex.RoseCaptcha.API.HighPingEvent;
import me.Bravibex.RoseCaptcha.API.NormalPingEvent;
import me.Bravibex.RoseCaptcha.API.VerifiedEvent;
import me.Bravibex.RoseCaptcha.API.WrongCodeEvent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;

import standin.StandInServer;

/**
 * Starts the stand-in server in a new folder and enables RoseCaptcha from the class path, as the
 * server enables a plugin jar. Keeps what is logged, and the RoseCaptcha events that a listener
 * of another plugin receives, as "EventName player".
 */
final class TestServer {
	/**
	 * Copy-on-write lists, so lines can be added from another thread while a test reads them.
	 */
	static final List<String> log = new CopyOnWriteArrayList<>();
	static final List<String> events = new CopyOnWriteArrayList<>();

	static StandInServer start(String... standIns) throws Exception {
		StandInServer server = new StandInServer(Files.createTempDirectory("rosecaptcha").toFile(), standIns);
		// On the root logger the handler gets the plugin's and the server's lines, keeping only
		// the raw message, without level or logger name.
		Logger.getLogger("").addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		// Reads plugin.yml from the test resources and loads the plugin classes through the test
		// class loader.
		server.enable(TestServer.class.getResourceAsStream("/plugin.yml"), TestServer.class.getClassLoader());
		// Registered after enable and passed null as the owning plugin.
		server.getPluginManager().registerEvents(new OtherPlugin(), null);
		return server;
	}

	/** What the player was sent, colour codes removed. */
	static List<String> sent(Player p) {
		// Stream.toList gives a new unmodifiable list with colour codes stripped.
		return p.sent.stream().map(ChatColor::stripColor).toList();
	}

	static String last(Player p) {
		return ChatColor.stripColor(p.sent.get(p.sent.size() - 1));
	}

	/**
	 * The prompt when AuthMe is absent; HooksTest has its own.
	 */
	static String prompt(String code) {
		return "[RoseCaptcha] Type this code in the chat to play: " + code;
	}

	public static class OtherPlugin implements Listener {
		/**
		 * Records the event's simple class name and the player's name, as in "VerifiedEvent
		 * Solver", which is the form the tests match.
		 */
		private void seen(PlayerEvent e) {
			events.add(e.getClass().getSimpleName() + " " + e.getPlayer().getName());
		}

		@EventHandler
		public void onVerified(VerifiedEvent e) {
			seen(e);
		}

		@EventHandler
		public void onWrongCode(WrongCodeEvent e) {
			seen(e);
		}

		@EventHandler
		public void onHighPing(HighPingEvent e) {
			seen(e);
		}

		@EventHandler
		public void onBadPing(BadPingEvent e) {
			seen(e);
		}

		@EventHandler
		public void onNormalPing(NormalPingEvent e) {
			seen(e);
		}

		@EventHandler
		public void onGoodPing(GoodPingEvent e) {
			seen(e);
		}
	}
}
