// Stand-in for Minecraft's Component: literal or translated text; formats are not drawn here.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /**
     * The formats are ignored here, unlike Minecraft, which applies them to the component's style.
     */
    public Component withStyle(ChatFormatting... formats) {
        return this;
    }

    public String getString() {
        if (args == null) {
            return text;
        }

        Object[] resolved = Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg)
                .toArray();
        return String.format(Language.getOrDefault(text), resolved);
    }
}
