// Stand-in for Bukkit's ItemStack, with its item meta and enchantments.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {
	private final Material type;
	private final short durability;
	private int amount;
	private Meta meta;
	private Map<Enchantment, Integer> enchantments = new HashMap<>();

	public ItemStack(Material type) { this(type, 1, (short) 0); }

	public ItemStack(Material type, int amount, short damage) {
		this.type = Objects.requireNonNull(type, "Material cannot be null");
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	/**
	 * Always 64, unlike Bukkit, which returns the material's own limit, such as 16 or 1.
	 */
	public int getMaxStackSize() { return 64; }
	public MaterialData getData() { return new MaterialData(type, (byte) durability); }
	public boolean hasItemMeta() { return meta != null; }
	/**
	 * Never null here, even for AIR, where Bukkit gives null.
	 */
	public ItemMeta getItemMeta() { return meta == null ? new Meta() : meta.clone(); }
	/**
	 * A null argument throws here, unlike Bukkit, which clears the meta.
	 */
	public void setItemMeta(ItemMeta itemMeta) { meta = ((Meta) itemMeta).clone(); }
	public boolean containsEnchantment(Enchantment ench) { return enchantments.containsKey(ench); }
	public int getEnchantmentLevel(Enchantment ench) { return enchantments.getOrDefault(ench, 0); }
	public void addUnsafeEnchantment(Enchantment ench, int level) { enchantments.put(ench, level); }

	// same item, whatever the amount
	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && durability == other.durability && Objects.equals(meta, other.meta)
				&& enchantments.equals(other.enchantments);
	}

	@Override
	public boolean equals(Object o) { return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount; }

	@Override
	public int hashCode() { return Objects.hash(type, durability, amount, meta, enchantments); }

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.meta = meta == null ? null : meta.clone();
			copy.enchantments = new HashMap<>(enchantments);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return type + (durability != 0 ? ":" + durability : "") + " x " + amount + (meta != null ? " " + meta.name + " " + meta.lore : "")
				+ (enchantments.isEmpty() ? "" : " looting " + getEnchantmentLevel(Enchantment.LOOT_BONUS_MOBS));
	}

	private static class Meta implements ItemMeta, Cloneable {
		String name;
		List<String> lore;

		public String getDisplayName() { return name; }
		public void setDisplayName(String name) { this.name = name; }
		public void setLore(List<String> lore) { this.lore = lore; }

		@Override
		public boolean equals(Object o) { return o instanceof Meta && Objects.equals(name, ((Meta) o).name) && Objects.equals(lore, ((Meta) o).lore); }

		@Override
		public int hashCode() { return Objects.hash(name, lore); }

		@Override
		public Meta clone() {
			try {
				return (Meta) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
