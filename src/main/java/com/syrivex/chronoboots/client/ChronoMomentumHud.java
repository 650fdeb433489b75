/*
 * Draws a momentum-strike progress bar and status line above the hotbar from values the server
 * pushes. The receiver clamps the incoming progress and stores it, with the armed flag, in static
 * fields that render reads every frame. The bar therefore shows the last received values until the
 * next payload arrives. Nothing is drawn below HUD_START_DISTANCE. Once progress reaches
 * REQUIRED_DISPLACEMENT the bar counts as ready: its colours switch to yellow, or to red when
 * armed, and a white border appears. initialize registers both the receiver and the HUD layer,
 * placing the layer before chat.
 */
package com.syrivex.chronoboots.client;

import com.syrivex.chronoboots.chrono.ChronoMomentumStrikePower;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class ChronoMomentumHud {
    /**
     * Last progress and armed values received from the server. Both start at zero or false, so the
     * HUD stays hidden until a payload arrives.
     */
    private static int progress = 0;
    private static boolean armed = false;

    private static final int BAR_WIDTH = 100;
    private static final int BAR_HEIGHT = 6;

    private static final int BACKGROUND = 0xAA101010;

    private static final int NORMAL_FILL = 0xFF5DEBFF;
    private static final int READY_FILL = 0xFFFFD84A;
    private static final int ARMED_FILL = 0xFFFF5555;

    private static final int BORDER = 0xCCFFFFFF;

    private static final int TEXT_NORMAL = 0xFFFFFFFF;
    private static final int TEXT_SAFE = 0xFFFFD84A;
    private static final int TEXT_ARMED = 0xFFFF5555;

    public static void initialize() {
        ClientPlayNetworking.registerGlobalReceiver(ChronoMomentumStrikePower.MomentumHudPayload.TYPE, (payload, context) -> {
            // Clamps progress to the range 0 to REQUIRED_DISPLACEMENT. A negative value becomes 0
            // and an oversized one becomes the maximum, so the fill fraction stays between 0 and 1
            // and never overruns the bar.
            progress = Math.max(0, Math.min(ChronoMomentumStrikePower.REQUIRED_DISPLACEMENT, payload.progress()));
            armed = payload.armed();
        });

        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("chronoboots", "momentum_strike_hud"),
                ChronoMomentumHud::render
        );
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        // Below the start distance, neither the text nor the bar is drawn.
        if (progress < ChronoMomentumStrikePower.HUD_START_DISTANCE) {
            return;
        }

        Minecraft client = Minecraft.getInstance();

        if (client.player == null) {
            return;
        }

        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();

        int x = screenWidth / 2 - BAR_WIDTH / 2;
        // The bar sits 63 scaled pixels above the bottom edge, and the status text is placed 12
        // pixels above the bar.
        int y = screenHeight - 63;

        // Progress is clamped to at most REQUIRED_DISPLACEMENT, so ready means exactly full.
        boolean ready = progress >= ChronoMomentumStrikePower.REQUIRED_DISPLACEMENT;

        String statusText;
        int textColor;

        // The armed flag only changes the display once the bar is ready. Armed but not full still
        // shows the plain count.
        if (ready && armed) {
            statusText = "MOMENTUM STRIKE ARMED";
            textColor = TEXT_ARMED;
        } else if (ready) {
            statusText = "MOMENTUM READY - SAFE";
            textColor = TEXT_SAFE;
        } else {
            statusText = "Momentum " + progress + " / " + ChronoMomentumStrikePower.REQUIRED_DISPLACEMENT;
            textColor = TEXT_NORMAL;
        }

        int textWidth = client.font.width(statusText);
        int textX = screenWidth / 2 - textWidth / 2;
        int textY = y - 12;

        graphics.text(client.font, statusText, textX, textY, textColor, true);

        // The background extends 2 pixels past the bar on every side, leaving room for the 1-pixel
        // border drawn later.
        graphics.fill(x - 2, y - 2, x + BAR_WIDTH + 2, y + BAR_HEIGHT + 2, BACKGROUND);

        double progressFraction = progress / (double) ChronoMomentumStrikePower.REQUIRED_DISPLACEMENT;
        // If progress is half of REQUIRED_DISPLACEMENT, the fraction is 0.5 and 50 of the 100
        // pixels are filled. Rounding gives a partial pixel to the nearer whole pixel.
        int filledWidth = (int) Math.round(BAR_WIDTH * progressFraction);

        int fillColor;

        if (ready && armed) {
            fillColor = ARMED_FILL;
        } else if (ready) {
            fillColor = READY_FILL;
        } else {
            fillColor = NORMAL_FILL;
        }

        graphics.fill(x, y, x + filledWidth, y + BAR_HEIGHT, fillColor);

        // Four 1-pixel strips (top, bottom, left, right) form a ring just outside the bar, inside
        // the background margin.
        if (ready) {
            graphics.fill(x - 1, y - 1, x + BAR_WIDTH + 1, y, BORDER);
            graphics.fill(x - 1, y + BAR_HEIGHT, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, BORDER);
            graphics.fill(x - 1, y, x, y + BAR_HEIGHT, BORDER);
            graphics.fill(x + BAR_WIDTH, y, x + BAR_WIDTH + 1, y + BAR_HEIGHT, BORDER);
        }
    }

    private ChronoMomentumHud() {
    }
}
