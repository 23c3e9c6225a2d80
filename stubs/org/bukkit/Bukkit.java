// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Player getPlayer(String name) {
		return server.players.get(name);
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static ServicesManager getServicesManager() {
		return server.services;
	}

	/** To every player and the console. */
	public static void broadcastMessage(String message) {
		server.players.values().forEach(player -> player.sendMessage(message));
		server.console.sendMessage(message);
	}

	/** Runs the plugin's own commands; any other command line is printed, as a server would run it. */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (!server.dispatch(sender, commandLine)) {
			System.out.println("server runs: " + commandLine);
		}
		return true;
	}
}
