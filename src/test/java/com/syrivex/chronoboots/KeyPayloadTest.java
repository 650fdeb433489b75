/*
 * Drives the mod's key bindings through the scene's client and checks their effects on the server.
 * The mode key flips the mode stored on the worn boots and reports the change on the action bar.
 * The phasing key toggles the server boots and syncs the client's copy through a state payload.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.syrivex.chronoboots.chrono.ChronoMode;
import com.syrivex.chronoboots.chrono.ChronoModeData;
import com.syrivex.chronoboots.chrono.ChronoPhasingData;
import com.syrivex.chronoboots.network.PhasingStatePayload;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class KeyPayloadTest {
    private final Scene scene = new Scene();

    /**
     * Collects, in order, the action-bar texts the server sent the player, as plain strings.
     */
    private List<String> actionBar() {
        return scene.sent(ClientboundSetActionBarTextPacket.class).stream().map(packet -> packet.text().getString()).toList();
    }

    @Test
    void cycleModeKeyFlipsTheWornBootsMode() {
        // V and B are pressed here as the cycle-mode and phasing keys; LoadTest checks that they
        // are the defaults of those mappings.
        ItemStack boots = scene.wear(0, ChronoMode.TRAVEL, false);
        scene.press(InputConstants.KEY_V);
        assertEquals(ChronoMode.SLOW_TIME, ChronoModeData.get(boots));
        scene.press(InputConstants.KEY_V);
        assertEquals(ChronoMode.TRAVEL, ChronoModeData.get(boots));
        assertEquals(List.of("Chrono Mode: Slow Time", "Chrono Mode: Travel"), actionBar());
    }

    @Test
    void cycleModeKeyWithoutBootsDoesNothing() {
        // With the boots only in the main hand, pressing the key must leave their mode at travel
        // and send no action-bar message.
        scene.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.CHRONO_BOOTS));
        scene.press(InputConstants.KEY_V);
        assertEquals(ChronoMode.TRAVEL, ChronoModeData.get(scene.player.getItemBySlot(EquipmentSlot.MAINHAND)));
        assertTrue(actionBar().isEmpty());
    }

    @Test
    void phasingKeyTogglesOnTheServerAndSyncsTheClientBoots() {
        ItemStack boots = scene.wear(0, ChronoMode.TRAVEL, false);
        scene.press(InputConstants.KEY_B);
        assertTrue(ChronoPhasingData.isEnabled(boots));
        // The client player's feet item must also report phasing enabled, which shows that the
        // server's state reached the client copy.
        assertTrue(ChronoPhasingData.isEnabled(scene.client.player.getItemBySlot(EquipmentSlot.FEET)));
        // One press sends exactly one state payload, and it carries true.
        assertEquals(List.of(new PhasingStatePayload(true)), scene.sent(PhasingStatePayload.class));
        assertEquals(List.of("Phasing: Enabled"), actionBar());
    }
}
