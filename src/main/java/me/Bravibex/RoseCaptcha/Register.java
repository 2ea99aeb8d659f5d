package me.Bravibex.RoseCaptcha;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

/**
 * Login cooldown: when Settings.loginCooldown is above zero, logins are refused until a scheduled
 * task clears refuseLogins.
 */
public class Register implements Listener{
	SettingsManager settings = SettingsManager.getInstance();
	private static Main main;	
	public static Main getMain() {
		return main;
	}
	
	
	// Anti Bot
	public boolean refuseLogins = true;
	/**
	 * The delay is in ticks, so seconds are multiplied by 20. A cooldown of 10 gives 200 ticks.
	 */
	public void startCooldown() {
	Bukkit.getScheduler().scheduleSyncDelayedTask
		(Main.getMain(), new Runnable() {
	        @Override
	        public void run() {

	            refuseLogins=false;   
	        }
	    }
	    , SettingsManager.getConfig().getInt("Settings.loginCooldown") * 20L );
	}
	
	public static HashMap<String, Long> cooldowns = new HashMap<String, Long>();
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onLogin(PlayerLoginEvent e) {
		// A cooldown of zero or below turns the whole check off.
		if(SettingsManager.getConfig().getInt("Settings.loginCooldown") > 0) {
			//refuseLogins being false means the cooldown has passed: let this login through and arm the protection again.
			if(refuseLogins == false) {
				refuseLogins = true;	
				return;
			}
			//While refuseLogins is true, every login is refused and the cooldown timer is restarted.
			if(refuseLogins == true) {
				// Earlier tasks are not cancelled, so refuseLogins turns false the cooldown after
				// the first refused login, whatever came later.
				startCooldown();
				
				String kickMessage = ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.LoginCooldown.kick")
				.replaceAll("%s",SettingsManager.getConfig().getString("Settings.loginCooldown"))
				.replaceAll("%player%", e.getPlayer().getName()).replaceAll("<nextline>", "\n"));
				e.disallow(PlayerLoginEvent.Result.KICK_BANNED, kickMessage );
				return;
			}
		}
	}
}
