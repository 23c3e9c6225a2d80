// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit;

public final class ChatColor {
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9A-Fa-fK-Ok-oRrXx])", "\u00A7");
	}
}
