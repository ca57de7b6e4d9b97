// Stand-in for the host (Minecraft's Font): 5 units a character, as the drawing's monospaced font.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 5;
    }
}
