package dev.quariza.tfmgfixes.casting;

import static org.junit.jupiter.api.Assertions.*;

import com.drmangotea.tfmg.content.machinery.metallurgy.casting_basin.CastingBasinBlockEntity;
import com.drmangotea.tfmg.content.machinery.metallurgy.casting_basin.QuariZaCastingProcess;

import org.junit.jupiter.api.Test;

class CastingFixTest {
    @Test
    void guardAppliesToTheTargetSkipsAnExistingFixAndRefusesAnUnreadableTarget() {
        ExistingPatchGuard guard = new ExistingPatchGuard();
        assertTrue(guard.shouldApplyMixin(CastingBasinBlockEntity.class.getName(), "CastingMixin"));
        assertFalse(guard.shouldApplyMixin(CastingFixTest.class.getName(), "CastingMixin"));
        assertThrows(IllegalStateException.class, () -> guard.shouldApplyMixin("no.such.Target", "CastingMixin"));
    }

    static void alreadyFixed() {
        QuariZaCastingProcess.apply();
    }
}
