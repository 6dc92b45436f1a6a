package PeltaLix.listeners;

import PeltaLix.Main;
import PeltaLix.utils.IaRemover;
import PeltaLix.utils.StackAll;

import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTeleportEvent;

/*
 * 
 * Class To Cancel Damage/Teleport Of Tagged Mobs And Remove Their AI
 * 
 */

public class CoverIaEvents implements Listener {

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityDamage(EntityDamageByEntityEvent event) {

		// If Damager Is Null Return
		if (event.getDamager() == null) {
			return;
		}

		// If AI Removal Is Active
		if (Main.getInstace().removeIa()) {

			// If Entity Have Meta
			if (event.getDamager().hasMetadata(IaRemover.decodeIaString("Y\032X.p\032t\"B(v=~"))) {

				// If Is Not Player
				if (event.getDamager().getType() != EntityType.PLAYER) {
					if (event.getDamager().getType().isSpawnable() && event.getDamager().getType().isAlive()
							|| event.getDamager() instanceof Creature || event.getDamager() instanceof Monster
							|| event.getDamager() instanceof Animals || event.getDamager() instanceof Ambient) {

						// Set Event Cancelled, Remove Entity AI
						event.setCancelled(true);
						IaRemover.remove(event.getDamager());

					}
				}

			}

		}

	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEntityTeleport(EntityTeleportEvent event) {

		// If AI Removal Is Active
		if (Main.getInstace().removeIa()) {

			// If Entity Have Meta
			if (event.getEntity().hasMetadata(StackAll.decodeStackString("g\010R\020V=K\026n\007A\026M"))) {

				// If Is Not Player
				if (event.getEntity().getType() != EntityType.PLAYER) {
					if (event.getEntity().getType().isSpawnable() && event.getEntity().getType().isAlive()
							|| event.getEntity() instanceof Creature || event.getEntity() instanceof Monster
							|| event.getEntity() instanceof Animals || event.getEntity() instanceof Ambient) {

						// Set Event Cancelled, Remove Entity AI
						event.setCancelled(true);
						IaRemover.remove(event.getEntity());

					}
				}

			}

		}

	}

}
