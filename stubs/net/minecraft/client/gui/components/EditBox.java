// Stand-in for the host (Minecraft's EditBox): a text field that takes focus when clicked and typed characters while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean focused;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** Colours only matter to the host's own drawing of the field, which the mod replaces. */
    public void setTextColor(int color) {
    }

    public void setTextColorUneditable(int color) {
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(value);
        }
    }

    public boolean isFocused() {
        return focused;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    protected void onClick() {
        focused = true;
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        if (!focused || !active) {
            return false;
        }
        setValue(value + character);
        return true;
    }
}
