/*
 * Lets a player grab a nearby projectile and hold it in front of their view. The player must wear
 * the boots in slow-time mode while the level's time scale is effectively zero. A grab request
 * passes through a chain of checks in handleGrabRequest. It then records the projectile in
 * HELD_PROJECTILES and sends the player a HeldArrowStatePayload with the projectile's id. A hook
 * at the end of each server tick pins every held projectile again, or releases it once any
 * condition fails. Releasing a thrown item sends it along the player's current look at its
 * original speed and tells the client -1. The volatile statics hold the client's copy of the held
 * id and the redirect direction, and getRedirectDirection reads them on the client side.
 */
package com.syrivex.chronoboots.chrono;

import com.syrivex.chronoboots.ModItems;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class ChronoArrowRelocationPower {
    /**
     * Distance in blocks passed to closerThan when a grab is checked.
     */
    private static final double GRAB_RANGE = 3.0;

    /**
     * The hold point is eye + look × 1.6 + (0, −0.12, 0). Looking along +x from an eye at (0,
     * 65.62, 0) gives (1.6, 65.5, 0).
     */
    public static final double HOLD_DISTANCE = 1.6;
    public static final double HOLD_VERTICAL_OFFSET = -0.12;

    /**
     * Serves two purposes: a time scale at or below this counts as fully frozen, and it is the
     * minimum squared length a direction vector needs before it is normalized.
     */
    private static final double FULL_FREEZE_EPSILON = 1.0e-6;

    /**
     * At most one projectile per player, because a grab returns early if the player already has an
     * entry. Weak keys let an entry vanish once its player object is no longer referenced.
     */
    private static final Map<ServerPlayer, Projectile> HELD_PROJECTILES = new WeakHashMap<>();
    /**
     * Filled only for non-arrow projectiles, so that release can restore their speed; arrows never
     * get an entry.
     */
    private static final Map<ServerPlayer, Double> HELD_PROJECTILE_SPEEDS = new WeakHashMap<>();

    /**
     * Volatile so that a write on one thread is visible on others. A value of −1 means the client
     * holds nothing.
     */
    private static volatile int clientHeldArrowEntityId = -1;
    private static volatile Vec3 clientRedirectDirection = null;

    public static void initialize() {
        // Once per server tick, after the tick runs, every online player gets their held
        // projectile re-pinned or released.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                tickHeldProjectile(player);
            }
        });
    }

    /**
     * Accepts any AbstractArrow subclass plus ender pearls and splash and lingering potions; every
     * other projectile type, such as a snowball, is rejected.
     */
    public static boolean isSupportedProjectile(Projectile projectile) {
        if (projectile instanceof AbstractArrow) {
            return true;
        }

        return projectile.getType() == EntityTypes.ENDER_PEARL
                || projectile.getType() == EntityTypes.SPLASH_POTION
                || projectile.getType() == EntityTypes.LINGERING_POTION;
    }

    /**
     * A negative id also clears the direction, so a stale direction cannot carry over to the next
     * grab.
     */
    public static void setClientHeldArrowEntityId(int entityId) {
        clientHeldArrowEntityId = entityId;

        if (entityId < 0) {
            clientRedirectDirection = null;
        }
    }

    /**
     * Ignored while nothing is held. A null or near-zero vector keeps the previous direction, and
     * any accepted vector is stored normalized.
     */
    public static void setClientRedirectDirection(Vec3 direction) {
        if (clientHeldArrowEntityId < 0) {
            clientRedirectDirection = null;
            return;
        }

        if (direction == null || direction.lengthSqr() < FULL_FREEZE_EPSILON) {
            return;
        }

        clientRedirectDirection = direction.normalize();
    }

    /**
     * On the client, returns the stored direction only for the projectile whose id matches the
     * held id. On the server, returns the holder's normalized look vector. Returns null when the
     * projectile is not held or the look vector is degenerate.
     */
    public static Vec3 getRedirectDirection(Projectile projectile) {
        if (projectile.level().isClientSide()) {
            if (projectile.getId() != clientHeldArrowEntityId) {
                return null;
            }

            return clientRedirectDirection;
        }

        ServerPlayer holder = getHolder(projectile);

        if (holder == null) {
            return null;
        }

        Vec3 lookDirection = holder.getLookAngle();

        if (lookDirection.lengthSqr() < FULL_FREEZE_EPSILON) {
            return null;
        }

        return lookDirection.normalize();
    }

    /**
     * Linear scan comparing by identity; returns null when no player holds this projectile.
     */
    public static ServerPlayer getHolder(Projectile projectile) {
        for (Map.Entry<ServerPlayer, Projectile> entry : HELD_PROJECTILES.entrySet()) {
            if (entry.getValue() == projectile) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * Each check below fails silently, with no reply to the client, so a rejected grab leaves all
     * state unchanged.
     */
    public static void handleGrabRequest(ServerPlayer player, int projectileEntityId) {
        System.out.println("[CHRONO PROJECTILE SERVER] handling projectile " + projectileEntityId);

        if (HELD_PROJECTILES.containsKey(player)) {
            return;
        }

        if (!player.isAlive() || player.isSpectator()) {
            return;
        }

        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            return;
        }

        if (ChronoModeData.get(boots) != ChronoMode.SLOW_TIME) {
            return;
        }

        // Grabbing works only in fully stopped time; a scale such as 0.5 is rejected.
        double timeScale = ChronoSlowTimeManager.getTimeScale(player.level());

        if (timeScale > FULL_FREEZE_EPSILON) {
            return;
        }

        // The id is resolved only in the requesting player's own level.
        Entity entity = player.level().getEntity(projectileEntityId);

        if (!(entity instanceof Projectile projectile)) {
            return;
        }

        if (!isSupportedProjectile(projectile)) {
            return;
        }

        if (!projectile.isAlive() || projectile.isRemoved()) {
            return;
        }

        // Allow:
        // - Ender Pearls / splash / lingering potions thrown by players
        // - arrows shot by players or without an owner
        // Block:
        // - mob arrows
        // - mob enderpearls / potions
        Entity owner = projectile.getOwner();
        if (projectile instanceof AbstractArrow) {
            if (owner != null && !(owner instanceof Player)) {
                return;
            }
        } else {
            if (!(owner instanceof Player)) {
                return;
            }
        }

        // Rejects a projectile more than 3 blocks away.
        if (!projectile.closerThan(player, GRAB_RANGE)) {
            return;
        }

        // Stops two players from holding the same projectile.
        if (isHeldBySomeone(projectile)) {
            return;
        }

        // Speed is read before the motion is zeroed. A pearl moving 1.5 blocks per tick is later
        // thrown at 1.5 along the new look.
        if (!(projectile instanceof AbstractArrow)) {
            double originalSpeed = projectile.getDeltaMovement().length();
            HELD_PROJECTILE_SPEEDS.put(player, originalSpeed);
        }

        HELD_PROJECTILES.put(player, projectile);

        // Zeroed and moved at once, so the grab takes effect on this tick instead of the next one.
        projectile.setDeltaMovement(Vec3.ZERO);
        moveProjectileToHoldPosition(player, projectile);

        ServerPlayNetworking.send(
                player,
                new HeldArrowStatePayload(projectile.getId())
        );

        System.out.println("[CHRONO PROJECTILE SERVER] GRABBED -> " + projectile.getId());
    }

    /**
     * Always notifies the client, which resets its held id to −1.
     */
    public static void handleReleaseRequest(ServerPlayer player) {
        releaseProjectile(player, true);
    }

    /**
     * Repeats the grab conditions every tick and releases on the first one that fails. Otherwise
     * it zeroes velocity and moves the projectile to the hold point again, so it follows the
     * player's view.
     */
    private static void tickHeldProjectile(ServerPlayer player) {
        Projectile projectile = HELD_PROJECTILES.get(player);

        if (projectile == null) {
            return;
        }

        if (!player.isAlive() || player.isSpectator()) {
            releaseProjectile(player, true);
            return;
        }

        if (!projectile.isAlive() || projectile.isRemoved()) {
            releaseProjectile(player, true);
            return;
        }

        // Covers cases where the player and the projectile end up in different levels, such as a
        // dimension change.
        if (projectile.level() != player.level()) {
            releaseProjectile(player, true);
            return;
        }

        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            releaseProjectile(player, true);
            return;
        }

        if (ChronoModeData.get(boots) != ChronoMode.SLOW_TIME) {
            releaseProjectile(player, true);
            return;
        }

        double timeScale = ChronoSlowTimeManager.getTimeScale(player.level());

        if (timeScale > FULL_FREEZE_EPSILON) {
            releaseProjectile(player, true);
            return;
        }

        projectile.setDeltaMovement(Vec3.ZERO);
        moveProjectileToHoldPosition(player, projectile);
    }

    private static void moveProjectileToHoldPosition(Player player, Projectile projectile) {
        Vec3 eyePosition = player.getEyePosition();
        Vec3 lookDirection = player.getLookAngle();

        Vec3 holdPosition = eyePosition
                .add(lookDirection.scale(HOLD_DISTANCE))
                .add(0.0, HOLD_VERTICAL_OFFSET, 0.0);

        projectile.setPos(holdPosition.x, holdPosition.y, holdPosition.z);
    }

    /**
     * With no held projectile it only clears any leftover speed and returns without notifying. For
     * non-arrows, it sets velocity to the normalized look times the stored speed. Arrows get no
     * new velocity here.
     */
    private static void releaseProjectile(ServerPlayer player, boolean notifyClient) {
        Projectile projectile = HELD_PROJECTILES.remove(player);

        if (projectile == null) {
            HELD_PROJECTILE_SPEEDS.remove(player);
            return;
        }

        if (!(projectile instanceof AbstractArrow)) {
            Double originalSpeed = HELD_PROJECTILE_SPEEDS.remove(player);

            // A speed at or below epsilon means the projectile was at rest when grabbed, so it is
            // left motionless.
            if (originalSpeed != null && originalSpeed > FULL_FREEZE_EPSILON) {
                Vec3 newDirection = player.getLookAngle();

                // A degenerate look vector leaves the velocity as it was, which is zero from
                // holding.
                if (newDirection.lengthSqr() > FULL_FREEZE_EPSILON) {
                    projectile.setDeltaMovement(newDirection.normalize().scale(originalSpeed));
                }
            }
        } else {
            HELD_PROJECTILE_SPEEDS.remove(player);
        }

        // Every call in this class passes true; −1 tells the client that nothing is held.
        if (notifyClient) {
            ServerPlayNetworking.send(
                    player,
                    new HeldArrowStatePayload(-1)
            );
        }

        System.out.println("[CHRONO PROJECTILE SERVER] RELEASED -> " + projectile.getId());
    }

    /**
     * Identity scan over all held projectiles, linear in the number of players who hold something.
     */
    private static boolean isHeldBySomeone(Projectile projectile) {
        for (Projectile heldProjectile : HELD_PROJECTILES.values()) {
            if (heldProjectile == projectile) {
                return true;
            }
        }

        return false;
    }

    /**
     * Carries the entity id of the projectile to grab, encoded as a fixed four-byte int.
     */
    public record GrabArrowPayload(int entityId) implements CustomPacketPayload {
        public static final Identifier ID =
                Identifier.fromNamespaceAndPath("chronoboots", "grab_arrow");

        public static final CustomPacketPayload.Type<GrabArrowPayload> TYPE =
                new CustomPacketPayload.Type<>(ID);

        public static final StreamCodec<RegistryFriendlyByteBuf, GrabArrowPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.INT,
                        GrabArrowPayload::entityId,
                        GrabArrowPayload::new
                );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Carries a single boolean; handleReleaseRequest takes only the player.
     */
    public record ReleaseArrowPayload(boolean requested) implements CustomPacketPayload {
        public static final Identifier ID =
                Identifier.fromNamespaceAndPath("chronoboots", "release_arrow");

        public static final CustomPacketPayload.Type<ReleaseArrowPayload> TYPE =
                new CustomPacketPayload.Type<>(ID);

        public static final StreamCodec<RegistryFriendlyByteBuf, ReleaseArrowPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BOOL,
                        ReleaseArrowPayload::requested,
                        ReleaseArrowPayload::new
                );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Sent by this class with the held projectile's id on a grab and with −1 on a release.
     */
    public record HeldArrowStatePayload(int entityId) implements CustomPacketPayload {
        public static final Identifier ID =
                Identifier.fromNamespaceAndPath("chronoboots", "held_arrow_state");

        public static final CustomPacketPayload.Type<HeldArrowStatePayload> TYPE =
                new CustomPacketPayload.Type<>(ID);

        public static final StreamCodec<RegistryFriendlyByteBuf, HeldArrowStatePayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.INT,
                        HeldArrowStatePayload::entityId,
                        HeldArrowStatePayload::new
                );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Static-only class; it is never instantiated.
     */
    private ChronoArrowRelocationPower() {
    }
}
