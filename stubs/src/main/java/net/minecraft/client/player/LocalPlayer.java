// Stand-in for Minecraft's LocalPlayer: pushed out of blocks toward free space, then moved by its motion.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    private static final int[][] SIDES = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void tick() {
        super.tick();
        moveTowardsClosestSpace(getX(), getZ());
        move(MoverType.SELF, getDeltaMovement());
    }

    private void moveTowardsClosestSpace(double x, double z) {
        BlockPos pos = BlockPos.containing(x, getY(), z);

        if (!suffocatesAt(pos)) {
            return;
        }

        double[] distances = {x - pos.getX(), pos.getX() + 1 - x, z - pos.getZ(), pos.getZ() + 1 - z};
        int closest = -1;

        for (int side = 0; side < SIDES.length; side++) {
            if ((closest < 0 || distances[side] < distances[closest])
                    && !suffocatesAt(pos.offset(SIDES[side][0], 0, SIDES[side][1]))) {
                closest = side;
            }
        }

        if (closest >= 0) {
            Vec3 motion = getDeltaMovement();
            setDeltaMovement(SIDES[closest][0] != 0
                    ? new Vec3(0.1 * SIDES[closest][0], motion.y, motion.z)
                    : new Vec3(motion.x, motion.y, 0.1 * SIDES[closest][1]));
        }
    }

    /**
     * Checks only whether the block is solid, where Minecraft tests the player's bounding box
     * against block collisions.
     */
    private boolean suffocatesAt(BlockPos pos) {
        return level().getBlockState(pos).isSolid();
    }
}
