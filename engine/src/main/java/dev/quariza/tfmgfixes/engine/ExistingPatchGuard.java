/*
 * Vetoes mixins for each target class by reading the target's bytecode through the Mixin service
 * before applying. All other plugin hooks do nothing, and a target that cannot be read stops
 * loading instead of being applied or skipped.
 */
package dev.quariza.tfmgfixes.engine;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;

public final class ExistingPatchGuard implements IMixinConfigPlugin {
    @Override public void onLoad(String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }

    // Skips the mixin when the target class already calls into an existing drops fix.
    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        try {
            // Passing false reads the class without running transformers, so only calls in the
            // target's own bytecode count.
            var node = MixinService.getService().getBytecodeProvider().getClassNode(targetClassName, false);
            // Every instruction of every method is scanned; the first call whose owner is the
            // listed internal class name returns false, otherwise the mixin applies.
            for (MethodNode method : node.methods)
                for (AbstractInsnNode instruction : method.instructions.toArray())
                    if (instruction instanceof MethodInsnNode call && Set.of(
                        "com/drmangotea/tfmg/quariza/RegularEngineDrops").contains(call.owner))
                        return false;
            return true;
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot inspect target for an existing fix: " + targetClassName, exception);
        }
    }

    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    /**
     * Null means the plugin adds no extra mixins.
     */
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
    @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
