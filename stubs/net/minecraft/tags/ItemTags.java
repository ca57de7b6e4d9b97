// Stand-in for the host (Minecraft's ItemTags): the tool tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> AXES = TagKey.create("axes");
    public static final TagKey<Item> PICKAXES = TagKey.create("pickaxes");
    public static final TagKey<Item> SHOVELS = TagKey.create("shovels");

    private ItemTags() {
    }
}
