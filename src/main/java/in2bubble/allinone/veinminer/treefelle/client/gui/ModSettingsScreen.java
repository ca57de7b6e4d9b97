/*
 * Draws a centered settings panel with two views, the main feature toggles and a custom block
 * manager, and edits the static ModConfig fields as the user clicks. Every clickable area is a
 * transparent vanilla Button whose bounds repeat the coordinates the draw methods use, so a visual
 * and its hit area must be moved together. After each state change, syncButtonStates decides which
 * buttons are active from the open view, the suggestion dropdown, edit permission and the chain
 * limit. Typing filters block ids from caches built in init, and picking a supported suggestion
 * appends a custom entry. Edits are saved at once; closing saves again and calls
 * syncSettingsToServer before the parent screen is shown.
 */
package in2bubble.allinone.veinminer.treefelle.client.gui;

import in2bubble.allinone.veinminer.treefelle.client.AllInOneVeinMinerTreeFelleClient;
import in2bubble.allinone.veinminer.treefelle.config.ModConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ModSettingsScreen extends Screen {
    /**
     * Panel size in GUI pixels. The panel is centered, and every other coordinate is an offset
     * from its top-left corner.
     */
    private static final int PANEL_W = 440;
    private static final int PANEL_H = 470;
    private static final int PAD = 16;

    /**
     * Feature rows are 42 tall and 8 apart, so their tops sit at offsets 76, 126 and 176 below the
     * panel top.
     */
    private static final int FEATURE_H = 42;
    private static final int FEATURE_GAP = 8;

    /**
     * The dropdown shows at most five rows of 19 pixels, so it is at most 95 pixels tall.
     */
    private static final int MAX_SUGG = 5;
    private static final int SUGG_H = 19;

    /**
     * Four cards are visible at once, each 34 pixels apart (31 plus a gap of 3), so they start at
     * offsets 280, 314, 348 and 382.
     */
    private static final int MAX_CARDS = 4;
    private static final int CARD_H = 31;
    private static final int CARD_GAP = 3;

    /**
     * ARGB colors passed straight to fill and text. The top byte is alpha, so OVERLAY and PANEL
     * are partly transparent while the others are opaque.
     */
    private static final int OVERLAY = 0x9906090F;
    private static final int PANEL = 0xF0181B27;
    private static final int PANEL_DARK = 0xFF11141D;
    private static final int HEADER = 0xFF202437;
    private static final int SURFACE = 0xFF1B1F2D;
    private static final int SURFACE_2 = 0xFF222739;
    private static final int SURFACE_HOVER = 0xFF2A3045;
    private static final int BORDER = 0xFF343A52;
    private static final int BORDER_SOFT = 0xFF282E40;
    private static final int ACCENT = 0xFF8B7CF6;
    private static final int ACCENT_HOVER = 0xFFA394FF;
    private static final int ACCENT_DARK = 0xFF3D3866;
    private static final int TEXT = 0xFFE8EBF7;
    private static final int TEXT_MUTED = 0xFF9299AE;
    private static final int TEXT_DIM = 0xFF646C83;
    private static final int DANGER = 0xFFC95F70;

    /**
     * The screen shown again by onClose.
     */
    private final Screen parent;

    /**
     * Block ids that match the current query, with supported ones first. It is empty whenever the
     * search text is blank, and then the saved-block list is drawn instead of the dropdown.
     */
    private final List<String> suggestions = new ArrayList<>();
    /**
     * Maps each registered block id to its item stack, or to ItemStack.EMPTY when the block has no
     * item form. Its key set is the search pool, so blocks without items still show up as
     * suggestions.
     */
    private final Map<String, ItemStack> iconCache = new HashMap<>();
    /**
     * Maps a block id to "PICKAXE", "SHOVEL" or "AXE". An id missing here counts as unsupported:
     * it is drawn in red and can never be added as an entry.
     */
    private final Map<String, String> toolCache = new HashMap<>();

    /**
     * Stays null until init creates it, which is why the helpers null-check it.
     */
    private EditBox searchField;

    /**
     * Chooses which view is drawn and which button group syncButtonStates enables.
     */
    private boolean customPanelOpen = false;
    /**
     * Index of the first suggestion shown in the dropdown. The slot buttons add it to their slot
     * number.
     */
    private int suggScroll = 0;
    /**
     * Index of the first saved entry shown in the card list. clampCardScroll keeps it between 0
     * and size minus 4.
     */
    private int cardScroll = 0;
    /**
     * Starts at -1, below any real limit, so the first refreshCustomEntryCounts call always sees a
     * change and syncs the buttons.
     */
    private int lastCustomBlockLimit = -1;
    /**
     * Permission as of the last button sync. The render pass compares against it to notice when
     * permission flips without any click.
     */
    private boolean lastCanEditSettings = true;

    /**
     * Transparent hit areas lying over the three feature rows drawn by drawMainView.
     */
    private Button treeToggleBtn;
    private Button oreToggleBtn;
    private Button shovelToggleBtn;

    /**
     * Transparent hit areas for the view switch, the done bar and the two difficulty controls of
     * the custom view.
     */
    private Button customOpenBtn;
    private Button backBtn;
    private Button doneBtn;
    private Button worldSyncBtn;
    private Button manualDifficultyBtn;

    /**
     * One button per dropdown row. Slot i stands for suggestions[suggScroll + i].
     */
    private Button[] suggSlotBtns;

    /**
     * Four parallel arrays with one entry per visible card slot. Each button in slot i acts on
     * customEntries[cardScroll + i].
     */
    private Button[] cardCountDownBtns;
    private Button[] cardCountUpBtns;
    private Button[] cardToggleBtns;
    private Button[] cardDeleteBtns;
    private Button cardScrollUpBtn;
    private Button cardScrollDownBtn;

    public ModSettingsScreen(Screen parent) {
        super(Component.literal("VeinMiner Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Called before any widget is built, so the screen is set up with whatever server state
        // the client already holds.
        AllInOneVeinMinerTreeFelleClient.requestServerConfig();
        buildCaches();
        // A client without permission on a remote server cannot pick a manual difficulty, so world
        // sync is forced on. Because of this, the balance stats and the stored flag follow the
        // server world.
        if (isServerDifficultyLocked()) ModConfig.allowWorldDifficultySync = true;
        // Clamps entry counts to the current limit before the card buttons are built, and records
        // the limit for later comparison.
        refreshCustomEntryCounts();
        // init rebuilds every widget, for example after a resize, so the scroll offset is clamped
        // in case entries changed, and the dropdown is reset to match the new, empty search field.
        clampCardScroll();
        suggestions.clear();
        suggScroll = 0;

        // Each toggle repeats the permission check inside its action, so a click cannot change
        // config between a permission flip and the next sync of active states.
        treeToggleBtn = invisibleButton(contentX(), featureY(0), contentW(), FEATURE_H, () -> {
            if (!canEditSettings()) return;
            ModConfig.isTreeEnabled = !ModConfig.isTreeEnabled;
            ModConfig.save();
        });
        oreToggleBtn = invisibleButton(contentX(), featureY(1), contentW(), FEATURE_H, () -> {
            if (!canEditSettings()) return;
            ModConfig.isOreEnabled = !ModConfig.isOreEnabled;
            ModConfig.save();
        });
        shovelToggleBtn = invisibleButton(contentX(), featureY(2), contentW(), FEATURE_H, () -> {
            if (!canEditSettings()) return;
            ModConfig.isShovelEnabled = !ModConfig.isShovelEnabled;
            ModConfig.save();
        });

        // The 54-pixel height matches the box drawn by drawCustomLauncher. It stays active without
        // edit permission so view-only users can still open the custom view.
        customOpenBtn = invisibleButton(contentX(), customOpenY(), contentW(), 54, () -> {
            customPanelOpen = true;
            clearSearch();
            syncButtonStates();
        });
        // Bounds match drawBackButton. Focus is dropped so typed keys no longer reach the hidden
        // search field.
        backBtn = invisibleButton(panelX() + PAD, panelY() + 56, 74, 20, () -> {
            customPanelOpen = false;
            clearSearch();
            if (searchField != null) searchField.setFocused(false);
            syncButtonStates();
        });
        // panelX + PANEL_W - PAD - 60 equals contentX + contentW - 60, the same x where
        // drawWorldSyncRow draws its 48 by 18 toggle, which starts 10 pixels below the row top.
        worldSyncBtn = invisibleButton(panelX() + PANEL_W - PAD - 60, customWorldY() + 10, 48, 18, () -> {
            if (!canEditSettings()) return;
            ModConfig.allowWorldDifficultySync = !ModConfig.allowWorldDifficultySync;
            // The chain limit can depend on which difficulty source is in use, so entry counts are
            // re-clamped before saving.
            refreshCustomEntryCounts();
            ModConfig.save();
            syncButtonStates();
        });
        // Lines up with the 102-wide difficulty pill. The action does nothing while world sync is
        // on, the same rule that keeps the button inactive.
        manualDifficultyBtn = invisibleButton(panelX() + PANEL_W - PAD - 114, customDifficultyY() + 8, 102, 18, () -> {
            if (!canEditSettings()) return;
            if (!ModConfig.allowWorldDifficultySync) {
                ModConfig.modDifficulty = ModConfig.modDifficulty.next();
                refreshCustomEntryCounts();
                ModConfig.save();
                syncButtonStates();
            }
        });

        createSuggestionButtons();
        createCardButtons();

        // Registered with addWidget, not addRenderableWidget, so it gets keyboard and mouse input
        // but is never drawn by itself. drawSearchBox paints its box, text and caret.
        searchField = new EditBox(font, searchX(), searchY(), searchW(), 18, Component.empty());
        searchField.setMaxLength(64);
        searchField.setTextColor(TEXT);
        searchField.setTextColorUneditable(TEXT_MUTED);
        // Every edit rebuilds the suggestion list. An empty or blank value clears it, which
        // switches the custom view back to the card list.
        searchField.setResponder(this::updateSuggestions);
        addWidget(searchField);

        doneBtn = invisibleButton(width / 2 - 58, panelY() + PANEL_H - 36, 116, 22, this::onClose);

        // Buttons are built active, so this first sync turns off everything that does not belong
        // to the starting main view.
        syncButtonStates();
    }

    private void createSuggestionButtons() {
        suggSlotBtns = new Button[MAX_SUGG];
        for (int i = 0; i < MAX_SUGG; i++) {
            final int slot = i;
            // Rows are stacked from suggestionY, which is 21 pixels below the top of the search
            // box. The action checks toolCache again, so an unsupported row never adds an entry
            // even if it is clicked.
            suggSlotBtns[i] = invisibleButton(searchX(), suggestionY() + slot * SUGG_H, searchW(), SUGG_H, () -> {
                int idx = suggScroll + slot;
                if (idx < suggestions.size()) {
                    String id = suggestions.get(idx);
                    if (toolCache.containsKey(id)) addEntry(id);
                }
            });
        }
    }

    private void createCardButtons() {
        cardCountDownBtns = new Button[MAX_CARDS];
        cardCountUpBtns = new Button[MAX_CARDS];
        cardToggleBtns = new Button[MAX_CARDS];
        cardDeleteBtns = new Button[MAX_CARDS];

        for (int i = 0; i < MAX_CARDS; i++) {
            final int slot = i;
            // Every control in a card sits 8 pixels below the card top. For slot 2 that is
            // entryListY + 68 + 8.
            int y = cardY(slot);
            int btnY = y + 8;

            cardCountDownBtns[i] = invisibleButton(contentX() + 246, btnY, 16, 16, () -> {
                if (!canEditSettings()) return;
                int idx = cardScroll + slot;
                if (idx < ModConfig.customEntries.size()) {
                    ModConfig.CustomEntry entry = ModConfig.customEntries.get(idx);
                    // Counts never go below 2. Pressing minus on a count of 2 keeps it at 2 but
                    // still saves.
                    entry.count = Math.max(2, entry.count - 1);
                    ModConfig.save();
                    syncButtonStates();
                }
            });
            cardCountUpBtns[i] = invisibleButton(contentX() + 286, btnY, 16, 16, () -> {
                if (!canEditSettings()) return;
                int idx = cardScroll + slot;
                if (idx < ModConfig.customEntries.size()) {
                    ModConfig.CustomEntry entry = ModConfig.customEntries.get(idx);
                    // Counts are capped at the current limit. With a limit of 8, pressing plus on
                    // 8 stays at 8, and syncButtonStates then turns this button off.
                    entry.count = Math.min(currentCustomBlockLimit(), entry.count + 1);
                    ModConfig.save();
                    syncButtonStates();
                }
            });
            cardToggleBtns[i] = invisibleButton(contentX() + 326, btnY, 44, 16, () -> {
                if (!canEditSettings()) return;
                int idx = cardScroll + slot;
                if (idx < ModConfig.customEntries.size()) {
                    ModConfig.CustomEntry entry = ModConfig.customEntries.get(idx);
                    entry.enabled = !entry.enabled;
                    ModConfig.save();
                    syncButtonStates();
                }
            });
            cardDeleteBtns[i] = invisibleButton(contentX() + 378, btnY, 28, 16, () -> {
                if (!canEditSettings()) return;
                int idx = cardScroll + slot;
                if (idx < ModConfig.customEntries.size()) {
                    // Removing an entry can leave the scroll past the end. With 5 entries and
                    // cardScroll 1, deleting leaves 4 entries, so the maximum scroll and
                    // cardScroll both drop to 0.
                    ModConfig.customEntries.remove(idx);
                    clampCardScroll();
                    ModConfig.save();
                    syncButtonStates();
                }
            });
        }

        // The arrows only page through the list and need no edit permission. Their bounds match
        // the mini buttons drawEntryList draws when there are more than four entries.
        cardScrollUpBtn = invisibleButton(contentX() + contentW() - 52, listTitleY() - 3, 22, 15, () -> {
            if (cardScroll > 0) {
                cardScroll--;
                syncButtonStates();
            }
        });
        cardScrollDownBtn = invisibleButton(contentX() + contentW() - 26, listTitleY() - 3, 22, 15, () -> {
            // The last allowed offset shows the final four entries. With 6 entries, cardScroll can
            // reach 2, which shows entries 2 through 5.
            int max = Math.max(0, ModConfig.customEntries.size() - MAX_CARDS);
            if (cardScroll < max) {
                cardScroll++;
                syncButtonStates();
            }
        });
    }

    /**
     * Builds an unlabeled button with alpha 0, so the vanilla widget is see-through but still
     * takes clicks while it is active. The custom draw code supplies all the visuals, and toggling
     * active is the only way these areas get disabled.
     */
    private Button invisibleButton(int x, int y, int w, int h, Runnable action) {
        Button button = Button.builder(Component.empty(), b -> action.run())
                .bounds(x, y, w, h)
                .build();
        button.setAlpha(0.0F);
        addRenderableWidget(button);
        return button;
    }

    /**
     * Rebuilt on every init from the full block registry, so modded blocks are included as well.
     */
    private void buildCaches() {
        iconCache.clear();
        toolCache.clear();

        for (Identifier key : BuiltInRegistries.BLOCK.keySet()) {
            String id = key.toString();
            Block block = BuiltInRegistries.BLOCK.getOptional(key).orElse(null);
            if (block == null) continue;

            BlockState state = block.defaultBlockState();
            Item item = block.asItem();
            // Blocks whose item is air get an empty stack, and the draw code skips empty icons.
            iconCache.put(id, item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item));

            // The tag checks run in a fixed order. A block tagged for both pickaxe and shovel is
            // recorded as PICKAXE, and a block in none of the three tags stays out of toolCache.
            if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
                toolCache.put(id, "PICKAXE");
            } else if (state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
                toolCache.put(id, "SHOVEL");
            } else if (state.is(BlockTags.MINEABLE_WITH_AXE)) {
                toolCache.put(id, "AXE");
            }
        }
    }

    /**
     * Matching uses the part of the id after the namespace, in lower case. A prefix match works
     * for any query length, but a substring match needs at least two characters: "o" matches
     * "oak_log" but not "stone", while "on" matches "stone".
     */
    private void updateSuggestions(String raw) {
        suggestions.clear();
        suggScroll = 0;
        String q = raw == null ? "" : raw.trim().toLowerCase();
        if (!q.isEmpty()) {
            List<String> supported = new ArrayList<>();
            List<String> unsupported = new ArrayList<>();
            for (String id : iconCache.keySet()) {
                String path = shortBlockName(id).toLowerCase();
                if (path.startsWith(q) || (q.length() >= 2 && path.contains(q))) {
                    if (toolCache.containsKey(id)) supported.add(id);
                    else unsupported.add(id);
                }
            }
            // iconCache is a HashMap with no stable order, so both groups are sorted. Supported
            // blocks come first with prefix matches ahead, and unsupported blocks follow in
            // alphabetical order.
            supported.sort((a, b) -> compareSuggestionNames(a, b, q));
            unsupported.sort((a, b) -> shortBlockName(a).compareTo(shortBlockName(b)));
            suggestions.addAll(supported);
            suggestions.addAll(unsupported);
        }
        syncButtonStates();
    }

    /**
     * Ranks a prefix match ahead of a substring-only match, then compares names alphabetically.
     * With query "st", "stone" comes before "cobblestone".
     */
    private int compareSuggestionNames(String a, String b, String q) {
        String ap = shortBlockName(a).toLowerCase();
        String bp = shortBlockName(b).toLowerCase();
        if (ap.startsWith(q) && !bp.startsWith(q)) return -1;
        if (!ap.startsWith(q) && bp.startsWith(q)) return 1;
        return ap.compareTo(bp);
    }

    /**
     * Silently ignores unsupported ids and requests without permission. A duplicate id leaves its
     * existing entry untouched and only closes the dropdown.
     */
    private void addEntry(String id) {
        if (!canEditSettings()) return;
        if (!toolCache.containsKey(id)) return;
        for (ModConfig.CustomEntry entry : ModConfig.customEntries) {
            if (entry.blockId.equals(id)) {
                clearSearch();
                return;
            }
        }
        ModConfig.customEntries.add(new ModConfig.CustomEntry(
                id,
                Math.min(5, currentCustomBlockLimit()),
                toolCache.get(id),
                true
        ));
        ModConfig.save();
        // Jumps to the end of the list so the new card is visible. The button sync happens in
        // clearSearch below.
        cardScroll = Math.max(0, ModConfig.customEntries.size() - MAX_CARDS);
        clearSearch();
    }

    /**
     * Empties the dropdown before resetting the field, so the card list returns on the next frame
     * even though the button sync runs here.
     */
    private void clearSearch() {
        suggestions.clear();
        suggScroll = 0;
        if (searchField != null) searchField.setValue("");
        syncButtonStates();
    }

    /**
     * The single place that sets every button's active flag. It must run after any change to the
     * view, the suggestions, the scroll, the entries, permission or the limit, or hit areas will
     * no longer match what is drawn.
     */
    private void syncButtonStates() {
        boolean custom = customPanelOpen;
        // The dropdown starts at panelY + 257 and can reach panelY + 352, which covers the list
        // title at 264 and the first cards from 280. Card buttons are turned off while it is open
        // so clicks reach the suggestion rows.
        boolean dropOpen = custom && !suggestions.isEmpty();
        boolean editable = canEditSettings();
        lastCanEditSettings = editable;

        setActive(treeToggleBtn, !custom && editable);
        setActive(oreToggleBtn, !custom && editable);
        setActive(shovelToggleBtn, !custom && editable);
        setActive(customOpenBtn, !custom);

        setActive(backBtn, custom);
        setActive(doneBtn, true);
        setActive(worldSyncBtn, custom && editable && !dropOpen);
        setActive(manualDifficultyBtn, custom && editable && !dropOpen && !ModConfig.allowWorldDifficultySync);

        if (searchField != null) {
            searchField.active = custom && editable;
            if (!custom || !editable) searchField.setFocused(false);
        }

        if (suggSlotBtns != null) {
            for (int i = 0; i < MAX_SUGG; i++) {
                int idx = suggScroll + i;
                // Only rows with a supported id take clicks, so red "Unsupported" rows do nothing
                // when pressed.
                boolean active = custom && editable && idx < suggestions.size()
                        && toolCache.containsKey(suggestions.get(idx));
                setActive(suggSlotBtns[i], active);
            }
        }

        int count = ModConfig.customEntries.size();
        if (cardCountDownBtns != null) {
            for (int i = 0; i < MAX_CARDS; i++) {
                int idx = cardScroll + i;
                // The && order matters: idx < count is checked before the entry lookup on the next
                // line, so empty slots never index past the end of the list.
                boolean visible = custom && editable && !dropOpen && idx < count;
                setActive(cardCountDownBtns[i], visible);
                setActive(cardCountUpBtns[i], visible && ModConfig.customEntries.get(idx).count < currentCustomBlockLimit());
                setActive(cardToggleBtns[i], visible);
                setActive(cardDeleteBtns[i], visible);
            }
        }
        // Unlike the card controls, the scroll arrows do not depend on permission.
        setActive(cardScrollUpBtn, custom && !dropOpen && cardScroll > 0);
        setActive(cardScrollDownBtn, custom && !dropOpen && count > MAX_CARDS && cardScroll < count - MAX_CARDS);
    }

    /**
     * Skips null buttons, because the first sync calls from init can run before every button
     * exists.
     */
    private void setActive(Button button, boolean active) {
        if (button != null) button.active = active;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mx, int my, float delta) {
        // Permission can change while the screen is open with no click happening, so each frame
        // compares it with the last sync and re-syncs when it differs.
        boolean editable = canEditSettings();
        if (editable != lastCanEditSettings) {
            lastCanEditSettings = editable;
            syncButtonStates();
        }
        // Runs every frame so a limit change from the world difficulty is applied right away. It
        // only re-syncs when something actually changed.
        refreshCustomEntryCounts();
        // The parent pass draws the transparent buttons first. The shell and views are then
        // painted on top, and the tooltip and Done bar come last so nothing covers them.
        super.extractRenderState(ctx, mx, my, delta);
        drawShell(ctx);

        if (customPanelOpen) drawCustomView(ctx, mx, my);
        else drawMainView(ctx, mx, my);

        drawServerDifficultyTooltip(ctx, mx, my);
        drawDoneButton(ctx, mx, my);
    }

    private void drawShell(GuiGraphicsExtractor ctx) {
        int px = panelX();
        int py = panelY();

        ctx.fill(0, 0, width, height, OVERLAY);
        // A semi-transparent black drop shadow, offset 5 right and 6 down. The panel is then drawn
        // as a 1-pixel border fill with the body filled inside it.
        ctx.fill(px + 5, py + 6, px + PANEL_W + 5, py + PANEL_H + 6, 0x66000000);
        ctx.fill(px, py, px + PANEL_W, py + PANEL_H, BORDER);
        ctx.fill(px + 1, py + 1, px + PANEL_W - 1, py + PANEL_H - 1, PANEL);

        // The header band fills the top 48 pixels, with a 1-pixel divider at offset 48.
        ctx.fill(px + 1, py + 1, px + PANEL_W - 1, py + 48, HEADER);
        ctx.fill(px + 1, py + 48, px + PANEL_W - 1, py + 49, BORDER_SOFT);

        String title = "VeinMiner Settings";
        if (AllInOneVeinMinerTreeFelleClient.serverControlled && AllInOneVeinMinerTreeFelleClient.clientIsServerOperator) title += " - Admin Mode";
        ctx.text(font, Component.literal(title), px + PAD, py + 13, TEXT);
        ctx.text(font, Component.literal("Modern harvesting controls"), px + PAD, py + 27, TEXT_MUTED);

        String version = "v1.1.5";
        ctx.text(font, Component.literal(version), px + PANEL_W - PAD - font.width(version), py + 18, TEXT_DIM);

        if (AllInOneVeinMinerTreeFelleClient.serverControlled) {
            String mode = AllInOneVeinMinerTreeFelleClient.clientIsServerOperator ? "OP" : "SERVER";
            // The OP or SERVER pill sits 50 pixels left of the right-aligned version text, so it
            // moves with that text's width.
            drawPill(ctx, px + PANEL_W - PAD - font.width(version) - 50, py + 15, 42, 16, mode,
                    AllInOneVeinMinerTreeFelleClient.clientIsServerOperator ? ACCENT_DARK : PANEL_DARK, TEXT_MUTED);
        }
    }

    private void drawMainView(GuiGraphicsExtractor ctx, int mx, int my) {
        drawSectionLabel(ctx, "Core Features", contentX(), panelY() + 60);

        drawFeatureRow(ctx, new ItemStack(Items.IRON_AXE), "Tree Feller",
                "Break an entire tree while crouching.", featureY(0), ModConfig.isTreeEnabled, mx, my);
        drawFeatureRow(ctx, new ItemStack(Items.IRON_PICKAXE), "Vein Miner",
                "Mine a connected ore vein in one action.", featureY(1), ModConfig.isOreEnabled, mx, my);
        drawFeatureRow(ctx, new ItemStack(Items.IRON_SHOVEL), "Shovel 1x3",
                "Dig three blocks forward with a shovel.", featureY(2), ModConfig.isShovelEnabled, mx, my);

        drawSectionLabel(ctx, "Advanced", contentX(), customOpenY() - 16);
        drawCustomLauncher(ctx, mx, my);
    }

    private void drawCustomView(GuiGraphicsExtractor ctx, int mx, int my) {
        int x = contentX();
        int w = contentW();

        drawBackButton(ctx, mx, my);
        ctx.centeredText(font, Component.literal("Custom Chain Breaker"), panelX() + PANEL_W / 2, panelY() + 62, TEXT);

        drawWorldSyncRow(ctx, x, customWorldY(), w, mx, my);
        drawManualDifficultyRow(ctx, x, customDifficultyY(), w, mx, my);
        drawBalanceStats(ctx, x, customStatsY(), w);
        drawSearchBox(ctx, x, customSearchLabelY(), mx, my);

        // The dropdown and the card list share the same space. Any suggestion hides the saved
        // blocks until the search is cleared.
        if (!suggestions.isEmpty()) drawSuggestions(ctx, mx, my);
        else drawEntryList(ctx, mx, my);
    }

    private void drawSectionLabel(GuiGraphicsExtractor ctx, String label, int x, int y) {
        ctx.text(font, Component.literal(label.toUpperCase()), x, y, TEXT_DIM);
    }

    private void drawFeatureRow(GuiGraphicsExtractor ctx, ItemStack icon, String title, String desc, int y, boolean enabled, int mx, int my) {
        int x = contentX();
        int w = contentW();
        boolean editable = canEditSettings();
        // Rows are highlighted on hover only when editable, so view-only users get no hover
        // feedback on toggles they cannot use.
        boolean hover = editable && contains(mx, my, x, y, w, FEATURE_H);

        drawBox(ctx, x, y, w, FEATURE_H, hover ? SURFACE_HOVER : (editable ? SURFACE : PANEL_DARK), BORDER_SOFT);
        ctx.fakeItem(icon, x + 12, y + 13);
        ctx.text(font, Component.literal(title), x + 36, y + 8, editable ? TEXT : TEXT_MUTED);
        ctx.text(font, Component.literal(desc), x + 36, y + 22, editable ? TEXT_MUTED : TEXT_DIM);
        drawToggle(ctx, x + w - 58, y + 12, 46, 18, enabled, hover, editable);
    }

    private void drawCustomLauncher(GuiGraphicsExtractor ctx, int mx, int my) {
        int x = contentX();
        int y = customOpenY();
        int w = contentW();
        boolean hover = contains(mx, my, x, y, w, 54);

        drawBox(ctx, x, y, w, 54, hover ? SURFACE_HOVER : SURFACE, hover ? ACCENT_DARK : BORDER_SOFT);
        drawSettingsGlyph(ctx, x + 10, y + 17, hover);
        ctx.text(font, Component.literal("Custom Block Manager"), x + 36, y + 10, TEXT);
        ctx.text(font, Component.literal("Focused rules that override built-in modes."), x + 36, y + 25, TEXT_MUTED);

        // The count text comes straight from the list size, with no singular form: one entry shows
        // "1 rules".
        String count = ModConfig.customEntries.size() + " rules";
        drawPill(ctx, x + w - 116, y + 17, 54, 18, count, SURFACE_2, TEXT_MUTED);
        drawPill(ctx, x + w - 56, y + 17, 44, 18, canEditSettings() ? "Open" : "View", hover ? ACCENT_HOVER : ACCENT, 0xFFFFFFFF);
    }

    private void drawBackButton(GuiGraphicsExtractor ctx, int mx, int my) {
        int x = panelX() + PAD;
        int y = panelY() + 56;
        boolean hover = contains(mx, my, x, y, 74, 20);
        drawBox(ctx, x, y, 74, 20, hover ? SURFACE_HOVER : SURFACE, BORDER_SOFT);
        ctx.centeredText(font, Component.literal("Back"), x + 37, y + 6, hover ? TEXT : TEXT_MUTED);
    }

    private void drawWorldSyncRow(GuiGraphicsExtractor ctx, int x, int y, int w, int mx, int my) {
        boolean editable = canEditSettings();
        // A user without permission on a remote server sees the toggle as ON no matter what the
        // local flag says, since init and onClose force that flag on in this case.
        boolean locked = !editable && isRemoteServer();
        boolean hover = contains(mx, my, x, y, w, 38);
        drawBox(ctx, x, y, w, 38, hover ? SURFACE_HOVER : SURFACE, BORDER_SOFT);
        ctx.text(font, Component.translatable("gui.veinminer.settings.world_sync"), x + 12, y + 7, TEXT);
        ctx.text(font, locked ? Component.translatable("gui.veinminer.settings.world_sync.server_locked") : Component.translatable("gui.veinminer.settings.world_sync.desc"), x + 12, y + 21, TEXT_MUTED);
        drawToggle(ctx, x + w - 60, y + 10, 48, 18, locked || ModConfig.allowWorldDifficultySync, hover && editable, editable);
    }

    private void drawManualDifficultyRow(GuiGraphicsExtractor ctx, int x, int y, int w, int mx, int my) {
        boolean editable = canEditSettings();
        boolean locked = !editable && isRemoteServer();
        boolean syncOn = locked || ModConfig.allowWorldDifficultySync;
        boolean hover = contains(mx, my, x, y, w, 34);

        drawBox(ctx, x, y, w, 34, hover ? SURFACE_HOVER : SURFACE, BORDER_SOFT);
        ctx.text(font, Component.literal("Manual Difficulty"), x + 12, y + 6, syncOn ? TEXT_MUTED : TEXT);
        ctx.text(font, locked ? Component.translatable("gui.veinminer.settings.difficulty.server_locked") : Component.literal(syncOn ? "Disabled while world sync is ON." : "Click the value to cycle balance."), x + 12, y + 19, TEXT_DIM);

        // When locked, the label shows the difficulty worked out from the current world rather
        // than the locally stored manual setting. The level null checks fall back to the stored
        // value.
        String label = locked && minecraft != null && minecraft.level != null
                ? ModConfig.resolveDifficulty(minecraft.level).name()
                : ModConfig.modDifficulty.name();
        // The accent style only appears when the pill can be clicked, which is the same rule
        // syncButtonStates uses for manualDifficultyBtn.
        int bg = (!syncOn && editable) ? (hover ? ACCENT_HOVER : ACCENT) : PANEL_DARK;
        int fg = (!syncOn && editable) ? 0xFFFFFFFF : TEXT_DIM;
        drawPill(ctx, x + w - 114, y + 8, 102, 18, label, bg, fg);
    }

    private void drawBalanceStats(GuiGraphicsExtractor ctx, int x, int y, int w) {
        int drain = ModConfig.getCustomBlockDurabilityMultiplier(minecraft != null ? minecraft.level : null);
        int limit = ModConfig.getCustomBlockMaxChainBreakLimit(minecraft != null ? minecraft.level : null);
        // Uses the same condition that init and onClose use to force sync on, so the label names
        // the source the numbers above come from.
        String source = isServerDifficultyLocked() || ModConfig.allowWorldDifficultySync ? "World difficulty" : "Manual difficulty";

        drawBox(ctx, x, y, w, 46, PANEL_DARK, BORDER_SOFT);
        drawStatBlock(ctx, x + 12, y + 7, "Durability", drain + "x", "Tool wear per custom block.");
        drawStatBlock(ctx, x + 184, y + 7, "Max Blocks", String.valueOf(limit), "Chain cap for one action.");
        ctx.text(font, Component.literal(source), x + w - font.width(source) - 12, y + 32, TEXT_DIM);
    }

    private void drawStatBlock(GuiGraphicsExtractor ctx, int x, int y, String label, String value, String desc) {
        ctx.text(font, Component.literal(label), x, y, TEXT_DIM);
        ctx.text(font, Component.literal(value), x + font.width(label) + 8, y, TEXT);
        ctx.text(font, Component.literal(desc), x, y + 14, TEXT_MUTED);
    }

    private void drawSearchBox(GuiGraphicsExtractor ctx, int x, int labelY, int mx, int my) {
        ctx.text(font, Component.literal("Add Block"), x, labelY, TEXT_DIM);
        int sx = searchX();
        int sy = searchY();
        boolean focused = searchField != null && searchField.isFocused();
        boolean hover = contains(mx, my, sx, sy, searchW(), 18);
        drawBox(ctx, sx, sy, searchW(), 18, PANEL_DARK, focused ? ACCENT : (hover ? BORDER : BORDER_SOFT));

        String value = searchField != null ? searchField.getValue() : "";
        if (value.isEmpty()) ctx.text(font, Component.literal(canEditSettings() ? "Type a block name..." : "Server managed"), sx + 6, sy + 5, TEXT_DIM);
        else ctx.text(font, Component.literal(value), sx + 6, sy + 5, TEXT);

        // The caret is visible while the current half-second count is even, so it blinks every 500
        // ms. It is always drawn after the last character, not at the field's own cursor position.
        if (focused && (System.currentTimeMillis() / 500L) % 2L == 0L) {
            int cursorX = sx + 6 + font.width(value);
            ctx.fill(cursorX, sy + 4, cursorX + 1, sy + 14, TEXT);
        }
    }

    private void drawSuggestions(GuiGraphicsExtractor ctx, int mx, int my) {
        int x = searchX();
        int y = suggestionY();
        int w = searchW();
        // Never more than MAX_SUGG rows. suggScroll is only ever set to 0, so this is min(5, size).
        int visible = Math.min(MAX_SUGG, suggestions.size() - suggScroll);
        int h = visible * SUGG_H;

        drawBox(ctx, x, y, w, h, PANEL_DARK, ACCENT_DARK);

        for (int i = 0; i < visible; i++) {
            String id = suggestions.get(suggScroll + i);
            boolean supported = toolCache.containsKey(id);
            int rowY = y + i * SUGG_H;
            // Hover highlighting is limited to supported rows, matching the rows whose buttons are
            // active.
            boolean hover = supported && contains(mx, my, x, rowY, w, SUGG_H);
            if (hover) ctx.fill(x + 1, rowY + 1, x + w - 1, rowY + SUGG_H - 1, SURFACE_HOVER);

            ItemStack blockIcon = iconCache.getOrDefault(id, ItemStack.EMPTY);
            if (!blockIcon.isEmpty()) ctx.fakeItem(blockIcon, x + 4, rowY + 2);

            // Long names are cut to 30 characters here and to 23 on cards, where the count
            // controls take up more of the row.
            String name = trim(shortBlockName(id), 30);
            ctx.text(font, Component.literal(name), x + 25, rowY + 6, supported ? TEXT : DANGER);

            if (supported) {
                ItemStack toolIcon = toolIconFor(toolCache.get(id));
                if (!toolIcon.isEmpty()) ctx.fakeItem(toolIcon, x + w - 24, rowY + 2);
            } else {
                ctx.text(font, Component.literal("Unsupported"), x + w - 78, rowY + 6, DANGER);
            }
        }

        if (suggestions.size() > MAX_SUGG) {
            // Counts every match beyond the first five. With 8 matches it shows "+3 more" under
            // the dropdown.
            String more = "+" + (suggestions.size() - MAX_SUGG) + " more";
            ctx.centeredText(font, Component.literal(more), x + w / 2, y + h + 4, TEXT_DIM);
        }
    }

    private void drawEntryList(GuiGraphicsExtractor ctx, int mx, int my) {
        int x = contentX();
        int w = contentW();
        int titleY = listTitleY();
        int count = ModConfig.customEntries.size();

        ctx.text(font, Component.literal("Saved Blocks"), x, titleY, TEXT_DIM);
        // The arrows only appear when more than four entries exist, which is the only case where
        // their buttons can become active.
        if (count > MAX_CARDS) {
            drawMiniButton(ctx, x + w - 52, titleY - 3, 22, 15, "^", cardScroll > 0, mx, my);
            drawMiniButton(ctx, x + w - 26, titleY - 3, 22, 15, "v", cardScroll < count - MAX_CARDS, mx, my);
        }

        if (count == 0) {
            drawBox(ctx, x, entryListY(), w, 86, PANEL_DARK, BORDER_SOFT);
            ctx.centeredText(font, Component.literal("No custom blocks added yet"), x + w / 2, entryListY() + 28, TEXT_MUTED);
            ctx.centeredText(font, Component.literal("Search above and pick a supported block."), x + w / 2, entryListY() + 44, TEXT_DIM);
            return;
        }

        // The number of cards drawn can be less than four on the last page, for example 2 when
        // there are 6 entries and cardScroll is 4.
        int visible = Math.min(MAX_CARDS, count - cardScroll);
        for (int i = 0; i < visible; i++) {
            drawEntryCard(ctx, ModConfig.customEntries.get(cardScroll + i), i, mx, my);
        }
    }

    private void drawEntryCard(GuiGraphicsExtractor ctx, ModConfig.CustomEntry entry, int slot, int mx, int my) {
        int x = contentX();
        int y = cardY(slot);
        int w = contentW();
        boolean hover = contains(mx, my, x, y, w, CARD_H);

        drawBox(ctx, x, y, w, CARD_H, hover ? SURFACE_HOVER : SURFACE, BORDER_SOFT);
        ItemStack icon = iconCache.getOrDefault(entry.blockId, ItemStack.EMPTY);
        if (!icon.isEmpty()) ctx.fakeItem(icon, x + 9, y + 8);

        ctx.text(font, Component.literal(trim(shortBlockName(entry.blockId), 23)), x + 32, y + 7, TEXT);
        ctx.text(font, Component.literal(toolLabel(entry.toolType)), x + 32, y + 19, TEXT_DIM);

        boolean editable = canEditSettings();
        // These x offsets (246, 286, 326, 378) match the card buttons built in createCardButtons.
        // The count is centered at x + 279, just left of the plus button.
        drawMiniButton(ctx, x + 246, y + 8, 16, 16, "-", editable, mx, my);
        ctx.centeredText(font, Component.literal(String.valueOf(entry.count)), x + 279, y + 12, TEXT);
        // Greyed out at the limit, the same rule that turns the plus button off.
        drawMiniButton(ctx, x + 286, y + 8, 16, 16, "+", editable && entry.count < currentCustomBlockLimit(), mx, my);

        ItemStack toolIcon = toolIconFor(entry.toolType);
        if (!toolIcon.isEmpty()) ctx.fakeItem(toolIcon, x + 306, y + 8);

        drawPill(ctx, x + 326, y + 8, 44, 16, entry.enabled ? "ON" : "OFF",
                entry.enabled && editable ? ACCENT : PANEL_DARK,
                entry.enabled && editable ? 0xFFFFFFFF : TEXT_DIM);
        drawPill(ctx, x + 378, y + 8, 28, 16, "Del", PANEL_DARK, editable ? DANGER : TEXT_DIM);
    }

    private void drawDoneButton(GuiGraphicsExtractor ctx, int mx, int my) {
        // Centered horizontally on the screen with the same bounds as doneBtn. It is always drawn
        // and always active.
        int x = width / 2 - 58;
        int y = panelY() + PANEL_H - 36;
        boolean hover = contains(mx, my, x, y, 116, 22);
        drawBox(ctx, x, y, 116, 22, hover ? ACCENT_HOVER : ACCENT, hover ? ACCENT_HOVER : ACCENT);
        ctx.centeredText(font, Component.literal("Done"), x + 58, y + 7, 0xFFFFFFFF);
    }

    private void drawToggle(GuiGraphicsExtractor ctx, int x, int y, int w, int h, boolean on, boolean hover, boolean editable) {
        // There are four styles. Off is always dark; on is accent, lighter on hover, or a dark
        // accent when the user cannot edit.
        int bg = on ? (editable ? (hover ? ACCENT_HOVER : ACCENT) : ACCENT_DARK) : PANEL_DARK;
        drawBox(ctx, x, y, w, h, bg, on ? ACCENT_DARK : BORDER_SOFT);
        ctx.centeredText(font, Component.literal(on ? "ON" : "OFF"), x + w / 2, y + 5, editable && on ? 0xFFFFFFFF : TEXT_DIM);
    }

    /**
     * Builds a small 18 by 18 glyph out of filled rectangles: four 3-pixel teeth around a 12 by 12
     * block, a 6 by 6 inner square, and a 2 by 2 center dot.
     */
    private void drawSettingsGlyph(GuiGraphicsExtractor ctx, int x, int y, boolean hover) {
        int ring = hover ? ACCENT_HOVER : ACCENT;
        int inner = hover ? SURFACE_HOVER : SURFACE_2;
        ctx.fill(x + 6, y, x + 12, y + 3, ring);
        ctx.fill(x + 6, y + 15, x + 12, y + 18, ring);
        ctx.fill(x, y + 6, x + 3, y + 12, ring);
        ctx.fill(x + 15, y + 6, x + 18, y + 12, ring);
        ctx.fill(x + 3, y + 3, x + 15, y + 15, ring);
        ctx.fill(x + 6, y + 6, x + 12, y + 12, inner);
        ctx.fill(x + 8, y + 8, x + 10, y + 10, ring);
    }

    private void drawMiniButton(GuiGraphicsExtractor ctx, int x, int y, int w, int h, String label, boolean enabled, int mx, int my) {
        boolean hover = enabled && contains(mx, my, x, y, w, h);
        int bg = enabled ? (hover ? SURFACE_HOVER : SURFACE_2) : PANEL_DARK;
        drawBox(ctx, x, y, w, h, bg, BORDER_SOFT);
        // The label's vertical position assumes 8-pixel-tall glyphs. For a 16-pixel button, (16 -
        // 8) / 2 puts the text 4 pixels down.
        ctx.centeredText(font, Component.literal(label), x + w / 2, y + (h - 8) / 2, enabled ? TEXT : TEXT_DIM);
    }

    private void drawPill(GuiGraphicsExtractor ctx, int x, int y, int w, int h, String label, int bg, int fg) {
        drawBox(ctx, x, y, w, h, bg, BORDER_SOFT);
        ctx.centeredText(font, Component.literal(label), x + w / 2, y + (h - 8) / 2, fg);
    }

    /**
     * Fills the whole rectangle with the border color and then the inset area with the fill color,
     * which leaves a 1-pixel border.
     */
    private void drawBox(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int fill, int border) {
        ctx.fill(x, y, x + w, y + h, border);
        ctx.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
    }

    /**
     * Uses half-open ranges, so a point at x + w or y + h counts as outside. This matches the
     * exclusive right and bottom edges of fill.
     */
    private boolean contains(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private int panelX() { return width / 2 - PANEL_W / 2; }
    private int panelY() { return height / 2 - PANEL_H / 2; }
    private int contentX() { return panelX() + PAD; }
    private int contentW() { return PANEL_W - PAD * 2; }

    /**
     * Feature index 0, 1 and 2 map to offsets 76, 126 and 176. The last row ends at 218, above the
     * "Advanced" label at 232 and the launcher at 248.
     */
    private int featureY(int index) { return panelY() + 76 + index * (FEATURE_H + FEATURE_GAP); }
    private int customOpenY() { return panelY() + 248; }

    private int customWorldY() { return panelY() + 86; }
    private int customDifficultyY() { return panelY() + 130; }
    private int customStatsY() { return panelY() + 170; }
    private int customSearchLabelY() { return panelY() + 224; }
    private int searchX() { return contentX() + 78; }
    private int searchY() { return panelY() + 236; }
    private int searchW() { return contentW() - 78; }
    /**
     * The dropdown begins 2 pixels below the 19-pixel row band that starts at the search box top.
     */
    private int suggestionY() { return searchY() + SUGG_H + 2; }
    private int listTitleY() { return panelY() + 264; }
    private int entryListY() { return panelY() + 280; }
    /**
     * Slot 3 starts at offset 382 and ends at 413, leaving room above the Done bar at PANEL_H - 36
     * = 434.
     */
    private int cardY(int slot) { return entryListY() + slot * (CARD_H + CARD_GAP); }

    /**
     * Keeps cardScroll between 0 and size minus 4. With 3 entries the maximum is 0.
     */
    private void clampCardScroll() {
        int max = Math.max(0, ModConfig.customEntries.size() - MAX_CARDS);
        cardScroll = Math.max(0, Math.min(cardScroll, max));
    }

    /**
     * Strips the namespace: "minecraft:stone" becomes "stone". The split limit of 2 keeps any
     * later colons in the path, an id with no colon is returned unchanged, and null becomes
     * "null".
     */
    private String shortBlockName(String id) {
        return id != null && id.contains(":") ? id.split(":", 2)[1] : String.valueOf(id);
    }

    private String trim(String text, int max) {
        if (text == null) return "";
        // Texts longer than max are cut to max - 2 characters plus "..". With max 30, a
        // 35-character name becomes 28 characters and "..", while a name of exactly 30 is left as
        // it is.
        return text.length() <= max ? text : text.substring(0, Math.max(0, max - 2)) + "..";
    }

    /**
     * Any tool string other than the three cache values falls back to a generic label here and to
     * an empty icon below, which the callers skip drawing.
     */
    private String toolLabel(String tool) {
        if ("PICKAXE".equals(tool)) return "Pickaxe";
        if ("SHOVEL".equals(tool)) return "Shovel";
        if ("AXE".equals(tool)) return "Axe";
        return "Tool";
    }

    private ItemStack toolIconFor(String tool) {
        if ("PICKAXE".equals(tool)) return new ItemStack(Items.IRON_PICKAXE);
        if ("SHOVEL".equals(tool)) return new ItemStack(Items.IRON_SHOVEL);
        if ("AXE".equals(tool)) return new ItemStack(Items.IRON_AXE);
        return ItemStack.EMPTY;
    }

    /**
     * Passes null when no client or world is present and leaves ModConfig to decide the limit in
     * that case.
     */
    private int currentCustomBlockLimit() {
        return ModConfig.getCustomBlockMaxChainBreakLimit(minecraft != null ? minecraft.level : null);
    }

    /**
     * The clamp runs on every call, even when the limit is unchanged, and buttons are re-synced
     * only when the limit or some count actually changed.
     */
    private void refreshCustomEntryCounts() {
        int currentLimit = currentCustomBlockLimit();
        boolean limitChanged = currentLimit != lastCustomBlockLimit;
        boolean countsChanged = ModConfig.clampCustomEntryCounts(minecraft != null ? minecraft.level : null);
        lastCustomBlockLimit = currentLimit;
        if (limitChanged || countsChanged) syncButtonStates();
    }

    /**
     * True only when a world is loaded and it is not running on the built-in singleplayer server.
     */
    private boolean isRemoteServer() {
        return minecraft != null && minecraft.level != null && !minecraft.hasSingleplayerServer();
    }

    /**
     * Difficulty is locked only when both are true: the world is remote and the user has no
     * permission to configure it.
     */
    private boolean isServerDifficultyLocked() {
        return isRemoteServer() && !canEditSettings();
    }

    private boolean canEditSettings() {
        return AllInOneVeinMinerTreeFelleClient.canConfigureServerSettings();
    }

    private void drawServerDifficultyTooltip(GuiGraphicsExtractor ctx, int mx, int my) {
        if (customPanelOpen && isServerDifficultyLocked()) {
            if (contains(mx, my, contentX(), customDifficultyY(), contentW(), 34)) {
                drawTooltipBox(ctx, mx, my, "You cannot change difficulty while connected to a server.", "Custom balancing follows the server difficulty automatically.");
            }
        }
    }

    private void drawTooltipBox(GuiGraphicsExtractor ctx, int mx, int my, String line1, String line2) {
        int w = Math.max(font.width(line1), font.width(line2)) + 12;
        int h = 28;
        // Placed 12 pixels right of and below the cursor, but pulled back so it stays 4 pixels
        // inside the right and bottom screen edges.
        int x = Math.min(mx + 12, width - w - 4);
        int y = Math.min(my + 12, height - h - 4);
        ctx.fill(x, y, x + w, y + h, BORDER);
        ctx.fill(x + 1, y + 1, x + w - 1, y + h - 1, PANEL_DARK);
        ctx.text(font, Component.literal(line1), x + 6, y + 6, TEXT);
        ctx.text(font, Component.literal(line2), x + 6, y + 17, TEXT_MUTED);
    }

    @Override
    public void onClose() {
        // Repeats init's rule so a locked client cannot leave a manual-difficulty choice in the
        // saved config. Counts are clamped before the save so the stored and sent values stay
        // within the limit.
        if (isServerDifficultyLocked()) ModConfig.allowWorldDifficultySync = true;
        refreshCustomEntryCounts();
        ModConfig.save();
        AllInOneVeinMinerTreeFelleClient.syncSettingsToServer();
        // The parent screen is shown only after saving and syncing, so those steps run even if the
        // client is missing.
        if (minecraft != null) minecraft.setScreenAndShow(parent);
    }
}
