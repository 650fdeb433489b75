/*
 * Slows entity ticking in a level while any player there wears Chrono boots in SLOW_TIME mode.
 * update runs each level tick: it takes the smallest scale among those players and records them as
 * immune. shouldTick then lets every other entity tick only when its built-up scale reaches a
 * whole tick. When no player is slowing time, all three per-level maps are removed and shouldTick
 * lets everything tick.
 */
package com.syrivex.chronoboots.chrono;

import com.syrivex.chronoboots.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ChronoSlowTimeManager {
    private static final Map<ServerLevel, Double> LEVEL_TIME_SCALE = new HashMap<>();
    private static final Map<ServerLevel, Set<UUID>> IMMUNE_PLAYERS = new HashMap<>();
    private static final Map<ServerLevel, Map<UUID, Double>> TICK_PROGRESS = new HashMap<>();

    public static void update(ServerLevel level) {
        double strongestScale = 1.0;
        Set<UUID> immunePlayers = new HashSet<>();

        for (ServerPlayer player : level.players()) {
            ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

            if (!boots.is(ModItems.CHRONO_BOOTS)) {
                continue;
            }

            if (ChronoModeData.get(boots) != ChronoMode.SLOW_TIME) {
                continue;
            }

            immunePlayers.add(player.getUUID());

            int shards = ChronoShardData.get(boots);
            double scale = ChronoStats.getSlowTimeScale(shards);

            strongestScale = Math.min(strongestScale, scale);
        }

        // A scale at or extremely close to 1 counts as no slowdown, and removing the progress map
        // also throws away any leftover fractions.
        if (strongestScale >= 0.999999) {
            LEVEL_TIME_SCALE.remove(level);
            IMMUNE_PLAYERS.remove(level);
            TICK_PROGRESS.remove(level);
            return;
        }

        LEVEL_TIME_SCALE.put(level, strongestScale);
        IMMUNE_PLAYERS.put(level, immunePlayers);
        // Per-entity progress is kept across updates, so fractions carry over for as long as the
        // slowdown lasts.
        TICK_PROGRESS.computeIfAbsent(level, ignored -> new HashMap<>());
    }

    /**
     * Server levels read the stored value. Other levels recompute the smallest scale from their
     * players on each call, since the maps are filled only for server levels.
     */
    public static double getTimeScale(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return LEVEL_TIME_SCALE.getOrDefault(serverLevel, 1.0);
        }

        double strongestScale = 1.0;

        for (Player player : level.players()) {
            ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

            if (!boots.is(ModItems.CHRONO_BOOTS)) {
                continue;
            }

            if (ChronoModeData.get(boots) != ChronoMode.SLOW_TIME) {
                continue;
            }

            int shards = ChronoShardData.get(boots);
            double scale = ChronoStats.getSlowTimeScale(shards);

            strongestScale = Math.min(strongestScale, scale);
        }

        return strongestScale;
    }

    public static boolean shouldTick(ServerLevel level, Entity entity) {
        // Arrows and throwable projectiles are never slowed.
        if (entity instanceof AbstractArrow) {
            return true;
        }

        if (entity instanceof ThrowableProjectile) {
            return true;
        }

        Double scaleObject = LEVEL_TIME_SCALE.get(level);

        if (scaleObject == null) {
            return true;
        }

        Set<UUID> immune = IMMUNE_PLAYERS.get(level);

        if (immune != null && immune.contains(entity.getUUID())) {
            return true;
        }

        double scale = scaleObject;

        // A scale near zero freezes every non-immune entity entirely.
        if (scale <= 0.000001) {
            return false;
        }

        // Accumulate fractional ticks; the entity ticks once a whole tick has built up.
        Map<UUID, Double> levelProgress = TICK_PROGRESS.computeIfAbsent(level, ignored -> new HashMap<>());
        UUID entityId = entity.getUUID();

        double progress = levelProgress.getOrDefault(entityId, 0.0);
        progress += scale;

        // Trace with a scale of 0.4: progress goes 0.4 and 0.8, both returning false; 1.2 ticks
        // and keeps 0.2; 0.6 returns false; 1.0 ticks and leaves 0. That gives two ticks in five
        // calls.
        if (progress < 1.0) {
            levelProgress.put(entityId, progress);
            return false;
        }

        progress -= 1.0;
        levelProgress.put(entityId, progress);

        return true;
    }

    private ChronoSlowTimeManager() {
    }
}
