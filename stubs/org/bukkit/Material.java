// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit;

public enum Material {
	AIR, PAPER;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
