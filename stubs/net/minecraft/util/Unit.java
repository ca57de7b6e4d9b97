// Stand-in for the host (Minecraft's Unit): a value with nothing in it.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
