// Stand-in for a Minecraft server (not rebuilt): loads PaperCurrency from plugin.yml and plays players from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Console lines: {@code join NAME [WORLD] [BALANCE] [GROUP] [PERMISSION|-PERMISSION...]}, {@code NAME /LABEL ARGS...},
 * {@code /LABEL ARGS...}, {@code NAME click [block|left]}, {@code NAME tab TEXT}, {@code NAME dupe},
 * {@code NAME swap}, {@code NAME hold N}, {@code NAME} (balance, group, inventory) and {@code stop}.
 */
public class Server {
	final Map<String, Player> players = new HashMap<>();
	final ServicesManager services = new ServicesManager();
	final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println("console: " + message);
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};
	private final PluginManager pluginManager = new PluginManager();
	private final Economy economy = new Economy();
	private final Permission permission = new Permission();
	private final File folder;
	private Map<String, Map<String, Object>> commands;
	private List<String> defaultPermissions;
	private JavaPlugin plugin;

	public Server(File folder) {
		this.folder = folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Registers the Vault providers, creates plugin.yml's main and enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws ReflectiveOperationException {
		Bukkit.server = this;
		services.register(Economy.class, economy);
		services.register(Permission.class, permission);
		Map<String, Object> yaml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) yaml.get("commands");
		defaultPermissions = new ArrayList<>();
		((Map<String, Map<String, Object>>) yaml.get("permissions")).forEach((name, node) -> {
			// Only nodes with default: true are granted to joining players; Bukkit also resolves
			// the op and not op defaults, which this server drops.
			if (Boolean.TRUE.equals(node.get("default"))) {
				defaultPermissions.add(name);
			}
		});
		plugin = (JavaPlugin) Class.forName((String) yaml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile(yaml), folder);
		plugin.setEnabled(true);
	}

	public void stop() {
		plugin.setEnabled(false);
	}

	/** Runs a command of the plugin's; false when plugin.yml has no such label. */
	boolean dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		if (!commands.containsKey(words[0].toLowerCase())) {
			return false;
		}
		// The executor is called directly, so a permission set on the command in plugin.yml is
		// never tested, unlike Bukkit, which checks it before running the command.
		plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	/** One console line. */
	public void console(String line) {
		String[] words = line.trim().split(" +");
		String action = words.length > 1 ? words[1] : "";
		Player player = players.get(words[0]);
		if (words[0].equals("join")) {
			List<String> permissions = new ArrayList<>(defaultPermissions);
			for (String name : Arrays.asList(words).subList(Math.min(5, words.length), words.length)) {
				if (name.startsWith("-")) {
					permissions.remove(name.substring(1));
				} else {
					permissions.add(name);
				}
			}
			player = new Player(words[1], new Location(new World(words.length > 2 ? words[2] : "world"), 10 * players.size(), 64, 0), permissions);
			players.put(player.getName(), player);
			economy.depositPlayer(player, words.length > 3 ? Double.parseDouble(words[3]) : 0);
			permission.playerAddGroup(player, words.length > 4 ? words[4] : "default");
		} else if (words[0].startsWith("/")) {
			if (!dispatch(console, line.trim().substring(1))) {
				console.sendMessage("Unknown command");
			}
		} else if (player == null) {
			console.sendMessage("No player " + words[0]);
		} else if (action.startsWith("/")) {
			if (!dispatch(player, line.substring(line.indexOf('/') + 1))) {
				player.sendMessage("Unknown command");
			}
		} else if (action.equals("click")) {
			Action click = words.length < 3 ? Action.RIGHT_CLICK_AIR : words[2].equals("block") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_AIR;
			pluginManager.callEvent(new PlayerInteractEvent(player, click, player.getItemInHand()));
			// The off-hand event fires only when that hand holds something, and neither event says
			// which hand it is for, whereas Bukkit's PlayerInteractEvent carries its hand through
			// getHand.
			if (player.getItemInOffHand().getType() != Material.AIR) {
				pluginManager.callEvent(new PlayerInteractEvent(player, click, player.getItemInOffHand()));
			}
		} else if (action.equals("tab")) {
			TabCompleteEvent event = new TabCompleteEvent(line.substring(line.indexOf(" tab ") + 5));
			pluginManager.callEvent(event);
			player.sendMessage("completions " + event.getCompletions());
		} else if (action.equals("dupe") && player.getItemInHand().getType() != Material.AIR) {
			player.getItemInHand().setAmount(player.getItemInHand().getAmount() + 1);
		} else if (action.equals("swap")) {
			player.swapHands();
		} else if (action.equals("hold")) {
			player.hold(Integer.parseInt(words[2]));
		} else if (action.isEmpty()) {
			player.sendMessage("balance " + economy.getBalance(player) + ", group " + permission.getPrimaryGroup(player) + player);
		}
	}

	/** Runs in the current folder: console lines from standard input until stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.isBlank()) {
				server.console(line);
			}
		}
		server.stop();
		System.exit(0);
	}
}
