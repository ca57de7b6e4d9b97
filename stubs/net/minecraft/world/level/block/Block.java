// Stand-in for the host (Minecraft's Block): one state, its tags and its item.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);
    private final Item item = new Item(0);

    @SafeVarargs
    public Block(TagKey<Block>... tags) {
        this.tags = Set.of(tags);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Item asItem() {
        return this == Blocks.AIR ? Items.AIR : item;
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    /** Called by the break just before the block goes; the mixin hooks here. */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        return state;
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (!stack.isEmpty()) {
            level.droppedItems.add(stack);
        }
    }
}
