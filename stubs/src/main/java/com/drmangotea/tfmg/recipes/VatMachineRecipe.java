// Stand-in for TFMG's vat recipe: what the vat reads of it.
package com.drmangotea.tfmg.recipes;

import com.drmangotea.tfmg.registry.TFMGRecipeTypes;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;

import java.util.List;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/**
 * Implements only getType; Minecraft's Recipe interface is generic over its input and also
 * requires matches and assemble, among other methods.
 */
public class VatMachineRecipe implements Recipe {
    /** Operation ids of the machines, one entry for each machine needed. */
    public final List<String> machines;
    public final int minSize;
    public final List<String> allowedVatTypes;
    public final int heatLevel;
    private final HeatCondition requiredHeat;
    private final int duration;
    private final List<Ingredient> ingredients;
    private final List<SizedFluidIngredient> fluidIngredients;
    private final List<ProcessingOutput> results;
    private final List<FluidStack> fluidResults;

    public VatMachineRecipe(List<String> machines, int minSize, List<String> allowedVatTypes, int heatLevel,
                            HeatCondition requiredHeat, int duration, List<Ingredient> ingredients,
                            List<SizedFluidIngredient> fluidIngredients, List<ProcessingOutput> results,
                            List<FluidStack> fluidResults) {
        this.machines = machines;
        this.minSize = minSize;
        this.allowedVatTypes = allowedVatTypes;
        this.heatLevel = heatLevel;
        this.requiredHeat = requiredHeat;
        this.duration = duration;
        this.ingredients = ingredients;
        this.fluidIngredients = fluidIngredients;
        this.results = results;
        this.fluidResults = fluidResults;
    }

    public HeatCondition getRequiredHeat() { return requiredHeat; }
    public int getProcessingDuration() { return duration; }
    public List<Ingredient> getIngredients() { return ingredients; }
    public List<SizedFluidIngredient> getFluidIngredients() { return fluidIngredients; }
    public List<ProcessingOutput> getRollableResults() { return results; }
    public List<FluidStack> getFluidResults() { return fluidResults; }
    @Override public RecipeType<?> getType() { return TFMGRecipeTypes.VAT_MACHINE_RECIPE.getType(); }
}
