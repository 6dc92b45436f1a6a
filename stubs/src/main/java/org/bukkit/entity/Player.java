// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
	boolean isOnline();
	boolean isSneaking();
	ItemStack getItemInHand();
	PlayerInventory getInventory();
}
