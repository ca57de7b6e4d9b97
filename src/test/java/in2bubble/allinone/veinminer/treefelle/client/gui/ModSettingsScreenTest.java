/*
 * Drives ModSettingsScreen by mouse clicks at fixed GUI coordinates and by typed characters, and
 * reads back the text each rendered frame draws. Before each test, the settings file is deleted
 * and ModConfig reloaded, so every test begins from first-start settings in memory. The saved
 * helper rereads the properties file to show what reached disk. The tests cover the pause menu
 * entry, the feature toggles, adding and editing custom-block cards, search, cycling the
 * difficulty, world limits, the locked state of a non-operator and scrolling.
 */
package in2bubble.allinone.veinminer.treefelle.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.allinone.veinminer.treefelle.TestHost;
import in2bubble.allinone.veinminer.treefelle.config.ModConfig;
import in2bubble.allinone.veinminer.treefelle.config.ModConfig.CustomEntry;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.Difficulty;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModSettingsScreenTest {
    private static final Minecraft CLIENT = Minecraft.getInstance();
    /**
     * Click points are given as {x, y}; TREE, VEIN and SHOVEL lie on the main page, while OPEN
     * leads to the manager and BACK returns from it.
     */
    private static final int[] TREE = {480, 130}, VEIN = {480, 180}, SHOVEL = {480, 230}, OPEN = {480, 300},
            BACK = {300, 100}, WORLD_SYNC = {640, 140}, DIFFICULTY = {620, 180}, SEARCH = {400, 280},
            SCROLL_UP = {640, 300}, SCROLL_DOWN = {665, 300}, DONE = {480, 480};
    /**
     * X positions of the controls on a card row; card gives the y.
     */
    private static final int MINUS = 530, PLUS = 570, ON_OFF = 620, DEL = 665;

    @BeforeEach
    void firstStartSettings() throws Exception {
        // ModConfig is static and shared by every test in the JVM, so reloading with no file
        // resets what earlier tests changed.
        Files.deleteIfExists(TestHost.CONFIG_FILE);
        ModConfig.load();
    }

    @Test
    void pauseMenuButtonOpensSettingsAndDoneSyncsAndReturns() throws Exception {
        MinecraftServer server = new MinecraftServer(true);
        ServerPlayer admin = TestHost.join(server, "Admin", CLIENT);
        server.getPlayerList().op(new NameAndId(admin.getGameProfile()));
        PauseScreen pause = openFromPauseMenu();
        click(OPEN);
        // The flag starts on by default, and this click turns it off locally.
        click(WORLD_SYNC);
        assertFalse(ModConfig.allowWorldDifficultySync);
        click(DONE);
        // Done returns to the same pause screen it came from, and after its sync the flag reads
        // true again, both in memory and in the file.
        assertSame(pause, CLIENT.screen);
        assertTrue(ModConfig.allowWorldDifficultySync);
        assertEquals("true", saved("allowWorldDifficultySync"));
    }

    @Test
    void featureTogglesTurnOffAndOnAndAreSaved() throws Exception {
        TestHost.join(new MinecraftServer(false), "Player", CLIENT);
        openFromPauseMenu();
        click(TREE);
        click(VEIN);
        click(SHOVEL);
        assertFalse(ModConfig.isTreeEnabled || ModConfig.isOreEnabled || ModConfig.isShovelEnabled);
        // Each toggle is saved at once, without pressing Done.
        assertEquals("false", saved("shovelEnabled"));
        click(TREE);
        assertTrue(ModConfig.isTreeEnabled);
        assertEquals("true", saved("treeEnabled"));
    }

    @Test
    void managerAddsBlockFromSuggestionAndEditsItsCard() throws Exception {
        TestHost.join(new MinecraftServer(false), "Player", CLIENT);
        openFromPauseMenu();
        search("ir");
        // The first suggestion row is at y 301, and for "ir" it is iron_ore.
        click(400, 301);
        CustomEntry entry = ModConfig.customEntries.get(0);
        // A block added from a suggestion gets count 5 and the PICKAXE tool.
        assertEquals("minecraft:iron_ore 5 PICKAXE", entry.blockId + " " + entry.count + " " + entry.toolType);
        card(0, MINUS);
        assertEquals(4, entry.count);
        card(0, PLUS);
        assertEquals(5, entry.count);
        card(0, ON_OFF);
        assertFalse(entry.enabled);
        // Turning the card off is saved at once.
        assertEquals("false", saved("custom.0.enabled"));
        card(0, DEL);
        assertTrue(ModConfig.customEntries.isEmpty());
        click(BACK);
        // BACK returns to the main page, where the feature labels are drawn.
        assertTrue(frame(0, 0).contains("Tree Feller"));
    }

    @Test
    void difficultyCyclesOnlyWhileWorldSyncIsOffAndFiguresAndCountsFollow() throws Exception {
        ModConfig.customEntries.add(new CustomEntry("minecraft:stone", 20, "PICKAXE", true));
        TestHost.join(new MinecraftServer(false), "Player", CLIENT);
        openFromPauseMenu();
        click(OPEN);
        // While world sync is on, the difficulty button leaves NORMAL unchanged.
        click(DIFFICULTY);
        assertEquals(ModConfig.DifficultyMode.NORMAL, ModConfig.modDifficulty);
        click(WORLD_SYNC);
        // With sync off, each click moves NORMAL to HARD, then ADAPTIVE, EASY and back to NORMAL,
        // with the drawn durability multiplier and max blocks following each step.
        for (String step : List.of("HARD 6x 16", "ADAPTIVE 4x 32", "EASY 2x 64", "NORMAL 4x 32")) {
            click(DIFFICULTY);
            List<String> text = frame(0, 0);
            assertEquals(step, ModConfig.modDifficulty + " " + after(text, "Durability") + " " + after(text, "Max Blocks"));
        }
        // At HARD the count of 20 fell to 16, and it does not rise again when the limit does.
        assertEquals(16, ModConfig.customEntries.get(0).count);
        assertEquals("false", saved("allowWorldDifficultySync"));
        assertEquals("NORMAL", saved("mod_difficulty"));
    }

    @Test
    void countsComeDownWhenTheWorldLimitDropsAndPlusStopsThere() throws Exception {
        ModConfig.customEntries.add(new CustomEntry("minecraft:stone", 20, "PICKAXE", true));
        MinecraftServer server = new MinecraftServer(false);
        TestHost.join(server, "Player", CLIENT);
        openFromPauseMenu();
        click(OPEN);
        server.setDifficulty(Difficulty.HARD);
        // Rendering a frame is what brings the count down to the new HARD limit of 16.
        frame(0, 0);
        assertEquals(16, ModConfig.customEntries.get(0).count);
        card(0, PLUS);
        // Plus does not go past the limit.
        assertEquals(16, ModConfig.customEntries.get(0).count);
        click(DONE);
        assertEquals("16", saved("custom.0.count"));
    }

    @Test
    void withoutTheRightToEditNothingChangesAndTheRowsReadLocked() {
        ModConfig.allowWorldDifficultySync = false;
        ModConfig.customEntries.add(new CustomEntry("minecraft:stone", 20, "PICKAXE", true));
        TestHost.join(new MinecraftServer(true), "Guest", CLIENT);
        openFromPauseMenu();
        click(TREE);
        // A Guest who is not an operator cannot turn the toggle off, and the main page then shows
        // "View".
        assertTrue(ModConfig.isTreeEnabled);
        assertTrue(frame(0, 0).contains("View"));
        click(OPEN);
        click(WORLD_SYNC);
        // The false set before joining was replaced by the server's copy at the join, and the
        // click leaves it true.
        assertTrue(ModConfig.allowWorldDifficultySync);
        click(SEARCH);
        CLIENT.screen.charTyped('i', 0);
        for (int control : new int[] {MINUS, PLUS, ON_OFF, DEL}) {
            card(0, control);
        }
        CustomEntry entry = ModConfig.customEntries.get(0);
        // None of the card controls changed the entry.
        assertEquals("minecraft:stone 20 true", entry.blockId + " " + entry.count + " " + entry.enabled);
        // This frame, drawn with the mouse at (400, 180), shows no suggestion for the typed 'i'
        // and draws the three lock messages.
        List<String> text = frame(400, 180);
        assertFalse(text.contains("iron_ore"));
        assertTrue(text.containsAll(List.of("Locked: the server's world difficulty applies.", "Locked while connected to a server.",
                "You cannot change difficulty while connected to a server.")));
    }

    @Test
    void cardsScrollPastFourAndStayInRangeAfterDelete() {
        for (String id : List.of("stone", "dirt", "sand", "gravel", "oak_log")) {
            ModConfig.customEntries.add(new CustomEntry("minecraft:" + id, 5, "PICKAXE", true));
        }
        TestHost.join(new MinecraftServer(false), "Player", CLIENT);
        openFromPauseMenu();
        click(OPEN);
        // Four cards fit, so the fifth entry is hidden.
        assertFalse(frame(0, 0).contains("oak_log"));
        click(SCROLL_DOWN);
        click(SCROLL_DOWN);
        assertFalse(frame(0, 0).contains("stone"));
        click(SCROLL_UP);
        // The second scroll down changed nothing, since with five entries one step up already
        // brings stone back.
        assertTrue(frame(0, 0).contains("stone"));
        click(SCROLL_DOWN);
        // Slot 3 at this scroll is oak_log, and deleting it leaves four entries, so the view
        // scrolls back and stone shows again.
        card(3, DEL);
        assertEquals(4, ModConfig.customEntries.size());
        assertTrue(frame(0, 0).contains("stone"));
    }

    @Test
    void searchMatchesNameStartForOneCharacterAnywhereForTwoAndListsSupportedFirst() {
        TestHost.join(new MinecraftServer(false), "Player", CLIENT);
        openFromPauseMenu();
        // A one-character query matches names that start with it.
        assertEquals(List.of("oak_log", "oak_planks", "oak_leaves", "Unsupported"), search("o"));
        // A two-character query matches anywhere in the name, and the list ends with an
        // "Unsupported" label and a "+1 more" line.
        assertEquals(List.of("iron_ore", "birch_log", "deepslate_iron_ore", "dirt", "air", "Unsupported", "+1 more"), search("ir"));
        // Rows are 19 pixels apart, so this clicks the fifth row, air, which adds no entry.
        click(400, 301 + 4 * 19);
        assertTrue(ModConfig.customEntries.isEmpty());
    }

    private static PauseScreen openFromPauseMenu() {
        PauseScreen pause = new PauseScreen();
        CLIENT.setScreenAndShow(pause);
        assertTrue(frame(0, 0).contains("VeinMiner Settings"));
        // This is the pause menu's "VeinMiner Settings" button.
        click(480, 285);
        assertTrue(CLIENT.screen instanceof ModSettingsScreen);
        return pause;
    }

    /** The suggestions drawn for the query, typed into the search field of a freshly opened manager. */
    private static List<String> search(String query) {
        // Going back and opening the manager again gives a search field that starts empty.
        click(BACK);
        click(OPEN);
        click(SEARCH);
        query.chars().forEach(c -> CLIENT.screen.charTyped((char) c, 0));
        List<String> text = frame(0, 0);
        // The suggestions are the strings drawn between the echoed query and "Done".
        return text.subList(text.indexOf(query) + 1, text.indexOf("Done"));
    }

    private static void card(int slot, int control) {
        // Card rows start at y 331 and lie 34 pixels apart.
        click(control, 331 + slot * 34);
    }

    private static void click(int... at) {
        CLIENT.screen.mouseClicked(at[0], at[1], 0);
    }

    private static List<String> frame(int mouseX, int mouseY) {
        return CLIENT.renderFrame(mouseX, mouseY).drawnText;
    }

    private static String after(List<String> text, String label) {
        // The value is the string drawn right after its label.
        return text.get(text.indexOf(label) + 1);
    }

    private static String saved(String key) throws Exception {
        // The file is read fresh on each call, so the result is what was last written to disk.
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(TestHost.CONFIG_FILE)) {
            settings.load(reader);
        }
        return settings.getProperty(key);
    }
}
