/*
 * Defines the armor material the boots use. Only the boots slot gets defense points (3), and every
 * other slot gets 0. The material uses the netherite equip sound, 3.0 toughness and 0.1 knockback
 * resistance, is repaired by items in a mod item tag, and is drawn through the "chrono" equipment
 * asset.
 */
package com.syrivex.chronoboots;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

public class ChronoArmorMaterial {
    /**
     * Base value handed to ArmorMaterial, not the final max damage of any one piece.
     */
    public static final int BASE_DURABILITY = 50;

    public static final ResourceKey<EquipmentAsset> ASSET_KEY = ResourceKey.create(
            EquipmentAssets.ROOT_ID,
            Identifier.fromNamespaceAndPath(ChronoBoots.MOD_ID, "chrono")
    );

    public static final Map<ArmorType, Integer> DEFENSE = Map.of(
            ArmorType.HELMET, 0,
            ArmorType.CHESTPLATE, 0,
            ArmorType.LEGGINGS, 0,
            ArmorType.BOOTS, 3
    );

    /**
     * Anvil repair accepts any item in this tag; what the tag holds comes from data files, not
     * from code.
     */
    public static final TagKey<Item> REPAIRS_CHRONO_ARMOR = TagKey.create(
            BuiltInRegistries.ITEM.key(),
            Identifier.fromNamespaceAndPath(ChronoBoots.MOD_ID, "repairs_chrono_armor")
    );

    /**
     * Arguments are positional: durability, per-slot defense, enchantability 15, equip sound,
     * toughness 3.0, knockback resistance 0.1, repair tag, then the asset key.
     */
    public static final ArmorMaterial INSTANCE = new ArmorMaterial(
            BASE_DURABILITY,
            DEFENSE,
            15,
            SoundEvents.ARMOR_EQUIP_NETHERITE,
            3.0F,
            0.1F,
            REPAIRS_CHRONO_ARMOR,
            ASSET_KEY
    );
}
