/*
 * Builds one chat line that carries a click action and a hover action. Callers set the actions,
 * call buildText to put them into a TextComponent, and only then call sendMessage, which sends
 * that stored component.
 */
package me.Bravibex.RoseCaptcha.RunClass;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.entity.Player;

/**
 * One chat line with a click and a hover action: set them, buildText, then sendMessage.
 */
public class TextBuilder {
	/**
	 * Offers the single click action the plugin uses; each constant holds the BungeeCord action it
	 * maps to.
	 */
	public enum ClickEventType {
		// Puts the value into the player's chat box.
		SUGGEST_TEXT(ClickEvent.Action.SUGGEST_COMMAND);

		private final ClickEvent.Action action;

		ClickEventType(ClickEvent.Action action) {
			this.action = action;
		}
	}

	public enum HoverEventType {
		SHOW_TEXT(HoverEvent.Action.SHOW_TEXT);

		private final HoverEvent.Action action;

		HoverEventType(HoverEvent.Action action) {
			this.action = action;
		}
	}

	private final String text;
	private ClickEvent click;
	private HoverEvent hover;
	/**
	 * Set only by buildText, so a click or hover set after that call reaches the player only once
	 * buildText runs again.
	 */
	private TextComponent component;

	public TextBuilder(String text) {
		this.text = text;
	}

	public TextBuilder setClickEvent(ClickEventType type, String value) {
		click = new ClickEvent(type.action, value);
		return this;
	}

	public TextBuilder setHoverEvent(HoverEventType type, String value) {
		hover = new HoverEvent(type.action, new Text(value));
		return this;
	}

	/**
	 * Makes a new component from the text on each call, so it can be called again after a change;
	 * an action never set is passed on as null.
	 */
	public TextBuilder buildText() {
		component = new TextComponent(text);
		component.setClickEvent(click);
		component.setHoverEvent(hover);
		return this;
	}

	public void sendMessage(Player p) {
		p.spigot().sendMessage(component);
	}
}
