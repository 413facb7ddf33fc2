package dev.quariza.tfmgfixes.engine;

import static org.junit.jupiter.api.Assertions.*;

import com.drmangotea.tfmg.content.engines.base.EngineBlock;
import com.drmangotea.tfmg.quariza.RegularEngineDrops;

import org.junit.jupiter.api.Test;

class EngineFixTest {
    @Test
    void guardAppliesToTheTargetSkipsAnExistingFixAndRefusesAnUnreadableTarget() {
        ExistingPatchGuard guard = new ExistingPatchGuard();
        assertTrue(guard.shouldApplyMixin(EngineBlock.class.getName(), "EngineMixin"));
        assertFalse(guard.shouldApplyMixin(EngineFixTest.class.getName(), "EngineMixin"));
        assertThrows(IllegalStateException.class, () -> guard.shouldApplyMixin("no.such.Target", "EngineMixin"));
    }

    static void alreadyFixed() {
        RegularEngineDrops.apply();
    }
}
