/*
 * Registers the boots and the shard in the game's item registry when the class is first
 * initialized. The boots get humanoid armor properties for the feet slot, built from the shared
 * armor material. Each item's properties carry the same id it is registered under.
 */
package com.syrivex.chronoboots;

import com.syrivex.chronoboots.item.ChronoBootsItem;
import com.syrivex.chronoboots.item.ChronoShardItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorType;

public class ModItems {
    /**
     * Static field initializers run in source order the first time the class is initialized, so
     * this registration runs before the shard's.
     */
    public static final Item CHRONO_BOOTS = Registry.register(
            BuiltInRegistries.ITEM,
            ModItemIds.CHRONO_BOOTS,
            new ChronoBootsItem(new Item.Properties()
                    .humanoidArmor(ChronoArmorMaterial.INSTANCE, ArmorType.BOOTS)
                    .setId(ModItemIds.CHRONO_BOOTS))
    );

    public static final Item CHRONO_SHARD = Registry.register(
            BuiltInRegistries.ITEM,
            ModItemIds.CHRONO_SHARD,
            new ChronoShardItem(new Item.Properties()
                    .setId(ModItemIds.CHRONO_SHARD))
    );

    /**
     * Has no body; calling it only forces the class to initialize, which runs both registrations
     * above.
     */
    public static void initialize() {
    }
}
