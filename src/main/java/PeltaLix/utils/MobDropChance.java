/*
 * Simulates the loot from killing a given number of one living entity and returns a map from item
 * stack to the total amount. getDrops switches on the entity type. For each item a mob can drop,
 * it adds up one call to random per kill, and each call gives a base amount plus a looting bonus.
 * The cooked flag chooses between the cooked and raw meat where a mob drops meat, and skeletons
 * are split further by their skeleton type. All draws come from one public static Random, and
 * types with no case return an empty map.
 */
package PeltaLix.utils;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.ItemStack;

public class MobDropChance {

	/**
	 * One generator shared by every call. It is public and not final, so any code can reassign it,
	 * for example to a seeded Random to get repeatable results.
	 */
	public static Random dropRandom = new Random();
	// base amount in [min, max] plus a looting bonus in [0, looting]
	private static int random(int min, int max, int looting) {
		// When min equals max, nextInt is skipped; otherwise nextInt((max+1)-min) gives
		// 0..max-min. For example, random(1,3,2) is 1 plus 0..2 plus nextInt(3), so 1..5 in total.
		// A looting of -1 or less makes the bound for the second nextInt zero or negative, and
		// nextInt then throws IllegalArgumentException.
		return min + (min==max?0:dropRandom.nextInt((max + 1) - min)) + dropRandom.nextInt(1 + looting);
	}
	@SuppressWarnings("deprecation")
	public static HashMap<ItemStack, Integer> getDrops(LivingEntity entity, int count, boolean cooked, int looting) {
		HashMap<ItemStack,Integer> drops = new HashMap<ItemStack,Integer>();
		ItemStack item = null;
		// A single amount variable serves every item in a case. The first item uses its initial 0,
		// and each later item resets it before summing.
		int amount = 0, i;
		EntityType type = entity.getType();
		switch (type) { 
		// Drops two items, and each is drawn as 0..1 plus the looting bonus per kill.
		case PIG_ZOMBIE:
			item = new ItemStack(Material.ROTTEN_FLESH);
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.GOLD_NUGGET);
			// Without this reset, the gold nugget total would also include the rotten flesh
			// already counted.
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			return drops;
		case BLAZE:
			item = new ItemStack(Material.BLAZE_ROD);
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			return drops;
		case CAVE_SPIDER:
			item = new ItemStack(Material.STRING);
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.SPIDER_EYE);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			return drops;
		case CHICKEN: 
			// The cooked flag only changes which material is used; both branches draw the same
			// amount range.
			if (cooked) {
				item = new ItemStack(Material.COOKED_CHICKEN);
				for (i=0; i < count; i++) {
					// Because min equals max, each kill adds exactly 1 plus the bonus. With count
					// 3 and looting 0, the result is always 3.
					amount = amount + random(1,1, looting);
				}
				drops.put(item, amount);
			} else {
				item = new ItemStack(Material.RAW_CHICKEN);
				for (i=0; i < count; i++) {
					amount = amount + random(1,1, looting);
				}
				drops.put(item, amount);
			}
			item = new ItemStack(Material.FEATHER);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		case COW: 
			if (cooked)	{
				item = new ItemStack(Material.COOKED_BEEF);
				for (i=0; i < count; i++) {
					// With count 2 and looting 1, each kill adds 1..3 plus 0..1, so the total ends
					// up in 2..8.
					amount = amount + random(1,3, looting);
				}
				drops.put(item, amount);
			}	else {
				item = new ItemStack(Material.RAW_BEEF);
				for (i=0; i < count; i++) {
					amount = amount + random(1,3, looting);
				}
				drops.put(item, amount);
			}
			item = new ItemStack(Material.LEATHER);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		case ENDERMAN: 
			item = new ItemStack(Material.ENDER_PEARL);
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			return drops;
		// Uses the same items and ranges as the COW case.
		case MUSHROOM_COW: 
			if (cooked) {
				item = new ItemStack(Material.COOKED_BEEF);
				for (i=0; i < count; i++) {
					amount = amount + random(1,3, looting);
				}
				drops.put(item, amount);
			} else {
				item = new ItemStack(Material.RAW_BEEF);
				for (i=0; i < count; i++) {
					amount = amount + random(1,3, looting);
				}
				drops.put(item, amount);
			} 
			item = new ItemStack(Material.LEATHER);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		case SHEEP: 
			if (cooked) {
				item = new ItemStack(Material.COOKED_MUTTON);
				for (i=0; i < count; i++) {
					amount = amount + random(1,2, looting);
				}
				drops.put(item, amount);
			} else {
				item = new ItemStack(Material.MUTTON);
				for (i=0; i < count; i++) {
					amount = amount + random(1,2, looting);
				}
				drops.put(item, amount);
			} 
			item = new ItemStack(Material.WOOL);
			amount = 0;
			for (i=0; i < count; i++) {
				// Gives one wool per kill, plus whatever looting adds.
				amount = amount + random(1,1, looting);
			}
			drops.put(item, amount);
			return drops;
		// Puts only one item, so no amount reset is needed before returning.
		case PIG: 
			if (cooked) {
				item = new ItemStack(Material.GRILLED_PORK);
				for (i=0; i < count; i++) {
					amount = amount + random(1,3, looting);
				}
				drops.put(item, amount);
			} else {
				item = new ItemStack(Material.PORK);
				for (i=0; i < count; i++) {
					amount = amount + random(1,3, looting);
				}
				drops.put(item, amount);
			} 
			return drops;
		// Puts three items: fish chosen by the cooked flag, shards drawn 0..2, and crystals drawn
		// 0..1.
		case GUARDIAN: 
			if (cooked) {
				item = new ItemStack(Material.COOKED_FISH);
				for (i=0; i < count; i++) {
					amount = amount + random(0,1, looting);
				}
				drops.put(item, amount);
			} else {
				item = new ItemStack(Material.RAW_FISH);
				for (i=0; i < count; i++) {
					amount = amount + random(0,1, looting);
				}
				drops.put(item, amount);
			} 
			item = new ItemStack(Material.PRISMARINE_SHARD);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.PRISMARINE_CRYSTALS);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			return drops;
		// Each of the seven items below is drawn on its own, 0..6 per kill. A single kill at
		// looting 0 can therefore add up to 42 items across the map.
		case WITCH: 
			item = new ItemStack(Material.GLASS_BOTTLE);
			for (i=0; i < count; i++) {
				amount = amount + random(0,6, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.GLOWSTONE_DUST);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,6, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.SULPHUR);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,6, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.REDSTONE);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,6, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.SPIDER_EYE);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,6, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.STICK);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,6, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.SUGAR);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,6, looting);
			}
			drops.put(item, amount);
			return drops;
		case WITHER: 
			// Gives 0..1 per kill plus the looting bonus.
			item = new ItemStack(Material.NETHER_STAR);
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			return drops;
		case MAGMA_CUBE: 
			item = new ItemStack(Material.MAGMA_CREAM);
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			return drops;
		case GHAST: 
			item = new ItemStack(Material.GHAST_TEAR);
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			// The second item uses a wider range (0..2) than the tear (0..1), and it starts from a
			// reset amount.
			item = new ItemStack(Material.SULPHUR);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		case SLIME: 
			item = new ItemStack(Material.SLIME_BALL);
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		case SPIDER: 
			item = new ItemStack(Material.STRING);
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.SPIDER_EYE);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			return drops;
		case SNOWMAN: 
			item = new ItemStack(Material.SNOW_BALL);
			for (i=0; i < count; i++) {
				// Has the widest base range here: one kill at looting 0 gives 0..15.
				amount = amount + random(0,15, looting);
			}
			drops.put(item, amount);
			return drops;
		case RABBIT: 
			if (cooked) {
				item = new ItemStack(Material.COOKED_RABBIT);
				for (i=0; i < count; i++) {
					amount = amount + random(0,1, looting);
				}
				drops.put(item, amount);
			} else {
				item = new ItemStack(Material.RABBIT);
				for (i=0; i < count; i++) {
					amount = amount + random(0,1, looting);
				}
				drops.put(item, amount);
			} 
			item = new ItemStack(Material.RABBIT_HIDE);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,1, looting);
			}
			drops.put(item, amount);
			return drops;
		case CREEPER: 
			item = new ItemStack(Material.SULPHUR);
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		case HORSE: 
			item = new ItemStack(Material.LEATHER);
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		case IRON_GOLEM: 
			item = new ItemStack(Material.IRON_INGOT);
			for (i=0; i < count; i++) {
				// This is the only case with a base above 1 for every kill. With count 2 and
				// looting 0, the result is 6..10.
				amount = amount + random(3,5, looting);
			}
			drops.put(item, amount);
			item = new ItemStack(Material.RED_ROSE);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		case ZOMBIE: 
			item = new ItemStack(Material.ROTTEN_FLESH);
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		case SQUID: 
			item = new ItemStack(Material.INK_SACK);
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		case SKELETON: 
			// The case label guarantees the entity type is SKELETON before the cast, and the
			// skeleton type then decides between coal and arrows.
			Skeleton skeleton = (Skeleton) entity;
			if (skeleton.getSkeletonType() == Skeleton.SkeletonType.WITHER) {
				item = new ItemStack(Material.COAL);
				for (i=0; i < count; i++) {
					amount = amount + random(0,2, looting);
				}
				drops.put(item, amount);
			} else {
				item = new ItemStack(Material.ARROW);
				for (i=0; i < count; i++) {
					amount = amount + random(0,2, looting);
				}
				drops.put(item, amount);
			}
			// Bones are added for both skeleton variants, after the amount is reset.
			item = new ItemStack(Material.BONE);
			amount = 0;
			for (i=0; i < count; i++) {
				amount = amount + random(0,2, looting);
			}
			drops.put(item, amount);
			return drops;
		default: 
			// Returns a new empty map rather than drops. The two are equal at this point, since
			// nothing has been put yet.
			return new HashMap<ItemStack, Integer>();
		} 
	}
}
