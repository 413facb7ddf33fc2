// Stand-in for TFMG's industrial mixer block entity: the vat machine, run by the mode that its
// blade item sets.
package com.drmangotea.tfmg.content.machinery.vat.industrial_mixer;

import com.drmangotea.tfmg.content.machinery.vat.base.IVatMachine;
import com.drmangotea.tfmg.content.machinery.vat.base.VatBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class IndustrialMixerBlockEntity extends SmartBlockEntity implements IVatMachine {
    public MixerMode mode;

    public IndustrialMixerBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    @Override public String getOperationId() { return mode == null ? null : mode.name().toLowerCase(Locale.ROOT); }
    @Override public boolean canOperate(VatBlockEntity vat) { return mode != null; }

    /** Drops the blade of its mode where it stood. */
    public void remove() {
        if (mode != null)
            Block.popResource(getLevel(), getBlockPos(), mode.item);
    }

    public enum MixerMode {
        MIXING(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tfmg", "mixer_blade"))));

        /** The template stack, shared by every mixer in this mode. */
        public final ItemStack item;

        MixerMode(ItemStack item) { this.item = item; }
    }
}
