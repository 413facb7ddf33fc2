package dev.quariza.tfmgfixes.vat;

import net.neoforged.fml.common.Mod;

/**
 * Mod entry point; it does nothing itself. The fix is applied by mixins, each of which
 * {@link ExistingPatchGuard} skips when the target already carries an existing fix.
 */
@Mod("tfmg_vat_processing_fix")
public final class FixMod {}
