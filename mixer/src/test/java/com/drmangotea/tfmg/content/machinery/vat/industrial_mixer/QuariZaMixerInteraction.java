package com.drmangotea.tfmg.content.machinery.vat.industrial_mixer;

/** The upstream fix's owner, for the guard to find a call to. */
public final class QuariZaMixerInteraction {
    public static void apply() {}
}
