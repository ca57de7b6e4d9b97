/*
 * Initializes the mod on the server side: it loads the saved settings, registers the break
 * handlers and the network payload types, then wires the settings exchange with clients. Joining
 * players get the current settings. A client may send a full settings string, which is applied,
 * clamped, saved and rebroadcast to everyone only if the sender passes canPlayerConfigure. Each
 * reply goes through sendServerConfig, which also reports whether the server controls settings and
 * whether that player is an operator.
 */
package in2bubble.allinone.veinminer.treefelle;

import in2bubble.allinone.veinminer.treefelle.config.ModConfig;
import in2bubble.allinone.veinminer.treefelle.logic.ChainBreakScheduler;
import in2bubble.allinone.veinminer.treefelle.network.ModNetwork;
import in2bubble.allinone.veinminer.treefelle.network.RequestServerConfigPayload;
import in2bubble.allinone.veinminer.treefelle.network.ServerConfigPayload;
import in2bubble.allinone.veinminer.treefelle.network.SyncCustomBlocksPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AllInOneVeinMinerTreeFelle implements ModInitializer {
    public static final String MOD_ID = "all-in-one-veinminer";
    public static final String MOD_VERSION = "1.1.5";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Loading happens before any handler is registered, so the static ModConfig fields hold
        // saved values by the time events arrive, or freshly written defaults when no file exists.
        ModConfig.load();

        ChainBreakScheduler.register();
        NeoForgeBlockBreakHandler.register();
        NeoForge.EVENT_BUS.addListener(ModNetwork::registerPayloads);

        // Регистрация типов сетевых пакетов
        PayloadTypeRegistry.serverboundPlay().register(SyncCustomBlocksPayload.TYPE, SyncCustomBlocksPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RequestServerConfigPayload.TYPE, RequestServerConfigPayload.STREAM_CODEC);
        // Only the settings payload goes to clients; the other two types are sent by clients, and
        // the receivers below need their types registered first.
        PayloadTypeRegistry.clientboundPlay().register(ServerConfigPayload.TYPE, ServerConfigPayload.STREAM_CODEC);

        // При входе игрока шлём ему текущий конфиг сервера
        ServerPlayConnectionEvents.JOIN.register((listener, sender, server) -> {
            server.execute(() -> sendServerConfig(server, listener.player));
        });

        // Принимаем пакет с настройками от клиента.
        // На выделенном сервере настройки мода может менять только оператор: пакет от обычного
        // игрока отбрасывается, и ему повторно отправляется конфиг сервера.
        ServerPlayNetworking.registerGlobalReceiver(SyncCustomBlocksPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> {
                // A rejected sender is sent the server's settings again, which overwrites the
                // edits its client has already applied locally.
                if (!canPlayerConfigure(context.server(), context.player())) {
                    sendServerConfig(context.server(), context.player());
                    LOGGER.warn("Rejected config sync from non-OP player: {}", context.player().getName().getString());
                    return;
                }
                // Присланные настройки сложности применяются только если сервер не выделенный.
                ModConfig.deserializeAllSettings(payload.data(), !context.server().isDedicatedServer());
                if (context.server().isDedicatedServer()) {
                    // On a dedicated server world-difficulty sync is forced on, so difficulty
                    // follows the world whatever the file held.
                    ModConfig.allowWorldDifficultySync = true;
                }
                // Counts are clamped to the limit for the sender's world difficulty: on a HARD
                // world the limit is 16, so a count of 40 becomes 16 and a count of 1 becomes 2.
                ModConfig.clampCustomEntryCounts(context.player().level());
                ModConfig.save();
                // Every connected player, the sender included, then receives the clamped result.
                broadcastServerConfig(context.server());
                LOGGER.info("Config synced from player: {}", context.player().getName().getString());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestServerConfigPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> sendServerConfig(context.server(), context.player()));
        });

        LOGGER.info("All-in-One VeinMiner & TreeFelle v" + MOD_VERSION + " Initialized");
    }

    /**
     * Only a dedicated server limits editing to operators; an integrated server, or a null server,
     * lets anyone configure.
     */
    public static boolean canPlayerConfigure(MinecraftServer server, ServerPlayer player) {
        if (server != null && server.isDedicatedServer()) {
            return server.getPlayerList().isOp(new NameAndId(player.getGameProfile()));
        }
        return true;
    }

    public static void broadcastServerConfig(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sendServerConfig(server, player);
        }
    }

    public static void sendServerConfig(MinecraftServer server, ServerPlayer player) {
        // canSend is false when the client has not registered a receiver for this payload type, so
        // clients without the mod are skipped.
        if (!ServerPlayNetworking.canSend(player, ServerConfigPayload.TYPE)) {
            return;
        }
        // serverControlled считаем только для выделенного сервера: только там права оператора
        // определяют, кто может менять настройки. В одиночной игре и по LAN хост не ограничивается.
        boolean serverControlled = server != null && server.isDedicatedServer();
        boolean operator = canPlayerConfigure(server, player);
        ServerPlayNetworking.send(player, new ServerConfigPayload(serverControlled, operator, ModConfig.serializeAllSettings()));
    }

    /**
     * Builds an identifier in the mod's namespace, e.g. id("x") gives all-in-one-veinminer:x.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
