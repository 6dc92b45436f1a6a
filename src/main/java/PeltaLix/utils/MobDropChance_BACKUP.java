/*
 * Works out what a given kind of mob drops when `amount` of them die and returns it as a map from
 * item to total count. getDrops switches on the entity's type and, for each item that type drops,
 * adds up `amount` separate rolls of the private random helper before putting the total into the
 * map. The onFire flag changes which item some animal types drop, not how many. No state is kept
 * between calls: each call builds and returns its own map. A type with no case gets an empty map.
 */
package PeltaLix.utils;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.ItemStack;

/**
 * Only static members and no fields, so the class is used without creating an instance and calls
 * do not affect one another.
 */
public class MobDropChance_BACKUP {

    /**
     * Returns a Hashmap with all the drops from this mob.
     *
     * @param entity Mob to get the drops from
     * @param amount amount of mob drops
     * @param onFire whether cooked meat is dropped instead of raw meat
     * @return Item, int Hashmap with all the drops
     */
    public static HashMap<ItemStack, Integer> getDrops(LivingEntity entity, int amount, boolean onFire) {
        // Each case adds one entry per item it drops, keyed by a newly created ItemStack, and the
        // value is the summed count, not the stack size.
        HashMap<ItemStack, Integer> drops = new HashMap<>();
        // Reused for each item in turn; it is only a builder for the map key, so reassigning it
        // after a put does not touch entries already in the map.
        ItemStack i;
        // A null entity fails here with a NullPointerException before any map entry is added.
        switch (entity.getType()) {
            case ZOMBIE:
                i = new ItemStack(Material.ROTTEN_FLESH);
                // Declared inside the ZOMBIE case, but a switch body is a single block, so every
                // later case assigns this same variable without declaring it; moving this
                // declaration into its own braces would stop the later cases from compiling.
                int gi = 0;
                // Sums one independent roll per mob, so the total lies between amount*low and
                // amount*high; for example amount 3 with rolls 1, 0, 2 gives 3. If amount is zero
                // or negative the loop never runs and the count stays 0.
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            case CREEPER:
                // Same 0 to 2 per mob table as the zombie, with a different item.
                i = new ItemStack(Material.SULPHUR);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            // Cave spiders use exactly the same two-item table as ordinary spiders below.
            case CAVE_SPIDER:
                i = new ItemStack(Material.STRING);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                // A second roll per mob with its own range, independent of the string count above.
                i = new ItemStack(Material.SPIDER_EYE);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                return drops;
            case ENDERMAN:
                i = new ItemStack(Material.ENDER_PEARL);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                return drops;
            case SKELETON:
                // The cast relies on an entity of type SKELETON being a Skeleton; the wither
                // variant gets coal in place of arrows, both rolled 0 to 2 per mob.
                if (((Skeleton) entity).getSkeletonType() == Skeleton.SkeletonType.WITHER) {
                    drops.put(null, 0);  //drop nothing
                    i = new ItemStack(Material.COAL);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(0, 2);
                    }
                    drops.put(i, gi);
                } else {
                    i = new ItemStack(Material.ARROW);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(0, 2);
                    }
                    drops.put(i, gi);
                }
                // Reached by both skeleton variants, so every skeleton also adds bones on top of
                // the coal or arrows.
                i = new ItemStack(Material.BONE);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            case SPIDER:
                i = new ItemStack(Material.STRING);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                i = new ItemStack(Material.SPIDER_EYE);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                return drops;
            // Both items roll 0 to 1 per mob, so with amount 4 each count lands between 0 and 4.
            case PIG_ZOMBIE:
                i = new ItemStack(Material.ROTTEN_FLESH);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                i = new ItemStack(Material.GOLD_NUGGET);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                return drops;
            case SLIME:
                // A single item rolled 0 to 2 per mob; the entity's size is not read, so every
                // slime is counted alike.
                i = new ItemStack(Material.SLIME_BALL);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            case GHAST:
                i = new ItemStack(Material.GHAST_TEAR);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                // The second item here rolls 0 to 2 while the first rolls 0 to 1, so the two
                // counts use different ranges.
                i = new ItemStack(Material.SULPHUR);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            case BLAZE:
                i = new ItemStack(Material.BLAZE_ROD);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                return drops;
            case MAGMA_CUBE:
                i = new ItemStack(Material.MAGMA_CREAM);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                return drops;
            // Seven items, each rolled 0 to 6 per mob on its own, so a single witch can add
            // anything from 0 to 42 items in all.
            case WITCH:
                i = new ItemStack(Material.GLASS_BOTTLE);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 6);
                }
                drops.put(i, gi);
                i = new ItemStack(Material.GLOWSTONE_DUST);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 6);
                }
                drops.put(i, gi);
                i = new ItemStack(Material.SULPHUR);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 6);
                }
                drops.put(i, gi);
                i = new ItemStack(Material.REDSTONE);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 6);
                }
                drops.put(i, gi);
                i = new ItemStack(Material.SPIDER_EYE);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 6);
                }
                drops.put(i, gi);
                i = new ItemStack(Material.STICK);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 6);
                }
                drops.put(i, gi);
                i = new ItemStack(Material.SUGAR);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 6);
                }
                drops.put(i, gi);
                return drops;
            // One item rolled 0 to 1 per mob, so with amount 1 the count is 0 or 1 with equal
            // chance.
            case WITHER:
                i = new ItemStack(Material.NETHER_STAR);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                return drops;
            case GUARDIAN:
                // onFire only picks the cooked or raw item; both branches use the same 0 to 1
                // roll, so the count is unaffected by burning.
                if (onFire) {
                    i = new ItemStack(Material.COOKED_FISH);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(0, 1);
                    }
                    drops.put(i, gi);
                } else {
                    i = new ItemStack(Material.RAW_FISH);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(0, 1);
                    }
                    drops.put(i, gi);
                }
                // Added whatever onFire is, after the fish entry.
                i = new ItemStack(Material.PRISMARINE_SHARD);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                i = new ItemStack(Material.PRISMARINE_CRYSTALS);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                return drops;
            case PIG:
                // Meat rolls 1 to 3 per mob, so it never comes out zero for a positive amount;
                // amount 2 gives a total of 2 to 6.
                if (onFire) {
                    i = new ItemStack(Material.GRILLED_PORK);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(1, 3);
                    }
                    drops.put(i, gi);
                } else {
                    i = new ItemStack(Material.PORK);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(1, 3);
                    }
                    drops.put(i, gi);
                }
                return drops;
            case SHEEP:
                if (onFire) {
                    i = new ItemStack(Material.COOKED_MUTTON);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(1, 2);
                    }
                    drops.put(i, gi);
                } else {
                    i = new ItemStack(Material.MUTTON);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(1, 2);
                    }
                    drops.put(i, gi);
                }
                i = new ItemStack(Material.WOOL);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    // With low and high both 1 the spread is zero, so every roll returns exactly 1
                    // and the wool count always equals amount.
                    gi = gi + random(1, 1);
                }
                drops.put(i, gi);
                return drops;
            case COW:
                if (onFire) {
                    i = new ItemStack(Material.COOKED_BEEF);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(1, 3);
                    }
                    drops.put(i, gi);
                } else {
                    i = new ItemStack(Material.RAW_BEEF);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(1, 3);
                    }
                    drops.put(i, gi);
                }
                i = new ItemStack(Material.LEATHER);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            // Uses the same cooked/raw beef and leather table as the cow case above.
            case MUSHROOM_COW:
                if (onFire) {
                    i = new ItemStack(Material.COOKED_BEEF);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(1, 3);
                    }
                    drops.put(i, gi);
                } else {
                    i = new ItemStack(Material.RAW_BEEF);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(1, 3);
                    }
                    drops.put(i, gi);
                }
                i = new ItemStack(Material.LEATHER);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            case CHICKEN:
                if (onFire) {
                    i = new ItemStack(Material.COOKED_CHICKEN);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        // Like the wool roll, random(1, 1) is always 1, so the chicken meat count
                        // is exactly amount whether cooked or raw.
                        gi = gi + random(1, 1);
                    }
                    drops.put(i, gi);
                } else {
                    i = new ItemStack(Material.RAW_CHICKEN);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(1, 1);
                    }
                    drops.put(i, gi);
                }
                i = new ItemStack(Material.FEATHER);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            case SQUID:
                // One item rolled 0 to 2 per mob, with no onFire branch.
                i = new ItemStack(Material.INK_SACK);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            case SNOWMAN:
                i = new ItemStack(Material.SNOW_BALL);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    // The widest single range in the switch: each mob contributes 0 to 15.
                    gi = gi + random(0, 15);
                }
                drops.put(i, gi);
                return drops;
            case IRON_GOLEM:
                i = new ItemStack(Material.IRON_INGOT);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    // The lower bound of 3 means each golem always adds at least three ingots;
                    // amount 2 gives 6 to 10.
                    gi = gi + random(3, 5);
                }
                drops.put(i, gi);
                i = new ItemStack(Material.RED_ROSE);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            case HORSE:
                i = new ItemStack(Material.LEATHER);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 2);
                }
                drops.put(i, gi);
                return drops;
            case RABBIT:
                if (onFire) {
                    // Both meat branches and the hide below roll only 0 to 1 per mob.
                    i = new ItemStack(Material.COOKED_RABBIT);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(0, 1);
                    }
                    drops.put(i, gi);
                } else {
                    i = new ItemStack(Material.RABBIT);
                    gi = 0;
                    for (int ui = 0; ui < amount; ui++) {
                        gi = gi + random(0, 1);
                    }
                    drops.put(i, gi);
                }
                i = new ItemStack(Material.RABBIT_HIDE);
                gi = 0;
                for (int ui = 0; ui < amount; ui++) {
                    gi = gi + random(0, 1);
                }
                drops.put(i, gi);
                return drops;
            // Returns a new empty map rather than the local one; the result is empty either way,
            // and callers can tell an unhandled type by the empty map.
            default:
                return new HashMap<>();
        }
    }

    /**
     * Returns a whole number from low to high inclusive by scaling a uniform double across the
     * range and rounding to the nearest whole number.
     */
    private static int random(int low, int high) {
        // Width of the range; zero when low equals high, which makes the result always low.
        int n = high - low;
        // Math.random() is in [0, 1), so low + r*n is in [low, high), and rounding is what lets
        // high itself come out. The ends get half the weight of inner values: for (0, 2), results
        // under 0.5 give 0, 0.5 to under 1.5 give 1, and 1.5 upward give 2, so the odds are 1/4,
        // 1/2 and 1/4. For (0, 1) each outcome has odds 1/2. The long from Math.round is cast back
        // to int.
        return (int) Math.round(low + Math.random() * n);
    }

}
