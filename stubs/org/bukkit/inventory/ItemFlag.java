// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ENCHANTS
}
