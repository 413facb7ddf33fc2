package com.drmangotea.tfmg.content.machinery.vat.base;

/** The upstream fix's owner, for the guard to find a call to. */
public final class QuariZaVatProcess {
    public static void apply() {}
}
