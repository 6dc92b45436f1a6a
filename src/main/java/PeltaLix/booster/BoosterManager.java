/*
 * Turns configured boosters into items and tracks which players have one active. buildBoosterList
 * fills the static item-to-Booster map, and both darBooster and useBooster search only that map,
 * so it must run first. Using a matching item stores a BoosterPlayer under the player's name with
 * an absolute expiry time. The lookups and the join and quit handlers remove an entry lazily once
 * its expiry has passed.
 */
package PeltaLix.booster;

import PeltaLix.Main;
import PeltaLix.utils.IaRemover;
import PeltaLix.utils.ItemBuilder;
import PeltaLix.utils.StackAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class BoosterManager implements Listener {

	/**
	 * Keys are built items. useBooster matches them with isSimilar and darBooster by config name,
	 * so no lookup relies on ItemStack hashing.
	 */
	private static HashMap<ItemStack, Booster> boosters = new HashMap<>();
	/**
	 * Keyed by player name; each value's tempo is an expiry timestamp in epoch milliseconds.
	 */
	private static HashMap<String, BoosterPlayer> boosterPlayers = new HashMap<>();

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		if (boosterPlayers.containsKey(e.getPlayer().getName())) {
			BoosterPlayer bh = boosterPlayers.get(e.getPlayer().getName());
			// An unexpired entry is kept, so a player who reconnects still has the time that
			// remains.
			if (System.currentTimeMillis() - bh.getTempo() > 0) boosterPlayers.remove(e.getPlayer().getName());
		}
	}

	/**
	 * Returns 1 for a null player, no entry, or an expired entry, which it also removes. An entry
	 * expiring exactly now (difference 0) still applies its multiplier.
	 */
	public static double getBoosterPlayerMultiplier(Player p) {
		if (p == null) return 1;
		if (boosterPlayers.containsKey(p.getName())) {
			BoosterPlayer bh = boosterPlayers.get(p.getName());
			if (System.currentTimeMillis() - bh.getTempo() > 0) {
				boosterPlayers.remove(p.getName());
				return 1;
			}
			return bh.getMultiplicador();
		}
		return 1;
	}

	public static void buildBoosterList() {
		// Clearing boosterPlayers on rebuild also ends every active booster.
		boosters.clear();
		boosterPlayers.clear();
		for (String str : Main.getInstace().getConfig().getConfigurationSection(IaRemover.decodeIaString("\025S=j<f=w")).getKeys(false))
			try {
				Booster boost = new Booster(ChatColor.translateAlternateColorCodes('&',
						Main.getInstace().getConfig().getString(StackAll.decodeStackString("B\"q\033O\027S\006\010") + str + IaRemover.decodeIaString("7&b\"a"))),
						Main.getInstace().getConfig().getLong(StackAll.decodeStackString("B\"q\033O\027S\006\010") + str + IaRemover.decodeIaString("7<j\"a")),
						Main.getInstace().getConfig().getDouble(StackAll.decodeStackString("B\"q\033O\027S\006\010") + str + IaRemover.decodeIaString(";$w\033H;i$j*v")), str);

				List<String> lore = new ArrayList<>();
				for (String l : Main.getInstace().getConfig().getStringList(StackAll.decodeStackString("_\035N\006R\001E^I9{\005\025\036N\007C"))) {
					// Lore placeholders receive the duration, formatted as seconds by timeFormat,
					// and the multiplier.
					lore.add(ChatColor.translateAlternateColorCodes('&', l.replace(IaRemover.decodeIaString(")m!n*y"), timeFormat(boost.getTempo())).replace(StackAll.decodeStackString("\037Z\006L9w\030W\033D\007["), String.valueOf(boost.getMultiplicador()))));
				}

				ItemStack item = ItemBuilder.makeItem(Main.getInstace().getConfig().getString(IaRemover.decodeIaString("P;p'k-qbm*p$,\032]&|:j.h")), 1,
						ChatColor.translateAlternateColorCodes('&', Main.getInstace().getConfig().getString(StackAll.decodeStackString("_\035N\006R\001E^I9{\005\025\034@\030C"))
								.replace(IaRemover.decodeIaString("y\025S=j<f=y"), boost.getNome())),
						lore);

				boosters.put(item, boost);
				Bukkit.getLogger().info(StackAll.decodeStackString("f>X\036U\024j\015O.\000\017q\007H\006D\007\006") + str + IaRemover.decodeIaString("WP=x,f+*"));
			} catch (Exception ex) {
				Bukkit.getLogger().severe(StackAll.decodeStackString("=e\001[\007A/Y\014zHx\002K\011Rc~\001INQ\035@\021\006\020_\026\000/q\007H\006D\007\006") + str);
				ex.printStackTrace();
			}
	}

	/**
	 * Gives amount copies of the first booster whose config name matches case-insensitively, and
	 * returns false when none matches.
	 */
	public static boolean darBooster(Player p, String boosterName, int amount) {
		for (Map.Entry<ItemStack, Booster> boo : boosters.entrySet())
			if (boo.getValue().getConfigNome().equalsIgnoreCase(boosterName)) {
				ItemStack it = boo.getKey().clone();
				int free;
				// Example with free 10 and amount 150: 10 go into the inventory, leaving 140,
				// which drops as two stacks of 64 and one of 12.
				if ((free = freeSpace(p, it)) <= amount) {
					it.setAmount(free);
					p.getInventory().addItem(it);
					it.setAmount(64);

					amount -= free;

					// whatever does not fit in the inventory is dropped at the player's feet
					for (int i = 0; i < amount / 64; i++)
						p.getWorld().dropItem(p.getLocation().clone().add(0, 0.5, 0), it);

					if (amount % 64 > 0) {
						it.setAmount(amount % 64);
						p.getWorld().dropItem(p.getLocation().clone().add(0, 0.5, 0), it);
					}
					return true;
				}
				it.setAmount(amount);
				p.getInventory().addItem(it);

				return true;
			}
		return false;
	}

	/**
	 * Physical actions, such as stepping on plates, and items without meta are skipped before the
	 * booster search.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void useBooster(PlayerInteractEvent e) {
		if (e.getAction() == Action.PHYSICAL) return;
		Player p;
		if ((p = e.getPlayer()).getItemInHand() == null) return;
		if (!p.getItemInHand().hasItemMeta()) return;

		for (Map.Entry<ItemStack, Booster> boo : boosters.entrySet())
			if (boo.getKey().isSimilar(p.getItemInHand())) {
				// Cancelled even when activation is refused, so the item's normal use never
				// happens.
				e.setCancelled(true);

				BoosterPlayer bh;
				// A second booster is refused while an unexpired one with multiplier above 1 is
				// active. The message shows the seconds left, computed as (expiry − now) / 1000.
				if ((bh = getBooster(p)) != null && bh.getMultiplicador() > 1) {
					p.sendMessage(Main.getInstace().getMessage(IaRemover.decodeIaString("\033];l z:..g*|?g"))
							.replace(StackAll.decodeStackString("\016R\015Z\026]"), timeFormat((bh.getTempo() - System.currentTimeMillis()) / 1000)));
					return;
				}
				// One item is consumed, and a stack of one empties the hand.
				if (p.getItemInHand().getAmount() == 1) p.getInventory().setItemInHand(null);
				else p.getItemInHand().setAmount(p.getItemInHand().getAmount() - 1);
				// Expiry is now plus seconds × 1000; a tempo of 300 gives now + 300000. Any
				// earlier entry for the name is replaced.
				boosterPlayers.put(p.getName(), new BoosterPlayer(System.currentTimeMillis() + boo.getValue().getTempo() * 1000, boo.getValue().getMultiplicador()));

				p.sendMessage(Main.getInstace().getMessage(IaRemover.decodeIaString("a1z\012F1my~+w&r?a,f")).replace(StackAll.decodeStackString("\016R\015Z\026]"), timeFormat(boo.getValue().getTempo()))
						.replace(IaRemover.decodeIaString("d*l w*p;\177"), boo.getValue().getNome()));
				p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
				return;
			}
	}

	/**
	 * The order follows HashMap iteration, not the order in the config.
	 */
	public static List<String> getBoosterList() {
		List<String> ids = new ArrayList<>();
		for (Map.Entry<ItemStack, Booster> boo : boosters.entrySet())
			ids.add(boo.getValue().getConfigNome());
		return ids;
	}

	/**
	 * Uses the same expiry rule as getBoosterPlayerMultiplier but returns the entry itself, or
	 * null.
	 */
	public static BoosterPlayer getBooster(Player p) {
		if (p == null) return null;
		if (boosterPlayers.containsKey(p.getName())) {
			BoosterPlayer bh = boosterPlayers.get(p.getName());
			if (System.currentTimeMillis() - bh.getTempo() > 0) {
				boosterPlayers.remove(p.getName());
				return null;
			}
			return bh;
		}
		return null;
	}

	// free room for the given item across the whole inventory
	private static int freeSpace(Player player, ItemStack item) {
		int inv = 0;
		// Each empty slot counts as 64, and each similar stack adds its room left below the max
		// size. Two empty slots plus a similar stack of 60 out of 64 give 132.
		for (ItemStack i : player.getInventory().getContents())
			if (i == null) inv += 64;
			else if (i.isSimilar(item) && i.getAmount() < i.getMaxStackSize()) inv += i.getMaxStackSize() - i.getAmount();
		return inv;
	}

	/**
	 * Example: 3725 splits into 1 hour, 2 minutes and 5 seconds, and zero parts are omitted. Hours
	 * wrap modulo 24, so whole days are not shown. Non-positive input returns a fixed string.
	 */
	public static String timeFormat(long timeInSeconds) {
		if (timeInSeconds <= 0) return StackAll.decodeStackString("EU");
		long lSeconds = timeInSeconds % 60;
		long lMinutes = timeInSeconds / 60 % 60;
		long lHours = timeInSeconds / 3600 % 24;
		return String.format(IaRemover.decodeIaString("sn\177bjw"),
				lHours != 0 ? lHours + StackAll.decodeStackString("\035\006") : "",
				lMinutes != 0 ? lMinutes + IaRemover.decodeIaString("\"$") : "",
				lSeconds != 0 ? lSeconds + StackAll.decodeStackString("U") : "");
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Expired entries are removed on join as well as on quit.
		if (boosterPlayers.containsKey(e.getPlayer().getName())) {
			BoosterPlayer bh = boosterPlayers.get(e.getPlayer().getName());
			if (System.currentTimeMillis() - bh.getTempo() > 0) boosterPlayers.remove(e.getPlayer().getName());
		}
	}

}
