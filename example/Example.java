/*
 * Runs a casting basin, a regular engine, two industrial mixers and a vat in one shared level, as
 * the game would, and prints each machine's state afterwards. All steps share the level's recipe
 * list and its list of popped items. The vat step depends on the mixer step: the second mixer
 * reports the mixing operation id only after the blade has been moved into it.
 */
import com.drmangotea.tfmg.content.engines.base.EngineBlock;
import com.drmangotea.tfmg.content.engines.types.regular_engine.RegularEngineBlockEntity;
import com.drmangotea.tfmg.content.machinery.metallurgy.casting_basin.CastingBasinBlockEntity;
import com.drmangotea.tfmg.content.machinery.vat.base.VatBlock;
import com.drmangotea.tfmg.content.machinery.vat.base.VatBlockEntity;
import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlock;
import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlockEntity;
import com.drmangotea.tfmg.content.machinery.vat.industrial_mixer.IndustrialMixerBlockEntity.MixerMode;
import com.drmangotea.tfmg.mixin.accessor.TankSegmentAccessor;
import com.drmangotea.tfmg.recipes.CastingRecipe;
import com.drmangotea.tfmg.recipes.VatMachineRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/**
 * Plays the game's part for the four mods: the mod loader's stand-in has loaded them before this runs.
 */
public class Example {
    /**
     * Looks up an item in the item registry by namespace and path.
     */
    static Item item(String namespace, String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    static SmartFluidTank firstTank(SmartFluidTankBehaviour tanks) {
        // Reaches the first tank segment's tank through the accessor interface; the vat's input
        // and output behaviours are both read this way.
        return ((TankSegmentAccessor) tanks.getTanks()[0]).tfmg$tank();
    }

    public static void main(String[] args) {
        // One non-client level holds every block entity and recipe below, and it collects every
        // popped item stack.
        Level level = new Level(false);

        // Casting basin: 250 mB of molten steel, a 3-tick recipe taking 100 mB for an ingot.
        level.recipes.add(new RecipeHolder<>(new CastingRecipe(new SizedFluidIngredient(100, "tfmg:molten_steel"), 3,
                List.of(new ProcessingOutput(new ItemStack(item("tfmg", "steel_ingot")), 1)))));
        CastingBasinBlockEntity basin = new CastingBasinBlockEntity(new BlockPos(0, 0, 0), null);
        level.setBlockEntity(basin);
        basin.tank.setFluid(new FluidStack("tfmg:molten_steel", 250));
        // Ticks until the slot holds a cast or 20 ticks have passed, so a recipe that never
        // completes cannot hang the run. In the casting tests, a 3-tick recipe fills the slot on
        // the fourth tick.
        int ticks = 0;
        while (basin.inventory.isEmpty() && ticks < 20) {
            basin.tick();
            ticks++;
        }
        System.out.println("Casting basin after " + ticks + " ticks: slot " + basin.inventory.getStackInSlot(0)
                + ", tank " + basin.tank.getFluid());

        // Regular engine on a shaft, with pistons, a spark plug and a turbo upgrade, broken.
        EngineBlock engineBlock = new EngineBlock();
        // The SHAFT engine state makes the removal drop a Create shaft along with the contents.
        BlockState engineState = new BlockState(engineBlock, Map.of(EngineBlock.ENGINE_STATE, EngineBlock.EngineState.SHAFT));
        BlockPos enginePos = new BlockPos(2, 0, 0);
        RegularEngineBlockEntity engine = new RegularEngineBlockEntity(enginePos, engineState);
        engine.pistonInventory.setStackInSlot(0, new ItemStack(item("tfmg", "piston"), 4));
        engine.componentsInventory.setStackInSlot(0, new ItemStack(item("tfmg", "spark_plug")));
        engine.upgrade = Optional.of(new ItemStack(item("tfmg", "turbo")));
        level.setBlockEntity(engine);
        // A plain Block as the replacement makes this a real removal, so the expected drops are 4
        // pistons, a spark plug, a turbo and a shaft.
        engineBlock.onRemove(engineState, level, enginePos, new BlockState(new Block(), Map.of()), false);
        System.out.println("Regular engine broken, drops: " + level.items.stream().map(drop -> drop.item()).toList());
    
        // Industrial mixers: the blade is taken out of one by hand and put into another.
        IndustrialMixerBlock mixerBlock = new IndustrialMixerBlock();
        BlockPos firstPos = new BlockPos(4, 0, 0), secondPos = new BlockPos(5, 0, 0);
        // Both mixers get a null block state, and only the first starts with a blade.
        IndustrialMixerBlockEntity first = new IndustrialMixerBlockEntity(firstPos, null);
        IndustrialMixerBlockEntity second = new IndustrialMixerBlockEntity(secondPos, null);
        first.mode = MixerMode.MIXING;
        level.setBlockEntity(first);
        level.setBlockEntity(second);
        Player player = new Player();
        // An empty hand on the first mixer takes its blade into the main hand and clears its mode.
        mixerBlock.useItemOn(ItemStack.EMPTY, level, firstPos, player, InteractionHand.MAIN_HAND);
        // The held blade goes into the empty second mixer, which takes the MIXING mode and shrinks
        // the held stack by one.
        mixerBlock.useItemOn(player.getItemInHand(InteractionHand.MAIN_HAND), level, secondPos, player, InteractionHand.MAIN_HAND);
        // The template is printed so its count can be checked; the mixer tests expect it to still
        // be 1 after the move.
        System.out.println("Mixer blade moved: first mode " + first.mode + ", second mode " + second.mode + ", hand "
                + player.getItemInHand(InteractionHand.MAIN_HAND) + ", template " + MixerMode.MIXING.item);
    
        // Vat, heated, with the second mixer attached: coal dust and water make carbon and steam in 5 ticks.
        level.recipes.add(new RecipeHolder<>(new VatMachineRecipe(List.of("mixing"), 1, List.of("steel"), 0,
                HeatCondition.HEATED, 5, List.of(new Ingredient(item("tfmg", "coal_coke_dust"))),
                List.of(new SizedFluidIngredient(250, "minecraft:water")),
                List.of(new ProcessingOutput(new ItemStack(item("tfmg", "carbon_dust"), 2), 1)),
                List.of(new FluidStack("tfmg:steam", 100)))));
        // The steel vat type matches the one vat type the recipe allows.
        VatBlockEntity vat = new VatBlockEntity(new BlockPos(5, -1, 0), new BlockState(new VatBlock("steel"), Map.of()));
        level.setBlockEntity(vat);
        // This must come after the blade move. second.getOperationId() gives "mixing" only once
        // its mode is MIXING, matching the recipe's single machine entry; before that it gives
        // null.
        vat.machineMap.put(secondPos, second.getOperationId());
        // HEATED matches the recipe's required heat.
        vat.heatCondition = HeatCondition.HEATED;
        // 3 coal coke dust and 1000 mB of water cover the one dust and 250 mB that each run of the
        // recipe needs.
        vat.inputInventory.setStackInSlot(0, new ItemStack(item("tfmg", "coal_coke_dust"), 3));
        firstTank(vat.inputTank).setFluid(new FluidStack("minecraft:water", 1000));
        ticks = 0;
        // Ticks until the output slot fills or 20 ticks have passed; the recipe takes 5 ticks.
        while (vat.outputInventory.isEmpty() && ticks < 20) {
            vat.tick();
            ticks++;
        }
        System.out.println("Vat after " + ticks + " ticks: input " + vat.inputInventory.getStackInSlot(0) + " and "
                + firstTank(vat.inputTank).getFluid() + ", output " + vat.outputInventory.getStackInSlot(0) + " and "
                + firstTank(vat.outputTank).getFluid());
    }
}
