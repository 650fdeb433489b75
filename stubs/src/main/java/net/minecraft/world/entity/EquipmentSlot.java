// Stand-in for Minecraft's EquipmentSlot: the hands and the feet.
package net.minecraft.world.entity;

/**
 * Only three slots here; Minecraft also has head, chest, legs and body.
 */
public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET
}
