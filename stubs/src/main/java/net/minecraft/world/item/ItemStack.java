// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * Fixed at 64 for every item, unlike Minecraft, where the item decides, such as 16 or 1.
     */
    public int getMaxStackSize() { return 64; }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }
    public ItemStack copyWithCount(int count) { return isEmpty() ? EMPTY : new ItemStack(item, count); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.item == b.item; }
    public static boolean matches(ItemStack a, ItemStack b) { return a.isEmpty() ? b.isEmpty() : a.item == b.item && a.count == b.count; }
    @Override public String toString() { return isEmpty() ? "empty" : count + " " + item; }
}
