// Stand-in for Create's SmartFluidTank: one fluid up to a capacity.
package com.simibubi.create.foundation.fluid;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class SmartFluidTank {
    private final int capacity;
    private FluidStack fluid = FluidStack.EMPTY;

    public SmartFluidTank(int capacity) { this.capacity = capacity; }
    public FluidStack getFluid() { return fluid; }
    public void setFluid(FluidStack fluid) { this.fluid = fluid; }
    public int getFluidAmount() { return fluid.getAmount(); }
    public int getCapacity() { return capacity; }

    /**
     * Always drains and ignores the action, unlike NeoForge's FluidTank, where SIMULATE leaves the
     * contents unchanged.
     */
    public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
        FluidStack drained = fluid.copyWithAmount(Math.min(maxDrain, fluid.getAmount()));
        fluid = fluid.copyWithAmount(fluid.getAmount() - drained.getAmount());
        return drained;
    }
}
