package com.syrivex.chronoboots.network;

import com.syrivex.chronoboots.ModItems;
import com.syrivex.chronoboots.chrono.ChronoArrowRelocationPower;
import com.syrivex.chronoboots.chrono.ChronoMode;
import com.syrivex.chronoboots.chrono.ChronoModeData;
import com.syrivex.chronoboots.chrono.ChronoModeNotifier;
import com.syrivex.chronoboots.chrono.ChronoMomentumStrikePower;
import com.syrivex.chronoboots.chrono.ChronoPhasingData;
import com.syrivex.chronoboots.chrono.PhaseClimbState;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Central registration point for Chrono Boots networking packets.
 *
 * This class registers both the payload types and the server-side handlers
 * used by the mod.
 *
 * Registered packet flows:
 *
 * Client -> Server
 * ----------------
 * CycleModePayload
 *      Sent when the player requests a mode cycle.
 *
 * TogglePhasingPayload
 *      Sent when the player requests a phasing toggle.
 *
 * PhaseClimbPayload
 *      Carries the held state of the climb input
 *      so the server can update PhaseClimbState.
 *
 * Server -> Client
 * ----------------
 * PhasingStatePayload
 *      Updates the client's phasing state.
 *
 * This centralizes networking logic so all packet registration
 * and server handling remains easy to maintain.
 */
public final class ModNetworking {

    private ModNetworking() {
    }

    /**
     * Codecs are registered before the receivers. Every payload that is sent or received here
     * needs its type and codec registered first, or it cannot be encoded or decoded.
     */
    public static void initialize() {
        // === Server → Client payloads ===
        PayloadTypeRegistry.clientboundPlay().register(
                PhasingStatePayload.TYPE,
                PhasingStatePayload.CODEC);

        // These clientbound types are registered here even though only the power classes send
        // them. Sending one before this point would fail to encode.
        PayloadTypeRegistry.clientboundPlay().register(
                ChronoMomentumStrikePower.MomentumHudPayload.TYPE,
                ChronoMomentumStrikePower.MomentumHudPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(
                ChronoArrowRelocationPower.HeldArrowStatePayload.TYPE,
                ChronoArrowRelocationPower.HeldArrowStatePayload.CODEC);

        // === Client → Server payloads ===

        PayloadTypeRegistry.serverboundPlay().register(
                CycleModePayload.TYPE,
                CycleModePayload.CODEC);

        PayloadTypeRegistry.serverboundPlay().register(
                TogglePhasingPayload.TYPE,
                TogglePhasingPayload.CODEC);

        PayloadTypeRegistry.serverboundPlay().register(
                PhaseClimbPayload.TYPE,
                PhaseClimbPayload.CODEC);

        PayloadTypeRegistry.serverboundPlay().register(
                ChronoMomentumStrikePower.MomentumArmPayload.TYPE,
                ChronoMomentumStrikePower.MomentumArmPayload.CODEC);

        PayloadTypeRegistry.serverboundPlay().register(
                ChronoArrowRelocationPower.GrabArrowPayload.TYPE,
                ChronoArrowRelocationPower.GrabArrowPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(
                ChronoArrowRelocationPower.ReleaseArrowPayload.TYPE,
                ChronoArrowRelocationPower.ReleaseArrowPayload.CODEC);

        /**
         * Server-side handler for the mode-cycle packet.
         *
         * Cycles the stored ChronoMode in the player's boots and shows
         * the new mode using the standard ChronoModeNotifier helper.
         */
        ServerPlayNetworking.registerGlobalReceiver(
                CycleModePayload.TYPE,
                (payload, context) -> {
                    // A false flag is a no-op. No mode change and no notification happen.
                    if (!payload.requested()) {
                        return;
                    }

                    ServerPlayer player = context.player();

                    // Only the feet slot counts. If that stack is not Chrono Boots, the request is
                    // dropped without any message to the player.
                    ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
                    if (!boots.is(ModItems.CHRONO_BOOTS)) {
                        return;
                    }

                    // The mode returned by cycle is the one shown, so the notification matches the
                    // result of this cycle rather than a value the client assumed.
                    ChronoMode newMode = ChronoModeData.cycle(boots);
                    ChronoModeNotifier.showMode(player, newMode);
                });

        /**
         * Server-side handler for the phasing-toggle packet.
         *
         * Flips the stored phasing flag, syncs the new state back to the client,
         * and shows the updated phasing state.
         */
        ServerPlayNetworking.registerGlobalReceiver(
                TogglePhasingPayload.TYPE,
                (payload, context) -> {
                    if (!payload.requested()) {
                        return;
                    }

                    ServerPlayer player = context.player();

                    ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
                    if (!boots.is(ModItems.CHRONO_BOOTS)) {
                        return;
                    }

                    // The server's toggle result is authoritative. It is sent back so the client
                    // follows it instead of flipping its own copy. Two requests in a row return
                    // phasing to its starting state.
                    boolean enabled = ChronoPhasingData.toggle(boots);
                    System.out.println("[CHRONO PHASING SERVER] toggled = " + enabled);

                    // The state packet goes out before the notification, so the client already
                    // holds the new state when the message appears.
                    ServerPlayNetworking.send(player, new PhasingStatePayload(enabled));
                    System.out.println("[CHRONO PHASING SERVER] state packet sent");

                    ChronoModeNotifier.showPhasing(player, enabled);
                });

        /**
         * Server-side handler for held Phase Climb state updates.
         */
        ServerPlayNetworking.registerGlobalReceiver(
                PhaseClimbPayload.TYPE,
                (payload, context) -> {
                    // There is no boots check and no requested flag here. Every packet overwrites
                    // the held state, and a false value is how the client reports the input being
                    // released.
                    ServerPlayer player = context.player();
                    PhaseClimbState.setServerHeld(player, payload.held());
                });

        // Each true packet toggles the armed state. A repeated request disarms again rather than
        // staying armed.
        ServerPlayNetworking.registerGlobalReceiver(
                ChronoMomentumStrikePower.MomentumArmPayload.TYPE,
                (payload, context) -> {
                    if (!payload.requested()) {
                        return;
                    }
                    ChronoMomentumStrikePower.toggleArmed(context.player());
                });

        // The entity id is passed on exactly as the client sent it. No equipment check is made
        // here.
        ServerPlayNetworking.registerGlobalReceiver(
                ChronoArrowRelocationPower.GrabArrowPayload.TYPE,
                (payload, context) -> {
                    System.out.println("[CHRONO ARROW SERVER] request received -> " + payload.entityId());
                    ChronoArrowRelocationPower.handleGrabRequest(context.player(), payload.entityId());
                });

        // The request carries no target, only the flag. A false flag is ignored.
        ServerPlayNetworking.registerGlobalReceiver(
                ChronoArrowRelocationPower.ReleaseArrowPayload.TYPE,
                (payload, context) -> {
                    if (!payload.requested()) {
                        return;
                    }
                    ChronoArrowRelocationPower.handleReleaseRequest(context.player());
                });
    }
}
