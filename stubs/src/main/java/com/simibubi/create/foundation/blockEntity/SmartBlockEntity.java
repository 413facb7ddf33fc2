// Stand-in for Create's SmartBlockEntity: a block entity that ticks and syncs to clients.
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SmartBlockEntity extends BlockEntity {
    public SmartBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public void tick() {}
    public void sendData() {}
}
