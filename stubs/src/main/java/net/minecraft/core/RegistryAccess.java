// Stand-in for Minecraft's RegistryAccess: data-driven entries read from data/<namespace>/<registry>/<path>.json.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Holder<?>> holders = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Lookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        // Only the enchantment registry exists here; any other key throws, and each enchantment is
        // built from its JSON file on first lookup, then cached.
        if (!registryKey.equals(Registries.ENCHANTMENT)) {
            throw new IllegalStateException("Missing registry: " + registryKey.identifier());
        }

        return key -> (Holder<T>) holders.computeIfAbsent(key, ignored -> Holder.direct(new Enchantment(read(key))));
    }

    private static JsonObject read(ResourceKey<?> key) {
        String path = "data/" + key.identifier().namespace() + "/" + key.registry().path() + "/" + key.identifier().path() + ".json";
        InputStream stream = RegistryAccess.class.getClassLoader().getResourceAsStream(path);

        if (stream == null) {
            throw new IllegalStateException("Missing element " + key.identifier() + " (" + path + ")");
        }

        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public interface Lookup<T> {
        Holder<T> getOrThrow(ResourceKey<T> key);
    }
}
