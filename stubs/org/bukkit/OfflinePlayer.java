// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
