// Stand-in for the Bukkit API of a Minecraft server (not rebuilt): just what PaperCurrency and bStats call.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.Collection;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/** A player on his own spot; what he gets is printed after his name. */
public class Player implements CommandSender, Entity, OfflinePlayer {
	private final String name;
	private final Location location;
	private final Collection<String> permissions;
	private final ItemStack[] inventory = new ItemStack[36];
	private int held;
	private ItemStack offHand = new ItemStack(Material.AIR);

	public Player(String name, Location location, Collection<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
		Arrays.setAll(inventory, slot -> new ItemStack(Material.AIR));
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public World getWorld() {
		return location.world();
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}

	public void sendTitle(String title, String subtitle) {
		sendMessage("[title] " + title + " | " + subtitle);
	}

	public void playSound(Entity entity, Sound sound, float volume, float pitch) {
		sendMessage("[sound] " + sound + " " + volume + " " + pitch);
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {
		public void sendMessage(ChatMessageType type, BaseComponent... components) {
			Player.this.sendMessage("[" + type + "] " + TextComponent.toLegacyText(components));
		}
	}

	public ItemStack getItemInHand() {
		return inventory[held];
	}

	public ItemStack getItemInOffHand() {
		return offHand;
	}

	/** Swaps the stacks of the hand and the off-hand. */
	public void swapHands() {
		ItemStack hand = inventory[held];
		inventory[held] = offHand;
		offHand = hand;
	}

	/** Selects a slot as the hand, like the hotbar. */
	public void hold(int slot) {
		held = slot;
	}

	/** Stacks the item onto an identical stack, else puts it in the first empty slot. */
	public void pickUp(ItemStack item) {
		// Adds to a similar stack with no cap and loses the item when no slot is empty; a real
		// inventory stops a stack at its maximum size.
		for (ItemStack stack : inventory) {
			if (stack.isSimilar(item)) {
				stack.setAmount(stack.getAmount() + item.getAmount());
				return;
			}
		}
		for (int slot = 0; slot < inventory.length; slot++) {
			if (inventory[slot].getType() == Material.AIR) {
				inventory[slot] = item;
				return;
			}
		}
	}

	/** The filled slots, one a line. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(offHand.getType() != Material.AIR ? "\n  off-hand: " + offHand : "");
		for (int slot = 0; slot < inventory.length; slot++) {
			if (inventory[slot].getType() != Material.AIR) {
				text.append("\n  slot ").append(slot).append(": ").append(inventory[slot]);
			}
		}
		return text.toString();
	}
}
