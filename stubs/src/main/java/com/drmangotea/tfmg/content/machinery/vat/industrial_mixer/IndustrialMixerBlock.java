// Stand-in for TFMG's industrial mixer block: taking its blade out by hand, or putting one in.
package com.drmangotea.tfmg.content.machinery.vat.industrial_mixer;

import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlockEntity.MixerMode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Minecraft's useItemOn also takes the block state and hit result, and returns an
 * ItemInteractionResult rather than a boolean.
 */
public class IndustrialMixerBlock extends Block {
    /** Returns whether the use did something. */
    public boolean useItemOn(ItemStack stack, Level level, BlockPos pos, Player player, InteractionHand hand) {
        if (!(level.getBlockEntity(pos) instanceof IndustrialMixerBlockEntity mixer))
            return false;
        if (stack.isEmpty()) {
            if (mixer.mode == null)
                return false;
            player.setItemInHand(hand, mixer.mode.item);
            mixer.mode = null;
            return true;
        }
        for (MixerMode mode : MixerMode.values()) {
            if (mixer.mode == null && ItemStack.isSameItemSameComponents(stack, mode.item)) {
                mixer.mode = mode;
                stack.shrink(1);
                return true;
            }
        }
        return false;
    }
}
