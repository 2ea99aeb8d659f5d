/*
 * Supplies PlaceholderAPI values for this plugin by matching the requested identifier against
 * fixed names in onPlaceholderRequest. Each identifier is computed fresh on every request. The
 * captcha code comes from CaptchaLogin.captchacodes, ping from PingRegister, and the block,
 * command, drop, walk and pickup values from SettingsRegister. The player's name is also
 * available, and any other identifier yields null.
 */
package me.Bravibex.RoseCaptcha.PlaceHolder;

import me.Bravibex.RoseCaptcha.CaptchaLogin;
import me.Bravibex.RoseCaptcha.PingRegister;
import me.Bravibex.RoseCaptcha.SettingsManager;
import me.Bravibex.RoseCaptcha.SettingsRegister;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class RegisterPlaceholders extends PlaceholderExpansion {

    public RegisterPlaceholders() {

    }

    @Override
    public String getIdentifier() {
        return "RoseCaptcha"; //What placeholder would be after "%"
    }

    @Override
    public String getPlugin() {
        return null;
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getVersion() {
        return "1.1.0";
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        if (identifier.equals("captcha_code")) {
            // A missing map entry for the player selects the configured Captcha-Verified text.
            // Otherwise the stored code is looked up a second time and returned.
            if (CaptchaLogin.captchacodes.get(player) == null) {
                return SettingsManager.getConfig().getString("PlaceholderAPI.Captcha-Verified");
            } else {
                // return their Captcha Code
                return CaptchaLogin.captchacodes.get(player);
            }
        }
        if (identifier.equals("ping")) {
            return PingRegister.pingPlaceholder(player);
        }
        // Each settings identifier turns the SettingsRegister result into text with
        // String.valueOf. Matching uses equals, so identifiers are case-sensitive.
        if (identifier.equals("captcha_blockbreak")) {
            return String.valueOf(SettingsRegister.blockbSettings());
        }
        if (identifier.equals("captcha_blockplace")) {
            return String.valueOf(SettingsRegister.blockpSettings());
        }
        if (identifier.equals("captcha_command")) {
            return String.valueOf(SettingsRegister.commandSettings());
        }
        if (identifier.equals("captcha_drop")) {
            return String.valueOf(SettingsRegister.dropSettings());
        }
        if (identifier.equals("captcha_walk")) {
            return String.valueOf(SettingsRegister.walkSettings());
        }
        if (identifier.equals("captcha_pickup")) {
            return String.valueOf(SettingsRegister.pickupSettings());
        }
        if (identifier.equals("name")) {
            return player.getName();
        }
        // Null is returned for any identifier not matched above, which PlaceholderAPI treats as an
        // unknown placeholder.
        return null;
    }
}
