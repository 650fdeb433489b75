// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public abstract class Player extends LivingEntity {
    protected Player(Level level) {
        super(EntityTypes.PLAYER, level);
    }

    /**
     * On PASS deals a flat 1 generic damage; Minecraft uses attack damage and a player damage
     * source.
     */
    public void attack(Entity target) {
        InteractionResult result = AttackEntityCallback.EVENT.invoker()
                .interact(this, level(), InteractionHand.MAIN_HAND, target, new EntityHitResult(target));

        if (result == InteractionResult.PASS && target instanceof LivingEntity living && level() instanceof ServerLevel serverLevel) {
            living.hurtServer(serverLevel, serverLevel.damageSources().generic(), 1.0F);
        }
    }
}
