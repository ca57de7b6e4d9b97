// Stand-in for the host (Minecraft's BlockTags): the block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = TagKey.create("logs");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.create("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = TagKey.create("mineable/shovel");
    public static final TagKey<Block> MINEABLE_WITH_AXE = TagKey.create("mineable/axe");

    private BlockTags() {
    }
}
