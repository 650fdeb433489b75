/*
 * Appends four lines to the tooltip of Chrono Boots only. They show the shard count out of
 * MAX_SHARDS and the armor, toughness and knockback-resistance bonuses that ChronoStats derives
 * from that count. Two helpers format the numbers, and Locale.ROOT keeps the decimal separator a
 * dot in every language.
 */
package com.syrivex.chronoboots.client;

import com.syrivex.chronoboots.ModItems;
import com.syrivex.chronoboots.chrono.ChronoShardData;
import com.syrivex.chronoboots.chrono.ChronoStats;

import java.util.Locale;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public final class ChronoTooltips {
    public static void initialize() {
        ItemTooltipCallback.EVENT.register((stack, context, type, tooltip) -> {
            if (!stack.is(ModItems.CHRONO_BOOTS)) {
                return;
            }

            int shards = ChronoShardData.get(stack);
            double armor = ChronoStats.getArmorBonus(shards);
            double toughness = ChronoStats.getToughnessBonus(shards);
            double knockbackResistance = ChronoStats.getKnockbackResistanceBonus(shards);

            tooltip.add(Component.literal("Chrono Shards: " + shards + " / " + ChronoShardData.MAX_SHARDS)
                    .withStyle(ChatFormatting.AQUA));

            tooltip.add(Component.literal("Armor Bonus: " + formatStat(armor))
                    .withStyle(ChatFormatting.BLUE));

            tooltip.add(Component.literal("Armor Toughness Bonus: " + formatStat(toughness))
                    .withStyle(ChatFormatting.DARK_AQUA));

            tooltip.add(Component.literal("Knockback Resistance Bonus: " + formatPercent(knockbackResistance))
                    .withStyle(ChatFormatting.AQUA));
        });
    }

    /**
     * Whole values print without decimals, so 2.0 becomes "2" while 2.5 stays "2.5". The tolerance
     * lets a value like 2.9999999 print as "3".
     */
    private static String formatStat(double value) {
        if (Math.abs(value - Math.rint(value)) < 0.000001) {
            return Integer.toString((int) Math.rint(value));
        }

        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Treats the value as a fraction and rounds to whole percent, so 0.15 prints as "15%".
     */
    private static String formatPercent(double value) {
        return String.format(Locale.ROOT, "%.0f%%", value * 100.0);
    }
}
