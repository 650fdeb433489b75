// Stand-in for Minecraft's EntityType: what an entity is, its size and how to make one.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(
        BiFunction<EntityType<T>, Level, T> factory, float width, float height, float eyeHeight) {
    public T create(Level level) {
        return factory.apply(this, level);
    }
}
