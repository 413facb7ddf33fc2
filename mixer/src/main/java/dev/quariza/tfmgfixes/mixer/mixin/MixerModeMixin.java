/*
 * Makes the mixer mode class implement TemplateStackAccess by returning its own item field without
 * copying; the redirect handlers do the copying.
 */
package dev.quariza.tfmgfixes.mixer.mixin;

import dev.quariza.tfmgfixes.mixer.api.TemplateStackAccess;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(
        targets = "com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlockEntity$MixerMode",
        remap = false)
public abstract class MixerModeMixin implements TemplateStackAccess {
    /**
     * Shadowed, so it refers to the mode's existing final field rather than adding a new one.
     */
    @Shadow @Final public ItemStack item;

    @Override
    public ItemStack templateStack() {
        return this.item;
    }
}
