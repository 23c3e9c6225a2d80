/*
 * Issues and redeems paper banknotes for a Vault economy. Commands either withdraw the sender's
 * money or grant money outright as a configured item. The item's persistent data holds a random
 * uuid, the amount, a player name and, for one command, coordinates, and every issued uuid is
 * appended to the "uuid" list in data.yml. Right-clicking a note whose uuid is still listed
 * deposits the amount minus tax, delists the uuid and consumes one item; otherwise a copy is
 * reported and punished. PERSISTENT_VARIABLES is loaded in onEnable and saved after each issue or
 * redeem, so onEnable must run before any command or click.
 */
package vb.$papercurrency;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

import ru.sal4i.sdiscordwebhook.EmbedColor;
import ru.sal4i.sdiscordwebhook.EmbedObject;
import ru.sal4i.sdiscordwebhook.SDiscordWebhook;
import ru.sal4i.sdiscordwebhook.embed.Footer;

public class PluginMain extends JavaPlugin implements Listener {

	/**
	 * Set first thing in onEnable; every static helper reaches the plugin through getInstance,
	 * which returns null before that.
	 */
	private static PluginMain instance;
	/**
	 * Lazy caches filled on first call of the matching getVault* getter; they stay null until
	 * then, so read them through the getters.
	 */
	public static Chat vaultChat;
	public static Economy vaultEconomy;
	public static Permission vaultPermission;
	// Holds the "uuid" list of issued notes; a note whose uuid is missing is treated as a dupe.
	public static YamlConfiguration PERSISTENT_VARIABLES;

	/**
	 * Registers this object as its own listener, writes config.yml if absent, then loads data.yml;
	 * failures in the metrics or update steps are only printed.
	 */
	@Override
	public void onEnable() {
		// Assigned before Metrics and the update check because both go through getInstance.
		instance = this;
		this.getServer().getPluginManager().registerEvents(this, this);
		this.saveDefaultConfig();
		// loadConfiguration yields an empty configuration when data.yml does not exist yet, so a
		// first start still gets a usable object.
		PERSISTENT_VARIABLES = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "data.yml"));
		try {
			new Metrics(PluginMain.getInstance(), 17810);
			// Seeding an empty list on first run ensures every later cast of get("uuid") to List
			// receives a list that issue and redeem can add to and remove from.
			if (PERSISTENT_VARIABLES.get("uuid") == null) {
				PERSISTENT_VARIABLES.set("uuid", new ArrayList());
			}
			// hasSpigotUpdate returns true only when the fetched version text differs from the
			// plugin.yml version; a network failure yields false and no message.
			if ((hasSpigotUpdate("108179"))==(true)) {
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&2newer version is there"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the whole data configuration, uuid list included; an IOException is printed and the
	 * list in memory is lost.
	 */
	@Override
	public void onDisable() {
		try {
			PERSISTENT_VARIABLES.save(new File(getDataFolder(), "data.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Branches on the registered command name, not the typed label, so aliases reach the same
	 * branch; every path returns true, so Bukkit never prints a usage line. Each issuing branch
	 * fills the pc.message.lore lines, replacing %date% (yyyy-MM-dd), %tax% (pc.tax times 100,
	 * rounded, so 0.05 gives 5), %amount% and %player% (the sender's display name).
	 */
	@Override
	public boolean onCommand(CommandSender _sender, Command _cmd, String _cmdlbl, String[] _args) {
		String targetName = null;
		// Grants a note of random value to an online player without charging anyone: args[1] is
		// the target, args[2] the minimum and args[3] the maximum; args[0] is skipped (tab
		// completion offers "give"). Missing numbers make parseDouble(null) throw, which is
		// caught, so the command ends silently.
		if(_cmd.getName().equalsIgnoreCase("pcrandom")) {
			Object amount = null;
			Double min = null;
			Double max = null;
			try {
				targetName = _args.length > 1 ? _args[1] : null;
				min = Double.parseDouble((_args.length > 2 ? _args[2] : null));
				max = Double.parseDouble((_args.length > 3 ? _args[3] : null));
				// nextDouble draws from [min, max) and throws when min is not below max; the catch
				// block absorbs that. For "/pcrandom give Alex 10 20" the amount could be 14.73…,
				// stored at full double precision.
				amount = ThreadLocalRandom.current().nextDouble(min, max);
				// World name is taken from the "CraftWorld{name=...}" string form
				if (!(((List<Object>) PluginMain.getInstance().getConfig().get("worlds")).contains(String.valueOf(((Entity) _sender).getWorld()).replace("CraftWorld{name=", "").replace("}", ""))) && !_sender.hasPermission("pc.worldbypass")) {
					// Reached when the sender's world is not in "worlds" and it lacks
					// pc.worldbypass. A console sender never gets this far, because the Entity
					// cast throws first.
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							String.valueOf(PluginMain.getInstance().getConfig().get("pc.message.world"))));
				} else if (Bukkit.getPlayer(String.valueOf(targetName)) != null) {
					// Runs only when the target is online; otherwise nothing is sent. %player%
					// here is the sender, while item.player below stores the target's name.
					List newlore = new ArrayList<>();
					for (Object loreLine : (List<Object>) PluginMain.getInstance().getConfig().get("pc.message.lore")) {
						((List<Object>) newlore).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(loreLine)
								.replace(String.valueOf("%date%"), String.valueOf(DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now())))
								.replace(String.valueOf("%tax%"), String.valueOf(Math.round(((Number) PluginMain.getInstance().getConfig().get("pc.tax")).doubleValue() * (100)))).replace(String.valueOf("%amount%"),
										String.valueOf(amount))
								.replace(String.valueOf("%player%"), String.valueOf(((Player) _sender).getDisplayName())).toString()));
					}
					ItemStack item = null;
					ItemMeta meta = null;
					item = PluginMain.getNamedItemWithLore(Material.getMaterial(String.valueOf(PluginMain.getInstance().getConfig().get("pc.item"))),
							ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("pc.name"))), ((List<String>) newlore));
					meta = item.getItemMeta();
					// onPlayerInteract reads item.uuid to check the note and parses item.amount
					// with Double.parseDouble, so the amount is kept as numeric text.
					meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING, String.valueOf(UUID.randomUUID()));
					meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.amount"), PersistentDataType.STRING, String.valueOf(amount));
					meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.player"), PersistentDataType.STRING, String.valueOf(targetName));
					// checkEquals with Boolean true matches only a YAML boolean true; a quoted
					// "true" string is not equal, so no glow.
					if (checkEquals(PluginMain.getInstance().getConfig().get("pc.glow"), true)) {
						// A level-1 enchantment supplies the glint, and HIDE_ENCHANTS keeps its
						// line out of the tooltip.
						meta.addEnchant(Enchantment.LUCK, 1, false);
						meta.addItemFlags(
								ItemFlag.HIDE_ENCHANTS);
					}
					// The persistent-data writes take effect only once the meta is written back
					// here. The uuid is then recorded before the drop, and the save persists it.
					item.setItemMeta(meta);
					((List<Object>) PERSISTENT_VARIABLES.get("uuid"))
							.add(meta.getPersistentDataContainer().get(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING));
					// Drops the note at the target's location instead of adding it to the
					// inventory, so a full inventory does not block delivery.
					Bukkit.getPlayer(String.valueOf(targetName)).getWorld().dropItem(Bukkit.getPlayer(String.valueOf(targetName)).getLocation(),
							item);
					PERSISTENT_VARIABLES.save(new File(PluginMain.getInstance().getDataFolder(), "data.yml"));
					_sender.sendMessage("droped on player");
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// Withdraws the sender's entire balance as one note, only when that balance lies within
		// pc.min and pc.max inclusive. With min 1, max 1000 and balance 250.5 the note is worth
		// 250.5; with balance 1500 nothing happens and no message is sent.
		if(_cmd.getName().equalsIgnoreCase("pcmax")) {
			Object amount = null;
			try {
				// getBalance's double is boxed here; String.valueOf followed by parseDouble gives
				// back the same value, so the checks and the withdrawal see the balance exactly.
				amount = PluginMain.getVaultEconomy().getBalance(((OfflinePlayer) _sender));
				if (!(((List<Object>) PluginMain.getInstance().getConfig().get("worlds")).contains(String.valueOf(((Entity) _sender).getWorld()).replace("CraftWorld{name=", "").replace("}", ""))) && !_sender.hasPermission("pc.worldbypass")) {
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							String.valueOf(PluginMain.getInstance().getConfig().get("pc.message.world"))));
				} else if ((Double.parseDouble(String.valueOf(amount)) <= Double
						.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("pc.max"))))
						&& (Double.parseDouble(String.valueOf(amount)) >= Double
								.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("pc.min"))))) {
					// The money leaves the account before the note is built; the amount withdrawn
					// equals the amount written into item.amount.
					PluginMain.getVaultEconomy().withdrawPlayer(((OfflinePlayer) _sender),
							Double.parseDouble(String.valueOf(amount)));
					List newlore = new ArrayList<>();
					for (Object loreLine : (List<Object>) PluginMain.getInstance().getConfig().get("pc.message.lore")) {
						((List<Object>) newlore).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(loreLine)
								.replace(String.valueOf("%date%"), String.valueOf(DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now())))
								.replace(String.valueOf("%tax%"), String.valueOf(Math.round(((Number) PluginMain.getInstance().getConfig().get("pc.tax")).doubleValue() * (100)))).replace(String.valueOf("%amount%"),
										String.valueOf(amount))
								.replace(String.valueOf("%player%"), String.valueOf(((Player) _sender).getDisplayName())).toString()));
					}
					ItemStack item = null;
					ItemMeta meta = null;
					item = PluginMain.getNamedItemWithLore(Material.getMaterial(String.valueOf(PluginMain.getInstance().getConfig().get("pc.item"))),
							ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("pc.name"))), ((List<String>) newlore));
					meta = item.getItemMeta();
					meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING, String.valueOf(UUID.randomUUID()));
					meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.amount"), PersistentDataType.STRING, String.valueOf(amount));
					// Unlike the granting commands, item.player holds the sender's own display
					// name, which the same-player punishment check compares against.
					meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.player"), PersistentDataType.STRING, ((Player) _sender).getDisplayName());
					if (checkEquals(PluginMain.getInstance().getConfig().get("pc.glow"), true)) {
						meta.addEnchant(Enchantment.LUCK, 1, false);
						meta.addItemFlags(
								ItemFlag.HIDE_ENCHANTS);
					}
					item.setItemMeta(meta);
					((List<Object>) PERSISTENT_VARIABLES.get("uuid"))
							.add(meta.getPersistentDataContainer().get(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING));
					((Player) _sender).getWorld().dropItem(((Player) _sender).getLocation(), item);
					PERSISTENT_VARIABLES.save(new File(PluginMain.getInstance().getDataFolder(), "data.yml"));
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// Grants a note to an online player: args[1] is the target and args[2] the amount, kept as
		// the raw argument text with no range, balance or world check. Redemption later parses
		// that text with Double.parseDouble.
		if(_cmd.getName().equalsIgnoreCase("pc")) {
			Object amount = null;
			try {
				targetName = _args.length > 1 ? _args[1] : null;
				amount = _args.length > 2 ? _args[2] : null;
				// A missing args[1] becomes the text "null" for the lookup, which normally finds
				// no one.
				if (Bukkit.getPlayer(String.valueOf(targetName)) != null) {
					List newlore = new ArrayList<>();
					for (Object loreLine : (List<Object>) PluginMain.getInstance().getConfig().get("pc.message.lore")) {
						((List<Object>) newlore).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(loreLine)
								.replace(String.valueOf("%date%"), String.valueOf(DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now())))
								.replace(String.valueOf("%tax%"), String.valueOf(Math.round(((Number) PluginMain.getInstance().getConfig().get("pc.tax")).doubleValue() * (100)))).replace(String.valueOf("%amount%"),
										String.valueOf(amount))
								.replace(String.valueOf("%player%"), String.valueOf(((Player) _sender).getDisplayName())).toString()));
					}
					ItemStack item = null;
					ItemMeta meta = null;
					item = PluginMain.getNamedItemWithLore(Material.getMaterial(String.valueOf(PluginMain.getInstance().getConfig().get("pc.item"))),
							ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("pc.name"))), ((List<String>) newlore));
					meta = item.getItemMeta();
					meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING, String.valueOf(UUID.randomUUID()));
					meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.amount"), PersistentDataType.STRING, String.valueOf(amount));
					meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.player"), PersistentDataType.STRING, String.valueOf(targetName));
					if (checkEquals(PluginMain.getInstance().getConfig().get("pc.glow"), true)) {
						meta.addEnchant(Enchantment.LUCK, 1, false);
						meta.addItemFlags(
								ItemFlag.HIDE_ENCHANTS);
					}
					item.setItemMeta(meta);
					((List<Object>) PERSISTENT_VARIABLES.get("uuid"))
							.add(meta.getPersistentDataContainer().get(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING));
					Bukkit.getPlayer(String.valueOf(targetName)).getWorld().dropItem(Bukkit.getPlayer(String.valueOf(targetName)).getLocation(),
							item);
					PERSISTENT_VARIABLES.save(new File(PluginMain.getInstance().getDataFolder(), "data.yml"));
					_sender.sendMessage("droped on player");
					return true;
				}
				// Sent when the target is not online or no name was given.
				_sender.sendMessage("player not found");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// reloadConfig rereads config.yml only; data.yml and its uuid list stay as loaded. The
		// confirmation goes to the console even when a player ran the command.
		if(_cmd.getName().equalsIgnoreCase("pcreload")) {
			try {
				PluginMain.getInstance().reloadConfig();
				Bukkit.getConsoleSender().sendMessage("done");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// Withdraws a chosen amount from the sender into a note: args[1] is the amount; args[0] is
		// skipped (tab completion offers "withdraw"). A missing or non-numeric amount makes
		// parseDouble throw, so the command ends without the amount message.
		if(_cmd.getName().equalsIgnoreCase("papercurrency")) {
			Object amount = null;
			try {
				amount = _args.length > 1 ? _args[1] : null;
				if (!(((List<Object>) PluginMain.getInstance().getConfig().get("worlds")).contains(String.valueOf(((Entity) _sender).getWorld()).replace("CraftWorld{name=", "").replace("}", ""))) && !_sender.hasPermission("pc.worldbypass")) {
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							String.valueOf(PluginMain.getInstance().getConfig().get("pc.message.world"))));
				} else {
					// All three must hold: pc.min ≤ amount ≤ pc.max and amount ≤ balance. With min
					// 1, max 1000 and balance 40, "withdraw 50" fails the last test and falls
					// through to pc.message.amount with %amount% = 50.
					if ((Double.parseDouble(String.valueOf(amount)) <= Double
							.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("pc.max"))))
							&& (Double.parseDouble(String.valueOf(amount)) >= Double
									.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("pc.min"))))
							&& (Double.parseDouble(String.valueOf(amount)) <= PluginMain.getVaultEconomy().getBalance(((OfflinePlayer) _sender)))) {
						PluginMain.getVaultEconomy().withdrawPlayer(((OfflinePlayer) _sender),
								Double.parseDouble(String.valueOf(amount)));
						List newlore = new ArrayList<>();
						for (Object loreLine : (List<Object>) PluginMain.getInstance().getConfig().get("pc.message.lore")) {
							((List<Object>) newlore).add(ChatColor.translateAlternateColorCodes('&', String.valueOf(loreLine)
									.replace(String.valueOf("%date%"), String.valueOf(DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now())))
									.replace(String.valueOf("%tax%"), String.valueOf(Math.round(((Number) PluginMain.getInstance().getConfig().get("pc.tax")).doubleValue() * (100)))).replace(String.valueOf("%amount%"),
											String.valueOf(amount))
									.replace(String.valueOf("%player%"), String.valueOf(((Player) _sender).getDisplayName())).toString()));
						}
						ItemStack item = null;
						ItemMeta meta = null;
						item = PluginMain.getNamedItemWithLore(Material.getMaterial(String.valueOf(PluginMain.getInstance().getConfig().get("pc.item"))),
								ChatColor.translateAlternateColorCodes('&',
										String.valueOf(PluginMain.getInstance().getConfig().get("pc.name"))),
								((List<String>) newlore));
						meta = item.getItemMeta();
						meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING, String.valueOf(UUID.randomUUID()));
						meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.amount"), PersistentDataType.STRING, String.valueOf(amount));
						meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.player"), PersistentDataType.STRING, ((Player) _sender).getDisplayName());
						// item.cord holds "Name at x,y,z" with rounded coordinates. Only this
						// branch writes it, so dupe reports for notes from the other commands show
						// "null" for %player1%.
						meta.getPersistentDataContainer().set(new NamespacedKey(PluginMain.getInstance(), "item.cord"), PersistentDataType.STRING, String.valueOf(((Player) _sender).getDisplayName()).concat(" at ").concat(String.valueOf(Math.round(((Player) _sender).getLocation().getX()))).concat(",").concat(String.valueOf(Math.round(((Player) _sender).getLocation().getY()))).concat(",").concat(String.valueOf(Math.round(((Player) _sender).getLocation().getZ()))));
						if (checkEquals(PluginMain.getInstance().getConfig().get("pc.glow"), true)) {
							meta.addEnchant(Enchantment.LUCK, 1, false);
							meta.addItemFlags(
									ItemFlag.HIDE_ENCHANTS);
						}
						item.setItemMeta(meta);
						((List<Object>) PERSISTENT_VARIABLES.get("uuid"))
								.add(meta.getPersistentDataContainer().get(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING));
						((Player) _sender).getWorld().dropItem(((Player) _sender).getLocation(), item);
						PERSISTENT_VARIABLES.save(new File(PluginMain.getInstance().getDataFolder(), "data.yml"));
						return true;
					}
					// Reached when any range or balance test fails; %amount% shows the text
					// exactly as typed.
					_sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							String.valueOf(PluginMain.getInstance().getConfig().get("pc.message.amount"))
									.replace(String.valueOf("%amount%"), String.valueOf(amount))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return true;
	}

	/**
	 * Empty hook; it accepts its arguments and does nothing.
	 */
	public static void procedure(String _type, List listt) throws Exception {
	}

	/**
	 * Empty hook; it always returns null.
	 */
	public static Object function(String funct, List listf) throws Exception {
		return null;
	}

	/**
	 * Turns any value into a List. An existing List is returned as the same instance. Arrays,
	 * primitive ones included, are read element by element through reflection, so int[]{1, 2}
	 * gives [1, 2]. Collections are copied, Iterators are drained, and any other object becomes a
	 * one-element list. A null argument throws at getClass.
	 */
	public static List createList(Object obj) {
		if (obj instanceof List)
			return (List) obj;
		List list = new ArrayList();
		if (obj.getClass().isArray()) {
			int length = Array.getLength(obj);
			for (int i = 0; i < length; i++)
				list.add(Array.get(obj, i));
			return list;
		}
		if (obj instanceof Collection)
			list.addAll((Collection) obj);
		else if (obj instanceof Iterator)
			((Iterator) obj).forEachRemaining(list::add);
		else
			list.add(obj);
		return list;
	}

	/**
	 * Copies the bundled resource "/"+path into the data folder only when the target does not
	 * exist yet, creating parent directories first. An existing file is never overwritten, and
	 * IOExceptions are printed.
	 */
	public static void createResourceFile(String path) {
		Path file = getInstance().getDataFolder().toPath().resolve(path);
		if (Files.notExists(file)) {
			try (InputStream in = PluginMain.class.getResourceAsStream("/" + path)) {
				Files.createDirectories(file.getParent());
				Files.copy(in, file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static PluginMain getInstance() {
		return instance;
	}

	/**
	 * Looks up the provider on first call and caches it; this needs a registered Chat service,
	 * since getRegistration returns null when none exists.
	 */
	public static Chat getVaultChat() {
		if (vaultChat == null) {
			vaultChat = Bukkit.getServicesManager().getRegistration(Chat.class).getProvider();
		}

		return vaultChat;
	}

	/**
	 * Same lazy lookup and cache for the Economy service used by every withdrawal and deposit.
	 */
	public static Economy getVaultEconomy() {
		if (vaultEconomy == null) {
			vaultEconomy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
		}

		return vaultEconomy;
	}

	/**
	 * Same lazy lookup for the Permission service, used on redemption to read the player's primary
	 * group.
	 */
	public static Permission getVaultPermission() {
		if (vaultPermission == null) {
			vaultPermission = Bukkit.getServicesManager().getRegistration(Permission.class).getProvider();
		}

		return vaultPermission;
	}

	/**
	 * Acts on a right-click with the configured item by a player holding pc.redeem, only if the
	 * item carries an item.uuid. The material check comes first, so other items never reach the
	 * metadata lookups.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent event) throws Exception {
		Object amount = null;
		Object tax = null;
		Object total = null;
		Object key = null;
		if (((event.getMaterial()).equals(
				(Material.getMaterial(String.valueOf(PluginMain.getInstance().getConfig().get("pc.item")))))) && (((event.getAction().equals((Action.RIGHT_CLICK_AIR))) || ((event.getAction().equals((Action.RIGHT_CLICK_BLOCK))))) && (event.getPlayer().hasPermission("pc.redeem")))
				&& ((event.getItem().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING))) != (null)) {
			// A listed uuid marks a genuine, unredeemed note; an unlisted one takes the dupe
			// branch below.
			if (((List<Object>) PERSISTENT_VARIABLES.get("uuid")).contains(event.getItem().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING))) {
				// Example: item.amount "100" and pc.tax 0.05 give tax 5.0 and total 95.0. An
				// amount of 14.73 gives total 13.9935, deposited as 14 when "round" is true.
				amount = Double.parseDouble(event.getItem().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(PluginMain.getInstance(), "item.amount"), PersistentDataType.STRING));
				tax = ((double) (amount)) * (Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get("pc.tax"))));
				total = ((double) (amount)) - ((double) (tax));
				if (checkEquals(PluginMain.getInstance().getConfig().get("round"), true)) {
					PluginMain.getVaultEconomy().depositPlayer(event.getPlayer(),
							Math.round(Double.parseDouble(String.valueOf(total))));
				} else {
					PluginMain.getVaultEconomy().depositPlayer(event.getPlayer(),
							Double.parseDouble(String.valueOf(total)));
				}
				((List<Object>) PERSISTENT_VARIABLES.get("uuid")).remove(event.getItem().getItemMeta()
						.getPersistentDataContainer().get(new NamespacedKey(PluginMain.getInstance(), "item.uuid"), PersistentDataType.STRING));
				// Consumes one item after the uuid is delisted. Stacked notes share one uuid, so
				// the next one from the same stack takes the dupe branch.
				event.getItem().setAmount(event.getItem().getAmount() - 1);
				PERSISTENT_VARIABLES.save(new File(PluginMain.getInstance().getDataFolder(), "data.yml"));
				// Builds the key pc.sound.<primary group>. It is used only when that group is
				// listed in pc.ranks; that branch reads top-level volume and pitch, while the
				// fallback reads pc.volume and pc.pitch.
				key = "pc.sound.".concat(String.valueOf(PluginMain.getVaultPermission().getPrimaryGroup(event.getPlayer())));
				if ((((List<String>) (PluginMain.getInstance().getConfig().get("pc.ranks")))
						.contains(PluginMain.getVaultPermission().getPrimaryGroup(event.getPlayer()))==(true))) {
					event.getPlayer().playSound(event.getPlayer(), Sound.valueOf(String.valueOf(PluginMain.getInstance().getConfig().get(String.valueOf(key)))),
							((Number) PluginMain.getInstance().getConfig().get("volume")).floatValue(),
							((Number) PluginMain.getInstance().getConfig().get("pitch")).floatValue());
				} else {
					event.getPlayer().playSound(event.getPlayer(),
							Sound.valueOf(String.valueOf(PluginMain.getInstance().getConfig().get("pc.sound.global"))),
							((Number) PluginMain.getInstance().getConfig().get("pc.volume")).floatValue(),
							((Number) PluginMain.getInstance().getConfig().get("pc.pitch")).floatValue());
				}
				// %amount% shows the unrounded total, such as 13.9935, even when a rounded amount
				// was deposited.
				event.getPlayer()
						.sendMessage(ChatColor.translateAlternateColorCodes('&',
								String.valueOf(PluginMain.getInstance().getConfig().get("pc.message.redeem")).replace(
										String.valueOf("%amount%"), String.valueOf(total))));
				// Optional action-bar copy of the redeem message, enabled by the top-level
				// "actionbar" flag.
				if (checkEquals(PluginMain.getInstance().getConfig().get("actionbar"), true)) {
					event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR,
							TextComponent.fromLegacyText(
									ChatColor.translateAlternateColorCodes('&',
											String.valueOf(PluginMain.getInstance().getConfig().get("pc.message.actionbar"))
													.replace(String.valueOf("%amount%"), String.valueOf(total)))));
				}
				// Optional title: pc.name as the heading and pc.message.title, with the total
				// filled in, as the subtitle.
				if (checkEquals(PluginMain.getInstance().getConfig().get("title"), true)) {
					event.getPlayer().sendTitle(
							ChatColor.translateAlternateColorCodes('&',
									String.valueOf(PluginMain.getInstance().getConfig().get("pc.name"))),
							ChatColor.translateAlternateColorCodes('&',
									String.valueOf(PluginMain.getInstance().getConfig().get("pc.message.title"))

											.replace(String.valueOf("%amount%"), String.valueOf(total))));
				}
			} else {
				// Broadcasts to the whole server: %player% is the redeemer's name with rounded
				// coordinates, and %player1% is the note's item.cord, or "null" when absent.
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',
						String.valueOf(PluginMain.getInstance().getConfig().get("pc.message.dupe"))
								.replace(String.valueOf("%player%"), String.valueOf(String.valueOf(event.getPlayer().getName()).concat(" at ").concat(String.valueOf(Math.round(event.getPlayer().getLocation().getX()))).concat(",").concat(String.valueOf(Math.round(event.getPlayer().getLocation().getY()))).concat(",").concat(String.valueOf(Math.round(event.getPlayer().getLocation().getZ())))))
								.replace(String.valueOf("%player1%"), String.valueOf(event.getItem().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(PluginMain.getInstance(), "item.cord"), PersistentDataType.STRING)))));
				// Runs "<pc.punish> <name> <pc.banmessage>" from the console; for example,
				// pc.punish "kick" kicks the redeemer with that message.
				if (checkEquals(PluginMain.getInstance().getConfig().get("pc.punishment"), true)) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
							String.valueOf(String.valueOf(PluginMain.getInstance().getConfig().get("pc.punish")))
									.concat(" ").concat(String.valueOf(event.getPlayer().getName()))
									.concat(" ")
									.concat(String.valueOf(PluginMain.getInstance().getConfig().get("pc.banmessage"))));
				}
				// A second, independent dispatch when the redeemer's display name equals
				// item.player; with both flags on, the command can run twice.
				if ((checkEquals(PluginMain.getInstance().getConfig().get("pc.punishmentsame"), true)) && (((event
						.getPlayer().getDisplayName()).equals(
								event.getItem().getItemMeta().getPersistentDataContainer()
										.get(new NamespacedKey(PluginMain.getInstance(), "item.player"), PersistentDataType.STRING))))) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
							String.valueOf(String.valueOf(PluginMain.getInstance().getConfig().get("pc.punish")))
									.concat(" ").concat(String.valueOf(event.getPlayer().getName()))
									.concat(" ")
									.concat(String.valueOf(PluginMain.getInstance().getConfig().get("pc.banmessage"))));
				}
				// The webhook object is built from "url" every time but sent only when "webhook"
				// is true; the footer appends "ed" to pc.punish, so "kick" reads "kicked".
				SDiscordWebhook webhook = null;
				webhook = new SDiscordWebhook(String.valueOf(PluginMain.getInstance().getConfig().get("url")));
				if (checkEquals(PluginMain.getInstance().getConfig().get("webhook"), true)) {
					webhook.setUsername(String.valueOf(event.getPlayer().getName()));
					webhook.addEmbed(new EmbedObject(
							"A Duper Found",
							(

							String.valueOf(PluginMain.getInstance().getConfig().get("pc.message.discord"))

									.replace(
											String.valueOf("%player%"),
											String.valueOf(String.valueOf(String.valueOf(event.getPlayer().getName())).concat(" at ")
													.concat(String.valueOf(Math.round(event.getPlayer().getLocation().getX())))
													.concat(",").concat(String.valueOf(Math.round(event.getPlayer().getLocation().getY())))
													.concat(",")
													.concat(String.valueOf(Math.round(event.getPlayer().getLocation().getZ())))))
									.replace(String.valueOf("%player1%"),
											String.valueOf(event.getItem().getItemMeta()
													.getPersistentDataContainer()
													.get(new NamespacedKey(PluginMain.getInstance(), "item.cord"), PersistentDataType.STRING))))

									,
							String.valueOf(PluginMain.getInstance().getConfig().get("url")), (EmbedColor.RED),
							new Footer(String.valueOf(PluginMain.getInstance().getConfig().get("pc.punish")) + "ed",
									null)));

					webhook.execute();
				}
				// The dupe branch also consumes one item, without any deposit.
				event.getItem().setAmount(event.getItem().getAmount() - 1);
			}
		}
	}

	/**
	 * Matches the whole typed buffer exactly, trailing space included, against seven fixed
	 * prefixes and replaces the suggestions with fixed hints; any other buffer keeps the server's
	 * own completions.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onTabComplete(TabCompleteEvent event) throws Exception {
		if ((event.getBuffer()).equals("/papercurrency ")) {
			event.setCompletions(new ArrayList<>(Arrays.asList("withdraw")));
		}
		if ((event.getBuffer()).equals("/papercurrency withdraw ")) {
			event.setCompletions(new ArrayList<>(Arrays.asList("<amount>")));
		}
		if ((event.getBuffer()).equals("/pcmax ")) {
			event.setCompletions(new ArrayList<>(Arrays.asList("withdraw")));
		}
		if ((event.getBuffer()).equals("/pcrandom ")) {
			event.setCompletions(new ArrayList<>(Arrays.asList("give")));
		}
		if ((event.getBuffer()).equals("/pcrandom give ")) {
			event.setCompletions(new ArrayList<>(Arrays.asList("<player> <min> <max>")));
		}
		if ((event.getBuffer()).equals("/pc ")) {
			event.setCompletions(new ArrayList<>(Arrays.asList("give")));
		}
		if ((event.getBuffer()).equals("/pc give ")) {
			event.setCompletions(new ArrayList<>(Arrays.asList("<player> <amount>")));
		}
	}

	/**
	 * Builds a one-item stack with a display name and lore. Materials without meta, such as AIR,
	 * come back plain.
	 */
	public static ItemStack getNamedItemWithLore(Material material, String name, List<String> loreLines) {
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();

		if (meta != null) {
			meta.setDisplayName(name);
			meta.setLore(loreLines);
			item.setItemMeta(meta);
		}

		return item;
	}

	/**
	 * Null on either side gives false. Two Numbers are compared as doubles, so Integer 1 equals
	 * Double 1.0; anything else uses equals, so Boolean true does not match the string "true".
	 */
	public static boolean checkEquals(Object o1, Object o2) {
		if (o1 == null || o2 == null) {
			return false;
		}
		if (o1 instanceof Number && o2 instanceof Number) {
			return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
		} else {
			return o1.equals(o2);
		}
	}

	/**
	 * Reads the first whitespace-separated token from the update endpoint and reports an update
	 * when it differs, ignoring case, from the plugin.yml version, even if the fetched version is
	 * older. An empty response or an IOException yields false.
	 */
	public static boolean hasSpigotUpdate(String resourceId) {
		try {
			try (InputStream inputStream = new URL(
					"https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openStream();
					Scanner scanner = new Scanner(inputStream)) {
				if (scanner.hasNext()) {
					return !PluginMain.getInstance().getDescription().getVersion().equalsIgnoreCase(scanner.next());
				}
			}
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return false;
	}
}
