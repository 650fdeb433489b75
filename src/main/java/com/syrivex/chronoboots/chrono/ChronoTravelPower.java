/*
 * Applies the Travel mode speed boost to a server player each time tick is called. It removes the
 * previous speed modifier, then re-adds one only while the boots are worn in the feet slot and set
 * to TRAVEL. The amount comes from ChronoStats.getTravelMultiplier for the boots' shard count.
 * Because the modifier is removed on every call, taking off the boots or switching mode drops the
 * boost on the next call. The transient modifier is not saved with the player.
 */
package com.syrivex.chronoboots.chrono;

import com.syrivex.chronoboots.ModItems;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public final class ChronoTravelPower {
    private static final Identifier SPEED_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("chronoboots", "travel_speed");

    public static void tick(ServerPlayer player) {
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

        AttributeInstance movementSpeed = player.getAttribute(Attributes.MOVEMENT_SPEED);

        if (movementSpeed == null) {
            return;
        }

        // This removal happens before the boots and mode checks, so every early return below
        // leaves the player with no boost.
        movementSpeed.removeModifier(SPEED_MODIFIER_ID);

        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            return;
        }

        if (ChronoModeData.get(boots) != ChronoMode.TRAVEL) {
            return;
        }

        int shards = ChronoShardData.get(boots);
        // For example, 6 shards gives a multiplier of 9.2, so the modifier amount is 8.2.
        double multiplier = ChronoStats.getTravelMultiplier(shards);

        // ADD_MULTIPLIED_TOTAL scales speed by (1 + amount), so the
        // travel multiplier is converted into a bonus:
        // 1.0 + 1.0 = 2x total speed
        // 1.0 + 19.0 = 20x total speed
        double modifierAmount = multiplier - 1.0;

        movementSpeed.addTransientModifier(
                new AttributeModifier(
                        SPEED_MODIFIER_ID,
                        modifierAmount,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                )
        );
    }
}
