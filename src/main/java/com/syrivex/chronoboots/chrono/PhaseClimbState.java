/*
 * Records whether the jump input is held, with one store per side. The client keeps a single
 * volatile flag for its own player. The server keeps a per-player map that holds only true
 * entries. isHeld picks the store by the level's side, and a player on a server-side level that is
 * not a ServerPlayer always reads false.
 */
package com.syrivex.chronoboots.chrono;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class PhaseClimbState {
    // Client thread writes this. Server-side code should never treat it as authoritative.
    private static volatile boolean clientHeld = false;

    // Server-side player -> whether that player is currently holding jump.
    private static final Map<ServerPlayer, Boolean> SERVER_HELD = new WeakHashMap<>();

    public static void setClientHeld(boolean held) {
        clientHeld = held;
    }

    public static void setServerHeld(ServerPlayer player, boolean held) {
        // Releasing removes the entry rather than storing false, so a missing entry means "not
        // held". isHeld turns the resulting null into false.
        if (held) {
            SERVER_HELD.put(player, true);
        } else {
            SERVER_HELD.remove(player);
        }
    }

    public static boolean isHeld(Player player) {
        if (player.level().isClientSide()) {
            return clientHeld;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            return Boolean.TRUE.equals(SERVER_HELD.get(serverPlayer));
        }
        return false;
    }

    private PhaseClimbState() {

    }
}
