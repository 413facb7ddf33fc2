/*
 * Spills a regular engine's stored items into the world when its block is removed; the caller
 * passes the old state, the replacement state and the moving flag. onRemove skips client, moving
 * and same-block changes, copies both inventories through drain, adds the upgrade and a Create
 * shaft when the state shows one, then pops each stack at the position.
 */
package dev.quariza.tfmgfixes.engine;

import com.drmangotea.tfmg.content.engines.base.EngineBlock;
import com.drmangotea.tfmg.content.engines.types.regular_engine.RegularEngineBlockEntity;
import com.simibubi.create.foundation.item.SmartInventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class RegularEngineDrops {
    // Engines whose contents were already dropped, so each one drops only once.
    private static final Set<RegularEngineBlockEntity> REMOVED = Collections.synchronizedSet(
        Collections.newSetFromMap(new WeakHashMap<>()));

    private RegularEngineDrops() {}

    public static void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement,
                                boolean moving) {
        // A replacement by the same block is only a state change, so the contents stay.
        if (level.isClientSide || moving || state.is(replacement.getBlock())) return;
        if (!(level.getBlockEntity(pos) instanceof RegularEngineBlockEntity engine)) return;
        // add returns false for an engine already recorded, so repeated calls drop nothing.
        if (!REMOVED.add(engine)) return;

        var drops = new ArrayList<ItemStack>();
        drain(engine.pistonInventory, drops);
        drain(engine.componentsInventory, drops);
        if (engine.upgrade.isPresent()) {
            drops.add(engine.upgrade.get().getItem().getDefaultInstance());
            // Clearing the upgrade keeps it from dropping twice.
            engine.upgrade = Optional.empty();
        }
        if (state.hasProperty(EngineBlock.ENGINE_STATE)
            && state.getValue(EngineBlock.ENGINE_STATE) == EngineBlock.EngineState.SHAFT)
            drops.add(new ItemStack(BuiltInRegistries.ITEM.get(
                ResourceLocation.fromNamespaceAndPath("create", "shaft"))));
        for (var drop : drops) Block.popResource(level, pos, drop);
    }

    private static void drain(SmartInventory inventory, List<ItemStack> output) {
        if (inventory == null) return;
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            var item = inventory.getItem(slot);
            if (item.isEmpty()) continue;
            output.add(item.copy());
            // Zeroing the original empties the slot, so the same items cannot be copied out again.
            item.setCount(0);
        }
    }
}
