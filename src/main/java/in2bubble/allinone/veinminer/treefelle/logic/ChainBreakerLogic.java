package in2bubble.allinone.veinminer.treefelle.logic;

import in2bubble.allinone.veinminer.treefelle.config.ModConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Works out which blocks a chain break takes and hands them to ChainBreakScheduler. Each break method
 * returns false, so the vanilla break goes on, when nothing but the broken block would go.
 */
public final class ChainBreakerLogic {
    /** True while a chain's own breaks run, so the break hooks let them through. */
    public static boolean inChainBreaking = false;

    /** Tree, ore and shovel chains wear the tool by 2 a block. */
    private static final int BUILT_IN_COST = 2;

    private ChainBreakerLogic() {
    }

    public static boolean isUnbreakableTool(ItemStack tool) {
        return tool.has(DataComponents.UNBREAKABLE);
    }

    /** The first enabled custom entry for this block, or null. */
    public static ModConfig.CustomEntry findMatchingEntry(BlockState state) {
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        for (ModConfig.CustomEntry entry : ModConfig.customEntries) {
            if (entry.enabled && id.equals(entry.blockId)) {
                return entry;
            }
        }
        return null;
    }

    public static boolean isLog(BlockState state) {
        return state.is(BlockTags.LOGS);
    }

    public static boolean isOre(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().endsWith("_ore");
    }

    public static boolean isShovelMineable(BlockState state) {
        return state.is(BlockTags.MINEABLE_WITH_SHOVEL);
    }

    public static boolean breakTree(Level level, BlockPos pos, Player player, ItemStack tool) {
        if (!ModConfig.isTreeEnabled) return false;
        return schedule(player, tool, connected(level, pos, ChainBreakerLogic::isLog, ModConfig.MAX_BLOCKS), BUILT_IN_COST);
    }

    public static boolean breakOreVein(Level level, BlockPos pos, Player player, ItemStack tool) {
        if (!ModConfig.isOreEnabled) return false;
        Block ore = level.getBlockState(pos).getBlock();
        return schedule(player, tool, connected(level, pos, state -> state.is(ore), ModConfig.MAX_BLOCKS), BUILT_IN_COST);
    }

    /** The block and the next two in the player's facing direction, where they are shovel-mineable. */
    public static boolean breakShovelArea(Level level, BlockPos pos, Player player, ItemStack tool) {
        if (!ModConfig.isShovelEnabled) return false;
        Direction facing = player.getDirection();
        List<BlockPos> chain = new ArrayList<>(List.of(pos));
        for (int step = 1; step <= 2; step++) {
            BlockPos next = pos.relative(facing, step);
            if (isShovelMineable(level.getBlockState(next))) {
                chain.add(next);
            }
        }
        return schedule(player, tool, chain, BUILT_IN_COST);
    }

    /** Touching blocks of the entry's block, at most its count and the difficulty's limit. */
    public static boolean breakCustomBlocks(Level level, BlockPos pos, Player player, ItemStack tool, ModConfig.CustomEntry entry) {
        Block block = level.getBlockState(pos).getBlock();
        int max = Math.min(entry.count, ModConfig.getCustomBlockMaxChainBreakLimit(level));
        return schedule(player, tool, connected(level, pos, state -> state.is(block), max),
                ModConfig.getCustomBlockDurabilityMultiplier(level));
    }

    /** Breadth-first over the 26 touching positions, the start first, up to max positions. */
    private static List<BlockPos> connected(Level level, BlockPos start, Predicate<BlockState> matches, int max) {
        List<BlockPos> found = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>(Set.of(start));
        Queue<BlockPos> queue = new ArrayDeque<>(List.of(start));
        while (!queue.isEmpty() && found.size() < max) {
            BlockPos pos = queue.remove();
            found.add(pos);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos next = pos.offset(dx, dy, dz);
                        if (seen.add(next) && matches.test(level.getBlockState(next))) {
                            queue.add(next);
                        }
                    }
                }
            }
        }
        return found;
    }

    private static boolean schedule(Player player, ItemStack tool, List<BlockPos> chain, int costPerBlock) {
        if (chain.size() < 2 || !(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }
        ChainBreakScheduler.schedule(serverPlayer, tool, chain, costPerBlock);
        return true;
    }
}
