/*
 * Takes over CastingBasinBlockEntity.tick right after its SmartBlockEntity.tick call. The server
 * hands the basin to CastingProcess.serverTick. The client only counts down flowTimer and eases
 * fluidLevel toward the tank amount. The callback is then cancelled, so the rest of the original
 * tick never runs.
 */
package dev.quariza.tfmgfixes.casting.mixin;

import com.drmangotea.tfmg.content.machinery.metallurgy.casting_basin.CastingBasinBlockEntity;

import dev.quariza.tfmgfixes.casting.CastingProcess;

import net.createmod.catnip.animation.LerpedFloat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CastingBasinBlockEntity.class, remap = false)
public abstract class CastingMixin {
    @Shadow int flowTimer;
    @Shadow LerpedFloat fluidLevel;

    @Inject(method = "tick()V", at = @At(value = "INVOKE",
            target = "Lcom/simibubi/create/foundation/blockEntity/SmartBlockEntity;tick()V",
            shift = At.Shift.AFTER), cancellable = true, remap = false)
    private void castingfix$process(CallbackInfo info) {
        CastingBasinBlockEntity basin = (CastingBasinBlockEntity) (Object) this;
        if (basin.getLevel() != null) {
            if (!basin.getLevel().isClientSide)
                CastingProcess.serverTick(basin);
            else {
                if (flowTimer > 0)
                    flowTimer--;
                // Speed 0.3 with the EXP chaser eases the shown level toward the tank's amount
                // instead of jumping to it.
                fluidLevel.chase(basin.tank.getFluidAmount(), 0.3f, LerpedFloat.Chaser.EXP);
                fluidLevel.tickChaser();
            }
        }
        // Cancellation happens even when the level is null, so that tick does nothing further.
        info.cancel();
    }
}
