// Stand-in for Minecraft's Level: its side, randomness, block entities, recipes and dropped items.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;

public class Level {
    public final boolean isClientSide;
    public final Random random = new Random();
    public final List<RecipeHolder<?>> recipes = new ArrayList<>();
    public final List<ItemEntity> items = new ArrayList<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public Level(boolean isClientSide) { this.isClientSide = isClientSide; }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    /**
     * Only drops the map entry; Minecraft also marks the block entity removed.
     */
    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }
}
