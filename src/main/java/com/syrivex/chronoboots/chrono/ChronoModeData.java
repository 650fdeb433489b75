/*
 * Reads and writes a stack's mode as its string id in the CHRONO_MODE data component. A stack
 * without the component, or with an unrecognized id, reads as TRAVEL. cycle changes the stack in
 * place and returns the mode it wrote.
 */
package com.syrivex.chronoboots.chrono;

import com.syrivex.chronoboots.component.ModComponents;

import net.minecraft.world.item.ItemStack;

public final class ChronoModeData {
    public static ChronoMode get(ItemStack stack) {
        String id = stack.getOrDefault(
                ModComponents.CHRONO_MODE,
                ChronoMode.TRAVEL.getId()
        );

        return ChronoMode.fromId(id);
    }

    public static void set(ItemStack stack, ChronoMode mode) {
        stack.set(ModComponents.CHRONO_MODE, mode.getId());
    }

    /**
     * Writes the toggled mode back to the same stack, so the caller sees the change without a
     * separate set.
     */
    public static ChronoMode cycle(ItemStack stack) {
        ChronoMode current = get(stack);
        ChronoMode next = current.next();

        set(stack, next);

        return next;
    }
}
