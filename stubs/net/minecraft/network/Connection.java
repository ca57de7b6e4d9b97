// Stand-in for the host's network: one in-process link between a client and its player on a server.
// Every payload is written with its codec into a buffer and read back on the other side.
package net.minecraft.network;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Connection {
    /** Codecs and receivers by payload id; Fabric's and NeoForge's registrations share them, the later replacing the earlier. */
    public static final Map<Identifier, StreamCodec<FriendlyByteBuf, ? extends CustomPacketPayload>> CODECS = new HashMap<>();
    public static final Map<Identifier, BiConsumer<CustomPacketPayload, Connection>> SERVER_RECEIVERS = new HashMap<>();
    public static final Map<Identifier, BiConsumer<CustomPacketPayload, Connection>> CLIENT_RECEIVERS = new HashMap<>();

    public final MinecraftServer server;
    public final ServerPlayer player;
    /** Null for a client without the mod. */
    public final Minecraft client;

    public Connection(MinecraftServer server, ServerPlayer player, Minecraft client) {
        this.server = server;
        this.player = player;
        this.client = client;
    }

    public boolean canSendToClient(CustomPacketPayload.Type<?> type) {
        return client != null && CLIENT_RECEIVERS.containsKey(type.id());
    }

    public void sendToClient(CustomPacketPayload payload) {
        if (canSendToClient(payload.type())) {
            deliver(CLIENT_RECEIVERS, payload);
        }
    }

    public void sendToServer(CustomPacketPayload payload) {
        if (SERVER_RECEIVERS.containsKey(payload.type().id())) {
            deliver(SERVER_RECEIVERS, payload);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Map<Identifier, BiConsumer<CustomPacketPayload, Connection>> receivers, CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) CODECS.get(id);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        receivers.get(id).accept(codec.decode(buf), this);
    }
}
