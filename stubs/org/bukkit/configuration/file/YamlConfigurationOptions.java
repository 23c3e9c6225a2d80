// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
	private final YamlConfiguration config;
	String header;

	YamlConfigurationOptions(YamlConfiguration config) {
		this.config = config;
	}

	public YamlConfigurationOptions header(String header) {
		this.header = header;
		return this;
	}

	/** Copies each default whose path is not set into the configuration. */
	public YamlConfigurationOptions copyDefaults(boolean copy) {
		if (copy) {
			config.defaults.forEach((path, value) -> {
				if (!config.isSet(path)) {
					config.set(path, value);
				}
			});
		}
		return this;
	}
}
