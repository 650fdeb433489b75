/*
 * Checks that boots in TRAVEL mode hold a moving player on top of water, on both the server and
 * the client. Sneaking, standing still, missing boots or a solid block above the water each stop
 * it.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrivex.chronoboots.chrono.ChronoMode;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WaterRunTest {
    /**
     * A water block at y -1 tops out at its fluid height of 8/9, so the surface is at -1 + 8/9 ≈
     * -0.111, and the player stands 0.03 above it, at about -0.081.
     */
    private static final double SURFACE = -1.0 + 8.0 / 9.0 + 0.03;

    private final Scene scene = new Scene();

    @BeforeEach
    void overWater() {
        scene.place(Blocks.WATER, 0, -1, 0);
        scene.place(Blocks.WATER, 0, -2, 0);
        scene.moveTo(0.5, 0.2, 0.5);
        scene.wear(0, ChronoMode.TRAVEL, false);
    }

    private double serverYAfterMoving(double x) {
        scene.player.setDeltaMovement(x, -0.2, 0.0);
        scene.server.tick();
        return scene.player.getY();
    }

    @Test
    void serverPlayerRunsOnTheWaterSurface() {
        assertEquals(SURFACE, serverYAfterMoving(0.3), 1.0E-6);
        assertEquals(0.0, scene.player.getDeltaMovement().y);
        assertEquals(0.3, scene.player.getDeltaMovement().x);
        assertTrue(scene.player.onGround());
    }

    @Test
    void noWaterRunningWhileSneakingStandingStillOrWithoutBoots() {
        scene.player.setShiftKeyDown(true);
        // Each blocked case leaves the player at the starting height of 0.2.
        assertEquals(0.2, serverYAfterMoving(0.3));

        scene.player.setShiftKeyDown(false);
        assertEquals(0.2, serverYAfterMoving(0.0));

        scene.player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        assertEquals(0.2, serverYAfterMoving(0.3));
    }

    @Test
    void noWaterRunningDownThroughADockAboveTheWater() {
        // A stone dock at y 0 keeps the player standing at 1.0 instead of on the water.
        scene.place(Blocks.STONE, 0, 0, 0);
        scene.moveTo(0.5, 1.0, 0.5);
        assertEquals(1.0, serverYAfterMoving(0.3));
    }

    @Test
    void clientPlayerRunsOnTheWaterSurface() {
        scene.client.player.setDeltaMovement(0.3, 0.0, 0.0);
        scene.client.tick();
        assertEquals(SURFACE, scene.client.player.getY(), 1.0E-6);
    }
}
