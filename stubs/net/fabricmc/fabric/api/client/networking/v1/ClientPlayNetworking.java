// Stand-in for the host (Fabric API's ClientPlayNetworking): the client's receivers, and sends to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // Returns true even when it replaces a receiver; Fabric API returns false if one was
        // already registered.
        Connection.CLIENT_RECEIVERS.put(type.id(), (payload, connection) ->
                handler.receive((T) payload, new Context(connection.client)));
        return true;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().connection != null && Connection.SERVER_RECEIVERS.containsKey(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        Minecraft.getInstance().connection.sendToServer(payload);
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
