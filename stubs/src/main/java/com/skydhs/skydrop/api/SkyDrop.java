// Stand-in for the SkyDrop API: a drop storage per player, which the server console shows.
package com.skydhs.skydrop.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class SkyDrop {
	public static final Map<String, PlayerDrop> STORAGE = new HashMap<>();

	public PlayerDrop getPlayerDrop(String player) { return STORAGE.computeIfAbsent(player, name -> new PlayerDrop()); }

	public static class PlayerDrop {
		public final List<ItemStack> items = new ArrayList<>();

		public void addItem(ItemStack item, int amount) {
			for (ItemStack kept : items)
				if (kept.isSimilar(item)) {
					kept.setAmount(kept.getAmount() + amount);
					return;
				}
			ItemStack copy = item.clone();
			copy.setAmount(amount);
			items.add(copy);
		}
	}
}
