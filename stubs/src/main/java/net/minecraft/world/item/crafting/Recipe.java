// Stand-in for Minecraft's Recipe: what a recipe condition asks of it.
package net.minecraft.world.item.crafting;

public interface Recipe {
    RecipeType<?> getType();
}
