// Stand-in for TFMG's VatInventory: four slots.
package com.drmangotea.tfmg.content.machinery.vat.base;

import com.simibubi.create.foundation.item.SmartInventory;

public class VatInventory extends SmartInventory {
    public VatInventory() { super(4, 64); }
}
