// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public record World(String name) {
	/** The player standing at the location picks the item up at once. */
	public void dropItem(Location location, ItemStack item) {
		for (Player player : Bukkit.getServer().players.values()) {
			if (player.getLocation().equals(location)) {
				player.pickUp(item);
				return;
			}
		}
	}

	@Override
	public String toString() {
		return "CraftWorld{name=" + name + "}";
	}
}
