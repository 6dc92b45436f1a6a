// Stand-in for Bukkit's Material (1.8 ids): the items the plug-in, its config and the tests name.
package org.bukkit;

public enum Material {
	AIR(0), WOOL(35), RED_ROSE(38), ARROW(262), COAL(263), DIAMOND(264), IRON_INGOT(265), DIAMOND_SWORD(276), STICK(280),
	STRING(287), FEATHER(288), SULPHUR(289), PORK(319), GRILLED_PORK(320), REDSTONE(331), SNOW_BALL(332), LEATHER(334),
	SLIME_BALL(341), GLOWSTONE_DUST(348), RAW_FISH(349), COOKED_FISH(350), INK_SACK(351), BONE(352), SUGAR(353),
	RAW_BEEF(363), COOKED_BEEF(364), RAW_CHICKEN(365), COOKED_CHICKEN(366), ROTTEN_FLESH(367), ENDER_PEARL(368),
	BLAZE_ROD(369), GHAST_TEAR(370), GOLD_NUGGET(371), GLASS_BOTTLE(374), SPIDER_EYE(375), MAGMA_CREAM(378),
	EXP_BOTTLE(384), NETHER_STAR(399), PRISMARINE_SHARD(409), PRISMARINE_CRYSTALS(410), RABBIT(411), COOKED_RABBIT(412),
	RABBIT_HIDE(415), NAME_TAG(421), MUTTON(423), COOKED_MUTTON(424);

	private final int id;

	Material(int id) { this.id = id; }

	// a name in any case, spaces for underscores, or a numeric id
	public static Material matchMaterial(String name) {
		// Only the materials listed above exist here, so any other name gives null, unlike Bukkit.
		String filtered = name.toUpperCase().replaceAll("\\s+", "_").replaceAll("\\W", "");
		for (Material m : values())
			if (m.name().equals(filtered) || String.valueOf(m.id).equals(filtered))
				return m;
		return null;
	}
}
