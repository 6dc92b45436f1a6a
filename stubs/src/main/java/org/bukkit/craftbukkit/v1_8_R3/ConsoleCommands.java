// The stand-in server's console: one command a line, playing the host's part (the list is in the README).
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.heroslender.herospawners.api.events.SpawnerSpawnStackEvent;
import com.skydhs.skydrop.api.SkyDrop;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.mineacademy.boss.api.BossAPI;

public class ConsoleCommands {
	private final CraftServer server;
	public int waitTicks;
	public final List<String> messages = new ArrayList<>();
	public final CommandSender sender = new CommandSender() {
		public String getName() { return "CONSOLE"; }
		public boolean hasPermission(String permission) { return true; }

		public void sendMessage(String message) {
			messages.add(message);
			System.out.println(message);
		}
	};

	public ConsoleCommands(CraftServer server) { this.server = server; }

	public void run(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0].toLowerCase()) {
			case "":
				return;
			case "stop":
				server.shutdown();
				return;
			case "wait":
				waitTicks = Integer.parseInt(a[1]);
				return;
			case "as":
				if (!server.dispatchCommand(player(a[1]), String.join(" ", Arrays.copyOfRange(a, 2, a.length)))) sender.sendMessage("Unknown command");
				return;
			case "join":
				server.join(a[1]);
				return;
			case "quit":
				server.quit(a[1]);
				return;
			case "op":
				server.ops.add(a[1]);
				if (server.getPlayer(a[1]) != null) player(a[1]).op = true;
				return;
			case "spawn":
				Location at = location(a, 3);
				for (int i = a.length > 2 ? Integer.parseInt(a[2]) : 1; i > 0; i--)
					((CraftWorld) at.getWorld()).spawn(at, EntityType.valueOf(a[1].toUpperCase()), SpawnReason.NATURAL);
				return;
			case "entities":
				for (CraftWorld w : server.worlds)
					for (CraftEntity e : new ArrayList<>(w.entities)) sender.sendMessage(e + (e.getLocation().getChunk().isLoaded() ? "" : " (chunk not loaded)"));
				return;
			case "kill":
				kill((CraftLivingEntity) entity(a[1]), a.length > 2 ? player(a[2]) : null);
				return;
			case "hit":
				report(new EntityDamageByEntityEvent(entity(a[1]), entity(a[2]), DamageCause.ENTITY_ATTACK), "attack");
				return;
			case "teleport":
				EntityTeleportEvent teleport = new EntityTeleportEvent(entity(a[1]), location(a, 2));
				if (report(teleport, "teleport")) entity(a[1]).location = teleport.getTo();
				return;
			case "give":
				give(player(a[1]), a);
				return;
			case "enchant":
				player(a[1]).getItemInHand().addUnsafeEnchantment(Enchantment.LOOT_BONUS_MOBS, Integer.parseInt(a[2]));
				return;
			case "sneak":
				sender.sendMessage(a[1] + " sneaking: " + (player(a[1]).sneaking = !player(a[1]).sneaking));
				return;
			case "fire":
				entity(a[1]).fireTicks = 100;
				return;
			case "use":
				report(new PlayerInteractEvent(player(a[1]), Action.RIGHT_CLICK_BLOCK), "use");
				return;
			case "click":
				report(new PlayerInteractEntityEvent(player(a[1]), entity(a[2])), "click");
				return;
			case "inv":
				ItemStack[] slots = player(a[1]).getInventory().getContents();
				for (int i = 0; i < slots.length; i++)
					if (slots[i] != null) sender.sendMessage(i + (i == 0 ? " (hand)" : "") + ": " + slots[i]);
				return;
			case "spawner":
				spawner(a);
				return;
			case "boss":
				BossAPI.BOSSES.add(entity(a[1]).uuid);
				return;
			case "skydrop":
				SkyDrop.PlayerDrop drop = SkyDrop.STORAGE.get(a[1]);
				sender.sendMessage("SkyDrop of " + a[1] + ": " + (drop == null ? "[]" : drop.items));
				return;
			default:
				if (!server.dispatchCommand(sender, line)) sender.sendMessage("Unknown command: " + a[0]);
			}
		} catch (RuntimeException e) {
			sender.sendMessage("Bad command '" + line + "': " + e);
		}
	}

	// the entity dies as the host kills it: death event, then its drops and experience
	private void kill(CraftLivingEntity e, CraftPlayer killer) {
		e.killer = killer;
		e.lastDamageCause = killer != null ? new EntityDamageByEntityEvent(killer, e, DamageCause.ENTITY_ATTACK) : new EntityDamageEvent(e, DamageCause.CUSTOM);
		e.health = 0;
		e.dead = true;
		EntityDeathEvent death = new EntityDeathEvent(e, new ArrayList<ItemStack>(), e instanceof Monster ? 5 : 2);
		server.callEvent(death);
		e.remove();
		for (ItemStack drop : death.getDrops())
			if (drop != null && drop.getType() != Material.AIR) e.getWorld().dropItem(e.getLocation(), drop);
		sender.sendMessage("XP " + death.getDroppedExp());
	}

	// give <player> <MATERIAL[:data]> [amount] [display name]
	private void give(CraftPlayer player, String[] a) {
		String[] material = a[2].split(":");
		ItemStack item = new ItemStack(Material.matchMaterial(material[0]), a.length > 3 ? Integer.parseInt(a[3]) : 1,
				(short) (material.length > 1 ? Integer.parseInt(material[1]) : 0));
		if (a.length > 4) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(String.join(" ", Arrays.copyOfRange(a, 4, a.length)));
			item.setItemMeta(meta);
		}
		player.getInventory().addItem(item);
	}

	// spawner <TYPE> <amount> [x y z]: HeroSpawners' event for a stacked spawner; if not cancelled, the mob spawns
	private void spawner(String[] a) {
		if (server.getPlugin("HeroSpawners") == null) {
			sender.sendMessage("HeroSpawners is not present");
			return;
		}
		Location at = location(a, 3);
		CraftWorld world = (CraftWorld) at.getWorld();
		world.loadChunk(at);
		CraftEntity e = world.create(EntityType.valueOf(a[1].toUpperCase()), at);
		int amount = Integer.parseInt(a[2]);
		if (report(new SpawnerSpawnStackEvent(e, () -> amount), "spawner spawn")) world.addEntity(e.getHandle(), SpawnReason.SPAWNER);
	}

	private boolean report(Event event, String what) {
		server.callEvent(event);
		sender.sendMessage(what + (event.isCancelled() ? " cancelled" : " done"));
		return !event.isCancelled();
	}

	// x y z [world] from index i on, or the spawn point
	private Location location(String[] a, int i) {
		CraftWorld world = server.worlds.get(0);
		if (a.length > i + 3)
			for (CraftWorld w : server.worlds)
				if (w.getName().equals(a[i + 3])) world = w;
		if (a.length < i + 3) return new Location(world, 0.5, 64, 0.5);
		return new Location(world, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
	}

	private CraftPlayer player(String name) {
		if (server.getPlayer(name) == null) throw new IllegalArgumentException("no player " + name + " online");
		return server.getPlayer(name);
	}

	private CraftEntity entity(String id) {
		for (CraftWorld w : server.worlds)
			for (CraftEntity e : w.entities)
				if (String.valueOf(e.id).equals(id.replace("#", ""))) return e;
		throw new IllegalArgumentException("no entity #" + id);
	}
}
