/*
 * Adds a settings button to every pause screen and draws it by hand. On screen init an invisible
 * vanilla button is created, registered for clicks and stored against its screen. On render the
 * stored button's bounds and hover state drive a custom border, background, accent strip and
 * label. Clicking opens ModSettingsScreen with the current screen as its parent.
 */
package in2bubble.allinone.veinminer.treefelle.client;

import in2bubble.allinone.veinminer.treefelle.client.gui.ModSettingsScreen;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

final class NeoForgePauseMenuHandler {
	/**
	 * Keyed weakly by screen, so a closed pause screen's entry can be dropped once nothing else
	 * holds the screen.
	 */
	private static final Map<PauseScreen, Button> BUTTONS = new WeakHashMap<>();

	private NeoForgePauseMenuHandler() {
	}

	static void register() {
		NeoForge.EVENT_BUS.addListener(NeoForgePauseMenuHandler::onScreenInit);
		NeoForge.EVENT_BUS.addListener(NeoForgePauseMenuHandler::onScreenRender);
	}

	private static void onScreenInit(final ScreenEvent.Init.Post event) {
		if (!(event.getScreen() instanceof PauseScreen pauseScreen)) {
			return;
		}

		// Placed under the vanilla pause buttons: 204 wide and centred, so for a 480-wide screen x
		// is 138.
		// The click hands on the screen then shown, which is this pause screen, so the button does
		// not hold its own weak key.
		Button button = Button.builder(Component.empty(), ignored -> Minecraft.getInstance()
				.setScreenAndShow(new ModSettingsScreen(Minecraft.getInstance().screen)))
				.bounds(pauseScreen.width / 2 - 102, pauseScreen.height / 4 + 144, 204, 20)
				.build();
		// Invisible; the button is drawn manually in onScreenRender
		button.setAlpha(0.0F);

		// Registering the listener gives the screen click and hover handling even though alpha
		// hides the vanilla look.
		event.addListener(button);
		BUTTONS.put(pauseScreen, button);
	}

	private static void onScreenRender(final ScreenEvent.Render.Post event) {
		if (!(event.getScreen() instanceof PauseScreen pauseScreen)) {
			return;
		}

		Button button = BUTTONS.get(pauseScreen);
		// No entry means the screen was initialised before this handler ran or without it, so
		// nothing is drawn.
		if (button == null || !button.visible) {
			return;
		}

		int x = button.getX();
		int y = button.getY();
		int w = button.getWidth();
		int h = button.getHeight();
		boolean hover = button.isMouseOver(event.getMouseX(), event.getMouseY());

		// Hover swaps to a lighter palette for all three colours.
		int border = hover ? 0xFF8B7CF6 : 0xFF343A52;
		int bg = hover ? 0xFF2A3045 : 0xFF1B1F2D;
		int accent = hover ? 0xFFA394FF : 0xFF8B7CF6;

		GuiGraphicsExtractor graphics = event.getGuiGraphics();
		// Draws in layers: a full rectangle for the border, then one inset by 1 pixel for the
		// background, then a 3-pixel strip on the left (x+1 to x+4) for the accent.
		graphics.fill(x, y, x + w, y + h, border);
		graphics.fill(x + 1, y + 1, x + w - 1, y + h - 1, bg);
		graphics.fill(x + 1, y + 1, x + 4, y + h - 1, accent);

		// For the 20-high button the text top is y + 6, centring an 8-pixel line.
		graphics.centeredText(Minecraft.getInstance().font, Component.literal("VeinMiner Settings"),
				x + w / 2, y + (h - 8) / 2, 0xFFFFFFFF);
	}
}
