package dev.quariza.tfmgfixes.vat;

import com.drmangotea.tfmg.content.machinery.vat.base.IVatMachine;
import com.drmangotea.tfmg.content.machinery.vat.base.VatBlock;
import com.drmangotea.tfmg.content.machinery.vat.base.VatBlockEntity;
import com.drmangotea.tfmg.content.machinery.vat.base.VatInventory;
import com.drmangotea.tfmg.mixin.accessor.TankSegmentAccessor;
import com.drmangotea.tfmg.recipes.VatMachineRecipe;
import com.drmangotea.tfmg.registry.TFMGRecipeTypes;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;
import com.simibubi.create.foundation.recipe.RecipeConditions;
import com.simibubi.create.foundation.recipe.RecipeFinder;

import dev.quariza.tfmgfixes.vat.api.VatAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/**
 * Vat recipe matching and processing: a recipe keeps progressing only while its machines, heat
 * and a whole simulated batch still fit; completion commits only the simulated result.
 */
public final class VatProcess {

    private static VatAccess access(VatBlockEntity be) {
        return (VatAccess) be;
    }

    /**
     * Remembers which recipe the vat's timer counts for. The keys are weak, so the map never keeps
     * a block entity reachable.
     */
    private static final Map<VatBlockEntity, VatMachineRecipe> PROGRESS = new WeakHashMap<>();

    private static boolean attachments(VatBlockEntity be, VatMachineRecipe r) {
        List required = new ArrayList<>(r.machines);
        List installed = new ArrayList<>(be.machineMap.values());
        // Sorting both lists ignores order but keeps counts, so two copies of one machine never
        // match one copy.
        Collections.sort(required);
        Collections.sort(installed);
        if (!required.equals(installed)) return false;

        // Each installed position must still hold a machine with the recorded operation id that
        // can run now.
        for (BlockPos position : be.machineMap.keySet()) {
            if (!(be.getLevel().getBlockEntity(position) instanceof IVatMachine machine)
                || !Objects.equals(machine.getOperationId(), be.machineMap.get(position))
                || !machine.canOperate(be)) {
                return false;
            }
        }
        return be.getTotalTankSize() >= r.minSize
            && r.allowedVatTypes.contains(((VatBlock) be.getBlockState().getBlock()).vatType);
    }

    /** The first cached vat recipe whose machines and batch fit, or null. */
    public static VatMachineRecipe matching(VatBlockEntity be) {
        // Only a server-side controller matches recipes.
        if (!be.hasLevel() || be.getLevel().isClientSide || !be.isController()) return null;
        for (RecipeHolder<?> holder : RecipeFinder.get(access(be).cacheKey(), be.getLevel(),
            RecipeConditions.isOfType(TFMGRecipeTypes.VAT_MACHINE_RECIPE.getType()))) {
            VatMachineRecipe r = (VatMachineRecipe) holder.value();
            // Recipes come in finder order, and the first that passes wins.
            if (attachments(be, r) && plan(be, r, false) != null) return r;
        }
        return null;
    }

    private static SmartFluidTank[] tanks(VatBlockEntity be) {
        // The accessor exposes each segment's underlying tank; input tanks come first.
        SmartFluidTankBehaviour.TankSegment[] input = be.inputTank.getTanks();
        SmartFluidTankBehaviour.TankSegment[] output = be.outputTank.getTanks();
        SmartFluidTank[] result = new SmartFluidTank[input.length + output.length];
        for (int i = 0; i < input.length; i++) {
            result[i] = ((TankSegmentAccessor) input[i]).tfmg$tank();
        }
        for (int i = 0; i < output.length; i++) {
            result[input.length + i] = ((TankSegmentAccessor) output[i]).tfmg$tank();
        }
        return result;
    }

    private record Plan(ItemStack[] items, FluidStack[] fluids, SmartFluidTank[] tanks) {}

    /** Order-independent ingredients plus reserved and reusable outputs, otherwise no mutation. */
    private static Plan plan(VatBlockEntity be, VatMachineRecipe recipe, boolean roll) {
        // Copies of the real slots: 0–3 are the input inventory and 4–7 the output inventory.
        ItemStack[] slots = new ItemStack[8];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = (i < 4 ? be.inputInventory : be.outputInventory)
                .getStackInSlot(i % 4).copy();
        }
        SmartFluidTank[] physicalTanks = tanks(be);
        FluidStack[] liquids = new FluidStack[physicalTanks.length];
        for (int i = 0; i < liquids.length; i++) liquids[i] = physicalTanks[i].getFluid().copy();

        // Items and fluids are consumed only from these copies, and a failure returns null.
        if (!consumeItems(recipe, slots, 0) || !consumeFluids(recipe, liquids, 0)) return null;
        // Each rollable output is reserved at full size, so any roll that succeeds later has room.
        ItemStack[] reservedOutputs = Arrays.stream(slots)
            .map(ItemStack::copy).toArray(ItemStack[]::new);
        for (ProcessingOutput output : recipe.getRollableResults()) {
            if (!insertItem(be, reservedOutputs, output.getStack().copy())) return null;
        }
        for (FluidStack output : recipe.getFluidResults()) {
            // Fluid results go only into output tanks, which start after the input tanks.
            if (!insertFluid(liquids, physicalTanks, be.inputTank.getTanks().length,
                output.copy())) return null;
        }
        if (roll) {
            for (ProcessingOutput output : recipe.getRollableResults()) {
                // Rolled results go into the consumed copy, where the full reservation already
                // fitted. If a roll still overflows, the tick throws rather than commit a partial
                // batch.
                if (!insertItem(be, slots, output.rollOutput(be.getLevel().random))) {
                    throw new IllegalStateException("Reserved vat output no longer fits");
                }
            }
        } else {
            slots = reservedOutputs;
        }
        return new Plan(slots, liquids, physicalTanks);
    }

    /**
     * Backtracking: each ingredient takes one item from any slot. If a later ingredient then
     * fails, the slot is restored and the next slot is tried. With ingredients [A or B, A] and
     * slots [A, B], the first choice of A fails, so B is used instead.
     */
    private static boolean consumeItems(VatMachineRecipe r, ItemStack[] slots, int index) {
        if (index == r.getIngredients().size()) return true;
        Ingredient needed = r.getIngredients().get(index);
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot].isEmpty() || !needed.test(slots[slot])) continue;
            ItemStack before = slots[slot].copy();
            slots[slot].shrink(1);
            if (consumeItems(r, slots, index + 1)) return true;
            slots[slot] = before;
        }
        return false;
    }

    private static boolean consumeFluids(VatMachineRecipe r, FluidStack[] tanks, int index) {
        if (index == r.getFluidIngredients().size()) return true;
        SizedFluidIngredient needed = r.getFluidIngredients().get(index);
        for (int tank = 0; tank < tanks.length; tank++) {
            // Only tanks that pass the sized test are drawn from, in either tank group.
            if (!needed.test(tanks[tank])) continue;
            FluidStack before = tanks[tank].copy();
            tanks[tank].shrink(needed.amount());
            if (consumeFluids(r, tanks, index + 1)) return true;
            tanks[tank] = before;
        }
        return false;
    }

    private static boolean insertItem(VatBlockEntity be, ItemStack[] slots, ItemStack result) {
        if (result.isEmpty()) return true;
        // The first pass tops up matching stacks and the second fills empty slots. For example, 10
        // items with 60 already in slot 4 put 4 there and 6 in slot 5.
        for (boolean existing : new boolean[]{true, false}) {
            for (int index = 4; index < 8; index++) {
                ItemStack slot = slots[index];
                if (existing ? (slot.isEmpty() || !ItemStack
                    .isSameItemSameComponents(slot, result)) : !slot.isEmpty()) continue;
                int slotLimit = Math.min(be.outputInventory.getSlotLimit(index - 4),
                    result.getMaxStackSize());
                // Clamped at zero so an over-full slot takes nothing.
                int allowed = Math.min(result.getCount(), Math.max(0, slotLimit - slot.getCount()));
                if (allowed > 0) {
                    if (slot.isEmpty()) slots[index] = result.copyWithCount(allowed);
                    else slot.grow(allowed);
                    result.shrink(allowed);
                }
                if (result.isEmpty()) return true;
            }
        }
        // Partial insertions stay in the array, and callers discard the whole plan.
        return false;
    }

    private static boolean insertFluid(FluidStack[] liquids, SmartFluidTank[] tanks,
        int firstOutput, FluidStack result) {
        if (result.isEmpty()) return true;
        for (boolean existing : new boolean[]{true, false}) {
            for (int index = firstOutput; index < liquids.length; index++) {
                FluidStack tank = liquids[index];
                if (existing ? (tank.isEmpty() || !FluidStack.isSameFluidSameComponents(tank, result))
                    : !tank.isEmpty()) continue;
                // Capacity comes from the real tank and the contents from the simulated copy.
                int allowed = Math.min(result.getAmount(),
                    Math.max(0, tanks[index].getCapacity() - tank.getAmount()));
                if (allowed > 0) {
                    if (tank.isEmpty()) liquids[index] = result.copyWithAmount(allowed);
                    else tank.grow(allowed);
                    result.shrink(allowed);
                }
                if (result.isEmpty()) return true;
            }
        }
        return false;
    }

    public static void tick(VatBlockEntity be) {
        if (!be.hasLevel() || be.getLevel().isClientSide || !be.isController()) return;
        VatMachineRecipe r = be.recipe;
        if (r == null || !attachments(be, r) || plan(be, r, false) == null) {
            be.recipe = null; access(be).timer(0); PROGRESS.remove(be); return;
        }
        // The returned previous recipe differs when the recipe changes, so progress never carries
        // over.
        if (PROGRESS.put(be, r) != r) access(be).timer(0);
        // While heat is short, the timer holds without resetting.
        if (access(be).heatLevel() < r.heatLevel) return;
        if (r.getRequiredHeat() == HeatCondition.HEATED
            && access(be).heatCondition() == HeatCondition.NONE) return;
        if (r.getRequiredHeat() == HeatCondition.SUPERHEATED
            && access(be).heatCondition() != HeatCondition.SUPERHEATED) return;

        // With a duration of 100, the commit happens on the tick after 100 increments.
        if (access(be).timer() < r.getProcessingDuration()) {
            access(be).timer(access(be).timer() + 1); return;
        }

        Plan done = plan(be, r, true);
        if (done == null) { be.recipe = null; access(be).timer(0); PROGRESS.remove(be); return; }
        for (int i = 0; i < 8; i++) {
            VatInventory inventory = i < 4 ? be.inputInventory : be.outputInventory;
            // Only slots that differ are written back.
            if (!ItemStack.matches(inventory.getStackInSlot(i % 4), done.items[i])) {
                inventory.setStackInSlot(i % 4, done.items[i]);
            }
        }
        for (int i = 0; i < done.fluids.length; i++) {
            if (!FluidStack.matches(done.tanks[i].getFluid(), done.fluids[i])) {
                done.tanks[i].setFluid(done.fluids[i]);
            }
        }
        // Clearing the recipe makes the next batch be matched again.
        be.recipe = null; access(be).timer(0); PROGRESS.remove(be);
        be.setChanged(); be.sendData();
    }
}
