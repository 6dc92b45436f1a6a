/*
 * Covers how mobs group into stacks. A spawn joins a nearby stack of its type, named with the
 * count and type. A limit caps each stack, with or without overflow. Disabled worlds and types,
 * named mobs and bosses stay out. A repeating task merges nearby stacks and thins crowds. The API
 * can split a large amount, and HeroSpawners spawns arrive as one stack. Most tests set
 * task-interval to 1 and run two ticks so the task has run before they check.
 */
package PeltaLix;

import static PeltaLix.TestServer.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StackingTest {

	/**
	 * Sorted counts make the checks independent of entity order.
	 */
	private static List<Integer> stacks(TestServer s, EntityType type) {
		return s.entities(type).stream().map(TestServer::stack).sorted().collect(Collectors.toList());
	}

	@Test
	void aSpawnJoinsTheStackNearbyWhoseNameShowsCountAndType(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// The three zombies at spawn share one stack. The cow has its own stack of 1, and the far
		// zombie at 30 64 0 has another.
		s.run("spawn ZOMBIE 3", "spawn COW", "spawn ZOMBIE 1 30 64 0");

		assertEquals(Arrays.asList(1, 3), stacks(s, EntityType.ZOMBIE));
		CraftEntity stack = s.entities(EntityType.ZOMBIE).get(0);
		assertEquals("\u00a7e3x \u00a7fZombie", stack.getCustomName());
		assertTrue(stack.nameVisible);
		assertEquals("\u00a7e1x \u00a7fCow", s.entities(EntityType.COW).get(0).getCustomName());
	}

	@Test
	void whatPassesTheMaxStackBecomesANewStackOnlyWithOverflowOn(@TempDir File dir) throws Exception {
		// Each setting gets its own subfolder, so the two servers keep separate config files.
		for (boolean overflow : new boolean[] { true, false }) {
			TestServer s = new TestServer(new File(dir, "overflow-" + overflow));
			s.config("max-stack", 5, "overflow-new-stack", overflow, "task-interval", 1);
			// With max-stack 5, seven zombies become a full 5 plus a new stack of 2 under either
			// setting.
			s.run("spawn ZOMBIE 7");
			assertEquals(Arrays.asList(2, 5), stacks(s, EntityType.ZOMBIE), "a full stack takes no more");

			s.run("spawn ZOMBIE 4 30 64 0");
			for (CraftEntity e : s.entities(EntityType.ZOMBIE))
				if (stack(e) != 5) e.location = new Location(e.getWorld(), 1, 64, 1);
			s.ticks(2);
			// 2 + 4 = 6 is over 5. With overflow the extra mob becomes a stack of 1, and without
			// it only two full stacks remain.
			assertEquals(overflow ? Arrays.asList(1, 5, 5) : Arrays.asList(5, 5), stacks(s, EntityType.ZOMBIE));
		}
	}

	@Test
	void disabledWorldsAndTypesNamedMobsAndBossesStayAlone(@TempDir File dir) throws Exception {
		// "Boss" is passed as a present plug-in so that "boss" entries count.
		TestServer s = new TestServer(dir, "Boss");
		s.config("disabled-worlds", Collections.singletonList("world_nether"), "disabled-entities", Collections.singletonList("Cow"), "task-interval", 1);
		s.run("spawn ZOMBIE 3 0 64 0 world_nether", "spawn COW 3");
		// Zero means no stack at all: each mob stays on its own.
		assertEquals(Arrays.asList(0, 0, 0), stacks(s, EntityType.ZOMBIE));
		assertEquals(Arrays.asList(0, 0, 0), stacks(s, EntityType.COW));

		s.run("spawn PIG");
		// The pig marked as a boss stays at 1, while the two pigs after it form a stack of 2.
		s.run("boss " + s.entities(EntityType.PIG).get(0).id, "spawn PIG 2");
		assertEquals(Arrays.asList(1, 2), stacks(s, EntityType.PIG), "the boss takes no mob in");

		s.run("spawn SHEEP 2 50 64 50");
		CraftEntity named = s.entities(EntityType.SHEEP).get(0);
		// The mark is removed and a name set, so this sheep is a named mob outside any stack.
		named.removeMetadata(TestServer.STACK, Main.getInstace());
		named.setCustomName("Named");
		s.run("spawn SHEEP 1 50 64 50");
		s.ticks(2);
		assertEquals(Arrays.asList(0, 1), stacks(s, EntityType.SHEEP));
		assertEquals("Named", named.getCustomName());
		assertEquals(Arrays.asList(1, 2), stacks(s, EntityType.PIG), "the task leaves the boss alone too");
	}

	@Test
	void theTaskMergesStacksAndThinsACrowdOfMoreThan15(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		s.config("disabled-entities", Collections.singletonList("Cow"), "task-interval", 1);
		// Seventeen cows of a disabled type stand at spawn.
		s.run("spawn ZOMBIE 4", "spawn ZOMBIE 3 30 64 0", "spawn COW 17");
		// The second zombie stack is moved next to the first, and 4 + 3 merge into 7.
		s.entities(EntityType.ZOMBIE).get(1).location = new Location(s.server.worlds.get(0), 2, 64, 2);
		s.ticks(2);

		assertEquals(Collections.singletonList(7), stacks(s, EntityType.ZOMBIE));
		assertEquals("\u00a7e7x \u00a7fZombie", s.entities(EntityType.ZOMBIE).get(0).getCustomName());
		// The crowd of 17 is thinned to 15.
		assertEquals(15, s.entities(EntityType.COW).size());
	}

	@Test
	void createMobSplitsByTheStackLimit(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// The chunk is loaded before the mobs are created there.
		s.server.worlds.get(0).loadChunk(new Location(s.server.worlds.get(0), 0, 64, 0));
		API.createMob(new Location(s.server.worlds.get(0), 0, 64, 0), EntityType.ZOMBIE, 2500);
		// 2500 is split by the limit of 1000 into 1000, 1000 and 500.
		assertEquals(Arrays.asList(500, 1000, 1000), stacks(s, EntityType.ZOMBIE));
		assertTrue(s.entities(EntityType.ZOMBIE).stream().noneMatch(e -> ((CraftLivingEntity) e).ai), "the new stacks lose their AI");
	}

	@Test
	void aHeroSpawnersSpawnBecomesOneStackOfItsAmount(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir, "HeroSpawners");
		// The spawner event with amount 50 is cancelled, and one stack of 50 is made in its place.
		s.run("spawner ZOMBIE 50");
		assertEquals(Collections.singletonList(50), stacks(s, EntityType.ZOMBIE));
		assertTrue(s.console.messages.contains("spawner spawn cancelled"));
	}
}
