// Stand-in for TFMG's vat block entity: inventories, tanks, machines, heat and recipe. Its own
// recipe matching and processing, which the fix replaces, are not rebuilt.
package com.drmangotea.tfmg.content.machinery.vat.base;

import com.drmangotea.tfmg.recipes.VatMachineRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class VatBlockEntity extends SmartBlockEntity {
    private static final Object RECIPE_CACHE_KEY = new Object();

    public final VatInventory inputInventory = new VatInventory();
    public final VatInventory outputInventory = new VatInventory();
    public final SmartFluidTankBehaviour inputTank = new SmartFluidTankBehaviour(2, 1000);
    public final SmartFluidTankBehaviour outputTank = new SmartFluidTankBehaviour(2, 1000);
    /** Operation id of the machine attached at each position. */
    public final Map<BlockPos, String> machineMap = new HashMap<>();
    public VatMachineRecipe recipe;
    public int timer;
    public int heatLevel;
    public HeatCondition heatCondition = HeatCondition.NONE;
    public int totalTankSize = 1;

    public VatBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    @Override public void tick() {
        super.tick();
        if (recipe == null)
            recipe = getMatchingRecipe();
        handleRecipe();
    }

    /** A single-block vat is its own controller. */
    public boolean isController() { return true; }
    public int getTotalTankSize() { return totalTankSize; }
    protected Object getRecipeCacheKey() { return RECIPE_CACHE_KEY; }
    VatMachineRecipe getMatchingRecipe() { return null; }
    void handleRecipe() {}
}
