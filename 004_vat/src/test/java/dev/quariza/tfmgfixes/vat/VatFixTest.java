package dev.quariza.tfmgfixes.vat;

import static org.junit.jupiter.api.Assertions.*;

import com.drmangotea.tfmg.content.machinery.vat.base.VatBlockEntity;
import com.drmangotea.tfmg.content.machinery.vat.base.QuariZaVatProcess;

import org.junit.jupiter.api.Test;

class VatFixTest {
    @Test
    void guardAppliesToTheTargetSkipsAnExistingFixAndRefusesAnUnreadableTarget() {
        ExistingPatchGuard guard = new ExistingPatchGuard();
        assertTrue(guard.shouldApplyMixin(VatBlockEntity.class.getName(), "VatMixin"));
        assertFalse(guard.shouldApplyMixin(VatFixTest.class.getName(), "VatMixin"));
        assertThrows(IllegalStateException.class, () -> guard.shouldApplyMixin("no.such.Target", "VatMixin"));
    }

    static void alreadyFixed() {
        QuariZaVatProcess.apply();
    }
}
