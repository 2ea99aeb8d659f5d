/*
 * Plugin entry point that wires everything up on enable: an update check, three repeating tasks,
 * optional placeholder registration, the chat listener chosen by whether AuthMe is loaded, the
 * command, the settings and the remaining listeners. One task resends the captcha prompt every
 * three seconds to players still in CaptchaLogin.players, so the join message is not the only
 * reminder. getMain and getInstance expose this instance to other classes once onEnable has
 * assigned it.
 */
package me.Bravibex.RoseCaptcha;

import java.util.logging.Logger;

import me.Bravibex.RoseCaptcha.API.GetAPI;
import me.Bravibex.RoseCaptcha.Authme.AuthmeHook;
import me.Bravibex.RoseCaptcha.Authme.CaptchaAuthme;
import me.Bravibex.RoseCaptcha.CaptchaSettings.Block_Break;
import me.Bravibex.RoseCaptcha.CaptchaSettings.Block_Place;
import me.Bravibex.RoseCaptcha.CaptchaSettings.Command;
import me.Bravibex.RoseCaptcha.CaptchaSettings.Drop_Item;
import me.Bravibex.RoseCaptcha.CaptchaSettings.Pickup_Item;
import me.Bravibex.RoseCaptcha.CaptchaSettings.Walk;
import me.Bravibex.RoseCaptcha.Commands.MainCommands;
import me.Bravibex.RoseCaptcha.PlaceHolder.RegisterPlaceholders;
import me.Bravibex.RoseCaptcha.Spigot.Info;
import me.Bravibex.RoseCaptcha.Spigot.Update;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin implements Listener{
	private static final Logger log = Logger.getLogger("Minecraft");

	private static Main INSTANCE; 
	private static Main main;
	public GetAPI api;
	SettingsManager settings = SettingsManager.getInstance();
	
	public void onEnable()
	{
		//Update Checker
		Update updater = new Update(this, 89549);
		// Any exception from the update check is swallowed, so a failed lookup never stops the
		// plugin from enabling.
		try {
           if (updater.checkForUpdates()) {
               getLogger().info("An update was found! New version: " + updater.getLatestVersion() + " download: " + updater.getResourceURL());
               }
        } catch (Exception e) {
            // update check failures are ignored
        }
		
		BukkitScheduler scheduler = this.getServer().getScheduler();
		// First run after 3 ticks, then every 20 ticks, about once a second at the normal 20 ticks
		// per second, calling pingEvent for each online player.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
		    @SuppressWarnings("deprecation")
			public void run() {
		    	for(Player p : Bukkit.getOnlinePlayers())
		    	{
		    			PingRegister.pingEvent(p);
		    	}
		    }
		}, 3L, 20L);
		//Captcha Timer
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
		    @SuppressWarnings("deprecation")
			public void run() {
		    	for(Player p : Bukkit.getOnlinePlayers())
		    	{
		    		if(SettingsManager.getConfig().getBoolean("Settings.captcha"))
					{
		    			// Only pending players get the reminder; the task first runs 20 ticks
		    			// after enable and then every 60 ticks, about every three seconds.
		    			if(CaptchaLogin.players.contains(p.getName()))
		    			{
		    				// With AuthMe enabled the Authme message keys are used, otherwise the
		    				// normal captcha keys, matching the listener choice made further down.
		    				if(Bukkit.getPluginManager().isPluginEnabled("AuthMe"))
		    				{
		    					if(SettingsManager.getConfig().getBoolean("Settings.clickable-captcha-message"))
		    					{
		    						//Clickable Message true
		    						CaptchaLogin.sendAuthmeJSON(p);
		    						
		    					} else {
		    						//Clickable Message false
		    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Authme.authmeCaptchaMessage").replaceAll("%c", CaptchaLogin.captchacodes.get(p))));
		    						
		    					}
		    				} else {
		    					if(SettingsManager.getConfig().getBoolean("Settings.clickable-captcha-message"))
		    					{
		    						//Clickable Message true
		    						CaptchaLogin.sendJSON(p);
		    						
		    					} else {
		    						//Clickable Message false
		    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Captcha.captcha").replaceAll("%c", CaptchaLogin.captchacodes.get(p))));
		    						
		    					}
		    				}
		    			}
					}
		    	}
		    }
		}, 20L, 60L);
		
		//PlaceholderAPI Check
		if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
		{
			new RegisterPlaceholders().register();
		}
		
		//AuthmeHook Check
		if(Bukkit.getPluginManager().isPluginEnabled("AuthMe"))
		{
			// Only one chat path is registered: AuthmeHook and CaptchaAuthme when AuthMe is
			// enabled, the Captcha listener otherwise.
			Bukkit.getPluginManager().registerEvents(new AuthmeHook(), this);
			Bukkit.getPluginManager().registerEvents(new CaptchaAuthme(), this);
		} else {
			Bukkit.getPluginManager().registerEvents(new Captcha(), this);
		}
		
		//Startup Info
		Bukkit.getServer().getLogger().info("[RoseCaptcha] =-=-=-=-=-=-=-=-=-=-=-=-=-=");
		
		if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
		{
			Bukkit.getServer().getLogger().info("[RoseCaptcha] PlaceholderAPI plugin registered.");
		}
		
		//AuthmeHook Info
		if(Bukkit.getPluginManager().isPluginEnabled("AuthMe"))
		{
			Bukkit.getServer().getLogger().info("[RoseCaptcha] AuthMe plugin registered.");
		}
		
		// getOfflinePlayers counts every player the server has a record of, not only those online.
		Bukkit.getServer().getLogger().info("[RoseCaptcha] Registered players: " + Bukkit.getOfflinePlayers().length);
		Bukkit.getServer().getLogger().info("[RoseCaptcha] Author: JaneDoe");
		Bukkit.getServer().getLogger().info("[RoseCaptcha] Version: " + this.getDescription().getVersion());
		Bukkit.getServer().getLogger().info("[RoseCaptcha] Working version: " + Bukkit.getServer().getBukkitVersion());
		Bukkit.getServer().getLogger().info("[RoseCaptcha] =-=-=-=-=-=-=-=-=-=-=-=-=-=");
		
		// Calls pingRegister for each online player contained in MainCommands.show, with no
		// initial delay.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
		    @SuppressWarnings("deprecation")
			public void run() {
		    	for(Player p : Bukkit.getOnlinePlayers())
		    	{
		    		if(MainCommands.show.contains(p))
		    		{
		    			PingRegister.pingRegister(p);
		    		}
		    	}
		    }
		}, 0L, 0L);
		
		//API Register
		INSTANCE = this;
		api = new GetAPI();
		
		//Command
		getCommand("rosecaptcha").setExecutor(new MainCommands());
		
		//Event Vars
		main = this;
		SettingsManager.setup(this);
		getConfig().options().copyDefaults(true);
		settings.reloadConfig();
		
		//Custom Listeners
		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getPluginManager().registerEvents(new Register(), this);
		Bukkit.getPluginManager().registerEvents(new Info(), this);
		
		// Registered whether or not AuthMe is present, so quit and kick cleanup of the shared
		// collections runs on both paths.
		Bukkit.getPluginManager().registerEvents(new CaptchaLogin(), this);
		
		//Listeners
		Bukkit.getPluginManager().registerEvents(new Block_Break(), this);
		Bukkit.getPluginManager().registerEvents(new Block_Place(), this);
		Bukkit.getPluginManager().registerEvents(new Command(), this);
		Bukkit.getPluginManager().registerEvents(new Drop_Item(), this);
		Bukkit.getPluginManager().registerEvents(new Pickup_Item(), this);
		Bukkit.getPluginManager().registerEvents(new Walk(), this);
	}
	
	
	//On disabled method
	public void onDisable()
	{
		log.info(String.format("[%s] Disabled Version %s", getDescription().getName(), getDescription().getVersion()));
		Bukkit.getServer().getLogger().info("[RoseCaptcha] Data and Config files has been saved.");
	}
	
	/**
	 * main and INSTANCE both point to this plugin; they are assigned partway through onEnable and
	 * are null before then.
	 */
	public static Main getMain() {
		return main;
	}
	
	public static Main getInstance()
	{
		return INSTANCE;
	}
}
