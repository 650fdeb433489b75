/*
 * Checks using a shard from the main hand with boots in the off hand. On the server it adds one
 * shard to the boots, uses up one shard item and reports the new count out of 87 in chat. It also
 * shows a title and subtitle when the new count reaches an unlock. It passes when the off hand
 * holds no boots or the boots are full, and on the client it succeeds without changing anything.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrivex.chronoboots.chrono.ChronoShardData;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ShardRestoreTest {
    private final Scene scene = new Scene();

    /**
     * Stores the starting count on the off-hand stack, puts two shards in the main hand, uses them
     * and returns the use result.
     */
    private static InteractionResult useShard(Player user, ItemStack offHand, int shards) {
        ChronoShardData.set(offHand, shards);
        user.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CHRONO_SHARD, 2));
        user.setItemInHand(InteractionHand.OFF_HAND, offHand);
        return user.getItemInHand(InteractionHand.MAIN_HAND).use(user.level(), user, InteractionHand.MAIN_HAND);
    }

    @Test
    void shardRestoresTheBootsAndAnnouncesEachUnlock() {
        // Each case is the count reached and the expected subtitle, or null where no unlock is
        // announced; the boots start one below that count, so 10, 14 and 15 announce and 11 does
        // not.
        String[][] cases = {{"10", "ADVANCED PHASING"}, {"11", null}, {"14", "MOMENTUM STRIKE"}, {"15", "ABSOLUTE TIME CONTROL"}};

        for (String[] restore : cases) {
            int shards = Integer.parseInt(restore[0]);
            ItemStack boots = new ItemStack(ModItems.CHRONO_BOOTS);
            // Clears earlier packets so each case reads only its own messages.
            scene.player.connection.getSentPackets().clear();

            // Success must raise the count by exactly one and leave one of the two shards.
            assertEquals(InteractionResult.SUCCESS, useShard(scene.player, boots, shards - 1));
            assertEquals(shards, ChronoShardData.get(boots));
            assertEquals(1, scene.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
            assertEquals("Chrono Shards: " + shards + " / 87",
                    scene.sent(ClientboundSystemChatPacket.class).get(0).content().getString());
            assertEquals(restore[1] == null ? List.of() : List.of("⚡ RESTORED ⚡"),
                    scene.sent(ClientboundSetTitleTextPacket.class).stream().map(packet -> packet.text().getString()).toList());
            assertEquals(restore[1] == null ? List.of() : List.of(restore[1]),
                    scene.sent(ClientboundSetSubtitleTextPacket.class).stream().map(packet -> packet.text().getString()).toList());
        }
    }

    @Test
    void shardPassesWithoutBootsInTheOtherHandOrWhenTheyAreFull() {
        ItemStack full = new ItemStack(ModItems.CHRONO_BOOTS);
        // At 87 the boots are full, so the use passes and the count stays at 87.
        assertEquals(InteractionResult.PASS, useShard(scene.player, full, 87));
        assertEquals(87, ChronoShardData.get(full));

        // A shard in the off hand is not boots, so the use passes and both shards remain; packets
        // are never cleared in this test, so the empty list also shows that the full-boots case
        // sent nothing.
        assertEquals(InteractionResult.PASS, useShard(scene.player, new ItemStack(ModItems.CHRONO_SHARD), 0));
        assertEquals(2, scene.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(scene.player.connection.getSentPackets().isEmpty());
    }

    @Test
    void clientSideSucceedsWithoutChangingAnything() {
        ItemStack boots = new ItemStack(ModItems.CHRONO_BOOTS);
        // On the client player the use succeeds, but the count stays at 3 and both shards remain.
        assertEquals(InteractionResult.SUCCESS, useShard(scene.client.player, boots, 3));
        assertEquals(3, ChronoShardData.get(boots));
        assertEquals(2, scene.client.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }
}
