/*
 * Gives a player extra armor, armor toughness and knockback resistance, scaled by the shard count
 * stored on the boots they wear. Each call first strips this class's three modifiers and then adds
 * them again only if the feet slot holds the boots and the shard count is above the starting
 * threshold. Repeated calls therefore never stack, and the bonus drops on the first call after the
 * boots come off. The amounts come from ChronoStats and the count from ChronoShardData.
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

public final class ChronoArmorScalingPower {
    /**
     * Fixed ids let each call find and remove exactly the modifiers the previous call added.
     */
    private static final Identifier ARMOR_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("chronoboots", "chrono_armor_bonus");

    private static final Identifier TOUGHNESS_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("chronoboots", "chrono_toughness_bonus");

    private static final Identifier KNOCKBACK_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("chronoboots", "chrono_knockback_resistance_bonus");

    public static void tick(ServerPlayer player) {
        AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
        AttributeInstance toughness = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        AttributeInstance knockbackResistance = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);

        // Returns before any removal if an attribute is absent, so nothing is changed in that
        // case.
        if (armor == null || toughness == null || knockbackResistance == null) {
            return;
        }

        // Removal must come before adding: vanilla refuses to add a modifier whose id is already
        // present, and removing first also clears the bonus on the paths below that return early.
        armor.removeModifier(ARMOR_MODIFIER_ID);
        toughness.removeModifier(TOUGHNESS_MODIFIER_ID);
        knockbackResistance.removeModifier(KNOCKBACK_MODIFIER_ID);

        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            return;
        }

        int shards = ChronoShardData.get(boots);

        // Strictly greater, so a count exactly at the threshold gives no bonus.
        if (shards <= ChronoStats.ARMOR_SCALING_START_SHARDS) {
            return;
        }

        double armorBonus = ChronoStats.getArmorBonus(shards);
        double toughnessBonus = ChronoStats.getToughnessBonus(shards);
        double knockbackBonus = ChronoStats.getKnockbackResistanceBonus(shards);

        // ADD_VALUE adds a flat amount to the attribute. Transient modifiers are not saved with
        // the player, so they must be applied again after a reload.
        armor.addTransientModifier(new AttributeModifier(
                ARMOR_MODIFIER_ID,
                armorBonus,
                AttributeModifier.Operation.ADD_VALUE
        ));

        toughness.addTransientModifier(new AttributeModifier(
                TOUGHNESS_MODIFIER_ID,
                toughnessBonus,
                AttributeModifier.Operation.ADD_VALUE
        ));

        knockbackResistance.addTransientModifier(new AttributeModifier(
                KNOCKBACK_MODIFIER_ID,
                knockbackBonus,
                AttributeModifier.Operation.ADD_VALUE
        ));
    }

    private ChronoArmorScalingPower() {
    }
}
