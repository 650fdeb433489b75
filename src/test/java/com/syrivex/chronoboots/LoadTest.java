/*
 * Starts the loader and checks what the mod registers at load. It looks for both items in the item
 * registry, the three data components, and payload types in the clientbound and serverbound
 * registries. It also checks three key mappings with their default keys, and mixin methods merged
 * into the five targeted game classes. Every lookup uses identifiers in the mod's namespace, so a
 * renamed path fails here.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.syrivex.chronoboots.chrono.ChronoArrowRelocationPower;
import com.syrivex.chronoboots.chrono.ChronoMomentumStrikePower;
import com.syrivex.chronoboots.item.ChronoBootsItem;
import com.syrivex.chronoboots.item.ChronoShardItem;
import com.syrivex.chronoboots.network.CycleModePayload;
import com.syrivex.chronoboots.network.PhaseClimbPayload;
import com.syrivex.chronoboots.network.PhasingStatePayload;
import com.syrivex.chronoboots.network.TogglePhasingPayload;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.impl.Loader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorType;

import org.junit.jupiter.api.Test;

class LoadTest {
    /**
     * Builds an identifier in the mod's namespace from a plain path.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(ChronoBoots.MOD_ID, path);
    }

    @Test
    void loaderRegistersItemsComponentsPayloadsKeysAndMixins() {
        // The lookups below depend on the registrations that loading runs, so this call must come
        // first.
        Loader.start();

        Item boots = BuiltInRegistries.ITEM.getValue(id("chrono_boots"));
        assertInstanceOf(ChronoBootsItem.class, boots);
        // The boots must be built for the feet slot with the one shared material instance, checked
        // by identity.
        assertEquals(ArmorType.BOOTS, boots.getArmorType());
        assertSame(ChronoArmorMaterial.INSTANCE, boots.getArmorMaterial());
        assertInstanceOf(ChronoShardItem.class, BuiltInRegistries.ITEM.getValue(id("chrono_shard")));

        // Each component path is passed as the assertion message, so a failure names the missing
        // one.
        for (String component : List.of("chrono_shards", "chrono_mode", "phasing_enabled")) {
            assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id(component)), component);
        }

        // These are the server-to-client types: phasing state, momentum HUD and held-arrow state.
        for (CustomPacketPayload.Type<?> type : List.of(PhasingStatePayload.TYPE,
                ChronoMomentumStrikePower.MomentumHudPayload.TYPE, ChronoArrowRelocationPower.HeldArrowStatePayload.TYPE)) {
            assertNotNull(PayloadTypeRegistry.clientboundPlay().get(type), type.id().toString());
        }

        // These are the client-to-server types: mode cycle, phasing toggle, phase climb, momentum
        // arming, and grabbing or releasing a held projectile.
        for (CustomPacketPayload.Type<?> type : List.of(CycleModePayload.TYPE, TogglePhasingPayload.TYPE,
                PhaseClimbPayload.TYPE, ChronoMomentumStrikePower.MomentumArmPayload.TYPE,
                ChronoArrowRelocationPower.GrabArrowPayload.TYPE, ChronoArrowRelocationPower.ReleaseArrowPayload.TYPE)) {
            assertNotNull(PayloadTypeRegistry.serverboundPlay().get(type), type.id().toString());
        }

        // Maps each key mapping's name to its default key code; Collectors.toMap throws on
        // duplicate keys, so two mappings with the same name fail this test.
        Map<String, Integer> keys = Minecraft.getInstance().options.keyMappings.stream()
                .collect(Collectors.toMap(KeyMapping::getName, mapping -> mapping.getDefaultKey().value()));
        assertEquals(InputConstants.KEY_V, keys.get("key.chronoboots.cycle_mode"));
        assertEquals(InputConstants.KEY_B, keys.get("key.chronoboots.toggle_phasing"));
        assertEquals(InputConstants.KEY_G, keys.get("key.chronoboots.arm_momentum"));

        // A mixin's handler methods are merged into its target class, so a declared method whose
        // name contains the chronoBoots$ prefix shows that a mixin was applied there.
        for (Class<?> target : List.of(Entity.class, AbstractArrow.class, ThrowableProjectile.class, ServerLevel.class, LocalPlayer.class)) {
            assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(method -> method.getName().contains("chronoBoots$")),
                    target.getName());
        }
    }
}
