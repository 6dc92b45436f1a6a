/*
 * Adjusts creatures as they spawn and folds them into nearby stacks. Iron golems, snowmen and
 * withers built by players only get a hidden translated name and skip every later step. Slimes,
 * magma cubes and endermen get fixed size and health. StackAll.stackNear then decides whether the
 * spawn is cancelled. A spawn that goes through has its AI removed by IaRemover when Main's
 * removal setting is on and the entity carries the checked metadata key.
 */
package PeltaLix.listeners;

import PeltaLix.Main;
import PeltaLix.utils.IaRemover;
import PeltaLix.utils.StackAll;

import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class CreatureSpawn implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCreatureSpawnEvent(CreatureSpawnEvent e) {

        // Player-built golems, snowmen and withers return early, so they are never stacked and
        // never lose their AI; the name is Main's translation for the entity type.
        if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.BUILD_IRONGOLEM) {
            e.getEntity().setCustomName(Main.getInstace().getTranslate(e.getEntity().getType()));
            e.getEntity().setCustomNameVisible(false);
            return;
        } else if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.BUILD_SNOWMAN) {
            e.getEntity().setCustomName(Main.getInstace().getTranslate(e.getEntity().getType()));
            e.getEntity().setCustomNameVisible(false);
            return;
        } else if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.BUILD_WITHER) {
            e.getEntity().setCustomName(Main.getInstace().getTranslate(e.getEntity().getType()));
            e.getEntity().setCustomNameVisible(false);
            return;
        }

        if (e.getEntityType() == EntityType.SLIME || e.getEntityType() == EntityType.MAGMA_CUBE
                || e.getEntityType() == EntityType.ENDERMAN) {
            // MagmaCube is a Slime subtype in Bukkit, so either branch could match a magma cube,
            // and both give the same result: size 1 with 20 max and current health.
            if (e.getEntity() instanceof MagmaCube) {
                ((MagmaCube) e.getEntity()).setSize(1);
                e.getEntity().setMaxHealth(20);
                e.getEntity().setHealth(20);
            } else if (e.getEntity() instanceof Slime) {
                ((Slime) e.getEntity()).setSize(1);
                e.getEntity().setMaxHealth(20);
                e.getEntity().setHealth(20);
            }
            if (e.getEntity() instanceof Enderman) {
                ((Enderman) e.getEntity()).setHealth(1);
            }
        }

        // A true result from stackNear cancels this spawn.
        if (StackAll.stackNear(e.getEntity())) {
            e.setCancelled(true);
        }

        // Events cancelled before this handler never reach it, because ignoreCancelled is set, so
        // at this point only a true stackNear result skips the AI step.
        if (!e.isCancelled()) {
            // If AI Removal Is Active
            if (Main.getInstace().removeIa()) {
                if (e.getEntity().getType().isSpawnable() && e.getEntity().getType().isAlive()
                        || e.getEntity() instanceof Creature || e.getEntity() instanceof Monster
                        || e.getEntity() instanceof Animals || e.getEntity() instanceof Ambient) {
                    if (e.getEntity().hasMetadata(StackAll.decodeStackString("u\012P0v;M\034d\033]\026M"))) {
                        IaRemover.remove(e.getEntity());
                    }
                }
            }
        }
    }
}
