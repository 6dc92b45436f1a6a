/*
 * Covers name tags on stacked mobs, the loss of AI, and the cancelling of attacks and teleports by
 * stacked mobs. It also covers the cases that must change nothing: unstacked or disabled mobs, and
 * tags with no name. Interactions go through console lines, whose "… done" or "… cancelled"
 * replies are read back from the console messages.
 */
package PeltaLix;

import static PeltaLix.TestServer.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenameAndAiTest {

	@Test
	void aNameTagTakesOneMobOutOfItsStack(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// The tag named "Tagged" lands in the empty inventory's first slot, which is the hand.
		s.run("join PlayerOne", "spawn ZOMBIE 5", "give PlayerOne NAME_TAG 1 Tagged");
		CraftEntity named = s.entities(EntityType.ZOMBIE).get(0);
		// "click" raises a player-interact-entity event on the stack of five.
		s.run("click PlayerOne " + named.id);

		assertEquals("Tagged", named.getCustomName());
		// The tagged mob keeps the name but leaves the stack. The other four go on as a new entity
		// at index 1, still without AI.
		assertFalse(named.hasMetadata(TestServer.STACK));
		CraftEntity rest = s.entities(EntityType.ZOMBIE).get(1);
		assertEquals(4, stack(rest));
		assertEquals("\u00a7e4x \u00a7fZombie", rest.getCustomName());
		assertFalse(((CraftLivingEntity) rest).ai);
	}

	@Test
	void stackedMobsLoseTheirAiAndTheirAttacksAndTeleportsAreCancelled(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		// The two zombies stack at the spawn point, while the cow at 20 64 0 stays alone.
		s.run("spawn ZOMBIE 2", "spawn COW 1 20 64 0");
		List<CraftEntity> zombie = s.entities(EntityType.ZOMBIE), cow = s.entities(EntityType.COW);
		assertFalse(((CraftLivingEntity) zombie.get(0)).ai);

		// Both events from the stacked zombie are expected to be cancelled, so its X stays at the
		// spawn point's 0.5.
		s.run("hit " + zombie.get(0).id + " " + cow.get(0).id, "teleport " + zombie.get(0).id + " 9 64 9");
		assertEquals(Arrays.asList("attack cancelled", "teleport cancelled"), s.console.messages);
		assertEquals(0.5, zombie.get(0).getLocation().getX());

		s.console.messages.clear();
		// With remove-ai off and cancel-mob-damage on, the attack is still cancelled but the
		// teleport now goes through.
		s.config("remove-ai", false, "cancel-mob-damage", true);
		s.run("hit " + zombie.get(0).id + " " + cow.get(0).id, "teleport " + zombie.get(0).id + " 9 64 9");
		assertEquals(Arrays.asList("attack cancelled", "teleport done"), s.console.messages);
	}

	@Test
	void unstackedMobsAndPlainNameTagsChangeNothing(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		s.config("disabled-entities", Collections.singletonList("Cow"));
		// The first name tag has no display name.
		s.run("join PlayerOne", "spawn ZOMBIE 3", "spawn COW 1 20 64 0", "give PlayerOne NAME_TAG 1");
		CraftEntity zombie = s.entities(EntityType.ZOMBIE).get(0), cow = s.entities(EntityType.COW).get(0);
		// A plain tag leaves the stack of 3 whole. An attack by the disabled cow goes through, and
		// the cow keeps its AI.
		s.run("click PlayerOne " + zombie.id, "hit " + cow.id + " " + zombie.id);
		assertEquals(3, stack(zombie));
		assertEquals(1, s.entities(EntityType.ZOMBIE).size());
		assertTrue(((CraftLivingEntity) cow).ai);

		s.run("give PlayerOne NAME_TAG 1 Tagged");
		// The named tag went to slot 1, so it is moved into the hand before the click.
		s.server.getPlayer("PlayerOne").getInventory().setItemInHand(s.server.getPlayer("PlayerOne").getInventory().getContents()[1]);
		s.run("click PlayerOne " + cow.id);
		assertEquals(null, cow.getCustomName());
		assertEquals(Arrays.asList("click done", "attack done", "click done"), s.console.messages);
	}
}
