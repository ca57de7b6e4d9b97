// Stand-in for the host (Minecraft's client): its font, level, window, connection and screen; draws a frame into an image.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.Connection;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The window's size in GUI units; a frame is drawn at twice that. */
    public static final int GUI_WIDTH = 960;
    public static final int GUI_HEIGHT = 540;
    public final Font font = new Font();
    public Level level;
    public Screen screen;
    public Connection connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void connect(Connection connection) {
        this.connection = connection;
        level = new Level(null, true);
        level.setDifficulty(connection.server.overworld().getDifficulty());
    }

    public boolean hasSingleplayerServer() {
        return connection != null && !connection.server.isDedicatedServer();
    }

    /** Runs the task at once: everything here runs on one thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
        }
    }

    public GuiGraphicsExtractor renderFrame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(
                new BufferedImage(GUI_WIDTH * 2, GUI_HEIGHT * 2, BufferedImage.TYPE_INT_ARGB), 2);
        graphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF3A5A40);
        screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));
        return graphics;
    }
}
