package in2bubble.allinone.veinminer.treefelle;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Starts the mod as the host does, once for each test class (each runs in a JVM of its own), on a
 * first start with no settings file.
 */
public final class TestHost {
    public static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("veinminer.properties");

    static {
        try {
            Files.deleteIfExists(CONFIG_FILE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    private TestHost() {
    }

    public static void start() {
    }

    /** A player joining through the test's client, or through a client without the mod when that is null. */
    public static ServerPlayer join(MinecraftServer server, String name, Minecraft client) {
        start();
        return server.join(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), client);
    }

    /** A crouching player, with no client, holding a new stack of the tool. */
    public static ServerPlayer crouching(MinecraftServer server, Item tool) {
        ServerPlayer player = join(server, "Miner", null);
        player.setMainHandItem(new ItemStack(tool));
        player.setShiftKeyDown(true);
        return player;
    }

    public static void place(Level level, Block block, BlockPos... positions) {
        for (BlockPos pos : positions) {
            level.setBlockAndUpdate(pos, block.defaultBlockState());
        }
    }
}
