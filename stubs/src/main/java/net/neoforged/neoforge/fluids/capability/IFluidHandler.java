// Stand-in for NeoForge's IFluidHandler: its fluid action.
package net.neoforged.neoforge.fluids.capability;

public interface IFluidHandler {
    enum FluidAction {
        EXECUTE
    }
}
