// Stand-in for NeoForge's FluidStack: a fluid, named by its id, and an amount in mB.
package net.neoforged.neoforge.fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack("", 0);

    private final String fluid;
    private int amount;

    public FluidStack(String fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public String getFluid() { return fluid; }
    public int getAmount() { return amount; }
    public void grow(int amount) { this.amount += amount; }
    public void shrink(int amount) { this.amount -= amount; }
    public boolean isEmpty() { return fluid.isEmpty() || amount <= 0; }
    public FluidStack copy() { return copyWithAmount(amount); }
    public FluidStack copyWithAmount(int amount) { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }
    /**
     * Compares only the fluid id here; NeoForge also compares data components, and matches does
     * the same.
     */
    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return a.fluid.equals(b.fluid); }
    public static boolean matches(FluidStack a, FluidStack b) {
        return a.isEmpty() ? b.isEmpty() : a.fluid.equals(b.fluid) && a.amount == b.amount;
    }
    @Override public String toString() { return isEmpty() ? "empty" : amount + " mB " + fluid; }
}
