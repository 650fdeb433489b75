/*
 * Slows or freezes thrown projectiles to the level's time scale while keeping their path
 * consistent. At the head of each tick, the normal-speed velocity is captured once per slowdown,
 * optionally redirected at the same speed, scaled down and applied with gravity switched off. The
 * tail restores gravity, measures the drag vanilla applied, re-applies it at fractional strength,
 * adds scaled gravity to the stored velocity and sets the scaled result. A scale near 0 freezes
 * the projectile by cancelling its tick; a scale near 1 restores the stored velocity and clears
 * the state.
 */
package com.syrivex.chronoboots.mixin;

import com.syrivex.chronoboots.chrono.ChronoArrowRelocationPower;
import com.syrivex.chronoboots.chrono.ChronoSlowTimeManager;

import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrowableProjectile.class)
public abstract class ThrowableProjectileMixin {

    @Shadow protected abstract double getDefaultGravity();

    /**
     * Velocity at normal speed, updated each slowed tick by the tail's drag and gravity; null
     * outside a slowdown.
     */
    @Unique private Vec3 chronoBoots$fullSpeedVelocity = null;
    /**
     * Velocity handed to the vanilla tick; the tail compares vanilla's result against it to
     * measure drag.
     */
    @Unique private Vec3 chronoBoots$appliedVelocity = null;
    @Unique private boolean chronoBoots$wasSlowed = false;
    /**
     * The projectile's own no-gravity flag, re-read at each head; the tail restores it, so the
     * next head reads the real flag rather than the one forced here.
     */
    @Unique private boolean chronoBoots$originalNoGravity = false;
    @Unique private boolean chronoBoots$temporarilyDisabledGravity = false;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void chronoBoots$slowThrowableHead(CallbackInfo ci) {
        ThrowableProjectile projectile = (ThrowableProjectile) (Object) this;

        double timeScale = ChronoSlowTimeManager.getTimeScale(projectile.level());

        // In normal time, any forced no-gravity flag and the stored velocity are put back before
        // the per-slowdown state is cleared.
        if (timeScale >= 0.999999) {
            if (chronoBoots$temporarilyDisabledGravity) {
                projectile.setNoGravity(chronoBoots$originalNoGravity);
                chronoBoots$temporarilyDisabledGravity = false;
            }

            if (chronoBoots$wasSlowed && chronoBoots$fullSpeedVelocity != null) {
                projectile.setDeltaMovement(chronoBoots$fullSpeedVelocity);
            }

            chronoBoots$fullSpeedVelocity = null;
            chronoBoots$appliedVelocity = null;
            chronoBoots$wasSlowed = false;
            return;
        }

        // Captured only on the first slowed tick; afterwards the tail alone evolves the stored
        // velocity.
        if (!chronoBoots$wasSlowed || chronoBoots$fullSpeedVelocity == null) {
            chronoBoots$fullSpeedVelocity = projectile.getDeltaMovement();
            chronoBoots$wasSlowed = true;
        }

        Vec3 redirectDirection = ChronoArrowRelocationPower.getRedirectDirection(projectile);

        if (redirectDirection != null
                && redirectDirection.lengthSqr() > 1.0E-6
                && chronoBoots$fullSpeedVelocity != null
                && chronoBoots$fullSpeedVelocity.lengthSqr() > 1.0E-6) {
            double originalSpeed = chronoBoots$fullSpeedVelocity.length();

            chronoBoots$fullSpeedVelocity = redirectDirection
                    .normalize()
                    .scale(originalSpeed);
        }

        // At a scale of about 0, velocity is zeroed and the whole vanilla tick is cancelled, so
        // the projectile neither moves nor falls; the stored velocity is kept for when time
        // resumes.
        if (timeScale <= 1.0E-6) {
            chronoBoots$appliedVelocity = Vec3.ZERO;
            projectile.setDeltaMovement(Vec3.ZERO);
            ci.cancel();
            return;
        }

        // Gravity is off for the vanilla tick, so full gravity is not added to the scaled
        // velocity; the tail adds a scaled amount instead.
        chronoBoots$originalNoGravity = projectile.isNoGravity();

        if (!chronoBoots$originalNoGravity) {
            projectile.setNoGravity(true);
            chronoBoots$temporarilyDisabledGravity = true;
        } else {
            chronoBoots$temporarilyDisabledGravity = false;
        }

        Vec3 slowedVelocity = chronoBoots$fullSpeedVelocity.scale(timeScale);
        chronoBoots$appliedVelocity = slowedVelocity;

        projectile.setDeltaMovement(slowedVelocity);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void chronoBoots$slowThrowableTail(CallbackInfo ci) {
        ThrowableProjectile projectile = (ThrowableProjectile) (Object) this;

        if (!chronoBoots$wasSlowed
                || chronoBoots$fullSpeedVelocity == null
                || chronoBoots$appliedVelocity == null) {
            return;
        }

        double timeScale = ChronoSlowTimeManager.getTimeScale(projectile.level());

        if (chronoBoots$temporarilyDisabledGravity) {
            projectile.setNoGravity(chronoBoots$originalNoGravity);
            chronoBoots$temporarilyDisabledGravity = false;
        }

        // A removed projectile ends its slowdown here, so its state is dropped.
        if (projectile.isRemoved()) {
            chronoBoots$fullSpeedVelocity = null;
            chronoBoots$appliedVelocity = null;
            chronoBoots$wasSlowed = false;
            return;
        }

        if (timeScale <= 1.0E-6) {
            return;
        }

        // Drag is the speed after the vanilla tick divided by the applied speed, clamped to 0..1;
        // an applied speed near 0 or a non-finite ratio leaves it at 1.
        Vec3 afterVanilla = projectile.getDeltaMovement();
        double beforeSpeed = chronoBoots$appliedVelocity.length();
        double afterSpeed = afterVanilla.length();

        double vanillaDrag = 1.0D;

        if (beforeSpeed > 1.0E-6) {
            double measuredDrag = afterSpeed / beforeSpeed;

            if (Double.isFinite(measuredDrag)) {
                vanillaDrag = Math.max(0.0D, Math.min(1.0D, measuredDrag));
            }
        }

        // Raising drag to the time scale spreads it over the slowed ticks: drag 0.99 at scale 0.25
        // becomes about 0.9975 per tick, and four such ticks multiply back to 0.99.
        double slowedDrag = Math.pow(vanillaDrag, timeScale);

        chronoBoots$fullSpeedVelocity = chronoBoots$fullSpeedVelocity.scale(slowedDrag);

        // Gravity is added to the stored velocity as default gravity times the scale, so at scale
        // 0.25 one full tick's gravity builds up over four ticks.
        if (!chronoBoots$originalNoGravity) {
            double gravity = this.getDefaultGravity();
            chronoBoots$fullSpeedVelocity = chronoBoots$fullSpeedVelocity.add(
                    0.0D,
                    -gravity * timeScale,
                    0.0D
            );
        }

        // The scaled velocity is set after vanilla's tick, so the projectile carries it until the
        // next head recomputes it.
        projectile.setDeltaMovement(chronoBoots$fullSpeedVelocity.scale(timeScale));
    }
}
