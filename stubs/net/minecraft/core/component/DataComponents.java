// Stand-in for the host (Minecraft's DataComponents): the component types the mod uses.
package net.minecraft.core.component;

import net.minecraft.util.Unit;

public final class DataComponents {
    public static final DataComponentType<Unit> UNBREAKABLE = new DataComponentType<>("unbreakable");

    private DataComponents() {
    }
}
