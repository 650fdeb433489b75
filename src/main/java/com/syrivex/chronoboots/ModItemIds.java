/*
 * Builds the registry keys for the mod's two items in the mod's namespace; building a key does not
 * register anything.
 */
package com.syrivex.chronoboots;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public class ModItemIds {
    public static final ResourceKey<Item> CHRONO_BOOTS =
            create("chrono_boots");

    public static final ResourceKey<Item> CHRONO_SHARD =
            create("chrono_shard");

    /**
     * Makes a key in the item registry, for example "chrono_shard" becomes
     * chronoboots:chrono_shard.
     */
    public static ResourceKey<Item> create(String name) {
        return ResourceKey.create(
                Registries.ITEM,
                Identifier.fromNamespaceAndPath(ChronoBoots.MOD_ID, name)
        );
    }
}
