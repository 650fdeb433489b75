/*
 * Converts a boots' shard count into stat values by linear interpolation between paired MIN and
 * MAX constants. Travel speed and slow-time scale interpolate over 0 to 15 shards, the terrain
 * step bonus over 10 to 15, and armor progress over 15 to 87. One armor progress value drives the
 * armor, toughness and knockback-resistance bonuses, and the getTotal methods add those bonuses to
 * the base values. Everything is static, and the private constructor blocks instantiation.
 */
package com.syrivex.chronoboots.chrono;

public final class ChronoStats {
    public static final int MAX_POWER_SHARDS = 15;

    public static final int MOMENTUM_STRIKE_UNLOCK_SHARDS = 14;

    public static final double MIN_TRAVEL_MULTIPLIER = 2.0;
    public static final double MAX_TRAVEL_MULTIPLIER = 20.0;

    public static final double MIN_SLOW_TIME_SCALE = 0.5;
    /**
     * Lower than MIN_SLOW_TIME_SCALE, so the interpolation in getSlowTimeScale falls as shards
     * rise.
     */
    public static final double MAX_SLOW_TIME_SCALE = 0.0;

    // Terrain Assist
    public static final int TERRAIN_ASSIST_UNLOCK_SHARDS = 10;
    public static final double MIN_TERRAIN_STEP_BONUS = 0.4;
    public static final double MAX_TERRAIN_STEP_BONUS = 0.9;

 // Armor progression beyond 15 shards.
 // Scales with every shard past 15 and reaches max at 87 shards.
    public static final int ARMOR_SCALING_START_SHARDS = 15;
    public static final int ARMOR_SCALING_END_SHARDS = 87;

 // Base values match vanilla Diamond Boots (3 armor, 2 toughness).
    public static final double BASE_ARMOR = 3.0;
    public static final double BASE_TOUGHNESS = 2.0;
    public static final double BASE_KNOCKBACK_RESISTANCE = 0.0;
    public static final double MAX_ARMOR_BONUS = 20.0;
    public static final double MAX_TOUGHNESS_BONUS = 12.0;
    public static final double MAX_KNOCKBACK_RESISTANCE_BONUS = 0.6;


    // Travel Mode:
 // 0 collected = 2x speed (+100%)
// 15 collected = 20x speed (+1900%)

    public static double getTravelMultiplier(int shards) {
        // Negative counts act as 0 and counts above 15 act as 15, so the result stays within 2.0
        // to 20.0. For example, 6 shards gives progress 0.4 and a multiplier of 2 + 18 * 0.4 =
        // 9.2.
        int clamped = Math.min(Math.max(shards, 0), MAX_POWER_SHARDS);
        double progress = clamped / (double) MAX_POWER_SHARDS;

        return MIN_TRAVEL_MULTIPLIER
                + (MAX_TRAVEL_MULTIPLIER - MIN_TRAVEL_MULTIPLIER) * progress;
    }


    // Slow Time Mode:
// 0 collected = 0.5 timescale (half speed)
// 15 collected = 0.0 timescale (fully frozen)

    public static double getSlowTimeScale(int shards) {
        // With the same clamp, 6 shards gives 0.5 + (0.0 - 0.5) * 0.4 = 0.3.
        int clamped = Math.min(Math.max(shards, 0), MAX_POWER_SHARDS);
        double progress = clamped / (double) MAX_POWER_SHARDS;

        return MIN_SLOW_TIME_SCALE
                + (MAX_SLOW_TIME_SCALE - MIN_SLOW_TIME_SCALE) * progress;
    }

    public static double getTerrainStepBonus(int shards) {
        // Below the unlock the result is a flat 0.0, not the 0.4 minimum. The bonus jumps straight
        // to 0.4 at 10 shards.
        if (shards < TERRAIN_ASSIST_UNLOCK_SHARDS) {
            return 0.0;
        }

        int clamped = Math.min(shards, MAX_POWER_SHARDS);
        // Progress runs over the five shards from 10 to 15. For example, 12 shards gives 2/5 = 0.4
        // and a bonus of 0.4 + 0.5 * 0.4 = 0.6. Anything above 15 stays at 0.9.
        double progress = (clamped - TERRAIN_ASSIST_UNLOCK_SHARDS)
                / (double) (MAX_POWER_SHARDS - TERRAIN_ASSIST_UNLOCK_SHARDS);

        return MIN_TERRAIN_STEP_BONUS
                + (MAX_TERRAIN_STEP_BONUS - MIN_TERRAIN_STEP_BONUS) * progress;
    }

    public static double getArmorProgress(int shards) {
        // Exactly 15 shards still counts as no armor progress. Scaling starts at 16 shards, which
        // gives 1/72.
        if (shards <= ARMOR_SCALING_START_SHARDS) {
            return 0.0;
        }

        int clamped = Math.min(Math.max(shards, ARMOR_SCALING_START_SHARDS), ARMOR_SCALING_END_SHARDS);

        // For example, 51 shards gives (51 - 15) / 72 = 0.5. That yields +10 armor, +6 toughness
        // and +0.3 knockback resistance in the methods below.
        return (clamped - ARMOR_SCALING_START_SHARDS)
                / (double) (ARMOR_SCALING_END_SHARDS - ARMOR_SCALING_START_SHARDS);
    }

    public static double getArmorBonus(int shards) {

        // All three bonuses share getArmorProgress, so they always reach the same fraction of
        // their maximum together.
        return MAX_ARMOR_BONUS * getArmorProgress(shards);
    }

    public static double getToughnessBonus(int shards) {

        return MAX_TOUGHNESS_BONUS * getArmorProgress(shards);
    }

    public static double getKnockbackResistanceBonus(int shards) {

        return MAX_KNOCKBACK_RESISTANCE_BONUS * getArmorProgress(shards);
    }

    public static double getTotalArmor(int shards) {
        return BASE_ARMOR + getArmorBonus(shards);
    }

    public static double getTotalToughness(int shards) {
        return BASE_TOUGHNESS + getToughnessBonus(shards);
    }

    public static double getTotalKnockbackResistance(int shards) {
        return BASE_KNOCKBACK_RESISTANCE + getKnockbackResistanceBonus(shards);
    }

    private ChronoStats() {
    }
}
