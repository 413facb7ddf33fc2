/*
 * Mixes VatAccess into VatBlockEntity by shadowing its timer, heat fields and cache-key method, so
 * outside code can read these and set the timer. It also hooks two methods at their start and
 * hands the work to VatProcess, passing the vat itself. The matching hook returns VatProcess's
 * result in place of the vat's own lookup.
 */
package dev.quariza.tfmgfixes.vat.mixin;

import com.drmangotea.tfmg.content.machinery.vat.base.VatBlockEntity;
import com.drmangotea.tfmg.recipes.VatMachineRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;

import dev.quariza.tfmgfixes.vat.VatProcess;
import dev.quariza.tfmgfixes.vat.api.VatAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = VatBlockEntity.class, remap = false)
public abstract class VatMixin implements VatAccess {

    @Shadow int timer;
    @Shadow int heatLevel;
    @Shadow HeatCondition heatCondition;
    /**
     * The body comes from VatBlockEntity at runtime; cacheKey only forwards to it.
     */
    @Shadow protected abstract Object getRecipeCacheKey();

    @Override public int timer() {
        return timer;
    }

    @Override public void timer(int timer) {
        this.timer = timer;
    }

    @Override public int heatLevel() {
        return heatLevel;
    }

    @Override public HeatCondition heatCondition() {
        return heatCondition;
    }

    @Override public Object cacheKey() {
        return getRecipeCacheKey();
    }

    // Replaces the vat's own recipe lookup entirely.
    @Inject(method = "getMatchingRecipe()Lcom/drmangotea/tfmg/recipes/VatMachineRecipe;", at = @At("HEAD"), cancellable = true, remap = false)
    private void vatfix$matching(CallbackInfoReturnable<VatMachineRecipe> cir) {
        // The cast through Object lets this mixin class be treated as the target it is merged
        // into; setting a return value on a cancellable HEAD inject returns at once, even when the
        // value is null.
        cir.setReturnValue(VatProcess.matching((VatBlockEntity) (Object) this));
    }

    // Replaces the vat's own recipe processing entirely.
    @Inject(method = "handleRecipe()V", at = @At("HEAD"), cancellable = true, remap = false)
    private void vatfix$batch(CallbackInfo ci) {
        VatProcess.tick((VatBlockEntity) (Object) this);
        // Cancelling after tick stops the original handleRecipe body from running as well.
        ci.cancel();
    }
}
