/*
 * Lets a player wearing the boots with phasing enabled move horizontally through blocks and climb
 * inside them. For such players the injection takes over Entity.move: vertical motion runs first
 * with normal collision, horizontal motion then runs with noPhysics set so blocks are ignored, and
 * vanilla's move is cancelled. In travel mode with at least 10 shards, while PhaseClimbState
 * reports the climb held under a covered sky and the player moves horizontally, the vertical step
 * is replaced by a once-per-tick lift that grows with the shard-based terrain step bonus.
 * Spectators are left to vanilla.
 */
package com.syrivex.chronoboots.mixin;

import com.syrivex.chronoboots.ModItems;
import com.syrivex.chronoboots.chrono.ChronoMode;
import com.syrivex.chronoboots.chrono.ChronoModeData;
import com.syrivex.chronoboots.chrono.ChronoPhasingData;
import com.syrivex.chronoboots.chrono.ChronoShardData;
import com.syrivex.chronoboots.chrono.ChronoStats;
import com.syrivex.chronoboots.chrono.PhaseClimbState;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityMixin {

    /**
     * Reentrancy guard: the inner entity.move calls below re-enter this injection, and this flag
     * makes those nested calls run plain vanilla movement.
     */
    @Unique
    private boolean chronoBoots$handlingPhasedMovement = false;

    // remembers the tick of the last manual lift so the player is lifted at most once per tick
    @Unique
    private long chronoBoots$lastManualAscentTick = Long.MIN_VALUE;

    // lowest manual ascent speed
    @Unique
    private static final double CHRONO_BOOTS$MIN_PHASE_ASCENT = 0.35D;

    // highest manual ascent speed
    @Unique
    private static final double CHRONO_BOOTS$MAX_PHASE_ASCENT = 0.75D;

    // tiny movement threshold so standing still inside a wall does not keep yanking the player upward
    @Unique
    private static final double CHRONO_BOOTS$MIN_HORIZONTAL_PHASE_SPEED = 0.05D;

    @Inject(method = "move", at = @At("HEAD"), cancellable = true)
    private void chronoBoots$phaseThroughBlocks(MoverType moverType, Vec3 movement, CallbackInfo ci) {
        if (chronoBoots$handlingPhasedMovement) {
            return;
        }

        Entity entity = (Entity) (Object) this;

        if (!(entity instanceof Player player)) {
            return;
        }

        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            return;
        }

        if (!ChronoPhasingData.isEnabled(boots)) {
            return;
        }
        
        if (player.isSpectator()) {
            return;
        }

        // Movement (0.03, y, 0.03) has a horizontal speed of about 0.042, under the 0.05
        // threshold, so it triggers no lift.
        double horizontalSpeed = Math.sqrt(movement.x * movement.x + movement.z * movement.z);
        boolean hasMeaningfulHorizontalTravel = horizontalSpeed >= CHRONO_BOOTS$MIN_HORIZONTAL_PHASE_SPEED;
        boolean manualAscentEligible = chronoBoots$isManualAscentEligible(player, boots);
        boolean manualAscentActive = manualAscentEligible && hasMeaningfulHorizontalTravel;

        double manualAscent = 0.0D;
        if (manualAscentActive) {
            long gameTime = player.level().getGameTime();
            // move can run several times in one game tick; only the first call in a tick gets a
            // non-zero lift, while later calls still skip vertical movement but add nothing.
            if (chronoBoots$lastManualAscentTick != gameTime) {
                chronoBoots$lastManualAscentTick = gameTime;
                manualAscent = chronoBoots$getManualAscentSpeed(boots);
            }
        }

        chronoBoots$handlingPhasedMovement = true;

        try {
            // while climbing, the regular vertical movement is replaced by the manual ascent
            if (!manualAscentActive) {
                // Vertical movement runs with normal physics first, so floors and ceilings still
                // stop the player while phasing.
                entity.move(moverType, new Vec3(0.0D, movement.y, 0.0D));
            }
            // The previous noPhysics value is restored in finally, so an exception in move cannot
            // leave the entity without collision.
            boolean previousNoPhysics = entity.noPhysics;
            entity.noPhysics = true;

            try {
                // this is still the real phase movement since it intentionally ignores collision where needed
                entity.move(moverType, new Vec3(movement.x, 0.0D, movement.z));

                if (manualAscent > 0.0D) {
                    entity.move(moverType, new Vec3(0.0D, manualAscent, 0.0D));
                }
            } finally {
                entity.noPhysics = previousNoPhysics;
            }
        } finally {
            // The guard is cleared in finally, so one failing move does not leave later moves
            // bypassing this injection.
            chronoBoots$handlingPhasedMovement = false;
        }

        // Cancelling skips vanilla's own move, because the split movement above has already been
        // applied.
        ci.cancel();
    }

    /**
     * Returns false at the first failed condition; all four must hold: travel mode, at least 10
     * shards, climb held, and canSeeSky false at the player's block.
     */
    @Unique
    private boolean chronoBoots$isManualAscentEligible(Player player, ItemStack boots) {
        if (ChronoModeData.get(boots) != ChronoMode.TRAVEL) {
            return false;
        }

        int shards = ChronoShardData.get(boots);

        if (shards < 10) {
            return false;
        }

        if (!PhaseClimbState.isHeld(player)) {
            return false;
        }

        // only climb where the sky is not visible
        if (player.level().canSeeSky(player.blockPosition())) {
            return false;
        }

        return true;
    }

    /**
     * Maps the terrain step bonus onto the 0.35 to 0.75 lift range: progress is (bonus −
     * MIN_TERRAIN_STEP_BONUS) / 0.5. For example, a bonus 0.25 above the minimum gives progress
     * 0.5 and a lift of 0.35 + 0.4 × 0.5 = 0.55.
     */
    @Unique
    private double chronoBoots$getManualAscentSpeed(ItemStack boots) {
        int shards = ChronoShardData.get(boots);

        double terrainBonus = ChronoStats.getTerrainStepBonus(shards);
        double terrainRange = 0.5D;

        double progress;
        if (terrainRange <= 0.0D) {
            progress = 1.0D;
        } else {
            progress = (terrainBonus - ChronoStats.MIN_TERRAIN_STEP_BONUS) / terrainRange;
        }

        // With the clamp, a bonus at or below the minimum gives 0.35, and one at least 0.5 above
        // it gives 0.75.
        progress = Math.max(0.0D, Math.min(progress, 1.0D));

        return CHRONO_BOOTS$MIN_PHASE_ASCENT
                + ((CHRONO_BOOTS$MAX_PHASE_ASCENT - CHRONO_BOOTS$MIN_PHASE_ASCENT) * progress);
    }
}
