/*
 * Handles the /rosecaptcha subcommands for senders with rosecaptcha.use.main. These cover help,
 * forcing a waiting player through verification, storing, deleting and showing a fixed captcha
 * spawn, toggling a ping action bar, showing ping, reloading files, and reporting the version with
 * any update. Force-verify clears the same three CaptchaLogin collections that the CaptchaSettings
 * listeners read, then fires VerifiedEvent. The captcha-spawn keys written here are the ones Walk
 * reads. Most reply texts come from the config, prefixed by Settings.prefix.
 */
package me.Bravibex.RoseCaptcha.Commands;

import java.util.ArrayList;

import me.Bravibex.RoseCaptcha.API.VerifiedEvent;
import me.Bravibex.RoseCaptcha.CaptchaLogin;
import me.Bravibex.RoseCaptcha.Main;
import me.Bravibex.RoseCaptcha.PingRegister;
import me.Bravibex.RoseCaptcha.RunClass.ActionBar;
import me.Bravibex.RoseCaptcha.RunClass.Titles;
import me.Bravibex.RoseCaptcha.SettingsManager;
import me.Bravibex.RoseCaptcha.Spigot.Update;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Each subcommand is chosen by comparing args[0] case-insensitively, in a fixed order, inside this
 * one onCommand method.
 */
public class MainCommands implements CommandExecutor {

	SettingsManager settings = SettingsManager.getInstance();
	private static Main main;
	
	public static Main getMain() {
		
		return main;
	}
	
	/*Players who have the ping action bar enabled*/
	public static ArrayList<Player> show = new ArrayList<Player>();
	
	/**
	 * Each handled branch returns true. The closing return false is reached only when no branch
	 * has returned first.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		

		/*Main Commands*/
		
		if (cmd.getName().equalsIgnoreCase("rosecaptcha")) {
			
	    // The permission check runs before any argument is read, so a sender without
	    // rosecaptcha.use.main is refused even for help.
	    if (!sender.hasPermission("rosecaptcha.use.main")) {
			// The refusal text is Settings.prefix joined to Messages.Main.permission-message, with
			// & colour codes translated.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.permission-message")));
			return true;
	    }
			//-----------------------------------------------//
			if (args.length < 1 || args[0].equalsIgnoreCase("help")) {
				// Shown both for an empty argument list and for help. The empty case is tested
				// first, and this branch always returns, so every later read of args[0] has at
				// least one argument to read.
				sender.sendMessage(ChatColor.DARK_GRAY + "------------------------------------");
				sender.sendMessage(" ");

				// translateAlternateColorCodes turns each & code into a colour code, for example
				// &8 for the dark gray bullet and &c for the red command text.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/rosecaptcha reload"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&'," &8▪ &c/rosecaptcha version"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/rosecaptcha help"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/rosecaptcha ping"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/rosecaptcha forceverify &8(&7player&8)"));
				
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/rosecaptcha pingactionbar"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/rosecaptcha set-captchaspawn"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/rosecaptcha del-captchaspawn"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &8▪ &c/rosecaptcha loc-captchaspawn"));
				sender.sendMessage(" ");
				sender.sendMessage(ChatColor.DARK_GRAY + "------------------------------------");
				return true;
			}
			//--------------------------------------------------//
			if (args[0].equalsIgnoreCase("forceverify")) {
				
				// forceverify accepts exactly one player name. Three or more arguments get the
				// unknown message and one argument gets the usage text, so only args.length == 2
				// goes on. This branch comes before the player-only block, so the console can use
				// it too.
				if (args.length > 2) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.unknown-message")));
					return true;
				}
				if (args.length == 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + "&cUsage: &7/rosecaptcha forceverify &8(&7player&8)."));
					return true;
				}
				// Bukkit.getPlayer looks up an online player by name and gives null when none
				// matches, which leads to the offline message at the end of this branch.
				Player target = Bukkit.getPlayer(args[1]);
				if (target != null) {
						// players holds names, while captchacodes and captchaloc are keyed by the
						// Player object, so each one is cleared with its own key type. Removing
						// the player from all three lifts every restriction the CaptchaSettings
						// listeners apply.
						if (CaptchaLogin.players.contains(target.getName())) {
							  CaptchaLogin.players.remove(target.getName());
								CaptchaLogin.captchacodes.remove(target);
								CaptchaLogin.captchaloc.remove(target);
								
								// Three console log lines record the target, the kind of
								// verification and the name of the sender who forced it.
								Bukkit.getServer().getLogger().info("[RoseCaptcha] Captcha has successfully verified. Target Player: " + target.getName());
								Bukkit.getServer().getLogger().info("[RoseCaptcha] Type: Force-Verify");
								Bukkit.getServer().getLogger().info("[RoseCaptcha] Sender: " + sender.getName());
								
								// The event is fired after the collections are cleared, so its
								// listeners already see the target as verified.
								Bukkit.getServer().getPluginManager().callEvent(new VerifiedEvent(target));
								
								// Confirmation goes to the sender, and the messages after it go to
								// the target.
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") +	SettingsManager.getConfig().getString("Messages.ForceVerified.player-force-verified")));
								
								// With the clear-chat option on, 150 empty messages push earlier
								// lines out of the target's visible chat before the verified
								// message arrives.
								if (SettingsManager.getConfig().getBoolean("Settings.captcha-verified-clear-chat")) {
									for (int x = 0; x < 150; x++) {
										target.sendMessage("");
									}
								}
								target.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Captcha.captcha-verified")));
								
								// The title and the action bar are each sent only when their own
								// Settings flag is true, and their texts come from the
								// Messages.Captcha keys.
								if (SettingsManager.getConfig().getBoolean("Settings.captcha-titles")) {
									String title = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.verified-title"));
									String subtitle = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.verified-subtitle"));
									Titles.sendTitle(target, 20, 20, 20, title, subtitle);
								}
								if (SettingsManager.getConfig().getBoolean("Settings.captcha-actionbar")) {
									String actionbar = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.verified-actionbar"));
									ActionBar.sendActionBar(target, actionbar);
								}
								return true;
						}
						// Reached when the target is online but not in players, because it has
						// already been verified or never had a captcha.
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") +	SettingsManager.getConfig().getString("Messages.ForceVerified.player-already-verified")));
						return true;
				}
				// Reached when no online player matches the given name.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.offline-player")));
				return true;
			}
			//------------------------------------------------//
			
			/*Captcha Loc Commands*/
			if (sender instanceof Player) {
			// Console senders skip this whole block of location subcommands.
			if (args[0].equalsIgnoreCase("set-captchaspawn")) {
				// The same check appears on every no-argument subcommand: any extra argument gets
				// the unknown message instead of being ignored.
				if (args.length > 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.unknown-message")));
					return true;
				}
				if (sender instanceof Player) {
			    // The sender's current location is read field by field, and the world is saved
			    // only by name.
			    Player p = (Player) sender;
			    // These six keys under captcha-spawn are the exact keys Walk and loc-captchaspawn
			    // read back.
			    SettingsManager.getData().set("captcha-spawn.world", p.getLocation().getWorld().getName());
				SettingsManager.getData().set("captcha-spawn.x", p.getLocation().getX());
				SettingsManager.getData().set("captcha-spawn.y", p.getLocation().getY());
				SettingsManager.getData().set("captcha-spawn.z", p.getLocation().getZ());
				SettingsManager.getData().set("captcha-spawn.yaw", p.getLocation().getYaw());
				SettingsManager.getData().set("captcha-spawn.pitch", p.getLocation().getPitch());
				// The data file is saved right after all six keys are set.
				SettingsManager.saveData();
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Captcha.captcha-set-spawn")));
				return true;
				}
				sender.sendMessage(ChatColor.RED + "You cannot use this command in the console.");
				return true;
			}
			
			//------------------------------------------------//
			
			if (args[0].equalsIgnoreCase("del-captchaspawn")) {
				if (args.length > 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.unknown-message")));
					return true;
				}
				if (sender instanceof Player) {
					
					// When no captcha-spawn section exists, the sender gets the not-set message
					// instead of a deletion that would change nothing.
					if (SettingsManager.getData().getConfigurationSection("captcha-spawn") == null) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") +SettingsManager.getConfig().getString("Messages.Captcha.captcha-spawn-not-set")));
						return true;
					}
					// Setting the section path to null removes the whole section with its six
					// keys. That is the null state Walk checks before it falls back to captchaloc.
					SettingsManager.getData().set("captcha-spawn", null);
					SettingsManager.saveData();
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Captcha.captcha-del-spawn")));
					return true;
				}
				sender.sendMessage(ChatColor.RED + "You cannot use this command in the console.");
				return true;
			}
			//------------------------------------------------//
			if (args[0].equalsIgnoreCase("loc-captchaspawn")) {
				if (args.length > 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.unknown-message")));
					return true;
				}
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "You cannot use this command in the console.");
					return true;
				}
				// Uses the same section test as del-captchaspawn and Walk.
				if (SettingsManager.getData().getConfigurationSection("captcha-spawn") == null) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Captcha.captcha-spawn-not-set")));
					return true;
				} else {
					// Values are shown as stored, and the world name is printed without checking
					// that such a world is loaded.
					String w = SettingsManager.getData().getString("captcha-spawn.world");
					double x = SettingsManager.getData().getDouble("captcha-spawn.x");
					double y = SettingsManager.getData().getDouble("captcha-spawn.y");
					double z = SettingsManager.getData().getDouble("captcha-spawn.z");
					float yaw = (float) SettingsManager.getData().getDouble("captcha-spawn.yaw");
					float pitch = (float) SettingsManager.getData().getDouble("captcha-spawn.pitch");
					
					sender.sendMessage(" ");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c♦ &5Captcha Spawn &dLocation &c♦"));
					sender.sendMessage(" ");
					// ChatColor.GRAY is already a colour code, so translation leaves it as it is
					// and converts only the &d prefix.
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &d⇨ World: " + ChatColor.GRAY + w));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &d⇨ X: " + ChatColor.GRAY + x));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &d⇨ Y: " + ChatColor.GRAY + y));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &d⇨ Z: " + ChatColor.GRAY + z));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &d⇨ Yaw: " + ChatColor.GRAY + yaw));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', " &d⇨ Pitch: " + ChatColor.GRAY + pitch));
					sender.sendMessage(" ");
					return true;
				}
			}
			}
			
			//---------------------------------------------------//
			if (args[0].equalsIgnoreCase("pingactionbar")) {
				if (args.length > 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.unknown-message")));
					return true;
				}
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "You cannot use this command in the console.");
					return true;
				}
				// Works as a toggle: a player not in show is added and a listed one is removed.
				// Because add only happens after contains is false, show never holds the same
				// player twice. The cast is valid because console senders returned above.
				if (!show.contains(sender)) {
					show.add((Player) sender);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Player.actionbar-enabled")));
					return true;
				} else {
					show.remove(sender);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Player.actionbar-disabled")));
					return true;
				}
			}
			//----------------------------------------------------//
			
			if (args[0].equalsIgnoreCase("ping")) {
				
				if (args.length > 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.unknown-message")));
					return true;
				}
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "You cannot use this command in the console.");
					return true;
				}
				// The %p placeholder in Messages.Player.ping is replaced with the text that
				// PingRegister.pingPlaceholder returns for the sender.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Player.ping").replaceAll("%p", PingRegister.pingPlaceholder((Player) sender))));
				return true;
			}
			//---------------------------------------------------//
			
			if (args[0].equalsIgnoreCase("reload")) {
				if (args.length > 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.unknown-message")));
					return true;
				}
				// Config and data are both reloaded before the reply is built, so the reload
				// message is itself read from the freshly loaded config.
				SettingsManager.reloadConfig();
				SettingsManager.reloadData();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.reload-message")));
				return true;
			}
			//---------------------------------------------------//
			if (args[0].equalsIgnoreCase("version")) {
				if (args.length > 1) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.unknown-message")));
					return true;
				}
				// The version shown is the one in the plugin's description, followed by a separate
				// update check.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + ChatColor.GRAY +  "Version: " + ChatColor.RED + Main.getInstance().getDescription().getVersion()));
				// The Update helper gets the plugin and the fixed resource id as constructor
				// arguments.
				Update updater = new Update(Main.getMain(), 89549);
			    try {
			        // When an update is found, two more lines show the latest version and the
			        // resource URL. With no update nothing more is sent, and if the check throws,
			        // the catch discards the error and the sender sees only the version line.
			        if (updater.checkForUpdates()) {
			            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + "&eAn update was found! New version: " + updater.getLatestVersion()));
			            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + "&6" + updater.getResourceURL()));
			        }
			    } catch (Exception ex) {
			        //Update check failures are ignored
			    }
				return true;
			}
			// Fallback for any other first argument. help, version, reload, ping, pingactionbar
			// and forceverify always return earlier, so among the listed names only a console
			// sender's set-, del- or loc-captchaspawn reaches this test, and those skip the
			// message and end at return false.
			if (!(args[0].equalsIgnoreCase("version")) && !(args[0].equalsIgnoreCase("help")) && !(args[0].equalsIgnoreCase("reload")) && !(args[0].equalsIgnoreCase("ping")) && !(args[0].equalsIgnoreCase("set-captchaspawn")) && !(args[0].equalsIgnoreCase("del-captchaspawn")) && !(args[0].equalsIgnoreCase("loc-captchaspawn")) && !(args[0].equalsIgnoreCase("pingactionbar"))) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Main.unknown-message")));
				return true;
			}
		}
		// Reached when the command name is not rosecaptcha, or through the console case described
		// above.
		return false;
	}
}
