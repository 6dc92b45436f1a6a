/*
 * Checks what killing a stacked mob yields. The cases are: loot and experience for every mob in
 * the stack with items split at 64, single-mob kills when stack-drops is off, config drop tables
 * with multipliers and a blacklist, the drops-need-player rule, and loot routed to SkyDrop
 * storage. Kills go through the console "kill" line. It raises the death event, removes the
 * entity, drops the event's items and prints "XP n", which the tests read from the console
 * messages.
 */
package PeltaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.skydhs.skydrop.api.SkyDrop;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathTest {

	// the amounts of the item stacks of that material lying in the world
	private static List<Integer> ground(TestServer s, Material material) {
		List<Integer> amounts = new ArrayList<>();
		for (CraftEntity e : s.entities(EntityType.DROPPED_ITEM))
			if (((CraftItem) e).item.getType() == material) amounts.add(((CraftItem) e).item.getAmount());
		return amounts;
	}

	/**
	 * Adds up all ground stacks of the material, so loot split over several entities counts once.
	 */
	private static int total(TestServer s, Material material) { return ground(s, material).stream().mapToInt(i -> i).sum(); }

	/**
	 * Kills the first entity of that type. An empty killer leaves a trailing space that run trims
	 * away, so the kill has no killer.
	 */
	private static void kill(TestServer s, EntityType type, String killer) {
		s.run("kill " + s.entities(type).get(0).id + " " + killer);
	}

	@Test
	void aStackDropsTheLootAndXpOfAllItsMobsInStacksOf64(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		s.run("join PlayerOne", "spawn CHICKEN 100", "spawn ZOMBIE 5 30 64 0");
		// The fire makes the hundred chickens drop cooked rather than raw chicken.
		s.entities(EntityType.CHICKEN).get(0).fireTicks = 100;
		kill(s, EntityType.CHICKEN, "PlayerOne");
		kill(s, EntityType.ZOMBIE, "PlayerOne");

		// 100 cooked chicken come as one stack of 64 and one of 36.
		assertEquals(Arrays.asList(64, 36), ground(s, Material.COOKED_CHICKEN));
		// Feathers and rotten flesh are random in amount, so only an upper bound is checked.
		assertTrue(total(s, Material.FEATHER) <= 200);
		assertTrue(total(s, Material.ROTTEN_FLESH) <= 10);
		// Base experience is 2 for a non-monster and 5 for a monster, so 100 * 2 = 200 and 5 * 5 =
		// 25.
		assertEquals(Arrays.asList("XP 200", "XP 25"), s.console.messages);
		assertTrue(s.entities(EntityType.ZOMBIE).isEmpty());
	}

	@Test
	void withStackDropsOffOneMobDropsAndTheRestStaysUnlessThePlayerSneaks(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// With stack-drops off, a kill takes one mob: one raw chicken, XP 2, and a stack of 4
		// left.
		s.config("stack-drops", false);
		s.run("join PlayerOne", "spawn CHICKEN 5");
		kill(s, EntityType.CHICKEN, "PlayerOne");
		assertEquals(Collections.singletonList(1), ground(s, Material.RAW_CHICKEN));
		assertEquals(Collections.singletonList("XP 2"), s.console.messages);
		assertEquals(4, TestServer.stack(s.entities(EntityType.CHICKEN).get(0)));

		// "sneak" toggles sneaking on. Then the whole remaining stack dies: 1 + 4 = 5 raw chicken,
		// with no chicken left.
		s.run("sneak PlayerOne");
		kill(s, EntityType.CHICKEN, "PlayerOne");
		assertEquals(5, total(s, Material.RAW_CHICKEN));
		assertTrue(s.entities(EntityType.CHICKEN).isEmpty());
	}

	@Test
	void configDropsTakeTheMultipliersLessTheBlacklistAndSkipABadEntry(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// LEATHER;2 gives 5 cows * 2 = 10, then * 2.0 * 1.5 = 30. "lots" is no number, so DIAMOND
		// is skipped, and BONE is blacklisted.
		s.config("drops.Cow", Arrays.asList("LEATHER;2", "DIAMOND;lots", "BONE;1"), "blacklist", Collections.singletonList("BONE"),
				"drop-multiplier", 2.0, "type-multiplier.Cow", 1.5);
		s.run("join PlayerOne", "spawn COW 5");
		kill(s, EntityType.COW, "PlayerOne");
		assertEquals(Collections.singletonList(30), ground(s, Material.LEATHER));
		// One dropped entity in all means the Cow table is all that drops: no beef, diamond or
		// bone.
		assertEquals(1, s.entities(EntityType.DROPPED_ITEM).size());
	}

	@Test
	void withoutAKillerTheDropsGoOnlyIfTheRuleAllowsIt(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// No player has joined, so both kills have no killer.
		s.run("spawn CHICKEN 3", "spawn ZOMBIE 4 30 64 0");
		kill(s, EntityType.CHICKEN, "");
		assertEquals(Collections.singletonList(3), ground(s, Material.RAW_CHICKEN));

		// With the rule on, a killerless zombie stack of 4 drops no flesh. Its XP stays at one
		// monster's 5 instead of 4 * 5, while the chickens still give 3 * 2 = 6.
		s.config("drops-need-player", true);
		kill(s, EntityType.ZOMBIE, "");
		assertEquals(Arrays.asList("XP 6", "XP 5"), s.console.messages);
		assertTrue(ground(s, Material.ROTTEN_FLESH).isEmpty());
	}

	@Test
	void aSlimeDeathWithNoRecordedCauseAndAWitherSkeletonsTableStillGiveTheStacksLoot(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		s.run("join PlayerOne", "spawn SLIME 3", "spawn SKELETON 4 30 64 0");
		// The event is raised straight away with base XP 2 and no recorded damage cause. The stack
		// of 3 is expected to give 3 * 2 = 6.
		EntityDeathEvent death = new EntityDeathEvent((CraftLivingEntity) s.entities(EntityType.SLIME).get(0), new ArrayList<ItemStack>(), 2);
		s.server.callEvent(death);
		assertEquals(6, death.getDroppedExp());

		((CraftLivingEntity.Skeleton) s.entities(EntityType.SKELETON).get(0)).skeletonType = Skeleton.SkeletonType.WITHER;
		kill(s, EntityType.SKELETON, "PlayerOne");
		assertEquals(Collections.singletonList("XP 20"), s.console.messages);
		assertTrue(ground(s, Material.ARROW).isEmpty() && total(s, Material.COAL) <= 8);
	}

	@Test
	void withSkyDropTheLootGoesToTheKillersStorage(@TempDir File dir) throws Exception {
		// "SkyDrop" is passed as a present plug-in, which turns on the storage route.
		TestServer s = new TestServer(dir, "SkyDrop");
		s.run("join PlayerOne", "spawn CHICKEN 3");
		kill(s, EntityType.CHICKEN, "PlayerOne");
		// The three raw chicken go into PlayerOne's storage instead of the ground. STORAGE is a
		// static map, so it is shared by every test in one JVM.
		assertTrue(s.entities(EntityType.DROPPED_ITEM).isEmpty());
		assertTrue(SkyDrop.STORAGE.get("PlayerOne").items.stream().anyMatch(i -> i.getType() == Material.RAW_CHICKEN && i.getAmount() == 3));
	}
}
