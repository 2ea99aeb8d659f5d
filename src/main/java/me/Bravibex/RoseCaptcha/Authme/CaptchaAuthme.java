/*
 * Puts AuthMe-registered players through a chat captcha and lets them out by typing either the
 * captcha code or their AuthMe password. On join, the player is moved to the captcha spawn, their
 * name is added to CaptchaLogin.players, a code is made, a timed kick is scheduled and the prompt
 * is shown. On chat, for names still in that list, the message is checked first as the password
 * and then as the code. Either match removes the player from CaptchaLogin.players, captchacodes
 * and captchaloc, which is what marks them verified. Any other message fires WrongCodeEvent,
 * re-prompts and may kick.
 */
package me.Bravibex.RoseCaptcha.Authme;

import me.Bravibex.RoseCaptcha.API.VerifiedEvent;
import me.Bravibex.RoseCaptcha.API.WrongCodeEvent;
import me.Bravibex.RoseCaptcha.CaptchaLogin;
import me.Bravibex.RoseCaptcha.Main;
import me.Bravibex.RoseCaptcha.RunClass.ActionBar;
import me.Bravibex.RoseCaptcha.RunClass.Titles;
import me.Bravibex.RoseCaptcha.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class CaptchaAuthme implements Listener{

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Only registered AuthMe accounts get a captcha here; for unregistered names the whole
		// handler does nothing.
		if (AuthmeHook.authmeApi.isRegistered(e.getPlayer().getName())) {
			if(SettingsManager.getConfig().getBoolean("Settings.join-clear-chat")) {
				// 150 blank lines push earlier chat out of the visible window.
				for (int x = 0; x < 150; x++) {
					e.getPlayer().sendMessage("");
				}
			}
			if (SettingsManager.getConfig().getBoolean("Settings.captcha")){
				// With no saved captcha-spawn section, CaptchaLogin.tpLocation places the player;
				// otherwise the stored world, coordinates and rotation are read back into a
				// Location.
				if (SettingsManager.getData().getConfigurationSection("captcha-spawn") == null) {
					CaptchaLogin.tpLocation(e.getPlayer());
				} else {
					World w = Bukkit.getServer().getWorld(
							SettingsManager.getData().getString("captcha-spawn.world"));
					double x = SettingsManager.getData().getDouble("captcha-spawn.x");
					double y = SettingsManager.getData().getDouble("captcha-spawn.y");
					double z = SettingsManager.getData().getDouble("captcha-spawn.z");
					// Yaw and pitch are read as doubles and narrowed to float, which is what the
					// Location constructor takes.
					float yaw = (float) SettingsManager.getData().getDouble("captcha-spawn.yaw");
					float pitch = (float) SettingsManager.getData().getDouble("captcha-spawn.pitch");
					e.getPlayer().teleport(new Location(w, x, y, z, yaw, pitch));
				}
				// The name goes into the list before getCaptcha, and getCaptcha must run before
				// the prompt below, which reads this player's code from captchacodes for %c.
				CaptchaLogin.players.add(e.getPlayer().getName());
				CaptchaLogin.getCaptcha(e.getPlayer());
				//Kick timer
				Bukkit.getScheduler().scheduleSyncDelayedTask
				(Main.getMain(), new Runnable() {
					@Override
					public void run() {
						// The kick fires only if the name is still in the list (not verified) and
						// the player is still online. The delay is the configured seconds times 20
						// ticks, so a setting of 60 waits 1200 ticks.
						if (CaptchaLogin.players.contains(e.getPlayer().getName())) {
							if (e.getPlayer().isOnline()) {
								e.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.captcha-kick")));
								Bukkit.getServer().getLogger().info("[RoseCaptcha] " + e.getPlayer().getName() + " was unable to play due to timeout.");
							}
						}
					}
				}
				, SettingsManager.getConfig().getInt("Messages.Captcha.captcha-kick-cooldown")*20);

				// Chooses between the clickable JSON prompt and a plain prefixed message with %c
				// replaced by the code.
				if(SettingsManager.getConfig().getBoolean("Settings.clickable-captcha-message")) {
					CaptchaLogin.sendAuthmeJSON(e.getPlayer());
				}else {
					e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
							SettingsManager.getConfig().getString("Settings.prefix")
									+ SettingsManager.getConfig().getString("Authme.authmeCaptchaMessage").replaceAll("%c",
											CaptchaLogin.captchacodes.get(e.getPlayer()))));
				}
			}
		}
	}
	//Chat event
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		//Code verifier
		if (SettingsManager.getConfig().getBoolean("Settings.captcha")) {
			// Players not waiting on a captcha skip every check and chat normally.
			if (CaptchaLogin.players.contains(e.getPlayer().getName())) {
				if (AuthmeHook.authmeApi.isRegistered(e.getPlayer().getName())) {
					// The chat line is tried as the AuthMe password first. A match clears the
					// captcha state and also logs the player in through AuthMe's forceLogin, so
					// the password can stand in for the code.
					if (AuthmeHook.authmeApi.checkPassword(e.getPlayer().getName(), e.getMessage())) {
						// These three removals are the same ones GetAPI.forceVerify makes.
						CaptchaLogin.players.remove(e.getPlayer().getName());
						CaptchaLogin.captchacodes.remove(e.getPlayer());
						CaptchaLogin.captchaloc.remove(e.getPlayer());
						AuthmeHook.authmeApi.forceLogin(e.getPlayer());
						Bukkit.getServer().getLogger().info("[RoseCaptcha] Captcha has successfully verified. Target Player: " + e.getPlayer().getName());
						if(SettingsManager.getConfig().getBoolean("Settings.captcha-verified-clear-chat")) {
							for (int x = 0; x < 150; x++) {
								e.getPlayer().sendMessage("");
							}
						}
						e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix")
								+ SettingsManager.getConfig().getString("Authme.authmeVerifiedMessage")));
						if(SettingsManager.getConfig().getBoolean("Settings.captcha-titles")) {
							// This branch takes its title, subtitle and action bar from the
							// Messages.Captcha keys, while the code branch below uses the Authme.*
							// keys.
							String title = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.verified-title"));
							String subtitle = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.verified-subtitle"));	
							Titles.sendTitle(e.getPlayer(), 20, 20, 20, title, subtitle);
						}
						if(SettingsManager.getConfig().getBoolean("Settings.captcha-actionbar")) {
							String actionbar = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.verified-actionbar"));
							ActionBar.sendActionBar(e.getPlayer(), actionbar);
						}
						// Cancelling keeps the typed password out of public chat.
						e.setCancelled(true);
					} else if (e.getMessage().equals(CaptchaLogin.captchacodes.get(e.getPlayer()))) {
						CaptchaLogin.players.remove(e.getPlayer().getName());
						CaptchaLogin.captchacodes.remove(e.getPlayer());
						CaptchaLogin.captchaloc.remove(e.getPlayer());
						// Unlike the password branch, this one fires VerifiedEvent and does not
						// call AuthMe's forceLogin.
						Bukkit.getServer().getLogger().info("[RoseCaptcha] Captcha has successfully verified. Target Player: " + e.getPlayer().getName());
						// VERIFIED EVENT
						Bukkit.getServer().getPluginManager().callEvent(new VerifiedEvent(e.getPlayer()));
						if(SettingsManager.getConfig().getBoolean("Settings.captcha-verified-clear-chat")) {
							for (int x = 0; x < 150; x++) {
								e.getPlayer().sendMessage("");
							}
						}
						e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix")
								+ SettingsManager.getConfig().getString("Authme.authmeVerifiedMessage")));

						//SEND TITLES
						if(SettingsManager.getConfig().getBoolean("Settings.captcha-titles")) {
							String title = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Authme.authmeVerifiedTitle"));
							String subtitle = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Authme.authmeVerifiedSubtitle"));	
							Titles.sendTitle(e.getPlayer(), 20, 20, 20, title, subtitle);
						}

						if(SettingsManager.getConfig().getBoolean("Settings.captcha-actionbar")) {
							String actionbar = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Authme.authmeVerifiedActionbar"));
							ActionBar.sendActionBar(e.getPlayer(), actionbar);
						}
						// Cancelled so the code itself never reaches other players.
						e.setCancelled(true);
					} else {
						// A wrong entry re-prompts in the same style as on join, either clickable
						// JSON or plain text.
						if(SettingsManager.getConfig().getBoolean("Settings.clickable-captcha-message")) {
							CaptchaLogin.sendAuthmeJSON(e.getPlayer());

							//SEND TITLES
							if(SettingsManager.getConfig().getBoolean("Settings.captcha-titles")) {
								String title = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Authme.authmeWrongCodeTitle"));
								String subtitle = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Authme.authmeWrongCodeSubtitle"));	
								Titles.sendTitle(e.getPlayer(), 20, 20, 20, title, subtitle);
							}
							if(SettingsManager.getConfig().getBoolean("Settings.captcha-actionbar")) {
								String actionbar = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Authme.authmeWrongCodeActionbar"));
								ActionBar.sendActionBar(e.getPlayer(), actionbar);
							}
							// WrongCodeEvent is fired on both the clickable and the plain path
							// before the optional kick.
							Bukkit.getServer().getPluginManager().callEvent(new WrongCodeEvent(e.getPlayer()));
							e.setCancelled(true);
							// The chat event is asynchronous, so the kick is handed to the main
							// server thread with runTask. The kick setting is read when that task
							// runs.
							Bukkit.getScheduler().runTask(Main.getMain(), new Runnable() {
								@Override
								public void run() {
									if (SettingsManager.getConfig().getBoolean("Settings.wrong-code-or-password-kick")) {
										e.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&',
												SettingsManager.getConfig().getString("Authme.authmeWrongCodeOrPasswordKick").replaceAll("<nextline>", "\n")));
										e.setCancelled(true);
										Bukkit.getServer().getLogger().info("[RoseCaptcha] Wrong Code player: " + e.getPlayer().getName());
									}
								}
							});
						}else {
							//SEND TITLES
							if(SettingsManager.getConfig().getBoolean("Settings.captcha-titles")) {
								String title = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Authme.authmeWrongCodeTitle"));
								String subtitle = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Authme.authmeWrongCodeSubtitle"));	
								Titles.sendTitle(e.getPlayer(), 20, 20, 20, title, subtitle);
							}
							if(SettingsManager.getConfig().getBoolean("Settings.captcha-actionbar")) {
								String actionbar = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Authme.authmeWrongCodeActionbar"));
								ActionBar.sendActionBar(e.getPlayer(), actionbar);
							}
							Bukkit.getServer().getPluginManager().callEvent(new WrongCodeEvent(e.getPlayer()));
							e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
									SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Authme.authmeCaptchaMessage")
									.replaceAll("%c", CaptchaLogin.captchacodes.get(e.getPlayer()))));
							e.setCancelled(true);
							Bukkit.getScheduler().runTask(Main.getMain(), new Runnable() {
								@Override
								public void run() {
									if (SettingsManager.getConfig().getBoolean("Settings.wrong-code-or-password-kick")) {
										e.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&',
												SettingsManager.getConfig().getString("Authme.authmeWrongCodeOrPasswordKick").replaceAll("<nextline>", "\n")));
										e.setCancelled(true);
										Bukkit.getServer().getLogger().info("[RoseCaptcha] Wrong Code player: " + e.getPlayer().getName());
									}
								}
							});
						}
					}
				}
			}
		}
	}	
}
