/*
 * Reads and writes the boots' phasing flag as an item component, treating a missing component as
 * off; toggle stores the flipped value and returns it.
 */
package com.syrivex.chronoboots.chrono;

import com.syrivex.chronoboots.component.ModComponents;

import net.minecraft.world.item.ItemStack;

public final class ChronoPhasingData {
    public static boolean isEnabled(ItemStack stack) {
        return stack.getOrDefault(ModComponents.PHASING_ENABLED, false);
    }

    public static void setEnabled(ItemStack stack, boolean enabled) {
        stack.set(ModComponents.PHASING_ENABLED, enabled);
    }

    public static boolean toggle(ItemStack stack) {
        boolean newState = !isEnabled(stack);
        setEnabled(stack, newState);
        return newState;
    }
}
