/*
 * On every player join, runs an update check through Update and, when it reports a newer version,
 * sends the joining operator a message. The message gives the new version and resource URL.
 */
package me.Bravibex.RoseCaptcha.Spigot;

import me.Bravibex.RoseCaptcha.Main;
import me.Bravibex.RoseCaptcha.SettingsManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Info implements Listener {
    @EventHandler
    public void onPluginVersion(PlayerJoinEvent e) {
        // A new Update is built and checked on each join, so a check runs even for non-operators.
        final Update updater = new Update(Main.getMain(), 89549);
        try {
            // Check for updates
            if (updater.checkForUpdates()) {
                if (e.getPlayer().isOp()){
                    // Both the configured prefix and the fixed text have their & colour codes
                    // translated.
                    e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',SettingsManager.getConfig().getString("Settings.prefix") + "&eAn update was found! New version: " + updater.getLatestVersion() + " &edownload: &6" + updater.getResourceURL()));
                }
            }

        } catch (final Exception e1) {
        }
    }

}
