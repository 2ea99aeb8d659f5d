package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Stand-in for Bukkit's Player (stubs/, not the real API): a player of the stand-in server. Everything
 * the player is sent is kept in {@link #sent} and printed after its name, colour codes removed.
 */
public class Player implements CommandSender, OfflinePlayer {
	/** What the player was sent, oldest first. */
	public final List<String> sent = new ArrayList<>();
	private final String name;
	private final Spigot spigot = new Spigot();
	private Location location;
	private boolean op;
	private boolean online = true;
	private int ping;

	public Player(String name, Location location, boolean op) {
		this.name = name;
		this.location = location.clone();
		this.op = op;
	}

	private void show(String text) {
		sent.add(text);
		System.out.println("[" + name + "] " + ChatColor.stripColor(text));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		show(message);
	}

	/** Only an operator has permissions. */
	@Override
	public boolean hasPermission(String name) {
		return op;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		op = value;
	}

	public boolean isOnline() {
		return online;
	}

	public int getPing() {
		return ping;
	}

	public void setPing(int ping) {
		this.ping = ping;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		show("teleported to " + location);
		return true;
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		show("title: " + title + " | " + subtitle);
	}

	/** Fires PlayerKickEvent; unless it is cancelled, the player is sent the reason and quits. */
	public void kickPlayer(String message) {
		PlayerKickEvent event = new PlayerKickEvent(this, message);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			show("kicked: " + event.getReason());
			quit();
		}
	}

	/** Fires PlayerQuitEvent; the player is offline after it. */
	public void quit() {
		Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(this));
		online = false;
		System.out.println(name + " left the game");
	}

	/**
	 * Fires PlayerMoveEvent; the player is at {@code to} after it, unless it was cancelled or a
	 * handler teleported the player.
	 * @return whether the player moved to {@code to}
	 */
	public boolean move(Location to) {
		Location at = location;
		PlayerMoveEvent event = new PlayerMoveEvent(this);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled() || location != at) {
			return false;
		}
		location = to.clone();
		return true;
	}

	public Spigot spigot() {
		return spigot;
	}

	/** Stand-in for Spigot's chat components of a player. */
	public class Spigot {
		public void sendMessage(BaseComponent... components) {
			sendMessage(ChatMessageType.CHAT, components);
		}

		/** Prints each component's text, with its click value and hover text. */
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			StringBuilder text = new StringBuilder(position == ChatMessageType.ACTION_BAR ? "action bar: " : "");
			for (BaseComponent component : components) {
				text.append(component.toPlainText());
				if (component.getClickEvent() != null) {
					text.append(" (click: ").append(component.getClickEvent().getValue()).append(')');
				}
				if (component.getHoverEvent() != null) {
					for (Content hover : component.getHoverEvent().getContents()) {
						text.append(" (hover: ").append(hover instanceof Text hoverText ? hoverText.getValue() : hover).append(')');
					}
				}
			}
			show(text.toString());
		}
	}
}
