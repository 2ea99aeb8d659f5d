/*
 * Gates newly joined players behind a chat code while Settings.captcha is on. On join it moves the
 * player or records where they stand, adds them to the shared CaptchaLogin collections, generates
 * and shows a code, and schedules a timeout kick. Each chat message from a pending player is then
 * compared with that code. A match clears the player from all three collections and fires
 * VerifiedEvent, while a miss resends the prompt, fires WrongCodeEvent and may kick. The chat line
 * is cancelled in both cases, so the code never reaches other players.
 */
package me.Bravibex.RoseCaptcha;

import me.Bravibex.RoseCaptcha.API.VerifiedEvent;
import me.Bravibex.RoseCaptcha.API.WrongCodeEvent;
import me.Bravibex.RoseCaptcha.RunClass.ActionBar;
import me.Bravibex.RoseCaptcha.RunClass.Titles;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Captcha implements Listener{
	//onJoin PlayerJoin
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		//Join Clear Chat Settings
		if(SettingsManager.getConfig().getBoolean("Settings.join-clear-chat"))
		{
			//Cleared Chat
			for(int x = 0; x < 150; x++)
			{
				// 150 blank lines push earlier chat out of the visible window; the count is fixed
				// and not read from config.
				e.getPlayer().sendMessage("");
			}
		}
		if(SettingsManager.getConfig().getBoolean("Settings.captcha"))
		{
			//Captcha Location
			if(SettingsManager.getData().getConfigurationSection("captcha-spawn") == null)
			{
				// With no saved captcha-spawn the player is not moved; their current position,
				// rounded down to block coordinates, is only recorded in captchaloc.
				CaptchaLogin.tpLocation(e.getPlayer());
			} else {
				// getWorld returns null for a name the server does not know, so the stored world
				// must still exist for the teleport to have a world.
				World w = Bukkit.getServer().getWorld(SettingsManager.getData().getString("captcha-spawn.world"));
				double x = SettingsManager.getData().getDouble("captcha-spawn.x");
				double y = SettingsManager.getData().getDouble("captcha-spawn.y");
				double z = SettingsManager.getData().getDouble("captcha-spawn.z");
				// Yaw and pitch are read as doubles from the data file and narrowed to the floats
				// Location takes.
				float yaw = (float) SettingsManager.getData().getDouble("captcha-spawn.yaw");
				float pitch = (float) SettingsManager.getData().getDouble("captcha-spawn.pitch");
				e.getPlayer().teleport(new Location(w, x,y,z, yaw, pitch));
			}
			//Add Players to ArrayList
			CaptchaLogin.players.add(e.getPlayer().getName());
			// Must run before any prompt is sent, because every message below reads the code back
			// from captchacodes.
			CaptchaLogin.getCaptcha(e.getPlayer());
			//delayed kick message
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getMain(), new Runnable() {
				@Override
				public void run() {
					// By the time this runs the player may have verified, quit or been kicked, and
					// each of those removes the name from players, so only players still pending
					// and online are kicked.
					if(CaptchaLogin.players.contains(e.getPlayer().getName()) && e.getPlayer().isOnline())							
					{
						e.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.captcha-kick")));		
						//Info Message
						Bukkit.getServer().getLogger().info("[RoseCaptcha] " + e.getPlayer().getName() + " was unable to play due to timeout.");						
					}
				}
			}, SettingsManager.getConfig().getInt("Messages.Captcha.captcha-kick-cooldown")*20);
			// Both branches show the configured captcha message with %c replaced by the code; the
			// clickable one also attaches click and hover text through sendJSON.
			if(SettingsManager.getConfig().getBoolean("Settings.clickable-captcha-message"))
			{
				//Clickable Message true
				CaptchaLogin.sendJSON(e.getPlayer());
			} else {
				//Clickable Message false
				e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Captcha.captcha").replaceAll("%c", CaptchaLogin.captchacodes.get(e.getPlayer()))));
			}
		}
	}
	
	/**
	 * Fires for every chat message but acts only while captcha is enabled and the sender's name is
	 * in the pending list; everyone else chats normally.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e)
	{
		if(SettingsManager.getConfig().getBoolean("Settings.captcha"))
		{
			if(CaptchaLogin.players.contains(e.getPlayer().getName()))
			{
				// The comparison is exact and case-sensitive, so the whole message must equal the
				// code; extra spaces or text count as a wrong answer.
				if(e.getMessage().equals(CaptchaLogin.captchacodes.get(e.getPlayer())))
				{
					//on Verifed Captcha
					CaptchaLogin.players.remove(e.getPlayer().getName());
					// players is keyed by name but captchacodes and captchaloc by Player object,
					// so all three removals are needed to end the pending state and stop the
					// timeout kick.
					CaptchaLogin.captchacodes.remove(e.getPlayer());
					CaptchaLogin.captchaloc.remove(e.getPlayer());
					Bukkit.getServer().getLogger().info("[RoseCaptcha] Captcha has successfully verified. Target Player: " + e.getPlayer().getName());					
						//Verified Captcha Event
						Bukkit.getServer().getPluginManager().callEvent(new VerifiedEvent(e.getPlayer()));						
						if(SettingsManager.getConfig().getBoolean("Settings.captcha-verified-clear-chat"))
						{
							//Cleared Chat
							for(int x = 0; x < 150; x++)
							{
								e.getPlayer().sendMessage("");
							}
						}
						//captcha-verified message
						e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Captcha.captcha-verified")));
					// Cancelling keeps the correct code from being broadcast; the verified message
					// above is sent straight to the player, so it is unaffected.
					e.setCancelled(true);
					
					if(SettingsManager.getConfig().getBoolean("Settings.captcha-titles"))
					{
						String title = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.verified-title"));
						String subtitle = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.verified-subtitle"));
						Titles.sendTitle(e.getPlayer(), 20, 20, 20, title, subtitle);
					}
					if(SettingsManager.getConfig().getBoolean("Settings.captcha-actionbar"))
					{
						String actionbar = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.verified-actionbar"));
						ActionBar.sendActionBar(e.getPlayer(), actionbar);
					}
				} else {
					//on Wrong Code Captcha
					if(SettingsManager.getConfig().getBoolean("Settings.clickable-captcha-message"))
					{
						//Clickable Message true
						CaptchaLogin.sendJSON(e.getPlayer());
						//Titles
						if(SettingsManager.getConfig().getBoolean("Settings.captcha-titles"))
						{
							String title = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.wrong-code-title"));
							String subtitle = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.wrong-code-subtitle"));
							Titles.sendTitle(e.getPlayer(), 20, 20, 20, title, subtitle);
						}
						if(SettingsManager.getConfig().getBoolean("Settings.captcha-actionbar"))
						{
							String actionbar = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.wrong-code-actionbar"));
							ActionBar.sendActionBar(e.getPlayer(), actionbar);
						}
						//Wrong Code Captcha Event
						Bukkit.getServer().getPluginManager().callEvent(new WrongCodeEvent(e.getPlayer()));						
							// Cancelling hides the wrong guess from other players.
							e.setCancelled(true);
							// The chat event may fire off the main server thread, so the kick
							// decision is handed to the scheduler to run on the main thread on a
							// later tick.
							Bukkit.getScheduler().runTask(Main.getMain(), new Runnable() {
								@Override
								public void run() {
									if(SettingsManager.getConfig().getBoolean("Settings.wrong-code-or-password-kick"))
									{
										// <nextline> in the configured kick text becomes a line
										// break; the resulting PlayerKickEvent lets
										// CaptchaLogin.onKick clear this player's entries.
										e.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.captcha-wrong-code-kick").replaceAll("<nextline>", "\n")));
										e.setCancelled(true);
										Bukkit.getServer().getLogger().info("[RoseCaptcha] Wrong Code player: " + e.getPlayer().getName());				
									}
								}
							});
					} else {
						// Same steps as the clickable branch in a different order: titles, action
						// bar and WrongCodeEvent come first, and the plain prompt with the code is
						// resent after them.
						if(SettingsManager.getConfig().getBoolean("Settings.captcha-titles"))
						{
							String title = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.wrong-code-title"));
							String subtitle = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.wrong-code-subtitle"));
							Titles.sendTitle(e.getPlayer(), 20, 20, 20, title, subtitle);
						}
						if(SettingsManager.getConfig().getBoolean("Settings.captcha-actionbar"))
						{
							String actionbar = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.wrong-code-actionbar"));
							ActionBar.sendActionBar(e.getPlayer(), actionbar);
						}
						//Wrong Code Captcha Event
						Bukkit.getServer().getPluginManager().callEvent(new WrongCodeEvent(e.getPlayer()));						
						//Clickable Message false
						e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Captcha.captcha").replaceAll("%c", CaptchaLogin.captchacodes.get(e.getPlayer()))));				
						e.setCancelled(true);
						Bukkit.getScheduler().runTask(Main.getMain(), new Runnable() {
							@Override
							public void run() {
								if(SettingsManager.getConfig().getBoolean("Settings.wrong-code-or-password-kick"))
								{
									e.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.captcha-wrong-code-kick").replaceAll("<nextline>", "\n")));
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
