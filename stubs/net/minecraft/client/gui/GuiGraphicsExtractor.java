// Stand-in for the host (Minecraft's GuiGraphicsExtractor): fills, text and a plain square for an item, drawn into an image;
// the text drawn is kept in order too.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public final BufferedImage image;
    public final List<String> drawnText = new ArrayList<>();
    private final Graphics2D graphics;

    public GuiGraphicsExtractor(BufferedImage image, int scale) {
        this.image = image;
        graphics = image.createGraphics();
        graphics.scale(scale, scale);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 1).deriveFont(8.3F));
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        drawnText.add(text.getString());
        graphics.setColor(new Color(color, true));
        // The font argument is ignored; text is drawn in a monospaced AWT font.
        graphics.drawString(text.getString(), x, y + 8);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text.getString()) / 2, y, color);
    }

    public void fakeItem(ItemStack stack, int x, int y) {
        // Draws a 16-unit square coloured from the item's hash code, where the game draws the item
        // itself.
        fill(x, y, x + 16, y + 16, 0xFF000000 | stack.getItem().hashCode());
    }
}
