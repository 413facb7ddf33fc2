// Stand-in for NeoForge's SizedFluidIngredient: at least an amount of any of its fluids.
package net.neoforged.neoforge.fluids.crafting;

import java.util.Arrays;

import net.neoforged.neoforge.fluids.FluidStack;

public record SizedFluidIngredient(int amount, String... fluids) {
    public boolean test(FluidStack stack) { return stack.getAmount() >= amount && Arrays.asList(fluids).contains(stack.getFluid()); }
}
