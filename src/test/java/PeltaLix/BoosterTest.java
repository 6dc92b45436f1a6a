/*
 * Drives booster items end to end through console lines on a fresh server in a JUnit temporary
 * folder: giving them, using one with a right click, the drop multiplier, expiry, time formatting
 * and the replies to bad commands. Each test builds its own TestServer, sends lines through run,
 * then reads back console and player messages, entities, inventories and the static
 * BoosterManager. The last test also checks which thread the reload reply arrives on.
 */
package PeltaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import PeltaLix.booster.BoosterManager;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BoosterTest {

	@Test
	void aBoosterGivenByTheCommandAndUsedByAClickMultipliesTheDrops(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// Three boosters are given, then "use" fires a right-click interaction, so the hand is
		// expected to hold one fewer: 3 - 1 = 2.
		s.run("join PlayerOne", "booster PlayerOne basic 3", "use PlayerOne");
		CraftPlayer steve = s.server.getPlayer("PlayerOne");
		assertEquals("\u00a7aGave 3 booster(s) basic to PlayerOne", s.console.messages.get(0));
		assertEquals(2, steve.getItemInHand().getAmount());
		assertEquals("\u00a7aBooster \u00a7aBasic \u00a7aactivated for 10m !", steve.messages.get(0));
		// Activating a booster is expected to launch exactly one firework.
		assertEquals(1, s.entities(EntityType.FIREWORK).size());

		s.run("spawn CHICKEN 3");
		// The three chickens spawned at one point are killed as one stack by the boosted player.
		s.run("kill " + s.entities(EntityType.CHICKEN).get(0).id + " PlayerOne");
		// The filter is needed because the same kill can also drop feathers.
		CraftItem drop = (CraftItem) s.entities(EntityType.DROPPED_ITEM).stream()
				.filter(e -> ((CraftItem) e).item.getType() == Material.RAW_CHICKEN).findFirst().get();
		// Three chickens give three raw chicken. The expected 6 therefore puts the basic booster's
		// multiplier at 2.
		assertEquals(6, drop.item.getAmount());

		s.run("use PlayerOne");
		// Using a second booster while one runs is refused with the time left, just under the 10
		// minutes. The hand still holding 2 means a refused use takes no item.
		assertTrue(steve.messages.get(1).startsWith("\u00a7cYou already have a booster running, time left: 9m 59s"), steve.messages.get(1));
		assertEquals(2, steve.getItemInHand().getAmount());
	}

	@Test
	void whatTheInventoryCannotHoldDropsAtTheFeet(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// 36 * 64 + 10 = 2314 items: enough for 36 full slots, with 10 left over to fall as one
		// dropped stack.
		s.run("join PlayerTwo", "booster PlayerTwo mega " + (36 * 64 + 10));
		// An empty slot would fail here, so every slot is expected to be full.
		for (org.bukkit.inventory.ItemStack slot : s.server.getPlayer("PlayerTwo").getInventory().getContents())
			assertEquals(64, slot.getAmount());
		assertEquals(10, ((CraftItem) s.entities(EntityType.DROPPED_ITEM).get(0)).item.getAmount());
	}

	@Test
	void aBoosterRunsOut(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// A one-second booster with multiplier 3. The give line names no amount.
		s.config("boosters.short.name", "Short", "boosters.short.time", 1, "boosters.short.multiplier", 3.0);
		s.run("join PlayerOne", "booster PlayerOne short", "use PlayerOne");
		CraftPlayer steve = s.server.getPlayer("PlayerOne");
		assertEquals(3.0, BoosterManager.getBoosterPlayerMultiplier(steve));
		// Sleeping 1.1 seconds outlasts a time of 1, so the multiplier falls back to 1.0. This
		// shows the time is counted in seconds.
		Thread.sleep(1100);
		assertEquals(1.0, BoosterManager.getBoosterPlayerMultiplier(steve));
	}

	@Test
	void timeFormat() {
		// 3725 = 3600 + 2 * 60 + 5. In 3605 the zero minutes are left out, while 0 still prints as
		// "0s".
		assertEquals("1h 2m 5s", BoosterManager.timeFormat(3725));
		assertEquals("1h 5s", BoosterManager.timeFormat(3605));
		assertEquals("0s", BoosterManager.timeFormat(0));
	}

	@Test
	void commandsAnswerPermissionAndUsageFaults(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// The first three lines run as PlayerTwo, who lacks permission. The console then gets, in
		// order: the usage for no arguments, the non-number amount "x", the offline name, the
		// unknown id, and the help text at index 4.
		s.run("join PlayerTwo", "as PlayerTwo peltalix boosters", "as PlayerTwo booster", "as PlayerTwo peltalix reload", "booster", "booster PlayerTwo basic x",
				"booster Nobody basic", "booster PlayerTwo nothing 1", "peltalix help");
		String noPermission = "\u00a7cYou do not have permission to do that.";
		assertEquals(Arrays.asList(noPermission, noPermission, noPermission), s.server.getPlayer("PlayerTwo").messages);
		assertEquals(Arrays.asList("\u00a7cUsage: /booster <player> <booster> [amount]",
				"\u00a7cThe amount must be a number. Usage: /booster <player> <booster> [amount]", "\u00a7cThat player is not online.",
				"\u00a7cThere is no booster with that id."), s.console.messages.subList(0, 4));
		assertTrue(s.console.messages.get(4).startsWith("\u00a77PeltaLix stacks nearby mobs"));

		s.run("peltalix boosters");
		// The regex takes either order of the two ids.
		assertTrue(s.console.messages.get(5).matches("\u00a77Boosters: \u00a7f(basic, mega|mega, basic)"), s.console.messages.get(5));

		// the reload runs on the server thread, as the listeners that read the configuration do
		Thread server = Thread.currentThread();
		// The list is synchronized because a reply sent off the server thread would be added from
		// another thread.
		List<String> replies = Collections.synchronizedList(new ArrayList<String>());
		// This sender holds every permission. It tags any message that arrives on a thread other
		// than the test's own.
		s.server.dispatchCommand(new CommandSender() {
			public String getName() { return "CONSOLE"; }
			public boolean hasPermission(String permission) { return true; }
			public void sendMessage(String message) { replies.add((Thread.currentThread() == server ? "" : "off the server thread: ") + message); }
		}, "peltalix reload");
		// One tick lets a reply queued for the server thread run before the check.
		s.ticks(1);
		assertTrue(replies.contains("\u00a7aPeltaLix configuration reloaded."), replies.toString());
	}
}
