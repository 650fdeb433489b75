/*
 * Registers three persistent item data component types under the chronoboots namespace: an integer
 * shard count, a string mode and a boolean phasing flag. Because each one has a codec, its value
 * is saved with the item stack. Registration happens in the static initializers, so initialize is
 * empty. Calling it only forces the class to load during mod setup, so the types exist before any
 * item reads them.
 */
package com.syrivex.chronoboots.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ModComponents {
    public static final DataComponentType<Integer> CHRONO_SHARDS = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("chronoboots", "chrono_shards"),
            DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .build()
    );

    public static final DataComponentType<String> CHRONO_MODE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("chronoboots", "chrono_mode"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .build()
    );

    public static final DataComponentType<Boolean> PHASING_ENABLED = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("chronoboots", "phasing_enabled"),
            DataComponentType.<Boolean>builder()
                    .persistent(Codec.BOOL)
                    .build()
    );

    public static void initialize() {
    }
}
