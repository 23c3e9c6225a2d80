// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** A stack whose amount falls to 0 is AIR, as on a server; AIR has no meta. */
public class ItemStack {
	private final Material type;
	private int amount = 1;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return amount > 0 ? type : Material.AIR;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public ItemMeta getItemMeta() {
		return getType() == Material.AIR ? null : meta;
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta;
		return true;
	}

	/** Same type, name, lore, enchants and data. */
	public boolean isSimilar(ItemStack other) {
		return getType() == other.getType() && String.valueOf(getItemMeta()).equals(String.valueOf(other.getItemMeta()));
	}

	@Override
	public String toString() {
		return amount + " " + getType() + " " + getItemMeta();
	}
}
