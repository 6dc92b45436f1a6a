// Stand-in for Bukkit's PlayerInventory: 36 slots, the first one held in hand.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
	ItemStack[] getContents();
	HashMap<Integer, ItemStack> addItem(ItemStack... items);
	ItemStack getItemInHand();
	void setItemInHand(ItemStack item);
}
