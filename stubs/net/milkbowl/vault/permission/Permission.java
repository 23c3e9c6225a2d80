// Stand-in for Vault's Permission and the permissions plugin behind it: each player's primary group.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Permission {
	private final Map<String, String> groups = new HashMap<>();

	public boolean playerAddGroup(Player player, String group) {
		groups.put(player.getName(), group);
		return true;
	}

	public String getPrimaryGroup(Player player) {
		return groups.get(player.getName());
	}
}
