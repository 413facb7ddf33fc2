// Stand-in for Minecraft's Item: named by its registry id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public record Item(ResourceLocation id) {
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    @Override public String toString() { return id.toString(); }
}
