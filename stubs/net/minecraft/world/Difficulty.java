// Stand-in for the host (Minecraft's Difficulty): a world's difficulty.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
