/*
 * Tests engine drops by calling EngineBlock.onRemove, which the mixin routes through
 * RegularEngineDrops, and then reading the stacks and positions the level records. One test checks
 * a full break. The other checks the cases that must drop nothing: a client level, a replacement
 * by the same block, a piston move, and a second removal of the same engine.
 */
package dev.quariza.tfmgfixes.engine;

import static org.junit.jupiter.api.Assertions.*;

import com.drmangotea.tfmg.content.engines.base.EngineBlock;
import com.drmangotea.tfmg.content.engines.types.regular_engine.RegularEngineBlockEntity;
import com.drmangotea.tfmg.quariza.RegularEngineDrops;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class EngineFixTest {
    static final BlockPos POS = new BlockPos(1, 2, 3);
    static final EngineBlock BLOCK = new EngineBlock();
    static final BlockState SHAFT = new BlockState(BLOCK, Map.of(EngineBlock.ENGINE_STATE, EngineBlock.EngineState.SHAFT));
    /**
     * A plain Block, so the replacement differs from the engine and counts as a real removal.
     */
    static final BlockState AIR = new BlockState(new Block(), Map.of());

    static ItemStack stack(String path, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("tfmg", path)), count);
    }

    /** An engine with two pistons, a spark plug and a turbo upgrade. */
    static RegularEngineBlockEntity engine(Level level) {
        RegularEngineBlockEntity engine = new RegularEngineBlockEntity(POS, SHAFT);
        engine.pistonInventory.setStackInSlot(1, stack("piston", 2));
        engine.componentsInventory.setStackInSlot(0, stack("spark_plug", 1));
        engine.upgrade = Optional.of(stack("turbo", 1));
        level.setBlockEntity(engine);
        return engine;
    }

    @Test
    void guardAppliesToTheTargetSkipsAnExistingFixAndRefusesAnUnreadableTarget() {
        ExistingPatchGuard guard = new ExistingPatchGuard();
        assertTrue(guard.shouldApplyMixin(EngineBlock.class.getName(), "EngineMixin"));
        // This class calls com.drmangotea.tfmg.quariza.RegularEngineDrops.apply in alreadyFixed,
        // so the guard sees it as already patched.
        assertFalse(guard.shouldApplyMixin(EngineFixTest.class.getName(), "EngineMixin"));
        assertThrows(IllegalStateException.class, () -> guard.shouldApplyMixin("no.such.Target", "EngineMixin"));
    }

    /**
     * Never called; it exists only to give this class the call that the guard's second assertion
     * looks for.
     */
    static void alreadyFixed() {
        RegularEngineDrops.apply();
    }

    @Test
    void brokenEngineDropsItsContentsAndShaftAtItsPosition() {
        Level level = new Level(false);
        engine(level);
        BLOCK.onRemove(SHAFT, level, POS, AIR, false);
        // The order follows RegularEngineDrops: piston slots, then component slots, then the
        // upgrade, then the shaft, which is added because the state is SHAFT.
        assertEquals("[2 tfmg:piston, 1 tfmg:spark_plug, 1 tfmg:turbo, 1 create:shaft]",
                level.items.stream().map(item -> item.item()).toList().toString());
        assertTrue(level.items.stream().allMatch(item -> item.pos().equals(POS)));
        // EngineBlock.onRemove removes the block entity once the replacement is a different block.
        assertNull(level.getBlockEntity(POS));
    }

    @Test
    void nothingDropsOnTheClientWhenMovedForTheSameBlockOrTwice() {
        Level client = new Level(true);
        engine(client);
        BLOCK.onRemove(SHAFT, client, POS, AIR, false);
        Level level = new Level(false);
        engine(level);
        // A replacement by the same block is a state change, so the contents stay.
        BLOCK.onRemove(SHAFT, level, POS, new BlockState(BLOCK, Map.of()), false);
        // The piston-move flag also keeps the contents.
        BLOCK.onRemove(SHAFT, level, POS, AIR, true);
        assertTrue(client.items.isEmpty());
        assertTrue(level.items.isEmpty());

        // A new engine object that is not yet in the removed set, so this break drops its four
        // stacks.
        RegularEngineBlockEntity engine = engine(level);
        BLOCK.onRemove(SHAFT, level, POS, AIR, false);
        // The same engine, refilled and put back, is already in the removed set, so the second
        // break drops nothing and the count stays at 4.
        engine.pistonInventory.setStackInSlot(0, stack("piston", 1));
        level.setBlockEntity(engine);
        BLOCK.onRemove(SHAFT, level, POS, AIR, false);
        assertEquals(4, level.items.size());
    }
}
