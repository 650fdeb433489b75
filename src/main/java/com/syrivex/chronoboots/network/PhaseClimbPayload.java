/*
 * Carries the held state of the climb input from client to server as one boolean. The
 * ModNetworking receiver passes it straight to PhaseClimbState.setServerHeld without a boots
 * check, and it applies both true and false, unlike the request packets, which drop false.
 */
package com.syrivex.chronoboots.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PhaseClimbPayload(boolean held) implements CustomPacketPayload {

    public static final Identifier ID =
            Identifier.fromNamespaceAndPath("chronoboots", "phase_climb");

    public static final CustomPacketPayload.Type<PhaseClimbPayload> TYPE =
            new CustomPacketPayload.Type<>(ID);

    /**
     * Encodes only the held flag, so the constructor and accessor must stay in step with this
     * single BOOL entry.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PhaseClimbPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,
                    PhaseClimbPayload::held,
                    PhaseClimbPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
