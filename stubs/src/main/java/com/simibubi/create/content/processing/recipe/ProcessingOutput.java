// Stand-in for Create's ProcessingOutput: a result stack and the chance of each of its items.
package com.simibubi.create.content.processing.recipe;

import java.util.Random;

import net.minecraft.world.item.ItemStack;

public final class ProcessingOutput {
    private final ItemStack stack;
    private final float chance;

    public ProcessingOutput(ItemStack stack, float chance) {
        this.stack = stack;
        this.chance = chance;
    }

    public ItemStack getStack() { return stack; }

    public ItemStack rollOutput(Random random) {
        int count = 0;
        for (int i = 0; i < stack.getCount(); i++)
            if (random.nextFloat() < chance)
                count++;
        return stack.copyWithCount(count);
    }
}
