// Stand-in for TFMG's accessor that gives a Create tank segment's tank.
package com.drmangotea.tfmg.mixin.accessor;

import com.simibubi.create.foundation.fluid.SmartFluidTank;

public interface TankSegmentAccessor {
    SmartFluidTank tfmg$tank();
}
