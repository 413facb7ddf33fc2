// Stand-in for NeoForge's mod loader: a Java agent that is also the Mixin service. It registers each
// mod's mixin configs, constructs its @Mod class, and passes the game's classes through Mixin as they load.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public final class ModLoader extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static final Pattern ENTRY = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static IMixinTransformerFactory transformerFactory;
    private static IConsumer<MixinEnvironment.Phase> phaseSetter;

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        phaseSetter.accept(MixinEnvironment.Phase.DEFAULT);
        // The side is always set to server, where NeoForge sets it from the running distribution.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        for (URL toml : Collections.list(ClassLoader.getSystemResources(MODS_TOML)))
            load(toml);
        IMixinTransformer transformer = transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                              ProtectionDomain domain, byte[] bytes) {
                // Only classes under com/drmangotea/ pass through Mixin, and returning null loads
                // any other class unchanged; under NeoForge, Mixin also sees the game's and other
                // mods' classes.
                if (name == null || !name.startsWith("com/drmangotea/"))
                    return null;
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable failure) {
                    // The JVM would load the class unchanged after a failed transform: stop as the game would.
                    failure.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** Registers a mod file's mixin configs, then constructs the @Mod class of each of its mods. */
    private static void load(URL toml) throws Exception {
        List<String> modIds = new ArrayList<>();
        String section = "";
        try (InputStream in = toml.openStream()) {
            // Reads the TOML line by line with ENTRY, so only one-line key = "string" entries
            // count, filed under the last bracketed header seen; NeoForge parses the file as full
            // TOML.
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.strip();
                if (line.startsWith("["))
                    section = line;
                Matcher entry = ENTRY.matcher(line);
                if (!entry.matches())
                    continue;
                if (section.equals("[[mods]]") && entry.group(1).equals("modId"))
                    modIds.add(entry.group(2));
                if (section.equals("[[mixins]]") && entry.group(1).equals("config")) {
                    if (ClassLoader.getSystemResource(entry.group(2)) == null)
                        throw new IllegalStateException("Missing mixin config " + entry.group(2) + " of " + toml);
                    Mixins.addConfiguration(entry.group(2));
                }
            }
        }
        String root = toml.toString().substring(0, toml.toString().length() - MODS_TOML.length());
        Path base = root.startsWith("jar:")
                ? FileSystems.newFileSystem(URI.create(root), Map.of()).getPath("/")
                : Path.of(URI.create(root));
        for (String modId : modIds) {
            String modClass = findModClass(base, modId);
            if (modClass == null)
                throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside " + toml);
            // Calls only a public no-argument constructor, whereas NeoForge can also pass the
            // mod's event bus, container and side.
            Class.forName(modClass).getConstructor().newInstance();
            System.out.println("Loaded mod " + modId + " (" + modClass + ")");
        }
    }

    private static String findModClass(Path base, String modId) throws IOException {
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations)
                    if (annotation.desc.equals(MOD_ANNOTATION) && modId.equals(annotation.values.get(1)))
                        return node.name.replace('/', '.');
            }
        }
        return null;
    }

    @Override public String getName() { return "ModLoaderStandIn"; }
    @Override public boolean isValid() { return true; }

    @Override public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory)
            transformerFactory = factory;
        super.offer(internal);
    }

    @Override @SuppressWarnings("deprecation") public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> setter) {
        super.wire(phase, setter);
        phaseSetter = setter;
    }

    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    /**
     * Gives no transformer provider, class tracker or audit trail, where the Mixin service under
     * NeoForge supplies each.
     */
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name); }
    @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
    }
    @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    /** Reads the class's bytes as they stand on the class path; name may be dotted or slashed. */
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int flags)
            throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null)
                throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, flags);
            return node;
        }
    }

    private record Key(String name) implements IPropertyKey {}
    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
    @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(key); }
    @Override public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) PROPERTIES.getOrDefault(key, defaultValue);
    }

    @Override public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = PROPERTIES.get(key);
        return value == null ? defaultValue : value.toString();
    }
}
