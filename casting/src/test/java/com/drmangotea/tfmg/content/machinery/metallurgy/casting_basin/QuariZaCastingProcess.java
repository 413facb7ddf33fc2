package com.drmangotea.tfmg.content.machinery.metallurgy.casting_basin;

/** The upstream fix's owner, for the guard to find a call to. */
public final class QuariZaCastingProcess {
    public static void apply() {}
}
