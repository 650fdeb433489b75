/*
 * The boots' two modes. Each has a stable string id, stored in item data, and a translation key
 * for display. fromId maps a stored id back to a mode, and next toggles between the two.
 */
package com.syrivex.chronoboots.chrono;

import net.minecraft.network.chat.Component;

public enum ChronoMode {
    TRAVEL("travel", "mode.chronoboots.travel"),
    SLOW_TIME("slow_time", "mode.chronoboots.slow_time");

    private final String id;
    private final String translationKey;

    ChronoMode(String id, String translationKey) {
        this.id = id;
        this.translationKey = translationKey;
    }

    public String getId() {
        return this.id;
    }

    public Component getDisplayName() {
        return Component.translatable(this.translationKey);
    }

    /**
     * Unknown ids fall back to TRAVEL, and so does null, because equals(null) is false.
     */
    public static ChronoMode fromId(String id) {
        for (ChronoMode mode : values()) {
            if (mode.id.equals(id)) {
                return mode;
            }
        }

        return TRAVEL;
    }

    /**
     * Alternates between the two modes. Adding a constant forces a new case here, since the switch
     * expression must be exhaustive.
     */
    public ChronoMode next() {
        return switch (this) {
            case TRAVEL -> SLOW_TIME;
            case SLOW_TIME -> TRAVEL;
        };
    }
}
