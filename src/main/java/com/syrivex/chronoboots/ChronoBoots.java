/*
 * Entry point that the Fabric loader calls once when the mod starts. It runs each module's setup
 * in a fixed order: data components, items and networking first, then the power manager and the
 * separate power handlers, which read item and component state. It logs a startup line at the end.
 */
package com.syrivex.chronoboots;

import com.syrivex.chronoboots.chrono.ChronoArrowRelocationPower;
import com.syrivex.chronoboots.chrono.ChronoMomentumStrikePower;
import com.syrivex.chronoboots.chrono.ChronoPowerManager;
import com.syrivex.chronoboots.component.ModComponents;
import com.syrivex.chronoboots.enchantment.ChronoPhaseDamageProtection;
import com.syrivex.chronoboots.network.ModNetworking;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChronoBoots implements ModInitializer {
    public static final String MOD_ID = "chronoboots";
    /**
     * Shared logger, named after the mod id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModComponents.initialize();
        ModItems.initialize();
        ModNetworking.initialize();
        ChronoPowerManager.initialize();
        ChronoPhaseDamageProtection.initialize();
        ChronoMomentumStrikePower.initialize();
        ChronoArrowRelocationPower.initialize();

        LOGGER.info("Hello Fabric world!");
    }
}
