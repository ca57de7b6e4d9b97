// Stand-in for the host (Minecraft's PauseScreen): the game menu, with no vanilla buttons of its own here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.literal("Game Menu"));
    }
}
