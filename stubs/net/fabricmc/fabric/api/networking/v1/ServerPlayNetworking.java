// Stand-in for the host (Fabric API's ServerPlayNetworking): the server's receivers, and sends to a player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        Connection.SERVER_RECEIVERS.put(type.id(), (payload, connection) ->
                handler.receive((T) payload, new Context(connection.server, connection.player)));
        // Always true, replacing any earlier receiver; Fabric API returns false when the type
        // already has one.
        return true;
    }

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player.connection.connection.canSendToClient(type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.connection.sendToClient(payload);
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, ServerPlayer player) {
    }
}
