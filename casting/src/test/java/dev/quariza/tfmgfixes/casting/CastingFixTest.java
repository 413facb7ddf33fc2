/*
 * Tests the casting basin tick by driving a basin from basin() one tick at a time, then reading
 * its timer, output slot, tank and recipe after each step. Each test builds its own level and
 * basin, so no state carries between tests. The first test instead checks which target classes the
 * patch guard accepts, skips or refuses.
 */
package dev.quariza.tfmgfixes.casting;

import static org.junit.jupiter.api.Assertions.*;

import com.drmangotea.tfmg.content.machinery.metallurgy.casting_basin.CastingBasinBlockEntity;
import com.drmangotea.tfmg.content.machinery.metallurgy.casting_basin.QuariZaCastingProcess;
import com.drmangotea.tfmg.recipes.CastingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

import org.junit.jupiter.api.Test;

class CastingFixTest {
    /**
     * Looked up once from the item registry, then shared by the recipe outputs and by the stack
     * that fills the slot in the filled case.
     */
    static final Item INGOT = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tfmg", "steel_ingot"));

    /** A basin holding 250 mB of molten steel; its level's recipe casts 100 mB into ingots in 3 ticks. */
    static CastingBasinBlockEntity basin(boolean client, int ingots) {
        Level level = new Level(client);
        // The ingredient accepts both molten steel and molten iron, so switching the tank to iron
        // in the fluid-change case still matches this recipe. An ingots value of 2 gives a roll
        // that the output slot cannot take.
        level.recipes.add(new RecipeHolder<>(new CastingRecipe(new SizedFluidIngredient(100, "tfmg:molten_steel",
                "tfmg:molten_iron"), 3, List.of(new ProcessingOutput(new ItemStack(INGOT, ingots), 1)))));
        CastingBasinBlockEntity basin = new CastingBasinBlockEntity(new BlockPos(0, 0, 0), null);
        level.setBlockEntity(basin);
        // 250 mB covers two 100 mB casts, so one cast leaves 150 mB.
        basin.tank.setFluid(new FluidStack("tfmg:molten_steel", 250));
        return basin;
    }

    @Test
    void guardAppliesToTheTargetSkipsAnExistingFixAndRefusesAnUnreadableTarget() {
        ExistingPatchGuard guard = new ExistingPatchGuard();
        assertTrue(guard.shouldApplyMixin(CastingBasinBlockEntity.class.getName(), "CastingMixin"));
        // This class holds a call to QuariZaCastingProcess.apply in alreadyFixed, so the guard is
        // expected to treat it as already patched and refuse the mixin.
        assertFalse(guard.shouldApplyMixin(CastingFixTest.class.getName(), "CastingMixin"));
        // A target class that cannot be read must throw, rather than being applied or skipped
        // without notice.
        assertThrows(IllegalStateException.class, () -> guard.shouldApplyMixin("no.such.Target", "CastingMixin"));
    }

    /**
     * The tests never call this; it exists only so this class contains the call that the guard's
     * second assertion looks for.
     */
    static void alreadyFixed() {
        QuariZaCastingProcess.apply();
    }

    @Test
    void countsToTheDurationThenDrainsAndCasts() {
        CastingBasinBlockEntity basin = basin(false, 1);
        // During ticks 1 to 3 the timer counts up to the 3-tick duration, and the slot stays
        // empty.
        for (int tick = 1; tick <= 3; tick++) {
            basin.tick();
            assertEquals(tick, basin.timer);
            assertTrue(basin.inventory.isEmpty());
        }
        // The fourth tick finds the timer at the duration and casts: 250 - 100 leaves 150 mB, one
        // ingot lands in the slot, and the timer resets to 0.
        basin.tick();
        assertEquals("1 tfmg:steel_ingot", basin.inventory.getStackInSlot(0).toString());
        assertEquals(150, basin.tank.getFluidAmount());
        assertEquals(0, basin.timer);
    }

    @Test
    void fluidChangeFilledSlotAndUnfittableRollReset() {
        CastingBasinBlockEntity changed = basin(false, 1);
        changed.tick();
        changed.tick();
        // The change of fluid restarts the count, so the next tick shows 1 instead of 3.
        changed.tank.setFluid(new FluidStack("tfmg:molten_iron", 250));
        changed.tick();
        assertEquals(1, changed.timer);

        CastingBasinBlockEntity filled = basin(false, 1);
        filled.tick();
        // Filling the output slot mid-count makes the next tick reset the timer and clear the
        // recipe.
        filled.inventory.setStackInSlot(0, new ItemStack(INGOT));
        filled.tick();
        assertEquals(0, filled.timer);
        assertNull(filled.recipe);

        // With 2 ingots per roll nothing is cast in four ticks: no fluid is drained, and the timer
        // is back at 0 at the end.
        CastingBasinBlockEntity unfittable = basin(false, 2);
        for (int tick = 0; tick < 4; tick++)
            unfittable.tick();
        assertTrue(unfittable.inventory.isEmpty());
        assertEquals(250, unfittable.tank.getFluidAmount());
        assertEquals(0, unfittable.timer);
    }

    @Test
    void clientOnlyCountsFlowDownAndEasesTheShownLevel() {
        CastingBasinBlockEntity basin = basin(true, 1);
        // On the client only flowTimer counts down and fluidLevel eases toward its shown value;
        // the cast timer and the tank stay as they were.
        basin.flowTimer = 2;
        basin.tick();
        assertEquals(1, basin.flowTimer);
        assertEquals(75, basin.fluidLevel.getValue(), 0.01);
        assertEquals(0, basin.timer);
        assertEquals(250, basin.tank.getFluidAmount());
    }
}
