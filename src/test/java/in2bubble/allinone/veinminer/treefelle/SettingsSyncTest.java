/*
 * Tests how the settings move between ModConfig, the properties file and the payloads. In the
 * serialized form, a top line of '|'-separated toggles and a difficulty is followed by entries
 * written as blockId,count,tool,enabled and each ended by ';'. Receivers are wrapped so that each
 * side's own settings can be put in before a payload is handled. The tests cover restarts, bad or
 * old file contents, joining, requesting, an operator's and a non-operator's change, and the
 * clamping of counts to the world's difficulty.
 */
package in2bubble.allinone.veinminer.treefelle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.mojang.authlib.GameProfile;
import in2bubble.allinone.veinminer.treefelle.client.AllInOneVeinMinerTreeFelleClient;
import in2bubble.allinone.veinminer.treefelle.config.ModConfig;
import in2bubble.allinone.veinminer.treefelle.network.RequestServerConfigPayload;
import in2bubble.allinone.veinminer.treefelle.network.ServerConfigPayload;
import in2bubble.allinone.veinminer.treefelle.network.SyncCustomBlocksPayload;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.BiConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Client and server share ModConfig here, so clientState and serverState put in each side's own
 * settings just before a payload reaches it.
 */
class SettingsSyncTest {
    /**
     * Run by the wrapped client receiver just before the real ServerConfigPayload handler.
     */
    private static Runnable clientState;
    /**
     * Run by the wrapped server receiver just before the real SyncCustomBlocksPayload handler.
     */
    private static Runnable serverState;
    /**
     * The last ServerConfigPayload that reached the client; tests set it to null to see whether a
     * new one arrives.
     */
    private static ServerConfigPayload received;

    @BeforeAll
    static void keepTheSidesApart() {
        TestHost.start();
        // Start runs first so the map already holds the handler under this id; the wrapper
        // forwards to it after recording the payload and running clientState.
        BiConsumer<CustomPacketPayload, Connection> receiver = Connection.CLIENT_RECEIVERS.get(ServerConfigPayload.TYPE.id());
        Connection.CLIENT_RECEIVERS.put(ServerConfigPayload.TYPE.id(), (payload, connection) -> {
            received = (ServerConfigPayload) payload;
            clientState.run();
            receiver.accept(payload, connection);
        });
    }

    @BeforeEach
    void noOwnSettings() {
        clientState = () -> { };
        serverState = () -> { };
        received = null;
    }

    private static MinecraftServer server(boolean dedicated) {
        MinecraftServer server = new MinecraftServer(dedicated);
        BiConsumer<CustomPacketPayload, Connection> receiver = Connection.SERVER_RECEIVERS.get(SyncCustomBlocksPayload.TYPE.id());
        // serverState runs before the real handler, so that handler reads the server's own
        // settings rather than the client's.
        Connection.SERVER_RECEIVERS.put(SyncCustomBlocksPayload.TYPE.id(), (payload, connection) -> {
            serverState.run();
            receiver.accept(payload, connection);
        });
        return server;
    }

    private static String settings() {
        return ModConfig.serializeAllSettings();
    }

    @Test
    void settingsFileSurvivesARestart() {
        // The entry written with enabled false must come back too.
        ModConfig.deserializeAllSettings("false|true|false|false|HARD\nminecraft:stone,8,AXE,false;");
        ModConfig.save();
        // Overwriting memory before load proves the result comes from the file.
        ModConfig.deserializeAllSettings("true|true|true|true|EASY\n");
        ModConfig.load();
        assertEquals("false|true|false|false|HARD\nminecraft:stone,8,AXE,false;", settings());
    }

    @Test
    void badValuesInTheFileAreClampedOrTakeTheDefault() throws Exception {
        // Four entries are declared, but entry 2 has a blank id, so only three survive.
        Files.writeString(TestHost.CONFIG_FILE, "mod_difficulty=extreme\ncustom.count=4\n"
                + "custom.0.blockId=minecraft:stone\ncustom.0.count=100\ncustom.1.blockId=minecraft:dirt\ncustom.1.count=1\n"
                + "custom.2.blockId=\ncustom.3.blockId=minecraft:sand\ncustom.3.count=many\n");
        ModConfig.load();
        // Here "extreme" falls back to NORMAL, 100 comes down to 64, 1 goes up to 2 and "many"
        // becomes 5. A missing tool reads as PICKAXE and a missing enabled as true, and the
        // missing toggles default to true.
        assertEquals("true|true|true|true|NORMAL\nminecraft:stone,64,PICKAXE,true;minecraft:dirt,2,PICKAXE,true;"
                + "minecraft:sand,5,PICKAXE,true;", settings());
    }

    @Test
    void oldSingleEntryKeysAreTakenOverOnlyWithoutNewEntries() throws Exception {
        String old = "customBlockId=minecraft:stone\ncustomBlockCount=70\ncustomToolType=AXE\ncustomBlockEnabled=true\n";
        Files.writeString(TestHost.CONFIG_FILE, old);
        ModConfig.load();
        // Without custom.count, the old single-entry keys become entry 0 with its count of 70
        // clamped to 64.
        assertEquals("true|true|true|true|NORMAL\nminecraft:stone,64,AXE,true;", settings());
        Files.writeString(TestHost.CONFIG_FILE, old + "custom.count=1\ncustom.0.blockId=minecraft:dirt\n");
        ModConfig.load();
        // Once custom.count is present, the old keys are ignored, and dirt gets the default count
        // 5 and the PICKAXE tool.
        assertEquals("true|true|true|true|NORMAL\nminecraft:dirt,5,PICKAXE,true;", settings());
    }

    @Test
    void joiningPlayerTakesTheServersSettingsButKeepsItsOwnDifficulty() {
        ModConfig.deserializeAllSettings("true|false|true|true|NORMAL\nminecraft:stone,8,PICKAXE,true;");
        clientState = () -> ModConfig.deserializeAllSettings("false|true|false|false|HARD\n");
        TestHost.join(server(true), "Player", Minecraft.getInstance());
        // The toggles and entries come from the server's copy, while HARD is kept from the
        // client's own settings.
        assertEquals("true|false|true|true|HARD\nminecraft:stone,8,PICKAXE,true;", settings());
        assertTrue(AllInOneVeinMinerTreeFelleClient.serverControlled);
        // The joining Player is not an operator.
        assertFalse(AllInOneVeinMinerTreeFelleClient.clientIsServerOperator);
    }

    @Test
    void requestIsAnsweredAndWithoutAReceiverControlGoesBackToLocal() {
        TestHost.join(server(true), "Player", Minecraft.getInstance());
        ModConfig.deserializeAllSettings("true|true|true|true|NORMAL\n");
        clientState = () -> ModConfig.deserializeAllSettings("false|false|false|true|EASY\nminecraft:dirt,5,SHOVEL,true;");
        AllInOneVeinMinerTreeFelleClient.requestServerConfig();
        // The answer carries the server's toggles and no entries, so the client's dirt entry goes,
        // while EASY stays from the client.
        assertEquals("true|true|true|true|EASY\n", settings());
        // Removing the server's request receiver leaves the next request unanswered.
        BiConsumer<CustomPacketPayload, Connection> receiver = Connection.SERVER_RECEIVERS.remove(RequestServerConfigPayload.TYPE.id());
        AllInOneVeinMinerTreeFelleClient.requestServerConfig();
        // The receiver is put back before the asserts, so a failing assert still leaves the map
        // whole.
        Connection.SERVER_RECEIVERS.put(RequestServerConfigPayload.TYPE.id(), receiver);
        assertFalse(AllInOneVeinMinerTreeFelleClient.serverControlled);
        assertTrue(AllInOneVeinMinerTreeFelleClient.clientIsServerOperator);
    }

    @Test
    void operatorsChangeIsStoredOnADedicatedServerAndSentToItsPlayers() {
        MinecraftServer server = server(true);
        // The UUID is built from the name bytes, as TestHost.join does, so the joining Admin is
        // the one made operator.
        server.getPlayerList().op(new NameAndId(new GameProfile(UUID.nameUUIDFromBytes("Admin".getBytes()), "Admin")));
        server.setDifficulty(Difficulty.HARD);
        TestHost.join(server, "Admin", Minecraft.getInstance());
        assertTrue(received.serverControlled() && received.operator());
        serverState = () -> ModConfig.deserializeAllSettings("true|true|true|false|NORMAL\n");
        ModConfig.deserializeAllSettings("false|true|true|false|EASY\nminecraft:stone,40,PICKAXE,true;");
        AllInOneVeinMinerTreeFelleClient.syncSettingsToServer();
        // The stone count of 40 comes down to 16, the limit under the server's HARD difficulty,
        // and the difficulty ends as NORMAL.
        assertEquals("false|true|true|true|NORMAL\nminecraft:stone,16,PICKAXE,true;", received.data());
        ModConfig.load();
        // Reloading shows that the file holds exactly what was sent back.
        assertEquals(received.data(), settings());
    }

    @Test
    void integratedServerStoresTheChangeWithItsDifficulty() {
        TestHost.join(server(false), "Host", Minecraft.getInstance());
        // An integrated server does not take control, yet the host counts as operator.
        assertTrue(!received.serverControlled() && received.operator());
        serverState = () -> ModConfig.deserializeAllSettings("true|true|true|true|NORMAL\n");
        ModConfig.deserializeAllSettings("false|true|true|false|HARD\n");
        AllInOneVeinMinerTreeFelleClient.syncSettingsToServer();
        ModConfig.load();
        // The client's HARD is stored as sent.
        assertEquals("false|true|true|false|HARD\n", settings());
    }

    @Test
    void nonOperatorsChangeIsRefusedAndTheServersCopySentBack() {
        TestHost.join(server(true), "Player", Minecraft.getInstance());
        // This forces the client to believe it is an operator, so it sends the change and the
        // server's refusal can be observed.
        AllInOneVeinMinerTreeFelleClient.clientIsServerOperator = true;
        ModConfig.isTreeEnabled = false;
        serverState = () -> ModConfig.isTreeEnabled = true;
        received = null;
        AllInOneVeinMinerTreeFelleClient.syncSettingsToServer();
        assertFalse(received.operator());
        // The refusal sends back the server's copy, which puts tree felling back on.
        assertTrue(ModConfig.isTreeEnabled);

        // After the refusal, any change reaching the server fails the test, yet a
        // ServerConfigPayload still comes back.
        serverState = () -> fail("a client that knows it is no operator sent its change");
        received = null;
        AllInOneVeinMinerTreeFelleClient.syncSettingsToServer();
        assertNotNull(received);
    }

    @Test
    void serializedFormAndItsShortTopLines() {
        // Entries that cannot be read are dropped, while the disabled stone entry stays.
        ModConfig.deserializeAllSettings("true|false|true|false|HARD\nminecraft:stone,8,AXE,false;bad;minecraft:dirt,x,AXE,true;");
        assertEquals("true|false|true|false|HARD\nminecraft:stone,8,AXE,false;", settings());
        ModConfig.deserializeAllSettings("false|true|false|EASY");
        // With four fields, the last is taken as the difficulty.
        assertEquals("false|true|false|false|EASY\n", settings());
        ModConfig.deserializeAllSettings("true|true|true\nminecraft:sand,3,SHOVEL,true;");
        // With three fields, only the toggles are set, and the fourth toggle and EASY stay as they
        // were.
        assertEquals("true|true|true|false|EASY\nminecraft:sand,3,SHOVEL,true;", settings());
        ModConfig.deserializeAllSettings("false|false\n");
        // A line of two fields changes nothing on the top line.
        assertEquals("true|true|true|false|EASY\n", settings());
    }

    @Test
    void countsAreClampedToTheLimitOfTheWorldsDifficulty() {
        Level world = new Level(null, false);
        ModConfig.deserializeAllSettings("true|true|true|true|EASY\nminecraft:stone,50,PICKAXE,true;minecraft:dirt,1,SHOVEL,true;");
        world.setDifficulty(Difficulty.PEACEFUL);
        // With the fourth field on, the world's PEACEFUL difficulty gives a limit of 64.
        assertEquals(64, ModConfig.getCustomBlockMaxChainBreakLimit(world));
        world.setDifficulty(Difficulty.HARD);
        // The first clamp changes counts and returns true (50 down to 16, 1 up to 2), and a second
        // clamp finds nothing to change.
        assertTrue(ModConfig.clampCustomEntryCounts(world));
        assertFalse(ModConfig.clampCustomEntryCounts(world));
        assertEquals("true|true|true|true|EASY\nminecraft:stone,16,PICKAXE,true;minecraft:dirt,2,SHOVEL,true;", settings());
        ModConfig.deserializeAllSettings("true|true|true|false|ADAPTIVE\n");
        // With the fourth field off, ADAPTIVE gives 32 even though the world is HARD.
        assertEquals(32, ModConfig.getCustomBlockMaxChainBreakLimit(world));
    }
}
