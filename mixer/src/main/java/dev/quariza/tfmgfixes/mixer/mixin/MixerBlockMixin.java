/*
 * Redirects every read of the mode's item field inside the mixer block's useItemOn, so that method
 * gets a fresh copy of the template stack. The mode arrives as Object through @Coerce and is cast
 * to TemplateStackAccess, which MixerModeMixin adds to the mode class.
 */
package dev.quariza.tfmgfixes.mixer.mixin;

import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlock;

import dev.quariza.tfmgfixes.mixer.api.TemplateStackAccess;

import net.minecraft.world.item.ItemStack;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = IndustrialMixerBlock.class, remap = false)
public abstract class MixerBlockMixin {
    // Hands out a copy of the mode's template stack instead of the shared instance.
    @Redirect(
            method = "useItemOn",
            at = @At(
                    value = "FIELD",
                    target = "Lcom/drmangotea/tfmg/content/machinery/vat/industrial_mixer/IndustrialMixerBlockEntity$MixerMode;item:Lnet/minecraft/world/item/ItemStack;",
                    opcode = Opcodes.GETFIELD),
            remap = false)
    private ItemStack mixerfix$copy(@Coerce final Object mode) {
        // copy() keeps any change the caller makes to the stack off the shared template.
        return ((TemplateStackAccess) mode).templateStack().copy();
    }
}
