/*
 * Slows or freezes arrows to the level's current time scale and lets them be re-aimed while
 * slowed. At the head of each tick, the arrow's real velocity is captured once per slowdown,
 * optionally turned toward a redirect direction at the same speed, then scaled down; when the
 * scale returns to 1, the captured velocity is put back. Player-shot or redirected arrows also get
 * their facing recorded, and the tail hook writes those angles into both current and previous
 * rotation. Separately, arrows cannot hit a player whose boots have phasing on with at least 10
 * shards.
 */
package com.syrivex.chronoboots.mixin;

import com.syrivex.chronoboots.ModItems;
import com.syrivex.chronoboots.chrono.ChronoArrowRelocationPower;
import com.syrivex.chronoboots.chrono.ChronoPhasingData;
import com.syrivex.chronoboots.chrono.ChronoShardData;
import com.syrivex.chronoboots.chrono.ChronoSlowTimeManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractArrow.class)
public abstract class AbstractArrowMixin {

    /**
     * Velocity the arrow would have at normal speed; captured on the first slowed tick and null
     * when not slowed.
     */
    @Unique private Vec3 chronoBoots$fullSpeedVelocity = null;
    @Unique private boolean chronoBoots$wasSlowed = false;
    /**
     * Set once facing angles have been recorded; the tail hook only forces rotation while this and
     * wasSlowed are both true.
     */
    @Unique private boolean chronoBoots$lockPlayerFacing = false;
    @Unique private float chronoBoots$storedYaw = 0.0f;
    @Unique private float chronoBoots$storedPitch = 0.0f;
    /**
     * Stays true for the rest of the slowdown after any redirect, so facing keeps being preserved
     * once the redirect direction is gone.
     */
    @Unique private boolean chronoBoots$wasRedirectedByPlayer = false;

    /**
     * Returning false makes the arrow treat the player as unhittable; every other case falls
     * through to the vanilla check.
     */
    @Inject(method = "canHitEntity", at = @At("HEAD"), cancellable = true)
    private void chronoBoots$ignorePhasingPlayer(Entity target, CallbackInfoReturnable<Boolean> cir) {
        if (target instanceof Player player) {
            ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
            if (!boots.is(ModItems.CHRONO_BOOTS)) {
                return;
            }

            if (!ChronoPhasingData.isEnabled(boots)) {
                return;
            }

            int shards = ChronoShardData.get(boots);
            if (shards < 10) {
                return;
            }

            cir.setReturnValue(false);
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void chronoBoots$slowArrow(CallbackInfo ci) {
        AbstractArrow arrow = (AbstractArrow) (Object) this;

        double timeScale = ChronoSlowTimeManager.getTimeScale(arrow.level());

        // Scales this close to 1 count as normal time; the stored velocity is restored only if
        // this arrow was slowed, and all per-slowdown state is cleared.
        if (timeScale >= 0.999999) {
            if (chronoBoots$wasSlowed && chronoBoots$fullSpeedVelocity != null) {
                arrow.setDeltaMovement(chronoBoots$fullSpeedVelocity);
            }

            chronoBoots$wasSlowed = false;
            chronoBoots$fullSpeedVelocity = null;
            chronoBoots$lockPlayerFacing = false;
            chronoBoots$wasRedirectedByPlayer = false;
            return;
        }

        // Capture happens once per slowdown and the stored velocity is not re-read from the arrow,
        // so changes vanilla makes to the arrow's velocity during a slowed tick are overwritten at
        // the next head.
        if (!chronoBoots$wasSlowed || chronoBoots$fullSpeedVelocity == null) {
            chronoBoots$fullSpeedVelocity = arrow.getDeltaMovement();
            chronoBoots$wasSlowed = true;

            // A near-zero velocity has no usable direction, so no facing is recorded for it.
            if (arrow.getOwner() instanceof Player && chronoBoots$fullSpeedVelocity.lengthSqr() > 1.0E-6) {
                chronoBoots$storePlayerArrowFacing(chronoBoots$fullSpeedVelocity);
                chronoBoots$lockPlayerFacing = true;
            }
        }

        Vec3 redirectDirection = ChronoArrowRelocationPower.getRedirectDirection(arrow);

        if (redirectDirection != null
                && redirectDirection.lengthSqr() > 1.0E-6
                && chronoBoots$fullSpeedVelocity != null
                && chronoBoots$fullSpeedVelocity.lengthSqr() > 1.0E-6) {
            // A redirect keeps the speed and swaps the direction: stored (0,0,3) with direction
            // (1,0,0) becomes (3,0,0).
            double originalSpeed = chronoBoots$fullSpeedVelocity.length();

            chronoBoots$fullSpeedVelocity = redirectDirection.normalize().scale(originalSpeed);

            chronoBoots$storePlayerArrowFacing(chronoBoots$fullSpeedVelocity);
            chronoBoots$lockPlayerFacing = true;
            chronoBoots$wasRedirectedByPlayer = true;
        }

        // The applied velocity is the stored one times the scale, e.g. (0,0,3) at scale 0.25 gives
        // (0,0,0.75).
        Vec3 slowedVelocity = chronoBoots$fullSpeedVelocity.scale(timeScale);
        arrow.setDeltaMovement(slowedVelocity);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void chronoBoots$preservePlayerArrowFacing(CallbackInfo ci) {
        AbstractArrow arrow = (AbstractArrow) (Object) this;

        boolean currentlyRedirected = ChronoArrowRelocationPower.getRedirectDirection(arrow) != null;

        // Facing is forced only for player-owned arrows or for arrows redirected now or earlier in
        // this slowdown, and only once angles have been recorded.
        boolean shouldPreserveFacing = arrow.getOwner() instanceof Player
                || currentlyRedirected
                || chronoBoots$wasRedirectedByPlayer;

        if (!shouldPreserveFacing) {
            return;
        }

        if (chronoBoots$wasSlowed && chronoBoots$lockPlayerFacing) {
            arrow.setYRot(chronoBoots$storedYaw);
            arrow.setXRot(chronoBoots$storedPitch);

            // The previous-tick rotation is set too, so old and new rotation match and no turn is
            // interpolated.
            arrow.yRotO = chronoBoots$storedYaw;
            arrow.xRotO = chronoBoots$storedPitch;
        }
    }

    @Unique
    private void chronoBoots$storePlayerArrowFacing(Vec3 velocity) {
        // Yaw is atan2(x, z) and pitch is atan2(y, horizontal speed), both in degrees: velocity
        // (1,0,0) gives yaw 90 and pitch 0, and (0,1,1) gives yaw 0 and pitch 45.
        double horizontalSpeed = Math.sqrt(velocity.x * velocity.x + velocity.z * velocity.z);

        chronoBoots$storedYaw = (float) Math.toDegrees(Math.atan2(velocity.x, velocity.z));
        chronoBoots$storedPitch = (float) Math.toDegrees(Math.atan2(velocity.y, horizontalSpeed));
    }

    private AbstractArrowMixin() {}
}
