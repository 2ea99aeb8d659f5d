/*
 * Holds one AuthMe API handle, fetched when the class loads, that the captcha listeners share.
 */
package me.Bravibex.RoseCaptcha.Authme;

import fr.xephi.authme.api.v3.AuthMeApi;

import org.bukkit.event.Listener;

public class AuthmeHook implements Listener{


	// Shared AuthMe API instance.
	public static AuthMeApi authmeApi = AuthMeApi.getInstance();
}
