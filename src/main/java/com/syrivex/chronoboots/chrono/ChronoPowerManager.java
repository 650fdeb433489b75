/*
 * At the end of each level tick, recomputes that level's slow-time state first, then runs each
 * player's per-tick powers in a fixed order.
 */
package com.syrivex.chronoboots.chrono;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerPlayer;

public final class ChronoPowerManager {
    public static void initialize() {
        ServerTickEvents.END_LEVEL_TICK.register(level -> {
            ChronoSlowTimeManager.update(level);

            for (ServerPlayer player : level.players()) {
                ChronoWaterRunPower.tick(player);
                ChronoTravelPower.tick(player);
                ChronoPhaseContactPower.tick(player);
                ChronoTerrainAssistPower.tick(player);
                ChronoArmorScalingPower.tick(player);
            }
        });
    }
}
