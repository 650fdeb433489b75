// Stand-in for Fabric API's HudElementRegistry: HUD elements in order; the vanilla ones draw nothing here.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /**
     * Only chat is listed, so attaching before other vanilla elements throws here, whereas Fabric
     * accepts all its vanilla elements.
     */
    private static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.CHAT));
    private static final Map<Identifier, HudElement> ELEMENTS = new HashMap<>();

    public static void attachElementBefore(Identifier beforeThis, Identifier identifier, HudElement element) {
        ORDER.add(ORDER.indexOf(beforeThis), identifier);
        ELEMENTS.put(identifier, element);
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Identifier identifier : ORDER) {
            ELEMENTS.getOrDefault(identifier, (context, delta) -> {}).render(graphics, deltaTracker);
        }
    }

    private HudElementRegistry() {}
}
