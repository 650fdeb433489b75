/*
 * Fabric client entry point: onInitializeClient calls each client feature's initialize once, in
 * the listed order, to register its handlers.
 */
package com.syrivex.chronoboots.client;

import net.fabricmc.api.ClientModInitializer;

public class ChronoBootsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ChronoTooltips.initialize();
        ChronoKeybinds.initialize();
        ChronoClientPowers.initialize();
        ChronoClientNetworking.initialize();
        ChronoMomentumHud.initialize();
        ChronoArrowRelocationClient.initialize();
    }
}
