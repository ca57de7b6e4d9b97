/*
 * Payload carrying two flags and a string of config data, named for server-controlled config.
 * write and read handle the fields in one fixed order: serverControlled, operator, then data.
 */
package in2bubble.allinone.veinminer.treefelle.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server-controlled config state and data. */
public record ServerConfigPayload(boolean serverControlled, boolean operator, String data) implements CustomPacketPayload {
    public static final Type<ServerConfigPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("all-in-one-veinminer", "server_config"));

    public static final StreamCodec<FriendlyByteBuf, ServerConfigPayload> STREAM_CODEC =
            CustomPacketPayload.codec(ServerConfigPayload::write, ServerConfigPayload::read);

    /**
     * Field order here must match read exactly, since the buffer holds no field names.
     */
    private void write(FriendlyByteBuf buf) {
        buf.writeBoolean(serverControlled);
        buf.writeBoolean(operator);
        // Both sides use the same 32767 limit on the string, so longer config data cannot be sent
        // in one payload.
        buf.writeUtf(data, 32767);
    }
    private static ServerConfigPayload read(FriendlyByteBuf buf) {
        return new ServerConfigPayload(buf.readBoolean(), buf.readBoolean(), buf.readUtf(32767));
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
