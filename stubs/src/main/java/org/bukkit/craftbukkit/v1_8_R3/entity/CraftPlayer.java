// Stand-in for CraftBukkit's CraftPlayer: ops have every permission, others none; messages are printed and kept.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer extends CraftLivingEntity implements Player {
	public String name;
	public boolean op, sneaking, online = true;
	public final List<String> messages = new ArrayList<>();
	private final Inventory inventory = new Inventory();

	public String getName() { return name; }
	public boolean hasPermission(String permission) { return op; }
	public boolean isOnline() { return online; }
	public boolean isSneaking() { return sneaking; }
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }
	public PlayerInventory getInventory() { return inventory; }

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	private static class Inventory implements PlayerInventory {
		private final ItemStack[] slots = new ItemStack[36];

		public ItemStack[] getContents() { return slots.clone(); }
		/**
		 * The hand is always slot 0, while Bukkit follows the selected hotbar slot.
		 */
		public ItemStack getItemInHand() { return slots[0] == null ? new ItemStack(Material.AIR, 0, (short) 0) : slots[0]; }
		public void setItemInHand(ItemStack item) { slots[0] = item; }

		// fills the stacks of the same item first, then the empty slots; what is left is returned
		public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
			HashMap<Integer, ItemStack> left = new HashMap<>();
			for (int i = 0; i < items.length; i++) {
				int amount = items[i].getAmount();
				for (int pass = 0; pass < 2 && amount > 0; pass++)
					for (int s = 0; s < slots.length && amount > 0; s++) {
						if (pass == 0 ? !items[i].isSimilar(slots[s]) : slots[s] != null) continue;
						if (slots[s] == null) {
							slots[s] = items[i].clone();
							slots[s].setAmount(0);
						}
						int moved = Math.min(amount, slots[s].getMaxStackSize() - slots[s].getAmount());
						slots[s].setAmount(slots[s].getAmount() + moved);
						amount -= moved;
					}
				if (amount > 0) {
					ItemStack rest = items[i].clone();
					rest.setAmount(amount);
					left.put(i, rest);
				}
			}
			return left;
		}
	}
}
