// Stand-in for Minecraft's ThrowableProjectile (pearls, potions): moves, then drag and gravity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ThrowableProjectile extends Projectile {
    public ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * Never checks for hits, and drag stays 0.99 even in water, unlike Minecraft's throwables.
     */
    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        setDeltaMovement(motion.scale(0.99).add(0.0, isNoGravity() ? 0.0 : -getDefaultGravity(), 0.0));
    }

    protected double getDefaultGravity() {
        return 0.03;
    }
}
