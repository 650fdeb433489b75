/*
 * Registers three client key bindings in one category and, at the end of every client tick, drains
 * their queued presses into payloads sent to the server. It then tracks the vanilla jump key as
 * the phase-climb input. Presses made while no player exists are consumed and dropped rather than
 * kept for later. The jump state goes to PhaseClimbState every tick but reaches the server only
 * when it changes, with lastPhaseClimbHeld holding the last value sent. initialize must be called
 * once during client setup, and the static key fields register when the class first loads.
 */
package com.syrivex.chronoboots.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.syrivex.chronoboots.chrono.ChronoMomentumStrikePower;
import com.syrivex.chronoboots.chrono.PhaseClimbState;
import com.syrivex.chronoboots.network.CycleModePayload;
import com.syrivex.chronoboots.network.PhaseClimbPayload;
import com.syrivex.chronoboots.network.TogglePhasingPayload;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public final class ChronoKeybinds {
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("chronoboots", "chrono_boots"));

    /**
     * The defaults are V, B and G, which players can rebind. The server only ever receives the
     * payloads, never which key produced them.
     */
    private static final KeyMapping CYCLE_MODE = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.chronoboots.cycle_mode",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            CATEGORY
    ));

    private static final KeyMapping TOGGLE_PHASING = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.chronoboots.toggle_phasing",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_B,
            CATEGORY
    ));

    private static final KeyMapping TOGGLE_MOMENTUM_ARM = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.chronoboots.arm_momentum",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_G,
            CATEGORY
    ));

    /**
     * Holds the last jump state sent to the server. It is reset to false when there is no player,
     * so the first press after joining sends true again.
     */
    private static boolean lastPhaseClimbHeld = false;

    public static void initialize() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // consumeClick yields true once per queued press, so this loop handles several presses
            // in one tick. A skipped iteration still consumes its press.
            while (CYCLE_MODE.consumeClick()) {
                if (client.player == null) {
                    continue;
                }

                ClientPlayNetworking.send(new CycleModePayload(true));
            }

            while (TOGGLE_PHASING.consumeClick()) {
                if (client.player == null) {
                    continue;
                }

                ClientPlayNetworking.send(new TogglePhasingPayload(true));
            }

            while (TOGGLE_MOMENTUM_ARM.consumeClick()) {
                if (client.player == null) {
                    continue;
                }

                ClientPlayNetworking.send(new ChronoMomentumStrikePower.MomentumArmPayload(true));
            }

            // With no player, the local held state is cleared and no packet is sent, because there
            // is no connection to send it on.
            if (client.player == null) {
                PhaseClimbState.setClientHeld(false);
                lastPhaseClimbHeld = false;
                return;
            }

            boolean phaseClimbHeld = client.options.keyJump.isDown();
            PhaseClimbState.setClientHeld(phaseClimbHeld);

            // Only changes are sent. Holding jump for 20 ticks sends one true on the first tick
            // and one false on release.
            if (phaseClimbHeld == lastPhaseClimbHeld) {
                return;
            }

            lastPhaseClimbHeld = phaseClimbHeld;
            ClientPlayNetworking.send(new PhaseClimbPayload(phaseClimbHeld));
        });
    }

    private ChronoKeybinds() {
    }
}
