// Stand-in for TFMG's casting basin block entity: tank, output slot, recipe and timer. The rest of
// its tick, which the fix replaces, is not rebuilt.
package com.drmangotea.tfmg.content.machinery.metallurgy.casting_basin;

import com.drmangotea.tfmg.recipes.CastingRecipe;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.fluid.SmartFluidTank;
import com.simibubi.create.foundation.item.SmartInventory;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;

public class CastingBasinBlockEntity extends SmartBlockEntity {
    public final SmartFluidTank tank = new SmartFluidTank(1000);
    public final SmartInventory inventory = new SmartInventory(1, 1);
    public CastingRecipe recipe;
    public int timer;
    public int flowTimer;
    public LerpedFloat fluidLevel = new LerpedFloat();

    public CastingBasinBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    @Override public void tick() { super.tick(); }

    /** Takes the level's first casting recipe whose ingredient takes the tank's fluid. */
    public void findRecipe() {
        for (RecipeHolder<?> holder : getLevel().recipes) {
            if (holder.value() instanceof CastingRecipe casting && casting.getIngrenient().test(tank.getFluid())) {
                recipe = casting;
                return;
            }
        }
    }
}
