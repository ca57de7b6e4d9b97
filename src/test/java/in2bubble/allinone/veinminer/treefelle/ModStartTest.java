/*
 * Starts the mod once through TestHost and checks each part the start wires up. It checks the
 * default settings file, the payload that marks a dedicated server as the one holding the
 * settings, the break handler whose chain waits for the tick's end, and the pause menu button that
 * opens the settings screen. A second test looks up the data generation entry point and runs it on
 * a fresh generator.
 */
package in2bubble.allinone.veinminer.treefelle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.allinone.veinminer.treefelle.client.AllInOneVeinMinerTreeFelleClient;
import in2bubble.allinone.veinminer.treefelle.client.gui.ModSettingsScreen;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void startWritesDefaultSettingsAndJoinsSchedulerHandlersAndPayloads() throws Exception {
        // Reaching TestHost runs its static block, which deletes the settings file and then calls
        // the entry points, so the file read next is the one this first start wrote.
        TestHost.start();
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(TestHost.CONFIG_FILE)) {
            settings.load(reader);
        }
        assertEquals("true", settings.getProperty("treeEnabled"));
        assertEquals("NORMAL", settings.getProperty("mod_difficulty"));
        // A first start writes no custom entries.
        assertEquals("0", settings.getProperty("custom.count"));

        // Payloads: a dedicated server tells the joining client that it controls the settings.
        MinecraftServer server = new MinecraftServer(true);
        // Joining through the test's client lets the server's payload reach the client side's
        // handler.
        TestHost.join(server, "Admin", Minecraft.getInstance());
        assertTrue(AllInOneVeinMinerTreeFelleClient.serverControlled);

        // Break handler and scheduler: two logs go at the end of the tick.
        BlockPos low = new BlockPos(0, 0, 0);
        TestHost.place(server.overworld(), Blocks.OAK_LOG, low, low.offset(0, 1, 0));
        TestHost.crouching(server, Items.IRON_AXE).gameMode.destroyBlock(low);
        // Right after the break the upper log still stands, because the chain is only queued until
        // the end of the tick.
        assertTrue(server.overworld().getBlockState(low.offset(0, 1, 0)).is(Blocks.OAK_LOG));
        server.tick();
        assertTrue(server.overworld().getBlockState(low.offset(0, 1, 0)).isAir());

        // Pause menu handler: its button opens the settings screen.
        Minecraft.getInstance().setScreenAndShow(new PauseScreen());
        // The button sits horizontally centred, and a quarter of the height down plus 150 falls
        // inside its 20 pixels.
        Minecraft.getInstance().screen.mouseClicked(Minecraft.GUI_WIDTH / 2.0, Minecraft.GUI_HEIGHT / 4 + 150, 0);
        assertTrue(Minecraft.getInstance().screen instanceof ModSettingsScreen);
    }

    @Test
    void dataGenerationEntryPointRunsAndGeneratesNothing() {
        List<DataGeneratorEntrypoint> generators = FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class);
        // Exactly one data generation entry point is declared.
        assertEquals(1, generators.size());
        generators.get(0).onInitializeDataGenerator(new FabricDataGenerator());
    }
}
