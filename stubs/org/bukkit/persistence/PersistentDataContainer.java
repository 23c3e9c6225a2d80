// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
	private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

	public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
		values.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
		return (T) values.get(key);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
