/*
 * Applies the same field-read redirect to the block entity's no-argument remove method, so
 * whatever remove does with the mode's item acts on a copy.
 */
package dev.quariza.tfmgfixes.mixer.mixin;

import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlockEntity;

import dev.quariza.tfmgfixes.mixer.api.TemplateStackAccess;

import net.minecraft.world.item.ItemStack;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * With remap off, the method and field descriptors are matched exactly as written.
 */
@Mixin(value = IndustrialMixerBlockEntity.class, remap = false)
public abstract class MixerEntityMixin {
    // Same mode field; removal gets a copy rather than the shared template stack.
    @Redirect(
            method = "remove()V",
            at = @At(
                    value = "FIELD",
                    target = "Lcom/drmangotea/tfmg/content/machinery/vat/industrial_mixer/IndustrialMixerBlockEntity$MixerMode;item:Lnet/minecraft/world/item/ItemStack;",
                    opcode = Opcodes.GETFIELD),
            remap = false)
    private ItemStack mixerfix$copy(@Coerce final Object mode) {
        // This cast works only if MixerModeMixin has been applied to the mode class; otherwise it
        // throws ClassCastException.
        return ((TemplateStackAccess) mode).templateStack().copy();
    }
}
