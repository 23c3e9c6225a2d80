// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
	private String displayName;
	private List<String> lore;
	private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private final Set<ItemFlag> flags = new LinkedHashSet<>();
	private final PersistentDataContainer data = new PersistentDataContainer();

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}

	/**
	 * True only for a new enchantment, and the restriction flag is ignored; Bukkit also reports a
	 * changed level and refuses an over-maximum one.
	 */
	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		return enchants.put(enchantment, level) == null;
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		flags.addAll(Arrays.asList(itemFlags));
	}

	public PersistentDataContainer getPersistentDataContainer() {
		return data;
	}

	@Override
	public String toString() {
		return "name=" + displayName + " lore=" + lore + " enchants=" + enchants + " flags=" + flags + " data=" + data;
	}
}
