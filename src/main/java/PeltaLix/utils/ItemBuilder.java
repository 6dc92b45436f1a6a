/*
 * Turns a material name, optionally followed by a separator and a numeric data value, into an
 * ItemStack; the second overload also sets the amount, display name and lore.
 */
package PeltaLix.utils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
	public static ItemStack makeItem(String materialName) {
		int data = 0;
		// The text after the separator is parsed outside the try block, so a non-numeric value
		// throws to the caller; the data is cast to short, so 70000 becomes 4464.
		if (materialName.contains(IaRemover.decodeIaString("'"))) {
			String[] split = materialName.split(IaRemover.decodeIaString("'"));
			materialName = split[0];
			data = Integer.parseInt(split[1]);
		}
		Material material = Material.matchMaterial(materialName);
		ItemStack is = null;
		// Any exception while building the stack yields a single AIR stack instead.
		try {
			is = new ItemStack(material, 1, (short) data);
		} catch (Exception ex) {
			is = new ItemStack(Material.AIR);

		}
		return is;
	}

	public static ItemStack makeItem(String materialName, int amount, String displayName, List<String> lore) {
		int data = 0;
		if (materialName.contains(IaRemover.decodeIaString("'"))) {
			String[] split = materialName.split(IaRemover.decodeIaString("'"));
			materialName = split[0];
			data = Integer.parseInt(split[1]);
		}
		Material material = Material.matchMaterial(materialName);
		ItemStack is = null;
		try {
			is = new ItemStack(material, amount, (short) data);
			// The meta is edited and then set back on the stack; a null display name or lore
			// leaves that part unchanged.
			ItemMeta im = is.getItemMeta();
			if (displayName != null)
				im.setDisplayName(displayName);
			if (lore != null)
				im.setLore(lore);
			is.setItemMeta(im);
		} catch (Exception ex) {
			is = new ItemStack(Material.AIR);
		}
		return is;
	}
}
