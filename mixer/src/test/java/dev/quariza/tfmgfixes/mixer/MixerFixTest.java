/*
 * Tests that a mixer blade taken out by hand, or dropped on removal, is a stack separate from the
 * shared MixerMode template. Using up that stack must therefore leave the template's count at 1.
 * Each test builds its own level and mixers, and the guard test checks which target classes the
 * patch guard accepts.
 */
package dev.quariza.tfmgfixes.mixer;

import static org.junit.jupiter.api.Assertions.*;

import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlock;
import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlockEntity;
import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlockEntity.MixerMode;
import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.QuariZaMixerInteraction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class MixerFixTest {
    /**
     * Builds a mixer with a null block state and the given mode, placed in the level; a null mode
     * means the mixer has no blade.
     */
    static IndustrialMixerBlockEntity mixer(Level level, BlockPos pos, MixerMode mode) {
        IndustrialMixerBlockEntity mixer = new IndustrialMixerBlockEntity(pos, null);
        mixer.mode = mode;
        level.setBlockEntity(mixer);
        return mixer;
    }

    @Test
    void guardAppliesToTheTargetSkipsAnExistingFixAndRefusesAnUnreadableTarget() {
        ExistingPatchGuard guard = new ExistingPatchGuard();
        assertTrue(guard.shouldApplyMixin(IndustrialMixerBlock.class.getName(), "MixerBlockMixin"));
        // This class calls QuariZaMixerInteraction.apply in alreadyFixed, so the guard sees it as
        // already patched.
        assertFalse(guard.shouldApplyMixin(MixerFixTest.class.getName(), "MixerBlockMixin"));
        assertThrows(IllegalStateException.class, () -> guard.shouldApplyMixin("no.such.Target", "MixerBlockMixin"));
    }

    /**
     * Never called; it exists only so this class holds the call the guard looks for.
     */
    static void alreadyFixed() {
        QuariZaMixerInteraction.apply();
    }

    @Test
    void bladeTakenByHandIsACopyOfTheTemplate() {
        Level level = new Level(false);
        IndustrialMixerBlock block = new IndustrialMixerBlock();
        BlockPos first = new BlockPos(0, 0, 0), second = new BlockPos(1, 0, 0);
        mixer(level, first, MixerMode.MIXING);
        IndustrialMixerBlockEntity other = mixer(level, second, null);
        Player player = new Player();

        // With an empty hand, the blade goes into the off hand and the first mixer's mode is
        // cleared.
        assertTrue(block.useItemOn(ItemStack.EMPTY, level, first, player, InteractionHand.OFF_HAND));
        ItemStack blade = player.getItemInHand(InteractionHand.OFF_HAND);
        assertNotSame(MixerMode.MIXING.item, blade);
        // Inserting the blade shrinks the held stack from 1 to empty, which must not change the
        // template.
        assertTrue(block.useItemOn(blade, level, second, player, InteractionHand.OFF_HAND));
        assertEquals(MixerMode.MIXING, other.mode);
        assertTrue(blade.isEmpty());
        assertEquals(1, MixerMode.MIXING.item.getCount());
    }

    @Test
    void bladeDroppedOnRemovalIsACopyOfTheTemplate() {
        Level level = new Level(false);
        // remove pops the mode's blade at the mixer's position into level.items.
        mixer(level, new BlockPos(0, 0, 0), MixerMode.MIXING).remove();
        ItemStack dropped = level.items.get(0).item();
        assertNotSame(MixerMode.MIXING.item, dropped);
        // Shrinking the dropped stack must leave the template's count at 1.
        dropped.shrink(1);
        assertEquals(1, MixerMode.MIXING.item.getCount());
    }
}
