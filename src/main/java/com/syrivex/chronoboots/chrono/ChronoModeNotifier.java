/*
 * Sends one player action-bar text, the line above the hotbar, when the mode changes or phasing is
 * toggled. Both messages are translatable keys that the client resolves, with the mode name or the
 * on/off state nested as an argument, styled aqua.
 */
package com.syrivex.chronoboots.chrono;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

public final class ChronoModeNotifier {
    public static void showMode(ServerPlayer player, ChronoMode mode) {
        Component message = Component.translatable(
                "message.chronoboots.mode_changed",
                mode.getDisplayName()
        ).withStyle(ChatFormatting.AQUA);

        // Sent straight over the player's connection; it replaces whatever action-bar text is
        // currently shown.
        player.connection.send(new ClientboundSetActionBarTextPacket(message));
    }

    /**
     * Chooses the enabled or disabled key and nests it as the argument of the phasing message.
     */
    public static void showPhasing(ServerPlayer player, boolean enabled) {
        Component state = Component.translatable(
                enabled
                        ? "state.chronoboots.enabled"
                        : "state.chronoboots.disabled"
        );

        Component message = Component.translatable(
                "message.chronoboots.phasing_changed",
                state
        ).withStyle(ChatFormatting.AQUA);

        player.connection.send(new ClientboundSetActionBarTextPacket(message));
    }
}
