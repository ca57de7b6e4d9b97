/*
 * Payload that carries custom block data as one string, named for syncing. write and read both
 * handle just that string with a 32767 length limit.
 */
package in2bubble.allinone.veinminer.treefelle.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Syncs the custom blocks data. */
public record SyncCustomBlocksPayload(String data) implements CustomPacketPayload {
    public static final Type<SyncCustomBlocksPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("all-in-one-veinminer", "sync_custom_blocks"));

    public static final StreamCodec<FriendlyByteBuf, SyncCustomBlocksPayload> STREAM_CODEC =
            CustomPacketPayload.codec(SyncCustomBlocksPayload::write, SyncCustomBlocksPayload::read);

    /**
     * The limit must equal the one in read so any string written can be read back.
     */
    private void write(FriendlyByteBuf buf) { buf.writeUtf(data, 32767); }
    private static SyncCustomBlocksPayload read(FriendlyByteBuf buf) { return new SyncCustomBlocksPayload(buf.readUtf(32767)); }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
