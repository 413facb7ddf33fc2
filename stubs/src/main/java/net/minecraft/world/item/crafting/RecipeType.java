// Stand-in for Minecraft's RecipeType: compared by identity.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
}
