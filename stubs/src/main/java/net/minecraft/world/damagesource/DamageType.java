// Stand-in for Minecraft's DamageType: the element type of the damage type keys.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {}
}
