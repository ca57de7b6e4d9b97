/*
 * Client side of the settings exchange: it applies settings pushed by the server to the local
 * ModConfig and records whether the server controls settings and whether this player is an
 * operator. These flags decide whether local edits are sent to the server or replaced by a fresh
 * copy from it.
 */
package in2bubble.allinone.veinminer.treefelle.client;

import in2bubble.allinone.veinminer.treefelle.config.ModConfig;
import in2bubble.allinone.veinminer.treefelle.network.RequestServerConfigPayload;
import in2bubble.allinone.veinminer.treefelle.network.ServerConfigPayload;
import in2bubble.allinone.veinminer.treefelle.network.SyncCustomBlocksPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AllInOneVeinMinerTreeFelleClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("all-in-one-veinminer");
    public static boolean serverControlled = false;
    /**
     * Both flags start unrestricted and only change when a server settings packet arrives or a
     * request cannot be sent.
     */
    public static boolean clientIsServerOperator = true;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(ServerConfigPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                serverControlled = payload.serverControlled();
                clientIsServerOperator = payload.operator();
                // Passing false keeps the client's own difficulty mode; only a server-controlled
                // connection then forces world sync on.
                ModConfig.deserializeAllSettings(payload.data(), false);
                if (serverControlled) {
                    ModConfig.allowWorldDifficultySync = true;
                }
                // When world sync is on and the client level is null, the NORMAL limit of 32
                // applies.
                ModConfig.clampCustomEntryCounts(context.client().level);
            });
        });

        NeoForgePauseMenuHandler.register();

        LOGGER.info("All-in-One VeinMiner & TreeFelle Client Initialized");
    }

    public static void syncSettingsToServer() {
        // A non-operator on a server-controlled connection sends nothing and instead asks for the
        // server's settings, undoing its local edits.
        if (serverControlled && !clientIsServerOperator) {
            requestServerConfig();
            return;
        }
        if (ClientPlayNetworking.canSend(SyncCustomBlocksPayload.TYPE)) {
            String data = ModConfig.serializeAllSettings();
            ClientPlayNetworking.send(new SyncCustomBlocksPayload(data));
        }
    }

    public static void requestServerConfig() {
        if (ClientPlayNetworking.canSend(RequestServerConfigPayload.TYPE)) {
            ClientPlayNetworking.send(new RequestServerConfigPayload());
        } else {
            // With no server receiver for the request, the client treats itself as unrestricted.
            serverControlled = false;
            clientIsServerOperator = true;
        }
    }

    public static boolean canConfigureServerSettings() {
        return !serverControlled || clientIsServerOperator;
    }

    public static boolean canEditSettings() {
        return canConfigureServerSettings();
    }
}
