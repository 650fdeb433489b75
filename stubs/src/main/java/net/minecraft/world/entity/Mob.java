// Stand-in for Minecraft's Mob: on the server it moves by its motion.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/**
 * No AI, gravity or drag here, unlike Minecraft's Mob.
 */
public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();

        if (!level().isClientSide() && isAlive()) {
            move(MoverType.SELF, getDeltaMovement());
        }
    }
}
