// Stand-in for TFMG's vat machine: a machine attached to a vat.
package com.drmangotea.tfmg.content.machinery.vat.base;

public interface IVatMachine {
    String getOperationId();

    boolean canOperate(VatBlockEntity vat);
}
