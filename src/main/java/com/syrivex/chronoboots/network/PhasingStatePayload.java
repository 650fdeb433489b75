/*
 * Carries the phasing flag returned by ChronoPhasingData.toggle from server to client. The
 * TogglePhasingPayload handler in ModNetworking sends it right after the toggle and before
 * ChronoModeNotifier shows the new state.
 */
package com.syrivex.chronoboots.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> Client packet that synchronizes the player's
 * phasing state with the client.
 *
 * The server sends this whenever a player toggles phasing.
 */
public record PhasingStatePayload(boolean enabled) implements CustomPacketPayload {

    /**
     * TYPE is built from this ID, and ModNetworking registers CODEC under TYPE for clientbound
     * play, so this namespaced ID is what identifies the packet.
     */
    public static final Identifier ID =
            Identifier.fromNamespaceAndPath("chronoboots", "phasing_state");

    public static final CustomPacketPayload.Type<PhasingStatePayload> TYPE =
            new CustomPacketPayload.Type<>(ID);

    /**
     * Writes and reads only the enabled flag as a single boolean, with no other state carried.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PhasingStatePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL,
                    PhasingStatePayload::enabled,
                    PhasingStatePayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
