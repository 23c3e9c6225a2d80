// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {
	public NamespacedKey(Plugin plugin, String key) {
		this(plugin.getName().toLowerCase(Locale.ROOT), key);
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}
}
