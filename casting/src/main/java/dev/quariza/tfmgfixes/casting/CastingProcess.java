/*
 * Drives casting on the server each tick. With an empty output slot, it checks the basin's recipe
 * against the tank fluid or looks one up, counts basin.timer up to the recipe duration, then
 * drains the ingredient amount and places one rolled result. ACTIVE_FLUID is weakly keyed and
 * remembers each basin's last fluid type, so a fluid swap restarts progress. reset clears the
 * recipe, the timer and that entry together.
 */
package dev.quariza.tfmgfixes.casting;

import com.drmangotea.tfmg.content.machinery.metallurgy.casting_basin.CastingBasinBlockEntity;
import com.drmangotea.tfmg.recipes.CastingRecipe;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

public final class CastingProcess {
    private static final Map<CastingBasinBlockEntity, FluidStack> ACTIVE_FLUID = new WeakHashMap<>();

    private CastingProcess() {}

    public static void serverTick(CastingBasinBlockEntity basin) {
        Level level = basin.getLevel();
        if (level == null || level.isClientSide)
            return;

        if (!basin.inventory.isEmpty()) {
            reset(basin);
            return;
        }

        FluidStack currentFluid = basin.tank.getFluid();
        FluidStack previousFluid = ACTIVE_FLUID.get(basin);
        // Compares fluid type and components only, so draining or topping up keeps progress, but a
        // different fluid restarts the timer.
        if (previousFluid != null && !FluidStack.isSameFluidSameComponents(previousFluid, currentFluid))
            reset(basin);

        if (basin.recipe != null && !basin.recipe.getIngrenient().test(currentFluid))
            reset(basin);
        if (basin.recipe == null)
            basin.findRecipe();

        CastingRecipe recipe = basin.recipe;
        if (recipe == null) {
            reset(basin);
            return;
        }

        SizedFluidIngredient input = recipe.getIngrenient();
        int amount = input.amount();
        if (amount <= 0 || !input.test(currentFluid)) {
            reset(basin);
            return;
        }

        // Amount 1 is stored because later checks compare only type and components.
        ACTIVE_FLUID.put(basin, currentFluid.copyWithAmount(1));
        int duration = Math.max(0, recipe.getProcessingDuration());
        // Example: a duration of 100 takes 100 incrementing ticks, then outputs on the following
        // tick.
        if (basin.timer < duration) {
            basin.timer++;
            basin.setChanged();
            return;
        }

        if (recipe.getRollableResults().isEmpty()) {
            reset(basin);
            return;
        }

        ItemStack result = recipe.getRollableResults().get(0).rollOutput(level.random);
        // An oversized roll discards progress without draining any fluid.
        if (!basin.inventory.isEmpty() || result.getCount() > basin.inventory.getSlotLimit(0)) {
            reset(basin);
            return;
        }

        basin.tank.drain(amount, IFluidHandler.FluidAction.EXECUTE);
        if (!result.isEmpty())
            basin.inventory.setStackInSlot(0, result);
        reset(basin);
        basin.sendData();
    }

    private static void reset(CastingBasinBlockEntity basin) {
        // Marks the block entity changed only when state was actually cleared, so idle ticks don't
        // flag it.
        boolean wasProcessing = basin.recipe != null || basin.timer != 0;
        basin.recipe = null;
        basin.timer = 0;
        ACTIVE_FLUID.remove(basin);
        if (wasProcessing)
            basin.setChanged();
    }
}
