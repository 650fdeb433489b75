/*
 * Hooks the server level's per-entity tick so that entities can skip whole ticks while slow time
 * is active. The slow-time manager decides for each entity and tick; this mixin only acts on that
 * answer.
 */
package com.syrivex.chronoboots.mixin;

import com.syrivex.chronoboots.chrono.ChronoSlowTimeManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {
    /**
     * Injected at the method head and cancellable, so cancelling skips the entity's whole tick;
     * SlowTimeTest sees this as a tick counter that does not advance.
     */
    @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
    private void chronoBoots$slowEntityTick(Entity entity, CallbackInfo ci) {
        // The double cast compiles because the mixin class is not a ServerLevel at compile time;
        // at runtime this is the level being ticked.
        ServerLevel level = (ServerLevel) (Object) this;

        if (!ChronoSlowTimeManager.shouldTick(level, entity)) {
            ci.cancel();
        }
    }
}
