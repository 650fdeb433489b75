/*
 * Holds resource keys for this mod's enchantments. A key carries only the identifier; the
 * enchantment itself is resolved through a registry lookup when needed.
 */
package com.syrivex.chronoboots.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ModEnchantments {
    public static final ResourceKey<Enchantment> PHASE_STABILIZATION = key("phase_stabilization");

    /**
     * Builds a key in the enchantment registry, so "phase_stabilization" becomes
     * chronoboots:phase_stabilization.
     */
    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(
                Registries.ENCHANTMENT,
                Identifier.fromNamespaceAndPath("chronoboots", name)
        );
    }

    private ModEnchantments() {
    }
}
