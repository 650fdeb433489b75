/*
 * Spends one shard to upgrade boots held in the other hand, then tells the player the new shard
 * count. The hand holding the shard decides which hand must hold the boots; without boots the use
 * passes. The client reports success at once, while the server upgrades through ChronoShardData,
 * consumes the shard only if the upgrade went through, and reads the new count back from the
 * boots. That count drives a gray chat line and, at three milestone counts, a title and subtitle
 * popup.
 */
package com.syrivex.chronoboots.item;

import com.syrivex.chronoboots.ModItems;
import com.syrivex.chronoboots.chrono.ChronoShardData;
import com.syrivex.chronoboots.chrono.ChronoStats;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ChronoShardItem extends Item {

    public ChronoShardItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        ItemStack shardStack = user.getItemInHand(hand);

        // The boots must be in whichever hand is not holding the shard, so the shard works from
        // either hand.
        InteractionHand otherHand = hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND
                : InteractionHand.MAIN_HAND;

        ItemStack bootsStack = user.getItemInHand(otherHand);
        if (!bootsStack.is(ModItems.CHRONO_BOOTS)) {
            return InteractionResult.PASS;
        }

        // The client returns SUCCESS without touching either stack; upgrading, consuming and
        // messaging happen only on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        boolean upgraded = ChronoShardData.upgrade(bootsStack);
        // When upgrade reports false, the shard is not consumed and the use passes.
        if (!upgraded) {
            return InteractionResult.PASS;
        }

        shardStack.shrink(1);

        // The count is read back after the upgrade, so the messages show the new total.
        int newShardCount = ChronoShardData.get(bootsStack);
        showShardRestorationMessage(user, newShardCount);

        return InteractionResult.SUCCESS;
    }

    private static void showShardRestorationMessage(Player player, int shards) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // small chat confirmation
        serverPlayer.sendSystemMessage(
                Component.literal("Chrono Shards: " + shards + " / " + ChronoShardData.MAX_SHARDS)
                        .withStyle(ChatFormatting.GRAY)
        );

        // only important upgrades show title popup
        String restoredSystem = null;

        // The literal 10 is tested first, so if either constant also equals 10 the first label is
        // shown; any other count gets only the chat line.
        if (shards == 10) {
            restoredSystem = "ADVANCED PHASING";
        } else if (shards == ChronoStats.MOMENTUM_STRIKE_UNLOCK_SHARDS) {
            restoredSystem = "MOMENTUM STRIKE";
        } else if (shards == ChronoStats.MAX_POWER_SHARDS) {
            restoredSystem = "ABSOLUTE TIME CONTROL";
        }

        if (restoredSystem == null) {
            return;
        }

        // Timing is fade-in 10, stay 60 and fade-out 15 ticks, sent before the texts so it applies
        // to this popup.
        serverPlayer.connection.send(
                new ClientboundSetTitlesAnimationPacket(10, 60, 15)
        );

        Component title = Component.literal("⚡ RESTORED ⚡")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);

        serverPlayer.connection.send(
                new ClientboundSetTitleTextPacket(title)
        );

        Component subtitle = Component.literal(restoredSystem)
                .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD);

        serverPlayer.connection.send(
                new ClientboundSetSubtitleTextPacket(subtitle)
        );
    }
}
