/*
 * Blocks in-wall suffocation damage for a player whose worn Chrono Boots have phasing on and carry
 * at least one level of Phase Stabilization. The ALLOW_DAMAGE handler returns false only in that
 * case; every other path returns true and the damage proceeds. The checks run cheapest first, so
 * the registry lookup only happens for players already taking IN_WALL damage in phasing boots.
 */
package com.syrivex.chronoboots.enchantment;

import com.syrivex.chronoboots.ModItems;
import com.syrivex.chronoboots.chrono.ChronoPhasingData;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class ChronoPhaseDamageProtection {
    public static void initialize() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity instanceof Player player)) {
                return true;
            }

            if (!source.is(DamageTypes.IN_WALL)) {
                return true;
            }

            ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

            if (!boots.is(ModItems.CHRONO_BOOTS)) {
                return true;
            }

            if (!ChronoPhasingData.isEnabled(boots)) {
                return true;
            }

            // getOrThrow throws if the key is absent from the level's enchantment registry, so
            // this entry must be loaded for the handler to work.
            Holder<Enchantment> phaseStabilization = player.level()
                    .registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(ModEnchantments.PHASE_STABILIZATION);

            int enchantmentLevel = EnchantmentHelper.getItemEnchantmentLevel(phaseStabilization, boots);

            // Any level of one or more grants full immunity to this damage type. The level does
            // not scale the effect.
            if (enchantmentLevel <= 0) {
                return true;
            }

            return false;
        });
    }

    private ChronoPhaseDamageProtection() {
    }
}
