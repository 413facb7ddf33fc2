/*
 * Declares an empty mod class under this id for the NeoForge loader.
 */
package dev.quariza.tfmgfixes.mixer;

import net.neoforged.fml.common.Mod;

@Mod("tfmg_mixer_blade_fix")
public final class FixMod {
}
