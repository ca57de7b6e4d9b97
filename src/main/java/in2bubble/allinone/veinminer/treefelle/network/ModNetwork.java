/*
 * Registers this mod's network payloads and handles the two sent from client to server. A settings
 * sync from a player allowed to configure replaces the server's settings, which are then clamped,
 * saved and broadcast to all players. A rejected sync instead resends the current server config to
 * that player. A config request simply answers the sender with the server config.
 */
package in2bubble.allinone.veinminer.treefelle.network;

import in2bubble.allinone.veinminer.treefelle.AllInOneVeinMinerTreeFelle;
import in2bubble.allinone.veinminer.treefelle.config.ModConfig;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetwork {
	private ModNetwork() {
	}

	public static void registerPayloads(final RegisterPayloadHandlersEvent event) {
		// The registrar version string must match between client and server for the channel to be
		// accepted.
		PayloadRegistrar registrar = event.registrar("1");

		registrar.playToServer(SyncCustomBlocksPayload.TYPE, SyncCustomBlocksPayload.STREAM_CODEC, ModNetwork::handleSettingsSync);
		registrar.playToServer(RequestServerConfigPayload.TYPE, RequestServerConfigPayload.STREAM_CODEC, ModNetwork::handleConfigRequest);
		// The client-bound config payload is registered without a handler here.
		registrar.playToClient(ServerConfigPayload.TYPE, ServerConfigPayload.STREAM_CODEC);
	}

	private static void handleSettingsSync(final SyncCustomBlocksPayload payload, final IPayloadContext context) {
		if (!(context.player() instanceof ServerPlayer player) || player.level().getServer() == null) {
			return;
		}

		MinecraftServer server = player.level().getServer();
		// Resending the config lets the rejected client fall back to the server's values.
		if (!AllInOneVeinMinerTreeFelle.canPlayerConfigure(server, player)) {
			AllInOneVeinMinerTreeFelle.sendServerConfig(server, player);
			AllInOneVeinMinerTreeFelle.LOGGER.warn("Rejected config sync from non-OP player: {}", player.getName().getString());
			return;
		}

		// The flag passed is true only on an integrated server.
		ModConfig.deserializeAllSettings(payload.data(), !server.isDedicatedServer());
		if (server.isDedicatedServer()) {
			ModConfig.allowWorldDifficultySync = true;
		}

		// Clamping before save and broadcast ensures the stored and sent settings are both within
		// the level's limits.
		ModConfig.clampCustomEntryCounts(player.level());
		ModConfig.save();
		AllInOneVeinMinerTreeFelle.broadcastServerConfig(server);
		AllInOneVeinMinerTreeFelle.LOGGER.info("Config synced from player: {}", player.getName().getString());
	}

	private static void handleConfigRequest(final RequestServerConfigPayload payload, final IPayloadContext context) {
		if (!(context.player() instanceof ServerPlayer player)) {
			return;
		}

		AllInOneVeinMinerTreeFelle.sendServerConfig(player.level().getServer(), player);
	}

	/**
	 * Thin wrapper over PacketDistributor for sending one payload to one player.
	 */
	public static void sendToPlayer(final ServerPlayer player, final CustomPacketPayload payload) {
		PacketDistributor.sendToPlayer(player, payload);
	}
}
