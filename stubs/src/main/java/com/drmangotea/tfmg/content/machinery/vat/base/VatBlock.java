// Stand-in for TFMG's VatBlock: its vat type.
package com.drmangotea.tfmg.content.machinery.vat.base;

import net.minecraft.world.level.block.Block;

public class VatBlock extends Block {
    public final String vatType;

    public VatBlock(String vatType) { this.vatType = vatType; }
}
