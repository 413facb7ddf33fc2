// Stand-in for Create's RecipeConditions: the recipe-type condition.
package com.simibubi.create.foundation.recipe;

import java.util.function.Predicate;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

public final class RecipeConditions {
    private RecipeConditions() {}
    public static Predicate<RecipeHolder<?>> isOfType(RecipeType<?> type) {
        return holder -> holder.value() instanceof Recipe recipe && recipe.getType() == type;
    }
}
