// Stand-in for Minecraft's Registry: each id names one entry, made on its first lookup.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();
    private final Function<ResourceLocation, T> factory;

    public Registry(Function<ResourceLocation, T> factory) { this.factory = factory; }
    public T get(ResourceLocation id) { return entries.computeIfAbsent(id, factory); }
}
