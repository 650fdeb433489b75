// Stand-in for Minecraft's Gui: no screen is ever open; the HUD elements are drawn in order.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public Screen screen() {
        return null;
    }

    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        HudElementRegistry.render(graphics, deltaTracker);
    }
}
