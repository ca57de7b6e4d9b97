package in2bubble.allinone.veinminer.treefelle.logic;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Breaks the queued chains at the end of the server tick, through the player's own block break, so
 * drops and the vanilla tool wear happen as for any break.
 */
public final class ChainBreakScheduler {
    private record Chain(ServerPlayer player, ItemStack tool, List<BlockPos> positions, List<Block> blocks, int costPerBlock) {
    }

    private static final List<Chain> QUEUE = new ArrayList<>();

    private ChainBreakScheduler() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> runQueued());
    }

    /** The blocks are noted now, so a position that holds another block by the tick's end is skipped. */
    static void schedule(ServerPlayer player, ItemStack tool, List<BlockPos> positions, int costPerBlock) {
        List<Block> blocks = positions.stream().map(pos -> player.level().getBlockState(pos).getBlock()).toList();
        QUEUE.add(new Chain(player, tool, positions, blocks, costPerBlock));
    }

    private static void runQueued() {
        List<Chain> chains = new ArrayList<>(QUEUE);
        QUEUE.clear();
        ChainBreakerLogic.inChainBreaking = true;
        try {
            chains.forEach(ChainBreakScheduler::breakChain);
        } finally {
            ChainBreakerLogic.inChainBreaking = false;
        }
    }

    /** Each block wears the tool by the chain's cost in all, the vanilla break's 1 included; stops before the tool would break. */
    private static void breakChain(Chain chain) {
        ItemStack tool = chain.tool();
        for (int i = 0; i < chain.positions().size(); i++) {
            BlockPos pos = chain.positions().get(i);
            if (!chain.player().level().getBlockState(pos).is(chain.blocks().get(i))) {
                continue;
            }
            if (tool.isDamageableItem() && tool.getMaxDamage() - tool.getDamageValue() <= chain.costPerBlock()) {
                return;
            }
            if (chain.player().gameMode.destroyBlock(pos) && tool.isDamageableItem()) {
                tool.setDamageValue(tool.getDamageValue() + chain.costPerBlock() - 1);
            }
        }
    }
}
