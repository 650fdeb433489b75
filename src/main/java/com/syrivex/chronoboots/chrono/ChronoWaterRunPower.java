/*
 * Keeps a player wearing the boots on top of water while they move. The check does not depend on
 * the mode. On each call it skips players who are sneaking or whose horizontal input movement is
 * below the threshold. It then looks for water at or near the player's feet. Unless the player is
 * clearly rising above the surface, it places them just above the water, cancels vertical velocity
 * and marks them on the ground. findWaterSurface supplies the surface height, or null when no
 * water is reachable or solid ground comes first.
 */
package com.syrivex.chronoboots.chrono;

import com.syrivex.chronoboots.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public final class ChronoWaterRunPower {
    private static final double SURFACE_OFFSET = 0.03;
    private static final double MIN_HORIZONTAL_SPEED = 0.01;
    /**
     * Equal to 0.01 squared, so the test can use the squared horizontal speed without a square
     * root.
     */
    private static final double MIN_HORIZONTAL_SPEED_SQUARED = 0.0001;

    private static final int SEARCH_DEPTH = 3;

    public static void tick(Player player) {
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            return;
        }

        Vec3 knownMovement = player.getKnownMovement();
        Vec3 physicalMovement = player.getDeltaMovement();

        if (player.isShiftKeyDown()) {
            return;
        }

        // Uses getKnownMovement, not the delta movement used for the snap below.
        double horizontalSpeedSquared =
                knownMovement.x * knownMovement.x
                        + knownMovement.z * knownMovement.z;

        if (horizontalSpeedSquared < MIN_HORIZONTAL_SPEED_SQUARED) {
            return;
        }

        Double waterSurface = findWaterSurface(player);

        if (waterSurface == null) {
            return;
        }

        // This lets jumps leave the surface. A player out of the water, more than 0.08 above the
        // surface and moving up faster than 0.08 per tick is not pulled back down.
        if (!player.isInWater() && player.getY() > waterSurface + 0.08 && physicalMovement.y > 0.08) {
            return;
        }

        // Sets Y to the surface plus SURFACE_OFFSET. For example, a surface at 62.9 puts the feet
        // at 62.93.
        player.setPos(
                player.getX(),
                waterSurface + SURFACE_OFFSET,
                player.getZ()
        );

        player.setDeltaMovement(
                physicalMovement.x,
                0.0,
                physicalMovement.z
        );

        player.setOnGround(true);
    }

    private static Double findWaterSurface(Player player) {
        BlockPos playerPos = BlockPos.containing(
                player.getX(),
                player.getY(),
                player.getZ()
        );

        // Scans five blocks, from one above the feet block down to SEARCH_DEPTH below it, and the
        // first water found wins. A solid non-water block at or below feet level ends the search
        // with null, so ground between the player and deeper water blocks the effect. A solid
        // block at offset 1 is skipped.
        for (int offset = 1; offset >= -SEARCH_DEPTH; offset--) {
            BlockPos testPos = playerPos.offset(0, offset, 0);
            FluidState fluid = player.level().getFluidState(testPos);

            if (!fluid.is(FluidTags.WATER)) {
                if (offset <= 0 && player.level().getBlockState(testPos).isSolid()) {
                    return null;
                }

                continue;
            }

            BlockPos topWaterPos = testPos;

            // Climbs through water stacked above the hit, so the surface is the top of the column
            // and not the block that was first found.
            while (player.level().getFluidState(topWaterPos.above()).is(FluidTags.WATER)) {
                topWaterPos = topWaterPos.above();
            }

            FluidState topFluid = player.level().getFluidState(topWaterPos);

            // The block Y plus the fluid's height in that block. For example, a top block at Y 62
            // with height 0.9 gives 62.9.
            return (double) (topWaterPos.getY() + topFluid.getHeight(player.level(), topWaterPos));
        }

        return null;
    }
}
