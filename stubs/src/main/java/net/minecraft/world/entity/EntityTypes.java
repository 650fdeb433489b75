// Stand-in for Minecraft's entity types.
package net.minecraft.world.entity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public final class EntityTypes {
    /**
     * Creating a player through this type gives a ServerPlayer or LocalPlayer here, whereas
     * Minecraft's player type has no factory and creates nothing.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>((type, level) ->
            level instanceof ServerLevel serverLevel ? new ServerPlayer(serverLevel) : new LocalPlayer((ClientLevel) level),
            0.6F, 1.8F, 1.62F);
    public static final EntityType<Mob> ZOMBIE = new EntityType<>(Mob::new, 0.6F, 1.95F, 1.74F);
    public static final EntityType<AbstractArrow> ARROW = new EntityType<>(AbstractArrow::new, 0.5F, 0.5F, 0.13F);
    public static final EntityType<ThrowableProjectile> ENDER_PEARL = new EntityType<>(ThrowableProjectile::new, 0.25F, 0.25F, 0.2125F);
    public static final EntityType<ThrowableProjectile> SPLASH_POTION = new EntityType<>(ThrowableProjectile::new, 0.25F, 0.25F, 0.2125F);
    public static final EntityType<ThrowableProjectile> LINGERING_POTION = new EntityType<>(ThrowableProjectile::new, 0.25F, 0.25F, 0.2125F);

    private EntityTypes() {}
}
