package dev.quariza.tfmgfixes.mixer;

import static org.junit.jupiter.api.Assertions.*;

import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlock;
import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.QuariZaMixerInteraction;

import org.junit.jupiter.api.Test;

class MixerFixTest {
    @Test
    void guardAppliesToTheTargetSkipsAnExistingFixAndRefusesAnUnreadableTarget() {
        ExistingPatchGuard guard = new ExistingPatchGuard();
        assertTrue(guard.shouldApplyMixin(IndustrialMixerBlock.class.getName(), "MixerBlockMixin"));
        assertFalse(guard.shouldApplyMixin(MixerFixTest.class.getName(), "MixerBlockMixin"));
        assertThrows(IllegalStateException.class, () -> guard.shouldApplyMixin("no.such.Target", "MixerBlockMixin"));
    }

    static void alreadyFixed() {
        QuariZaMixerInteraction.apply();
    }
}
