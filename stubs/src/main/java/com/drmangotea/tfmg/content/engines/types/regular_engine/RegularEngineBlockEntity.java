// Stand-in for TFMG's regular engine block entity: its pistons, components and upgrade.
package com.drmangotea.tfmg.content.engines.types.regular_engine;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.item.SmartInventory;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class RegularEngineBlockEntity extends SmartBlockEntity {
    public final SmartInventory pistonInventory = new SmartInventory(4, 64);
    public final SmartInventory componentsInventory = new SmartInventory(4, 64);
    public Optional<ItemStack> upgrade = Optional.empty();

    /**
     * Takes no block entity type, unlike Create's SmartBlockEntity constructor, which needs one.
     */
    public RegularEngineBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
}
