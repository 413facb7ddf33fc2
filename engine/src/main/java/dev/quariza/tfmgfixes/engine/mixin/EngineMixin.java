/*
 * Hooks EngineBlock.onRemove so that each removal of an engine block first passes its arguments to
 * RegularEngineDrops.onRemove, which decides whether to drop the engine's contents. The callback
 * is never cancelled, so the block's own removal then runs as before.
 */
package dev.quariza.tfmgfixes.engine.mixin;

import com.drmangotea.tfmg.content.engines.base.EngineBlock;

import dev.quariza.tfmgfixes.engine.RegularEngineDrops;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EngineBlock.class, remap = false)
public abstract class EngineMixin {
    // Runs at the head, while the engine's block entity is still in the level.
    @Inject(method = "onRemove", at = @At("HEAD"), remap = false)
    private void enginefix$drops(BlockState state, Level level, BlockPos pos, BlockState replacement,
                                 boolean moving, CallbackInfo info) {
        RegularEngineDrops.onRemove(state, level, pos, replacement, moving);
    }
}
