/*
 * Turns the death of a stacked mob into drops, experience and respawns for the whole stack. Only
 * entities carrying the metadata key that holds the stack size are handled. For those, it reads
 * the stack size and killer, then builds an item-to-quantity map either from configured drop lines
 * or from MobDropChance. Each quantity is scaled by the global, per-type and booster multipliers
 * and split into stacks of at most 64. The items go either to the killer's SkyDrop storage or into
 * the event's drop list, with blacklisted drops filtered out. Finally, either the experience is
 * multiplied by the stack size or the rest of the stack is recreated through API.createMob.
 */
package PeltaLix.listeners;

import PeltaLix.API;
import PeltaLix.Main;
import PeltaLix.booster.BoosterManager;
import PeltaLix.hooks.SkyDrop_Hook;
import PeltaLix.utils.ItemBuilder;
import PeltaLix.utils.MobDropChance;
import PeltaLix.utils.StackAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class EntityDeath implements Listener {

    /**
     * Shared generator used only for the looting roll on configured drops; the quantity rolls
     * create their own Random each time.
     */
    public Random random = new Random();

    @EventHandler(priority = EventPriority.HIGH)
    public void onDeath(final EntityDeathEvent e) {

        // Check Entity Type
        if (e.getEntity().getType().isSpawnable() && e.getEntity().getType().isAlive()
                || e.getEntity() instanceof Creature || e.getEntity() instanceof Monster || e.getEntity() instanceof Animals
                || e.getEntity() instanceof Ambient) {

            // Return If Not is Stacked
            if (!e.getEntity().hasMetadata(StackAll.decodeStackString("m\012P1w(^\030`\001G\012Q")))
                return;

            // Clear Drops If Not Killed By A Player
            if (Main.getInstace().getConfig().getBoolean(StackAll.decodeStackString("B\033U\036NBR s\000\032\020_\024_\014H"))
                    && (e.getEntity().getKiller() == null || !(e.getEntity().getKiller() instanceof Player))) {
                // When this config flag is set and the killer is not a player, the mob leaves no
                // items, and returning here also skips the XP scaling and the respawn of the rest
                // of the stack.
                e.getDrops().clear();
                return;
            }

            // Get Entity Amount
            int stackSize = 1;
            Player p = null;
            int looting = 0;

            // The stack size is the first metadata value under the same key checked above, so
            // after that early return it is always read from metadata.
            if (e.getEntity().hasMetadata(StackAll.decodeStackString("m\012P1w(^\030`\001G\012Q"))) {
                stackSize = e.getEntity().getMetadata(StackAll.decodeStackString("m\012P1w(^\030`\001G\012Q")).get(0).asInt();
            }

            if (e.getEntity().getKiller() instanceof Player) {
                p = e.getEntity().getKiller();
            }

            // Global and per-type multipliers; the per-type path is a config prefix plus the
            // entity type name, and any value under 1 is raised to 1 further down.
            double generalMultiplier = Main.getInstace().getConfig()
                    .getDouble(StackAll.decodeStackString("^\034R\037\021(c\010C\011C\031O\014H"));
            double multiplier = Main.getInstace().getConfig()
                    .getDouble(StackAll.decodeStackString("\035C\036XBQ0z\020^\020_\034C\033\024") + e.getEntity().getType().getName());
            double boosterMultiplier = 1;

            if (p != null) {
                boosterMultiplier = BoosterManager.getBoosterPlayerMultiplier(p);
            }

            // Decides between loot and XP for the whole stack at once, or loot for a single mob
            // with the remaining mobs respawned.
            boolean stackingDrops = false;

            if (Main.getInstace().stackDrops) {
                // Activate Stack Drops
                stackingDrops = true;
            } else {
                // Check If Is Sneaking
                if (Main.getInstace().sneakStackDrops && p != null && p.isSneaking()) {
                    // Activate Stack Drops
                    stackingDrops = true;
                }
            }

            // Review Drops if Slime, Magma Cub or less Hearts Exists
            if (e.getEntity().getType() == EntityType.SLIME || e.getEntity().getType() == EntityType.MAGMA_CUBE
                    || e.getEntity().getMaxHealth() <= 1) {
                // If DamageTake is Diferent From Entity Attack
                if (e.getEntity().getLastDamageCause() == null || e.getEntity().getLastDamageCause().getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
                    // Drop For The Whole Stack
                    stackingDrops = true;
                }
            }

            // Looting is read only for types not in the disabled list and only for an online
            // killer. It feeds MobDropChance, and also the bonus roll on configured drops.
            if (!Main.getInstace().lootingDisabledEntityNames.contains(e.getEntity().getType().getName().toLowerCase())) {
                if (p != null && p.isOnline()) {
                    if (p.getItemInHand().containsEnchantment(Enchantment.LOOT_BONUS_MOBS)) {
                        looting = p.getItemInHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_MOBS);
                    }
                }
            }

            // Create Item Separated
            Map<ItemStack, Integer> items = new HashMap<>();

            // Get Entity Drops
            List<String> configDrops = new ArrayList<>();
            // Each configured drop line is split on a separator: part 0 is passed to
            // ItemBuilder.makeItem and part 1 is the quantity.
            configDrops.addAll(Main.getInstace().getConfig()
                    .getStringList(StackAll.decodeStackString("\004A\032V\032\024") + e.getEntity().getType().getName()));

            // If Entity Have Drops
            if (configDrops.size() != 0) {
                for (String drop : configDrops) {
                    // An exception from a bad line, such as a missing part or a non-numeric
                    // quantity, skips only that drop.
                    try {
                        ItemStack it = ItemBuilder.makeItem(drop.split(StackAll.decodeStackString("\001"))[0]);
                        // Define Quantity
                        int qtd = 0;

                        // Check if is Random and Get Drops
                        if (Main.getInstace().getConfig()
                                .getBoolean(StackAll.decodeStackString("\035]+r\013ZMW\007I\031I"))) {
                            // In random mode, each mob in the stack rolls 0 to the maximum. For
                            // example, a maximum of 2 with a stack of 3 gives three rolls summing
                            // to 0..6; otherwise there is a single roll.
                            if (stackingDrops) {
                                for (int i = 0; i < stackSize; i++) {
                                    Random r = new Random();
                                    qtd += r
                                            .nextInt(Integer.parseInt(drop.split(StackAll.decodeStackString("\001"))[1]) + 1);
                                }
                            } else {
                                Random r = new Random();
                                qtd += r.nextInt(Integer.parseInt(drop.split(StackAll.decodeStackString("\001"))[1]) + 1);
                            }

                        } else {
                            // In fixed mode, the quantity is multiplied by the stack size, e.g. 2
                            // per mob with 10 mobs gives 20.
                            if (stackingDrops) {
                                qtd += Integer.parseInt(drop.split(StackAll.decodeStackString("\001"))[1]) * stackSize;
                            } else {
                                qtd += Integer.parseInt(drop.split(StackAll.decodeStackString("\001"))[1]);
                            }
                        }

                        // Verify if Drop < 1 to Ignore The Drop
                        if (qtd > 0) {
                            items.put(it, qtd);
                        }

                    } catch (Exception ex) {
                    }
                }
                // Unless this config flag is set, vanilla drops are discarded and only the
                // configured drops remain.
                if (!Main.getInstace().getConfig()
                        .getBoolean(StackAll.decodeStackString("Y\012Z$c\010CMW\007I\031I"))) {
                    e.getDrops().clear();
                }
            } // Else Default Drops
            else {
                // With no configured drops, vanilla drops are replaced by MobDropChance results
                // for stackAmount mobs; full is true when the mob was burning at death.
                e.getDrops().clear();
                LivingEntity entity = e.getEntity();
                int stackAmount = 1;
                boolean full = false;

                if (stackingDrops) {
                    stackAmount = stackSize;
                }

                if (e.getEntity().getFireTicks() > 0) {
                    full = true;
                }

                items.putAll(MobDropChance.getDrops(entity, stackAmount, full, looting));
            }

            // Validate Booster Multiplier
            if (generalMultiplier < 1) {
                // Raising each multiplier to at least 1 means multipliers can only increase
                // quantities, never shrink them.
                generalMultiplier = 1;
            }

            if (multiplier < 1) {
                multiplier = 1;
            }

            if (boosterMultiplier < 1) {
                boosterMultiplier = 1;
            }

            // Multiply Items Quantity
            List<ItemStack> list = new ArrayList<>();

            for (Map.Entry<ItemStack, Integer> entry : items.entrySet()) {
                if (!Main.isBlacklistedDrop(entry.getKey())) {
                    int fortune = 1;

                    // The looting bonus applies only to configured drops, and only with a looting
                    // level and this config flag set. It multiplies the quantity by a roll from 1
                    // to looting+1, so looting 3 gives 1..4.
                    if (configDrops.size() > 0 && looting > 0 && Main.getInstace().getConfig()
                            .getBoolean(StackAll.decodeStackString("\003\\\033@\000]CY\035S5eI[\017\\\001O\007]"))) {
                        fortune = (1 + random.nextInt(looting + 1));
                    }

                    // The product is truncated to an int. For example, 5 items with fortune 2 and
                    // multipliers 1.5, 1 and 1 gives 15.
                    int amount = (int) ((entry.getValue() * fortune) * multiplier * generalMultiplier * boosterMultiplier);

                    // For an amount of 150, the countdown hits 128 and 64, which adds two 64-item
                    // entries and leaves 22 for the final stack below.
                    if (amount > 64) {
                        ItemStack clone = entry.getKey().clone();
                        clone.setAmount(64);

                        for (int i = amount; i > 0; i--) {
                            if (i % 64 == 0) {
                                list.add(clone);
                                amount -= 64;
                            }
                        }
                    }

                    if (amount > 0) {
                        ItemStack clone = entry.getKey().clone();
                        clone.setAmount(amount);
                        list.add(clone);
                    }
                }
            }

            // With SkyDrop enabled and an online killer, both the built list and any vanilla drops
            // still in the event go to the killer's SkyDrop storage, and the ground drops are
            // cleared.
            if (Main.getInstance().skyDropEnabled && p != null && p.isOnline()) {
                for (ItemStack itemStack : list) {
                    if (!Main.isBlacklistedDrop(itemStack)) {
                        SkyDrop_Hook.getSkyDrop().getPlayerDrop(p.getName()).addItem(itemStack, itemStack.getAmount());
                    }
                }

                for (ItemStack itemStack : e.getDrops()) {
                    if (!Main.isBlacklistedDrop(itemStack)) {
                        SkyDrop_Hook.getSkyDrop().getPlayerDrop(p.getName()).addItem(itemStack, itemStack.getAmount());
                    }
                }

                e.getDrops().clear();
            } else {
                // Create Drops
                e.getDrops().addAll(list);

                // Blacklisted items are removed from the whole drop list, including vanilla drops
                // kept by the config flag.
                Iterator<ItemStack> iterator = e.getDrops().iterator();
                while (iterator.hasNext()) {
                    if (Main.isBlacklistedDrop(iterator.next())) {
                        iterator.remove();
                    }
                }
            }

            // For single-mob loot, a stack of 1 ends here; a larger stack has stackSize - 1 mobs
            // recreated at the death location. Whole-stack loot instead multiplies the dropped XP,
            // e.g. 5 XP times a stack of 8 gives 40.
            if (!stackingDrops) {
                // Respawn The Rest Of The Stack
                if (stackSize <= 1) {
                    return;
                }

                API.createMob(e.getEntity().getLocation(), e.getEntityType(), stackSize - 1);
            } else {
                // Multiply XP
                e.setDroppedExp(e.getDroppedExp() * stackSize);
            }
        }
    }
}
