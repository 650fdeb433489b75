/*
 * Runs the water-running check for the local player at the end of every client tick, skipping
 * ticks when no player exists.
 */
package com.syrivex.chronoboots.client;

import com.syrivex.chronoboots.chrono.ChronoWaterRunPower;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public final class ChronoClientPowers {
    public static void initialize() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.player == null) {
                return;
            }

            ChronoWaterRunPower.tick(client.player);
        });
    }
}
