package dev.quariza.tfmgfixes.vat;

import static org.junit.jupiter.api.Assertions.*;

import com.drmangotea.tfmg.content.machinery.vat.base.QuariZaVatProcess;
import com.drmangotea.tfmg.content.machinery.vat.base.VatBlock;
import com.drmangotea.tfmg.content.machinery.vat.base.VatBlockEntity;
import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlockEntity;
import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlockEntity.MixerMode;
import com.drmangotea.tfmg.mixin.accessor.TankSegmentAccessor;
import com.drmangotea.tfmg.recipes.VatMachineRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

import org.junit.jupiter.api.Test;

class VatFixTest {
    /**
     * Items come from the registry, so each path maps to one Item instance, which the stubs'
     * identity comparisons need.
     */
    static final Item A = item("a"), B = item("b"), C = item("c");
    static final BlockPos MIXER = new BlockPos(0, 1, 0);

    static Item item(String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("test", path));
    }

    /** Takes 100 mB of water and the ingredients, gives the result and 50 mB of steam. */
    static VatMachineRecipe recipe(List<String> machines, HeatCondition heat, int duration, List<Ingredient> ingredients,
                                   ItemStack result) {
        // A chance of 1 makes every roll in ProcessingOutput count, since nextFloat is always
        // below 1, so the output count equals the result's count.
        return new VatMachineRecipe(machines, 1, List.of("steel"), 0, heat, duration, ingredients,
                List.of(new SizedFluidIngredient(100, "minecraft:water")), List.of(new ProcessingOutput(result, 1)),
                List.of(new FluidStack("tfmg:steam", 50)));
    }

    /** A steel vat holding 300 mB of water and the items, with a mixing industrial mixer attached. */
    static VatBlockEntity vat(VatMachineRecipe recipe, ItemStack... items) {
        Level level = new Level(false);
        level.recipes.add(new RecipeHolder<>(recipe));
        VatBlockEntity vat = new VatBlockEntity(new BlockPos(0, 0, 0), new BlockState(new VatBlock("steel"), Map.of()));
        level.setBlockEntity(vat);
        IndustrialMixerBlockEntity mixer = new IndustrialMixerBlockEntity(MIXER, null);
        mixer.mode = MixerMode.MIXING;
        level.setBlockEntity(mixer);
        vat.machineMap.put(MIXER, mixer.getOperationId());
        // 300 mB is three times the 100 mB of water each batch takes.
        tank(vat.inputTank).setFluid(new FluidStack("minecraft:water", 300));
        for (int slot = 0; slot < items.length; slot++)
            vat.inputInventory.setStackInSlot(slot, items[slot]);
        return vat;
    }

    static SmartFluidTank tank(SmartFluidTankBehaviour behaviour) {
        // The cast holds because the stub's TankSegment implements TankSegmentAccessor; only the
        // first segment is read.
        return ((TankSegmentAccessor) behaviour.getTanks()[0]).tfmg$tank();
    }

    @Test
    void guardAppliesToTheTargetSkipsAnExistingFixAndRefusesAnUnreadableTarget() {
        // The vat class is a target and must pass. VatFixTest holds a call to
        // QuariZaVatProcess.apply in alreadyFixed, so it must be skipped. An unknown class name
        // must throw rather than be skipped.
        ExistingPatchGuard guard = new ExistingPatchGuard();
        assertTrue(guard.shouldApplyMixin(VatBlockEntity.class.getName(), "VatMixin"));
        assertFalse(guard.shouldApplyMixin(VatFixTest.class.getName(), "VatMixin"));
        assertThrows(IllegalStateException.class, () -> guard.shouldApplyMixin("no.such.Target", "VatMixin"));
    }

    /**
     * Not a test and not called here; it exists only so this class's bytecode contains the call
     * the guard test expects the guard to find.
     */
    static void alreadyFixed() {
        QuariZaVatProcess.apply();
    }

    @Test
    void matchesCountsThenCommitsTheBatch() {
        VatMachineRecipe recipe = recipe(List.of("mixing"), HeatCondition.NONE, 2, List.of(new Ingredient(A)), new ItemStack(B, 2));
        VatBlockEntity vat = vat(recipe, new ItemStack(A, 3));
        // The timer counts one per tick: after two ticks it reaches the duration of 2, and the
        // third tick commits the batch.
        vat.tick();
        vat.tick();
        assertSame(recipe, vat.recipe);
        assertEquals(2, vat.timer);
        vat.tick();
        // One batch uses one A of three and 100 of 300 mB of water, and yields 2 B and 50 mB of
        // steam.
        assertEquals("2 test:a", vat.inputInventory.getStackInSlot(0).toString());
        assertEquals("2 test:b", vat.outputInventory.getStackInSlot(0).toString());
        assertEquals(200, tank(vat.inputTank).getFluidAmount());
        assertEquals("50 mB tfmg:steam", tank(vat.outputTank).getFluid().toString());
        // After the commit, both the recipe and the timer are reset, ready for the next match.
        assertNull(vat.recipe);
        assertEquals(0, vat.timer);
    }

    @Test
    void matchingNeedsEachMachineChoosesItemsByBacktrackingAndNeedsRoomForOutputs() {
        VatBlockEntity twoMixers = vat(recipe(List.of("mixing", "mixing"), HeatCondition.NONE, 2,
                List.of(new Ingredient(A)), new ItemStack(B)), new ItemStack(A));
        // The recipe asks for two mixing machines but only one is attached, so no recipe is
        // chosen.
        twoMixers.tick();
        assertNull(twoMixers.recipe);

        // Taking A for the first ingredient would leave only B, which the second ingredient
        // rejects, so matching must give B to the first and A to the second. A duration of 0
        // commits on the first tick.
        VatBlockEntity backtracking = vat(recipe(List.of("mixing"), HeatCondition.NONE, 0,
                List.of(new Ingredient(A, B), new Ingredient(A)), new ItemStack(C)), new ItemStack(A), new ItemStack(B));
        backtracking.tick();
        assertTrue(backtracking.inputInventory.isEmpty());
        assertEquals("1 test:c", backtracking.outputInventory.getStackInSlot(0).toString());

        VatBlockEntity full = vat(recipe(List.of("mixing"), HeatCondition.NONE, 2,
                List.of(new Ingredient(A)), new ItemStack(B)), new ItemStack(A));
        // Slots 0 to 3 each hold 64 C, the stub's stack limit, so the B output has no room and the
        // recipe is not chosen.
        for (int slot = 0; slot < 4; slot++)
            full.outputInventory.setStackInSlot(slot, new ItemStack(C, 64));
        full.tick();
        assertNull(full.recipe);
    }

    @Test
    void shortHeatHoldsTheTimerAndAChangedRecipeRestartsIt() {
        VatBlockEntity heated = vat(recipe(List.of("mixing"), HeatCondition.HEATED, 5,
                List.of(new Ingredient(A)), new ItemStack(B)), new ItemStack(A));
        heated.heatCondition = HeatCondition.HEATED;
        heated.tick();
        heated.tick();
        // Two heated ticks bring the timer to 2; with the heat gone, the next tick must hold it at
        // 2 rather than advance it.
        heated.heatCondition = HeatCondition.NONE;
        heated.tick();
        assertEquals(2, heated.timer);

        heated.heatCondition = HeatCondition.HEATED;
        // A new recipe object, though equal in content, counts as a change, so the timer restarts
        // and this tick brings it to 1.
        heated.recipe = recipe(List.of("mixing"), HeatCondition.HEATED, 5, List.of(new Ingredient(A)), new ItemStack(B));
        heated.tick();
        assertEquals(1, heated.timer);
    }
}
