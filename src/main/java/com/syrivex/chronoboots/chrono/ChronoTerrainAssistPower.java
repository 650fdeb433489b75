/*
 * Applies a step-height bonus each time tick is called. It first removes its own modifier, then
 * adds a fresh one only if the player wears the boots in the feet slot, the boots are in TRAVEL
 * mode and they hold at least TERRAIN_ASSIST_UNLOCK_SHARDS. Removing first means the bonus
 * disappears on the next call once any condition fails, and the same id is never added twice. The
 * modifier is transient, so it is not saved with the player.
 */
package com.syrivex.chronoboots.chrono;

import com.syrivex.chronoboots.ModItems;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ChronoTerrainAssistPower {
    private static final Identifier STEP_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("chronoboots", "terrain_step_assist");

    public static void tick(Player player) {
        AttributeInstance stepHeight = player.getAttribute(Attributes.STEP_HEIGHT);

        if (stepHeight == null) {
            return;
        }

        stepHeight.removeModifier(STEP_MODIFIER_ID);

        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            return;
        }

        if (ChronoModeData.get(boots) != ChronoMode.TRAVEL) {
            return;
        }

        int shards = ChronoShardData.get(boots);

        // This matches the zero case in getTerrainStepBonus, so below the unlock no modifier is
        // added at all, rather than one worth 0.0.
        if (shards < ChronoStats.TERRAIN_ASSIST_UNLOCK_SHARDS) {
            return;
        }

        double bonus = ChronoStats.getTerrainStepBonus(shards);

        stepHeight.addTransientModifier(
                new AttributeModifier(
                        STEP_MODIFIER_ID,
                        bonus,
                        AttributeModifier.Operation.ADD_VALUE
                )
        );
    }

    private ChronoTerrainAssistPower() {
    }
}
