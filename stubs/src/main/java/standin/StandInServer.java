/*
 * Acts as a whole server in one object. It loads plugin jars through one shared class loader and
 * turns each console line into a login, chat, command, move or block/item action. Each action
 * fires its event through the plugin manager and prints the outcome. The scheduler runs 20 ticks a
 * second on the same thread that takes the queued lines.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import fr.xephi.authme.api.v3.AuthMeApi;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Bukkit/Spigot server (stubs/, not a real server). Started in a working folder, it
 * loads plugins/*.jar, runs 20 ticks a second and takes players' actions from console lines (see the
 * README). Tests use it in-process: each console line is also a method here, and {@link #tick(int)}
 * runs the scheduler without the real-time loop.
 */
public class StandInServer implements Server {
	private static final Logger log = Logger.getLogger("Minecraft");
	private final File folder;
	private final Set<String> standIns;
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World("world");
	private final Location spawn = new Location(world, 0.5, 64, 0.5, 0, 0);
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Set<String> known = new LinkedHashSet<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			System.out.println(ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	/**
	 * @param folder the working folder: plugins/ and the list of players who ever joined are in it
	 * @param standIns the stand-in plug-ins that count as enabled: AuthMe, PlaceholderAPI
	 */
	public StandInServer(File folder, String... standIns) throws IOException {
		this.folder = folder;
		this.standIns = Set.of(standIns);
		pluginManager = new PluginManager(this.standIns);
		File players = new File(folder, "players.txt");
		if (players.exists()) {
			known.addAll(Files.readAllLines(players.toPath()));
		}
		Logger root = Logger.getLogger("");
		Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String name = record.getLoggerName();
				System.out.println("[" + record.getLevel() + "] " + (name == null || name.isEmpty() || name.equals("Minecraft") ? "" : "[" + name + "] ") + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(System.out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	/** {@code java -jar standin-server.jar [AuthMe] [PlaceholderAPI]}, in the working folder. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), args);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		jars = jars == null ? new File[0] : jars;
		URL[] urls = new URL[jars.length];
		for (int i = 0; i < jars.length; i++) {
			urls[i] = jars[i].toURI().toURL();
		}
		ClassLoader loader = new URLClassLoader(urls, StandInServer.class.getClassLoader());
		for (File jar : jars) {
			try (JarFile file = new JarFile(jar)) {
				server.enable(file.getInputStream(file.getEntry("plugin.yml")), loader);
			}
		}
		server.run(System.in);
		System.exit(0);
	}

	/** Loads the plug-in that plugin.yml describes from the class loader, and enables it. */
	public JavaPlugin enable(InputStream pluginYml, ClassLoader loader) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		description.getCommands().forEach((name, command) -> commands.put(name, new PluginCommand(name, (String) command.get("usage"))));
		log.info("Enabling " + description.getName() + " v" + description.getVersion());
		plugins.add(plugin);
		pluginManager.enable(description.getName());
		plugin.onEnable();
		return plugin;
	}

	/** Runs 20 ticks a second, and each console line on the same thread, until {@code stop} or the end of input. */
	public void run(InputStream in) throws InterruptedException {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader input = new BufferedReader(new InputStreamReader(in))) {
				for (String line; (line = input.readLine()) != null; ) {
					if (line.startsWith("wait ")) {
						Thread.sleep((long) (Double.parseDouble(line.substring(5).trim()) * 1000));
					} else {
						lines.add(line);
					}
				}
			} catch (IOException | InterruptedException | NumberFormatException e) {
				log.warning("Console: " + e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long next = System.currentTimeMillis();
		while (true) {
			String line = lines.poll(Math.max(0, next - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line == null) {
				tick(1);
				next += 50;
			} else if (line.trim().equals("stop")) {
				break;
			} else {
				System.out.println("> " + line);
				try {
					console(line);
				} catch (RuntimeException e) {
					System.out.println("Cannot do that: " + e.getMessage());
				}
			}
		}
		stop();
	}

	/** One console line, as the README lists them. */
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
			case "join" -> join(words[1]);
			case "chat" -> chat(words[1], rest(line, 2));
			case "cmd" -> cmd(words[1], rest(line, 2));
			case "move" -> move(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			case "break", "place", "drop", "pickup" -> act(words[0], words[1]);
			case "ping" -> player(words[1]).setPing(Integer.parseInt(words[2]));
			case "op" -> op(words[1]);
			case "quit" -> player(words[1]).quit();
			case "authme" -> {
				standIn("AuthMe");
				System.out.println("AuthMe: " + (words[1].equals("register") && AuthMeApi.getInstance().registerPlayer(words[2], words[3]) ? words[2] + " registered" : "not done"));
			}
			case "papi" -> {
				standIn("PlaceholderAPI");
				System.out.println(ChatColor.stripColor(PlaceholderAPI.setPlaceholders(player(words[2]), rest(line, 3))));
			}
			default -> dispatch(console, line.trim());
		}
	}

	private void standIn(String name) {
		if (!standIns.contains(name)) {
			throw new IllegalStateException(name + " was not given on the command line");
		}
	}

	private static String rest(String line, int words) {
		return line.trim().split("\\s+", words + 1)[words];
	}

	/** The online player of that name. */
	public Player player(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/** PlayerLoginEvent, then, unless it is refused, the player is online at spawn and PlayerJoinEvent is fired. */
	public Player join(String name) {
		Player player = new Player(name, spawn, ops.contains(name));
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			System.out.println(name + " was refused (" + login.getResult() + "): " + ChatColor.stripColor(login.getKickMessage()));
			return null;
		}
		online.put(name, player);
		if (known.add(name)) {
			try {
				Files.writeString(new File(folder, "players.txt").toPath(), name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		System.out.println(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** AsyncPlayerChatEvent; unless it is cancelled, every online player gets {@code <name> text}. */
	public void chat(String name, String text) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(name), text);
		if (!cancelled(event, name, "chat")) {
			// The text goes out here on the calling thread, with a fixed <name> format, to every
			// online player. Bukkit's server instead fires this event off the main thread and
			// sends the event's own format only to the event's recipients.
			getOnlinePlayers().forEach(player -> player.sendMessage("<" + name + "> " + event.getMessage()));
		}
	}

	/** PlayerCommandPreprocessEvent with /command; unless it is cancelled, the command runs as the player. */
	public void cmd(String name, String command) {
		Player player = player(name);
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, "/" + command);
		if (!cancelled(event, name, "command")) {
			dispatch(player, event.getMessage().substring(1));
		}
	}

	/** PlayerMoveEvent to x y z in the player's world. */
	public void move(String name, double x, double y, double z) {
		Player player = player(name);
		boolean moved = player.move(new Location(player.getWorld(), x, y, z, 0, 0));
		System.out.println(name + (moved ? " moved to " : " did not move, is at ") + player.getLocation());
	}

	/** break, place, drop or pickup: fires its event and prints whether it was cancelled. */
	public boolean act(String action, String name) {
		Player player = player(name);
		Event event = switch (action) {
			case "break" -> new BlockBreakEvent(player);
			case "place" -> new BlockPlaceEvent(player);
			case "drop" -> new PlayerDropItemEvent(player);
			case "pickup" -> new PlayerPickupItemEvent(player);
			default -> throw new IllegalArgumentException(action);
		};
		boolean cancelled = cancelled(event, name, action);
		if (!cancelled) {
			System.out.println(name + ": " + action + " done");
		}
		return cancelled;
	}

	private boolean cancelled(Event event, String name, String what) {
		pluginManager.callEvent(event);
		boolean cancelled = ((Cancellable) event).isCancelled();
		if (cancelled) {
			System.out.println(name + ": " + what + " cancelled");
		}
		return cancelled;
	}

	public void op(String name) {
		ops.add(name);
		Player player = getPlayer(name);
		if (player != null) {
			player.setOp(true);
		}
		System.out.println(name + " is an operator");
	}

	/** Runs a command line (without the slash) as the sender. */
	public void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** Runs n ticks of the scheduler at once. */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			scheduler.tick();
		}
	}

	/** Disables the plug-ins. */
	public void stop() {
		plugins.forEach(JavaPlugin::onDisable);
		log.info("Stopped.");
	}

	@Override
	public Logger getLogger() {
		return log;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public String getBukkitVersion() {
		// A fixed text, where Bukkit's server returns its real version string.
		return "stand-in";
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		online.values().removeIf(player -> !player.isOnline());
		return new ArrayList<>(online.values());
	}

	@Override
	public OfflinePlayer[] getOfflinePlayers() {
		return known.stream().map(name -> (OfflinePlayer) () -> name).toArray(OfflinePlayer[]::new);
	}

	@Override
	public Player getPlayer(String name) {
		// Only an exact, case-insensitive name matches here. When no exact match is online,
		// Bukkit's server also falls back to the online player whose name starts with the given
		// text and is closest in length.
		return getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
}
