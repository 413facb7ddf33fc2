// Stand-in for TFMG's casting recipe: a fluid ingredient, a duration and rollable results.
package com.drmangotea.tfmg.recipes;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;

import java.util.List;

import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

public record CastingRecipe(SizedFluidIngredient getIngrenient, int getProcessingDuration,
                            List<ProcessingOutput> getRollableResults) {
}
