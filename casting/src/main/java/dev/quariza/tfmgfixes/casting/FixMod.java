package dev.quariza.tfmgfixes.casting;

import net.neoforged.fml.common.Mod;

/**
 * Mod entry point; the fix itself is applied through the mixin.
 */
@Mod("tfmg_casting_fluid_fix")
public final class FixMod {
}
