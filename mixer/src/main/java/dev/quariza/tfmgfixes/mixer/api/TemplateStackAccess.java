/*
 * Exposes a mixer mode's template stack to the redirect handlers.
 */
package dev.quariza.tfmgfixes.mixer.api;

import net.minecraft.world.item.ItemStack;

public interface TemplateStackAccess {
    ItemStack templateStack();
}
