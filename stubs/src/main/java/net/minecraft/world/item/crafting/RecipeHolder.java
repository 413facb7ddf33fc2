// Stand-in for Minecraft's RecipeHolder: a recipe as the level holds it.
package net.minecraft.world.item.crafting;

public record RecipeHolder<T>(T value) {
}
