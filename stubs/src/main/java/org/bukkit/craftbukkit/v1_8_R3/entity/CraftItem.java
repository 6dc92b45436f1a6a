// Stand-in for CraftBukkit's CraftItem: an item stack on the ground.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
	public ItemStack item;

	@Override
	public String toString() { return super.toString() + " " + item; }
}
