/*
 * Empty payload that asks for the server-controlled config. It has no fields: write puts no bytes
 * and read builds a fresh instance, so the packet carries only its type identifier.
 */
package in2bubble.allinone.veinminer.treefelle.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Request for the server-controlled config. */
public record RequestServerConfigPayload() implements CustomPacketPayload {
    /**
     * Both sides must register the payload under this identifier for it to be recognised.
     */
    public static final Type<RequestServerConfigPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("all-in-one-veinminer", "request_server_config"));

    public static final StreamCodec<FriendlyByteBuf, RequestServerConfigPayload> STREAM_CODEC =
            CustomPacketPayload.codec(RequestServerConfigPayload::write, RequestServerConfigPayload::read);

    /**
     * Nothing is written, so read must consume nothing either.
     */
    private void write(FriendlyByteBuf buf) {}
    private static RequestServerConfigPayload read(FriendlyByteBuf buf) { return new RequestServerConfigPayload(); }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
