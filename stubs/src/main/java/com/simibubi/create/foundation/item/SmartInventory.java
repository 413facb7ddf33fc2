// Stand-in for Create's SmartInventory: item slots with a limit for each.
package com.simibubi.create.foundation.item;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SmartInventory {
    private final ItemStack[] stacks;
    private final int slotLimit;

    public SmartInventory(int slots, int slotLimit) {
        stacks = new ItemStack[slots];
        Arrays.fill(stacks, ItemStack.EMPTY);
        this.slotLimit = slotLimit;
    }

    public int getSlots() { return stacks.length; }
    public ItemStack getItem(int slot) { return stacks[slot]; }
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    /**
     * Stores the stack without the change callback that ItemStackHandler runs in setStackInSlot.
     */
    public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
    public int getSlotLimit(int slot) { return slotLimit; }
    public boolean isEmpty() { return Arrays.stream(stacks).allMatch(ItemStack::isEmpty); }
}
