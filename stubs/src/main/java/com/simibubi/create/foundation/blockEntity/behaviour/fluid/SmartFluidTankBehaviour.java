// Stand-in for Create's SmartFluidTankBehaviour: a row of tank segments.
package com.simibubi.create.foundation.blockEntity.behaviour.fluid;

import com.drmangotea.tfmg.mixin.accessor.TankSegmentAccessor;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

public class SmartFluidTankBehaviour {
    private final TankSegment[] tanks;

    public SmartFluidTankBehaviour(int count, int capacity) {
        tanks = new TankSegment[count];
        for (int i = 0; i < count; i++)
            tanks[i] = new TankSegment(new SmartFluidTank(capacity));
    }

    public TankSegment[] getTanks() { return tanks; }

    /** Gives its tank through TFMG's accessor, as TFMG's mixin makes it do. */
    public static class TankSegment implements TankSegmentAccessor {
        private final SmartFluidTank tank;

        TankSegment(SmartFluidTank tank) { this.tank = tank; }

        @Override public SmartFluidTank tfmg$tank() { return tank; }
    }
}
