/*
 * Holds the mod's settings as shared static state and moves them between three forms: a properties
 * file on disk (load/save), a compact string for network packets
 * (serializeAllSettings/deserializeAllSettings), and values derived from the current difficulty.
 * Difficulty comes either from the world or from the chosen mode, depending on
 * allowWorldDifficultySync. It sets the durability multiplier and the chain-break limit used to
 * clamp custom entry counts. load and save are synchronized, while the string methods and the
 * public fields have no locking.
 */
package in2bubble.allinone.veinminer.treefelle.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("veinminer/config");
    /**
     * The file sits directly in the loader's config directory as veinminer.properties.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("veinminer.properties");

    private static final String TREE_KEY = "treeEnabled";
    private static final String ORE_KEY = "oreEnabled";
    private static final String SHOVEL_KEY = "shovelEnabled";
    private static final String DIFFICULTY_KEY = "mod_difficulty";
    private static final String WORLD_SYNC_KEY = "allowWorldDifficultySync";

    public enum DifficultyMode {
        EASY, NORMAL, HARD, ADAPTIVE;

        /**
         * Cycles in declaration order and wraps from ADAPTIVE back to EASY.
         */
        public DifficultyMode next() {
            return switch (this) {
                case EASY -> NORMAL;
                case NORMAL -> HARD;
                case HARD -> ADAPTIVE;
                case ADAPTIVE -> EASY;
            };
        }

        public String translationKey() {
            return switch (this) {
                case EASY -> "gui.veinminer.difficulty.easy";
                case NORMAL -> "gui.veinminer.difficulty.normal";
                case HARD -> "gui.veinminer.difficulty.hard";
                case ADAPTIVE -> "gui.veinminer.difficulty.adaptive";
            };
        }
    }

    public static boolean isTreeEnabled = true;
    public static boolean isOreEnabled = true;
    public static boolean isShovelEnabled = true;
    public static boolean allowWorldDifficultySync = true;
    public static DifficultyMode modDifficulty = DifficultyMode.NORMAL;

    public static final int MAX_BLOCKS = 64;

    /**
     * One custom block rule; a no-argument instance has an empty id, count 5 and tool PICKAXE, and
     * is enabled.
     */
    public static class CustomEntry {
        public String blockId = "";
        public int count = 5;
        public String toolType = "PICKAXE";
        public boolean enabled = true;

        public CustomEntry() {}

        public CustomEntry(String blockId, int count, String toolType, boolean enabled) {
            this.blockId = blockId;
            this.count = count;
            this.toolType = toolType;
            this.enabled = enabled;
        }
    }

    /**
     * The list object is final and is cleared and refilled in place, never reassigned.
     */
    public static final List<CustomEntry> customEntries = new ArrayList<>();

    private ModConfig() {
    }

    public static synchronized void load() {
        // Resetting first means any key absent from the file keeps its default, and a failed read
        // leaves defaults for anything not yet assigned.
        resetToDefaults();

        if (!Files.exists(CONFIG_PATH)) {
            // A missing file is written out with defaults and nothing is read.
            save();
            return;
        }

        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            props.load(reader);

            isTreeEnabled = readBoolean(props, TREE_KEY, true);
            isOreEnabled = readBoolean(props, ORE_KEY, true);
            isShovelEnabled = readBoolean(props, SHOVEL_KEY, true);
            allowWorldDifficultySync = readBoolean(props, WORLD_SYNC_KEY, true);
            modDifficulty = readDifficulty(props.getProperty(DIFFICULTY_KEY, DifficultyMode.NORMAL.name()));

            // The stored count is clamped to 0..200, so at most 200 indexed entries are read.
            int count = readInt(props, "custom.count", 0, 0, 200);
            customEntries.clear();
            for (int i = 0; i < count; i++) {
                String id = props.getProperty("custom." + i + ".blockId", "");
                // Entries with empty ids are dropped without shifting indices, so custom.0 and
                // custom.2 can load while custom.1 is absent.
                if (!id.isEmpty()) {
                    CustomEntry e = new CustomEntry();
                    e.blockId = id;
                    // Loaded counts are clamped to 2..64 here; the tighter difficulty limit is
                    // applied by clampCustomEntryCounts.
                    e.count = readInt(props, "custom." + i + ".count", 5, 2, 64);
                    e.toolType = props.getProperty("custom." + i + ".toolType", "PICKAXE");
                    e.enabled = readBoolean(props, "custom." + i + ".enabled", true);
                    customEntries.add(e);
                }
            }

            // Migration from old single-entry config
            if (customEntries.isEmpty()) {
                String oldId = props.getProperty("customBlockId", "");
                if (!oldId.isEmpty()) {
                    CustomEntry e = new CustomEntry();
                    e.blockId = oldId;
                    e.count = readInt(props, "customBlockCount", 5, 2, 64);
                    e.toolType = props.getProperty("customToolType", "PICKAXE");
                    // Unlike the indexed format, a legacy entry without an enabled key loads as
                    // disabled.
                    e.enabled = readBoolean(props, "customBlockEnabled", false);
                    customEntries.add(e);
                }
            }
        } catch (IOException ex) {
            LOGGER.error("Failed to load VeinMiner config from {}", CONFIG_PATH, ex);
        }
    }

    public static synchronized void save() {
        Properties props = new Properties();
        props.setProperty(TREE_KEY, Boolean.toString(isTreeEnabled));
        props.setProperty(ORE_KEY, Boolean.toString(isOreEnabled));
        props.setProperty(SHOVEL_KEY, Boolean.toString(isShovelEnabled));
        props.setProperty(WORLD_SYNC_KEY, Boolean.toString(allowWorldDifficultySync));
        props.setProperty(DIFFICULTY_KEY, modDifficulty.name());

        // Entries are written with contiguous indices 0..size-1, and null ids or tool types are
        // written as empty and PICKAXE.
        props.setProperty("custom.count", Integer.toString(customEntries.size()));
        for (int i = 0; i < customEntries.size(); i++) {
            CustomEntry e = customEntries.get(i);
            props.setProperty("custom." + i + ".blockId", e.blockId != null ? e.blockId : "");
            props.setProperty("custom." + i + ".count", Integer.toString(e.count));
            props.setProperty("custom." + i + ".toolType", e.toolType != null ? e.toolType : "PICKAXE");
            props.setProperty("custom." + i + ".enabled", Boolean.toString(e.enabled));
        }

        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // CREATE plus TRUNCATE_EXISTING overwrites the whole file, so entries removed since
            // the last save do not linger.
            try (Writer writer = Files.newBufferedWriter(
                    CONFIG_PATH,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE)) {
                props.store(writer, "VeinMiner settings");
            }
        } catch (IOException ex) {
            LOGGER.error("Failed to save VeinMiner config to {}", CONFIG_PATH, ex);
        }
    }

    /**
     * Example: tree, ore and shovel on, world sync off, HARD mode and one stone rule give
     * true|true|true|false|HARD, a newline, then minecraft:stone,5,PICKAXE,true;.
     */
    public static String serializeAllSettings() {
        StringBuilder sb = new StringBuilder();
        // Top line: toggles|worldSync|difficulty
        sb.append(isTreeEnabled).append("|").append(isOreEnabled).append("|").append(isShovelEnabled).append("|")
                .append(allowWorldDifficultySync).append("|")
                .append(modDifficulty.name()).append("\n");
        // Custom entries separated by ; and fields by ,
        for (CustomEntry e : customEntries) {
            // Rules with null or empty ids are left out, so they disappear on the receiving side.
            if (e.blockId != null && !e.blockId.isEmpty()) {
                sb.append(e.blockId).append(",").append(e.count).append(",").append(e.toolType).append(",").append(e.enabled).append(";");
            }
        }
        return sb.toString();
    }

    public static void deserializeAllSettings(String data) {
        deserializeAllSettings(data, true);
    }

    public static void deserializeAllSettings(String data, boolean allowDifficultySettings) {
        // Null or empty input leaves every setting, including the custom list, untouched.
        if (data == null || data.isEmpty()) return;
        boolean previousWorldSync = allowWorldDifficultySync;
        DifficultyMode previousDifficulty = modDifficulty;
        // The limit of 2 keeps everything after the first newline as one string for the entry
        // list.
        String[] lines = data.split("\n", 2);
        String[] toggles = lines[0].split("\\|");
        if (toggles.length >= 3) {
            isTreeEnabled = Boolean.parseBoolean(toggles[0]);
            isOreEnabled = Boolean.parseBoolean(toggles[1]);
            isShovelEnabled = Boolean.parseBoolean(toggles[2]);
            // Five fields carry world sync and mode; four fields carry only the mode; with three,
            // both keep their current values.
            if (toggles.length >= 5) {
                allowWorldDifficultySync = Boolean.parseBoolean(toggles[3]);
                modDifficulty = readDifficulty(toggles[4]);
            } else if (toggles.length >= 4) {
                modDifficulty = readDifficulty(toggles[3]);
            }
        }
        // Restoring afterwards lets the toggles apply while the sender's difficulty settings are
        // discarded.
        if (!allowDifficultySettings) {
            allowWorldDifficultySync = previousWorldSync;
            modDifficulty = previousDifficulty;
        }

        // The list is cleared whenever the input is non-empty, so a string with no second line
        // leaves no custom rules.
        customEntries.clear();
        if (lines.length > 1 && !lines[1].isEmpty()) {
            String[] parts = lines[1].split(";");
            for (String part : parts) {
                if (!part.isEmpty()) {
                    String[] fields = part.split(",");
                    // Parts without exactly four comma-separated fields are skipped, as are parts
                    // whose count is not an integer; counts are not clamped here.
                    if (fields.length == 4) {
                        try {
                            customEntries.add(new CustomEntry(fields[0], Integer.parseInt(fields[1]), fields[2], Boolean.parseBoolean(fields[3])));
                        } catch (Exception ignored) {}
                    }
                }
            }
        }
    }

    /**
     * Boolean.parseBoolean accepts true in any letter case; every other present value reads as
     * false.
     */
    private static boolean readBoolean(Properties props, String key, boolean def) {
        String value = props.getProperty(key);
        if (value == null) {
            return def;
        }
        return Boolean.parseBoolean(value);
    }

    /**
     * Parses after trimming and clamps into min..max: with 2..64, "100" gives 64, "1" gives 2, and
     * "abc" gives the default.
     */
    private static int readInt(Properties props, String key, int def, int min, int max) {
        String text = props.getProperty(key);
        if (text == null) {
            return def;
        }
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(text.trim())));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void resetToDefaults() {
        isTreeEnabled = true;
        isOreEnabled = true;
        isShovelEnabled = true;
        allowWorldDifficultySync = true;
        modDifficulty = DifficultyMode.NORMAL;
        customEntries.clear();
    }

    /**
     * Trims and upper-cases, so " hard" reads as HARD; blank or unknown names fall back to NORMAL.
     */
    private static DifficultyMode readDifficulty(String value) {
        if (value == null || value.isBlank()) {
            return DifficultyMode.NORMAL;
        }
        try {
            return DifficultyMode.valueOf(value.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            return DifficultyMode.NORMAL;
        }
    }

    /**
     * With world sync off the chosen mode is used, except ADAPTIVE, which resolves to NORMAL. With
     * it on, the world's difficulty decides, with PEACEFUL counting as EASY, and a null world
     * gives NORMAL.
     */
    public static DifficultyMode resolveDifficulty(Level world) {
        if (!allowWorldDifficultySync) {
            return modDifficulty == DifficultyMode.ADAPTIVE ? DifficultyMode.NORMAL : modDifficulty;
        }
        if (world == null) {
            return DifficultyMode.NORMAL;
        }

        return switch (world.getDifficulty()) {
            case PEACEFUL, EASY -> DifficultyMode.EASY;
            case NORMAL -> DifficultyMode.NORMAL;
            case HARD -> DifficultyMode.HARD;
        };
    }

    /**
     * Example: a HARD world with sync on resolves to HARD and gives 6.
     */
    public static int getCustomBlockDurabilityMultiplier(Level world) {
        return switch (resolveDifficulty(world)) {
            case EASY -> 2;
            case NORMAL -> 4;
            case HARD -> 6;
            case ADAPTIVE -> 4;
        };
    }

    public static int getCustomBlockMaxChainBreakLimit(Level world) {
        return switch (resolveDifficulty(world)) {
            case EASY -> 64;
            case NORMAL -> 32;
            case HARD -> 16;
            case ADAPTIVE -> 32;
        };
    }

    /**
     * Clamps each count into 2..limit and reports whether anything changed: with the HARD limit of
     * 16, counts 20 and 1 become 16 and 2.
     */
    public static boolean clampCustomEntryCounts(Level world) {
        int limit = getCustomBlockMaxChainBreakLimit(world);
        boolean changed = false;
        for (CustomEntry entry : customEntries) {
            int clamped = Math.max(2, Math.min(limit, entry.count));
            if (entry.count != clamped) {
                entry.count = clamped;
                changed = true;
            }
        }
        return changed;
    }
}
