// Stand-in for TFMG's recipe types.
package com.drmangotea.tfmg.registry;

import net.minecraft.world.item.crafting.RecipeType;

public enum TFMGRecipeTypes {
    VAT_MACHINE_RECIPE;

    /**
     * A bare unregistered instance here; real recipe types live in the game's recipe type
     * registry.
     */
    private final RecipeType<?> type = new RecipeType<Object>() {};

    public RecipeType<?> getType() { return type; }
}
