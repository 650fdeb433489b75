// Stand-in for Minecraft's Gui: the open screen, and the HUD elements drawn in order.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        HudElementRegistry.render(graphics, deltaTracker);
    }
}
