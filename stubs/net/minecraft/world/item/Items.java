// Stand-in for the host (Minecraft's Items): air and the iron and diamond tools.
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item AIR = new Item(0);
    public static final Item IRON_AXE = new Item(250, ItemTags.AXES);
    public static final Item IRON_PICKAXE = new Item(250, ItemTags.PICKAXES);
    public static final Item IRON_SHOVEL = new Item(250, ItemTags.SHOVELS);
    public static final Item DIAMOND_AXE = new Item(1561, ItemTags.AXES);
    public static final Item DIAMOND_PICKAXE = new Item(1561, ItemTags.PICKAXES);
    public static final Item DIAMOND_SHOVEL = new Item(1561, ItemTags.SHOVELS);

    private Items() {
    }
}
