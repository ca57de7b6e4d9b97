// Stand-in for the host (Minecraft's LevelAccessor): what a break event names as its level.
package net.minecraft.world.level;

public interface LevelAccessor {
}
