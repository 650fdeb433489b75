// Stand-in for Minecraft's InputConstants: key codes and the keys they name.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_SPACE = 32;
    public static final int KEY_B = 66;
    public static final int KEY_G = 71;
    public static final int KEY_V = 86;
    public static final int MOUSE_BUTTON_RIGHT = 1;

    public enum Type {
        KEYSYM,
        MOUSE;

        /**
         * This makes a new Key on every call. Minecraft caches one per code.
         */
        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {}

    private InputConstants() {}
}
