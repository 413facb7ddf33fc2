/*
 * Mixin config plugin that decides, target by target, whether a mixin should be applied.
 * shouldApplyMixin reads the target's bytecode through Mixin's bytecode provider and scans every
 * instruction of every method. It vetoes the mixin as soon as one instruction calls a method owned
 * by the listed interaction class. The other callbacks do nothing.
 */
package dev.quariza.tfmgfixes.mixer;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;

/** Skips a mixin when its target class already calls into the upstream mixer fix. */
public final class ExistingPatchGuard implements IMixinConfigPlugin {
    @Override
    public void onLoad(final String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        // Null lets Mixin use the config's own refmap setting.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(final String targetClassName, final String mixinClassName) {
        try {
            // Passing false asks for the class without running transformers, so the scan sees its
            // untransformed bytecode.
            final ClassNode target = MixinService.getService().getBytecodeProvider().getClassNode(targetClassName, false);
            for (final MethodNode method : target.methods) {
                for (final AbstractInsnNode instruction : method.instructions.toArray()) {
                    // Call owners are internal names with slashes, so the set entry is written
                    // that way; a dotted name would never match.
                    if (instruction instanceof MethodInsnNode call
                            && Set.of("com/drmangotea/tfmg/content/machinery/vat/industrial_mixer/QuariZaMixerInteraction")
                            .contains(call.owner)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception exception) {
            // A target that cannot be read stops loading here instead of silently applying or
            // skipping the mixin.
            throw new IllegalStateException("Cannot inspect target for an existing fix: " + targetClassName, exception);
        }
    }

    @Override
    public void acceptTargets(final Set<String> myTargets, final Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(final String targetClassName, final ClassNode targetClass, final String mixinClassName, final IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(final String targetClassName, final ClassNode targetClass, final String mixinClassName, final IMixinInfo mixinInfo) {
    }
}
