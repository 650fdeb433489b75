package com.syrivex.chronoboots.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server packet for toggling phasing.
 *
 * The server validates that the player is wearing Chrono Boots,
 * toggles the phasing flag, and returns the updated state via PhasingStatePayload.
 */
public record TogglePhasingPayload(boolean requested) implements CustomPacketPayload {

    /**
     * This id must differ from phasing_state, which uses the opposite direction for the reply.
     */
    public static final Identifier ID =
            Identifier.fromNamespaceAndPath("chronoboots", "toggle_phasing");

    public static final CustomPacketPayload.Type<TogglePhasingPayload> TYPE =
            new CustomPacketPayload.Type<>(ID);

    /**
     * The boolean only gates the request. When it is false, the server leaves phasing unchanged
     * and sends no PhasingStatePayload back.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TogglePhasingPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,
                    TogglePhasingPayload::requested,
                    TogglePhasingPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
