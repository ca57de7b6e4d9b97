// Stand-in for the host (Minecraft's DataComponentType): the type of a value an item stack carries.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
