// Stand-in for the host (Minecraft's Blocks): a few blocks of each kind the mod tells apart.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;

/**
 * Each block's tags are fixed here when it is created, whereas Minecraft loads block tags from
 * data packs.
 */
public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block OAK_LOG = register("oak_log", BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block BIRCH_LOG = register("birch_log", BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block OAK_PLANKS = register("oak_planks", BlockTags.MINEABLE_WITH_AXE);
    public static final Block OAK_LEAVES = register("oak_leaves");
    public static final Block STONE = register("stone", BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block COAL_ORE = register("coal_ore", BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block IRON_ORE = register("iron_ore", BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block DIRT = register("dirt", BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block SAND = register("sand", BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block GRAVEL = register("gravel", BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block GLASS = register("glass");
    public static final Block FIRE = register("fire");

    private Blocks() {
    }

    /** Loading this class fills the block registry. */
    public static void bootstrap() {
    }

    @SafeVarargs
    private static Block register(String name, TagKey<Block>... tags) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), new Block(tags));
    }
}
