// Stand-in for Create's RecipeFinder: the level's recipes that meet a condition, with no cache.
package com.simibubi.create.foundation.recipe;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

public final class RecipeFinder {
    private RecipeFinder() {}
    public static List<RecipeHolder<?>> get(Object cacheKey, Level level, Predicate<RecipeHolder<?>> condition) {
        return level.recipes.stream().filter(condition).toList();
    }
}
