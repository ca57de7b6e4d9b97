// Stand-in for the host (NeoForge's PayloadRegistrar): codecs and server receivers, shared with Fabric's registrations.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Connection.CODECS.put(type.id(), codec);
        Connection.SERVER_RECEIVERS.put(type.id(), (payload, connection) -> handler.handle((T) payload, () -> connection.player));
        return this;
    }

    /** No handler: the type is only sent from here, so the client's receiver stays as it is. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec) {
        Connection.CODECS.put(type.id(), codec);
        return this;
    }
}
