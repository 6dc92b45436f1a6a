// Stand-in for Bukkit's Enchantment: looting, the one the plug-in reads.
package org.bukkit.enchantments;

public class Enchantment {
	public static final Enchantment LOOT_BONUS_MOBS = new Enchantment();
}
