/*
 * Test fixture shared by every test class. It starts the mod, connects the single client to a new
 * server, and offers helpers for the setup and checks. The helpers equip configured boots, place
 * blocks, spawn entities, move both copies of the player, tick, press keys and read back what the
 * server sent. wear and press each run one tick so their effect shows in the next assertion, while
 * place, spawn and moveTo do not tick.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.InputConstants;
import com.syrivex.chronoboots.chrono.ChronoMode;
import com.syrivex.chronoboots.chrono.ChronoModeData;
import com.syrivex.chronoboots.chrono.ChronoPhasingData;
import com.syrivex.chronoboots.chrono.ChronoShardData;

import java.util.List;

import net.fabricmc.loader.impl.Loader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/** An integrated server with one level and the client connected to it, the mod loaded as the loader stand-in loads it. */
final class Scene {
    /**
     * Each scene builds its own server, but the client is the game's singleton, so client state
     * such as held keys carries over between scenes.
     */
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final Minecraft client = Minecraft.getInstance();
    final ServerPlayer player;

    /**
     * The loader starts before connecting, so registrations are in place when the player joins.
     */
    Scene() {
        Loader.start();
        player = client.connect(server);
    }

    /**
     * Builds new boots with the given shard count, mode and phasing flag, puts them on the server
     * player's feet and runs one server tick; the stack is returned so tests can read or change it
     * later.
     */
    ItemStack wear(int shards, ChronoMode mode, boolean phasing) {
        ItemStack boots = new ItemStack(ModItems.CHRONO_BOOTS);
        ChronoShardData.set(boots, shards);
        ChronoModeData.set(boots, mode);
        ChronoPhasingData.setEnabled(boots, phasing);
        player.setItemSlot(EquipmentSlot.FEET, boots);
        server.tick();
        return boots;
    }

    void place(Block block, int x, int y, int z) {
        level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z, Vec3 motion) {
        // Creates the entity in the server level and sets its position and velocity before adding
        // it; no tick is run.
        T entity = type.create(level);
        entity.setPos(x, y, z);
        entity.setDeltaMovement(motion);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Moves the server and client copies to the same spot so they start in agreement.
     */
    void moveTo(double x, double y, double z) {
        player.setPos(x, y, z);
        client.player.setPos(x, y, z);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    /**
     * Registers one click on the key and runs one client tick to handle it.
     */
    void press(int key) {
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key));
        client.tick();
    }

    /** Packets and payloads the server sent this player, in order. */
    <T> List<T> sent(Class<T> type) {
        // Custom payload packets are unwrapped first, so one call can filter either by vanilla
        // packet class or by the mod's payload records.
        return player.connection.getSentPackets().stream()
                .map(packet -> packet instanceof ClientboundCustomPayloadPacket custom ? custom.payload() : packet)
                .filter(type::isInstance)
                .map(type::cast)
                .toList();
    }

    /**
     * Passes when the entity is within 1e-6 of the point, and prints its actual position on
     * failure.
     */
    static void assertAt(double x, double y, double z, Entity entity) {
        assertEquals(0.0, entity.position().distanceTo(new Vec3(x, y, z)), 1.0E-6, entity.position().toString());
    }
}
