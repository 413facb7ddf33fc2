/*
 * Mixin config plugin that decides for each target whether the casting mixin applies. It reads the
 * target's bytecode through the Mixin service and scans every method's instructions for a call
 * whose owner is listed, skipping the mixin if it finds one. The other plugin hooks do nothing or
 * return null.
 */
package dev.quariza.tfmgfixes.casting;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;

/**
 * Skips the mixin when the target class already calls a known casting processor.
 */
public final class ExistingPatchGuard implements IMixinConfigPlugin {
    /**
     * Owners are internal names with slashes, the form that MethodInsnNode.owner uses, so dotted
     * names would never match.
     */
    private static final Set<String> KNOWN_EXISTING_PROCESSORS = Set.of(
            "com/drmangotea/tfmg/content/machinery/metallurgy/casting_basin/QuariZaCastingProcess");

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        try {
            // The false argument asks for the class without running transformers on it.
            ClassNode classNode = MixinService.getService().getBytecodeProvider().getClassNode(targetClassName, false);
            for (MethodNode method : classNode.methods) {
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (instruction instanceof MethodInsnNode call
                            && KNOWN_EXISTING_PROCESSORS.contains(call.owner)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception failure) {
            // A target that can't be read stops loading outright, instead of being silently
            // applied or skipped.
            throw new IllegalStateException("Cannot inspect target for an existing fix: " + targetClassName, failure);
        }
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null means no extra mixins beyond those declared in the config.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
