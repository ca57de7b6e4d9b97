/*
 * Adds a settings button to the pause screen that opens ModSettingsScreen with the pause screen as
 * its parent. The button is made fully transparent after init. A second injection at the end of
 * rendering paints a custom look over the same bounds each frame, so the vanilla widget still
 * handles clicks while the overlay decides what is seen.
 */
package in2bubble.allinone.veinminer.treefelle.client.mixin;

import in2bubble.allinone.veinminer.treefelle.client.gui.ModSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PauseScreen.class)
public abstract class GameMenuMixin extends Screen {
    private Button settingsButton;

    protected GameMenuMixin(Component title) {
        super(title);
    }

    @Inject(method = "init()V", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        // Width 204 offset by 102 centres the button: on a 400-wide screen it spans x 98 to 302.
        settingsButton = Button.builder(Component.empty(), button -> {
                    if (this.minecraft != null) {
                        this.minecraft.setScreenAndShow(new ModSettingsScreen(this));
                    }
                })
                .bounds(this.width / 2 - 102, this.height / 4 + 144, 204, 20)
                .build();
        settingsButton.setAlpha(0.0f);
        addRenderableWidget(settingsButton);
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void renderCustomButtonOverlay(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Skips drawing until init has created the button, and while it is hidden.
        if (settingsButton == null || !settingsButton.visible) {
            return;
        }

        int x = settingsButton.getX();
        int y = settingsButton.getY();
        int w = settingsButton.getWidth();
        int h = settingsButton.getHeight();
        boolean hover = settingsButton.isMouseOver(mouseX, mouseY);

        int border = hover ? 0xFF8B7CF6 : 0xFF343A52;
        int bg = hover ? 0xFF2A3045 : 0xFF1B1F2D;
        int accent = hover ? 0xFFA394FF : 0xFF8B7CF6;

        context.fill(x, y, x + w, y + h, border);
        context.fill(x + 1, y + 1, x + w - 1, y + h - 1, bg);
        // Layers are the border, then the background inset by one pixel, then a 3-pixel accent
        // strip on the left edge; hovering swaps the colour of each layer.
        context.fill(x + 1, y + 1, x + 4, y + h - 1, accent);
        // With the default height of 20, (h - 8) / 2 puts the text 6 pixels below the top.
        context.centeredText(Minecraft.getInstance().font, Component.literal("VeinMiner Settings"), x + w / 2, y + (h - 8) / 2, 0xFFFFFFFF);
    }
}
