// Stand-in for TFMG's EngineBlock: its engine-state property, and removal taking the block entity away.
package com.drmangotea.tfmg.content.engines.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class EngineBlock extends Block {
    /**
     * Only a name here; Minecraft's enum properties also list their allowed values.
     */
    public static final Property<EngineState> ENGINE_STATE = new Property<>("engine_state");

    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()))
            level.removeBlockEntity(pos);
    }

    public enum EngineState {
        SHAFT
    }
}
