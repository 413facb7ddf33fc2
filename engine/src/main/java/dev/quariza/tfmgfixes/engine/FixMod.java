/*
 * Registers the mod id with NeoForge; the class holds no code.
 */
package dev.quariza.tfmgfixes.engine;

import net.neoforged.fml.common.Mod;

@Mod("tfmg_engine_drops_fix")
public final class FixMod {
}
