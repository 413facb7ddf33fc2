// Stand-in for Minecraft's Ingredient: accepts a stack of any of its items.
package net.minecraft.world.item.crafting;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Ingredient(Item... items) {
    public boolean test(ItemStack stack) { return !stack.isEmpty() && Arrays.asList(items).contains(stack.getItem()); }
}
