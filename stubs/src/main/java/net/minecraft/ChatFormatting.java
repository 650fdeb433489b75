// Stand-in for Minecraft's ChatFormatting: the formats the mod uses.
package net.minecraft;

public enum ChatFormatting {
    AQUA,
    BLUE,
    BOLD,
    DARK_AQUA,
    GOLD,
    GRAY
}
