package PeltaLix.listeners;

import PeltaLix.Main;
import PeltaLix.utils.IaRemover;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class EntityRename implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRename(PlayerInteractEntityEvent e) {
        // Get Name Tag From Player and Check if is Valid
        if (e.getPlayer().getItemInHand() == null || !e.getPlayer().getItemInHand().hasItemMeta()
                || e.getPlayer().getItemInHand().getItemMeta().getDisplayName() == null
                || !e.getPlayer().getItemInHand().getType().equals(Material.NAME_TAG)) {
            return;
        }

        // Check if Entity Is Stacked
        if (!e.getRightClicked().hasMetadata(IaRemover.decodeIaString("N\014N*t\031w\"B\"|=~"))) {
            // Return IfNot
            return;
        }

        // Get Stack Amount And Clear Stack Metadata
        int amount = e.getRightClicked().getMetadata(IaRemover.decodeIaString("N\014N*t\031w\"B\"|=~")).get(0)
                .asInt();
        e.getRightClicked().removeMetadata(IaRemover.decodeIaString("N\014N*t\031w\"B\"|=~"), Main.getInstace());
        // Apply Name Tag
        e.getRightClicked().setCustomName(e.getPlayer().getItemInHand().getItemMeta().getDisplayName());
        e.getRightClicked().setCustomNameVisible(true);

        // If Stack Is Over 1 Create Independent Monster
        if (amount > 1) {
            // Spawn A Mob Of The Same Type For The Rest Of The Stack
            Entity entity = e.getRightClicked().getWorld().spawnEntity(e.getRightClicked().getLocation(),
                    e.getRightClicked().getType());

            if (Main.getInstace().removeIa()) {
                IaRemover.remove(entity);
            }

            // Create Metadata To Another Tag
            entity.setMetadata(IaRemover.decodeIaString("N\014N*t\031w\"B\"|=~"),
                    new FixedMetadataValue(Main.getInstace(), amount - 1));
            // Set Custom Name
            entity.setCustomName(Main.getInstace().customNameFormat
                    .replace(IaRemover.decodeIaString(".\1777~#s*h"),
                            String.valueOf(amount - 1))
                    .replace(IaRemover.decodeIaString("!e/m;h"),
                            Main.getInstace().getTranslate(entity.getType())));
            // Set Visible
            entity.setCustomNameVisible(true);
        }

    }
}
