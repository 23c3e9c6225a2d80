// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();
}
