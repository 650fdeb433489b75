package com.syrivex.chronoboots.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server packet used when the player requests a Chrono Boots
 * mode cycle.
 *
 * The server:
 *   - verifies the player is wearing Chrono Boots
 *   - cycles the stored ChronoMode on the boots
 *   - shows the new mode using ChronoModeNotifier
 */
public record CycleModePayload(boolean requested) implements CustomPacketPayload {

    /**
     * The namespace and path form the channel id. Client and server must build the same id, or the
     * packet is not matched to this type.
     */
    public static final Identifier ID =
            Identifier.fromNamespaceAndPath("chronoboots", "cycle_mode");

    public static final CustomPacketPayload.Type<CycleModePayload> TYPE =
            new CustomPacketPayload.Type<>(ID);

    /**
     * Encodes only the one boolean. The server handler returns at once when it is false, so only a
     * true value cycles the mode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CycleModePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,
                    CycleModePayload::requested,
                    CycleModePayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
