// Stand-in for the NMS 1.8 R3 Entity: the handle behind a CraftEntity, with the NBT members that IaRemover reflects on.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;

public class Entity {
	private final CraftEntity bukkitEntity;

	public Entity(CraftEntity bukkitEntity) { this.bukkitEntity = bukkitEntity; }

	public CraftEntity getBukkitEntity() { return bukkitEntity; }

	// no extra tag is kept on an entity, as in 1.8
	public NBTTagCompound getNBTTag() { return null; }

	// writes the entity into the tag
	public void c(NBTTagCompound tag) {
		if (bukkitEntity instanceof CraftLivingEntity) tag.setInt("NoAI", ((CraftLivingEntity) bukkitEntity).ai ? 0 : 1);
	}

	// reads the entity back from the tag: NoAI 1 turns its AI off
	public void f(NBTTagCompound tag) {
		if (bukkitEntity instanceof CraftLivingEntity) ((CraftLivingEntity) bukkitEntity).ai = tag.getInt("NoAI") == 0;
	}
}
