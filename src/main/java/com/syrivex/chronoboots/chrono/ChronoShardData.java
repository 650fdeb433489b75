/*
 * Stores the boots' shard count as an item component, clamped to 0–87 on both read and write, and
 * a missing component reads as 0. For example, set(stack, 100) stores 87. upgrade adds one shard
 * and returns false once the count has reached 87.
 */
package com.syrivex.chronoboots.chrono;

import com.syrivex.chronoboots.component.ModComponents;

import net.minecraft.world.item.ItemStack;

public final class ChronoShardData {
    public static final int MIN_SHARDS = 0;
    public static final int MAX_SHARDS = 87;

    public static int get(ItemStack stack) {
        int shards = stack.getOrDefault(ModComponents.CHRONO_SHARDS, 0);
        return clamp(shards);
    }

    public static void set(ItemStack stack, int shards) {
        stack.set(ModComponents.CHRONO_SHARDS, clamp(shards));
    }

    public static boolean canUpgrade(ItemStack stack) {
        return get(stack) < MAX_SHARDS;
    }

    public static boolean upgrade(ItemStack stack) {
        int currentShards = get(stack);

        if (currentShards >= MAX_SHARDS) {
            return false;
        }

        set(stack, currentShards + 1);
        return true;
    }

    private static int clamp(int shards) {
        return Math.max(MIN_SHARDS, Math.min(MAX_SHARDS, shards));
    }
}
