package dev.quariza.tfmgfixes.vat;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;

/** Skips a mixin when its target already calls into an existing vat processing fix. */
public final class ExistingPatchGuard implements IMixinConfigPlugin {

    /**
     * No setup is needed when the config loads.
     */
    @Override public void onLoad(String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        try {
            // Reads the target's class bytes before any mixin is applied.
            ClassNode target = MixinService.getService()
                .getBytecodeProvider()
                .getClassNode(targetClassName, false);
            Set<String> recipeOwners = Set.of(
                "com/drmangotea/tfmg/content/machinery/vat/base/QuariZaVatProcess");
            // Any call whose owner is in the set, from any method, is enough to skip the mixin.
            for (MethodNode method : target.methods) {
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (instruction instanceof MethodInsnNode call
                        && recipeOwners.contains(call.owner)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Unreadable targets stop loading here, so the mixin is never applied without the
            // check.
            throw new IllegalStateException(
                "Cannot inspect target for an existing fix: " + targetClassName, e);
        }
    }

    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    /**
     * Null adds no mixins beyond those in the config.
     */
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass,
        String mixinClassName, IMixinInfo mixinInfo) {}
    @Override public void postApply(String targetClassName, ClassNode targetClass,
        String mixinClassName, IMixinInfo mixinInfo) {}
}
