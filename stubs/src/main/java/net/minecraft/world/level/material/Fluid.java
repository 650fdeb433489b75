// Stand-in for Minecraft's Fluid: the element type of fluid tags.
package net.minecraft.world.level.material;

public final class Fluid {
    private Fluid() {}
}
