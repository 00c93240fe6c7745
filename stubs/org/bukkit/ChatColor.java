// Stand-in for the Minecraft server: the colour codes that Report.java translates and strips.
package org.bukkit;

public class ChatColor {

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "§");
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("§[0-9a-fk-orA-FK-OR]", "");
	}
}
