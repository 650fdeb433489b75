// Stand-in for Minecraft's Language: the strings of the lang files the loader read.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    public static void load(Map<String, String> strings) {
        STRINGS.putAll(strings);
    }

    public static String getOrDefault(String key) {
        return STRINGS.getOrDefault(key, key);
    }

    private Language() {}
}
