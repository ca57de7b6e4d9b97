// Stand-in for the host (Fabric API's PayloadTypeRegistry): the codec of each payload type.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry REGISTRY = new PayloadTypeRegistry();

    private PayloadTypeRegistry() {
    }

    /**
     * Both directions share one registry here, while Fabric API keeps separate ones.
     */
    public static PayloadTypeRegistry serverboundPlay() {
        return REGISTRY;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return REGISTRY;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec) {
        Connection.CODECS.put(type.id(), codec);
    }
}
