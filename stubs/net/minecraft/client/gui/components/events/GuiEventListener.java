// Stand-in for the host (Minecraft's GuiEventListener): what a screen passes clicks, typing and focus to.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean charTyped(char character, int modifiers) {
        return false;
    }

    default void setFocused(boolean focused) {
    }
}
