/*
 * Checks the attribute values the worn boots give their wearer. Each case equips fresh boots with
 * a set shard count and mode through the shared scene, which runs one server tick, and then reads
 * the player's final attribute value.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syrivex.chronoboots.chrono.ChronoMode;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class AttributePowersTest {
    private final Scene scene = new Scene();

    /**
     * Compares with a 1e-9 tolerance because attribute values are doubles built up from modifiers.
     */
    private void assertValue(double expected, Holder<Attribute> attribute) {
        assertEquals(expected, scene.player.getAttribute(attribute).getValue(), 1.0E-9);
    }

    @Test
    void travelSpeedGrowsWithShardsInTravelModeOnly() {
        // Travel speed is 0.2 with zero shards and 2.0 with 87, while slow-time mode gives 0.1,
        // below even the zero-shard travel value.
        scene.wear(0, ChronoMode.TRAVEL, false);
        assertValue(0.2, Attributes.MOVEMENT_SPEED);

        scene.wear(87, ChronoMode.TRAVEL, false);
        assertValue(2.0, Attributes.MOVEMENT_SPEED);

        scene.wear(87, ChronoMode.SLOW_TIME, false);
        assertValue(0.1, Attributes.MOVEMENT_SPEED);

        scene.wear(87, ChronoMode.TRAVEL, false);
        // Emptying the feet slot and ticking once must take the bonus away, so speed falls back to
        // 0.1.
        scene.player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        scene.server.tick();
        assertValue(0.1, Attributes.MOVEMENT_SPEED);
    }

    @Test
    void terrainAssistRaisesStepHeightInTravelFromTenShards() {
        // Step height is 0.6 with nine shards and 1.0 with ten, so ten is the threshold; 87 shards
        // give 1.5, and slow-time mode gives none of it.
        scene.wear(9, ChronoMode.TRAVEL, false);
        assertValue(0.6, Attributes.STEP_HEIGHT);

        scene.wear(10, ChronoMode.TRAVEL, false);
        assertValue(1.0, Attributes.STEP_HEIGHT);

        scene.wear(87, ChronoMode.TRAVEL, false);
        assertValue(1.5, Attributes.STEP_HEIGHT);

        scene.wear(87, ChronoMode.SLOW_TIME, false);
        assertValue(0.6, Attributes.STEP_HEIGHT);
    }

    @Test
    void armorScalesWithEachShardPastFifteen() {
        // 51 shards give 10 armor, 6 toughness and 0.3 knockback resistance, while exactly 15 give
        // none of the three, so the bonus starts only past fifteen.
        scene.wear(51, ChronoMode.TRAVEL, false);
        assertValue(10.0, Attributes.ARMOR);
        assertValue(6.0, Attributes.ARMOR_TOUGHNESS);
        assertValue(0.3, Attributes.KNOCKBACK_RESISTANCE);

        scene.wear(15, ChronoMode.TRAVEL, false);
        assertValue(0.0, Attributes.ARMOR);
        assertValue(0.0, Attributes.ARMOR_TOUGHNESS);
        assertValue(0.0, Attributes.KNOCKBACK_RESISTANCE);
    }
}
