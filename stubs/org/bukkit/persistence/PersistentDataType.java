// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit.persistence;

public final class PersistentDataType<T> {
	public static final PersistentDataType<String> STRING = new PersistentDataType<>();
}
