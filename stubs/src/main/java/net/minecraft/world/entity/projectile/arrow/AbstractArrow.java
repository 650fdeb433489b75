// Stand-in for Minecraft's arrow: moves, hits the first living entity on its path, then drag and gravity.
package net.minecraft.world.entity.projectile.arrow;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AbstractArrow extends Projectile {
    public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /**
     * Ignores blocks, so it flies through them, and can strike its own owner, unlike Minecraft's
     * arrows.
     */
    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        Vec3 from = position();
        Vec3 to = from.add(motion);

        if (level() instanceof ServerLevel serverLevel) {
            LivingEntity hit = null;
            double closest = Double.MAX_VALUE;

            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class,
                    getBoundingBox().expandTowards(motion).inflate(1.0), this::canHitEntity)) {
                Optional<Vec3> point = target.getBoundingBox().inflate(0.3).clip(from, to);

                if (point.isPresent() && from.distanceToSqr(point.get()) < closest) {
                    hit = target;
                    closest = from.distanceToSqr(point.get());
                }
            }

            if (hit != null) {
                hit.hurtServer(serverLevel, serverLevel.damageSources().generic(), (float) Math.ceil(motion.length() * 2.0));
                discard();
                return;
            }
        }

        setPos(to.x, to.y, to.z);
        setDeltaMovement(motion.scale(0.99).add(0.0, isNoGravity() ? 0.0 : -0.05, 0.0));
    }

    protected boolean canHitEntity(Entity target) {
        return target.isAlive() && !target.isSpectator();
    }
}
