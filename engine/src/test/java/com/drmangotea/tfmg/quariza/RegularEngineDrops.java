package com.drmangotea.tfmg.quariza;

/** The upstream fix's owner, for the guard to find a call to. */
public final class RegularEngineDrops {
    public static void apply() {}
}
