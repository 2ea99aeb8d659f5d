package me.Bravibex.RoseCaptcha.Spigot;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's update API for the newest version of a resource. The system property
 * rosecaptcha.update-url replaces the API's address; the resource id is appended to it.
 */
public class Update {
	private final JavaPlugin plugin;
	private final int resourceId;
	private String latestVersion;

	public Update(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/**
	 * Reads the newest version; true when it differs from the plugin's own.
	 */
	public boolean checkForUpdates() throws Exception {
		URLConnection con = new URL(System.getProperty("rosecaptcha.update-url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId).openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(5000);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
			latestVersion = reader.readLine();
		}
		return !plugin.getDescription().getVersion().equals(latestVersion);
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getResourceURL() {
		return "https://www.spigotmc.org/resources/" + resourceId;
	}
}
