/*
 * Client side of grabbing projectiles and throwing them again. initialize registers a receiver for
 * the server's held-projectile id and an end-of-tick handler. Each tick, freezeEnderPearlsVisually
 * first pins ender pearls and splash or lingering potions in place while the slow-time scale is
 * about zero. Then a fresh press of the use key either asks the server to release the held
 * projectile or sends a grab request for the projectile nearest the look ray. waitForUseRelease
 * ignores the key until it is let go after either request. updateHeldProjectileVisual then draws
 * the held projectile in front of the player and passes the look direction on. The maps and flags
 * are static and shared by these steps, and they are cleared when the client has no player or
 * level.
 */
package com.syrivex.chronoboots.client;

import com.syrivex.chronoboots.chrono.ChronoArrowRelocationPower;
import com.syrivex.chronoboots.chrono.ChronoSlowTimeManager;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public final class ChronoArrowRelocationClient {
    private static final double CLIENT_GRAB_RANGE = 3.0D;
    private static final double TARGET_RADIUS = 1.25D;

    /**
     * -1 means nothing is held. Only the server payload sets a real id; this class only resets it
     * to -1.
     */
    private static int heldProjectileEntityId = -1;
    private static boolean lastUseDown = false;
    private static boolean waitForUseRelease = false;
    /**
     * Keyed by entity id. Holds the position where each pearl or potion was first seen while
     * frozen. Each frozen tick pulls the projectile back there.
     */
    private static final Map<Integer, Vec3> FROZEN_PEARL_POSITIONS = new HashMap<>();
    /**
     * Velocity captured when a projectile is first frozen. When time resumes it is written back,
     * possibly turned to the look direction on release.
     */
    private static final Map<Integer, Vec3> FROZEN_PEARL_VELOCITIES = new HashMap<>();
    /**
     * Used both as the time-scale level that counts as fully frozen and as the minimum squared
     * speed worth redirecting.
     */
    private static final double FULL_FREEZE_EPSILON = 1.0E-6D;

    public static void initialize() {

        ClientPlayNetworking.registerGlobalReceiver(
                ChronoArrowRelocationPower.HeldArrowStatePayload.TYPE,
                (payload, context) -> {
                    heldProjectileEntityId = payload.entityId();
                    ChronoArrowRelocationPower.setClientHeldArrowEntityId(heldProjectileEntityId);

                    // Drops any pinned position for the newly held projectile so the freeze pass
                    // does not pull it back to where it was frozen. Its recorded velocity is kept
                    // for a later release.
                    if (heldProjectileEntityId >= 0) {
                        FROZEN_PEARL_POSITIONS.remove(heldProjectileEntityId);
                    }

                    System.out.println("[CHRONO PROJECTILE CLIENT] held state = " + heldProjectileEntityId);
                }
        );

        ClientTickEvents.END_CLIENT_TICK.register(ChronoArrowRelocationClient::tick);
    }

    private static void tick(Minecraft client) {


        // With no player or level, all state is reset, including the id shared with
        // ChronoArrowRelocationPower. This keeps entity ids from an earlier world from being
        // applied to a new one.
        if (client.player == null || client.level == null) {
            heldProjectileEntityId = -1;
            lastUseDown = false;
            waitForUseRelease = false;
            FROZEN_PEARL_POSITIONS.clear();
            FROZEN_PEARL_VELOCITIES.clear();
            ChronoArrowRelocationPower.setClientHeldArrowEntityId(-1);
            return;
        }
        freezeEnderPearlsVisually(client);
        boolean useDown = client.options.keyUse.isDown();

        // After a grab or release request, presses are ignored until the key goes up. lastUseDown
        // still tracks the key so the next press is seen as a fresh edge.
        if (waitForUseRelease) {
            if (!useDown) {
                waitForUseRelease = false;
            }

            lastUseDown = useDown;
            updateHeldProjectileVisual(client);
            return;
        }

        // True only on the tick the key goes down, so holding the key sends at most one request.
        boolean newUsePress = useDown && !lastUseDown;

        if (newUsePress && client.gui.screen() == null) {
            if (heldProjectileEntityId >= 0) {
                // The id is copied here because heldProjectileEntityId is reset to -1 below, after
                // the release is sent.
                int releasedEntityId = heldProjectileEntityId;

                System.out.println("[CHRONO PROJECTILE CLIENT] release request");

                ClientPlayNetworking.send(new ChronoArrowRelocationPower.ReleaseArrowPayload(true));
                Entity releasedEntity = client.level.getEntity(releasedEntityId);

                if (releasedEntity instanceof Projectile projectile) {

                    if (projectile.getType() == EntityTypes.ENDER_PEARL
                            || projectile.getType() == EntityTypes.SPLASH_POTION
                            || projectile.getType() == EntityTypes.LINGERING_POTION) {

                        // Pins a released pearl or potion at the spot where it was held, so a full
                        // freeze keeps it there instead of where it was first frozen.
                        FROZEN_PEARL_POSITIONS.put(releasedEntityId, projectile.position());
                        Vec3 preservedVelocity = FROZEN_PEARL_VELOCITIES.get(releasedEntityId);

                        // Keeps the recorded speed and swaps its direction for the look vector.
                        // For example, a stored (0, 0, -1.5) with the player looking along +X
                        // becomes (1.5, 0, 0). A missing or near-zero velocity is left as it is.
                        if (preservedVelocity != null && preservedVelocity.lengthSqr() > FULL_FREEZE_EPSILON) {

                            double originalSpeed = preservedVelocity.length();
                            Vec3 newDirection = client.player.getLookAngle().normalize();

                            FROZEN_PEARL_VELOCITIES.put(
                                    releasedEntityId,
                                    newDirection.scale(originalSpeed)
                            );
                        }
                    }
                }
                heldProjectileEntityId = -1;
                ChronoArrowRelocationPower.setClientHeldArrowEntityId(-1);
                waitForUseRelease = true;
            } else {
                // When no projectile is in range nothing is sent, and waitForUseRelease stays
                // false.
                Projectile targetProjectile = findTargetProjectile(client);

                if (targetProjectile != null) {
                    System.out.println("[CHRONO PROJECTILE CLIENT] grab request -> " + targetProjectile.getId());
                    ClientPlayNetworking.send(new ChronoArrowRelocationPower.GrabArrowPayload(targetProjectile.getId()));
                    waitForUseRelease = true;
                }
            }
        }

        lastUseDown = useDown;
        updateHeldProjectileVisual(client);
    }

    private static void freezeEnderPearlsVisually(Minecraft client) {

        // At a scale above the epsilon, time is not fully stopped, so frozen projectiles get their
        // recorded velocities back. For example, a scale of 0.5 restores them, while 0.0 keeps
        // them pinned.
        double timeScale = ChronoSlowTimeManager.getTimeScale(client.level);

        if (timeScale > FULL_FREEZE_EPSILON) {

            for (Map.Entry<Integer, Vec3> entry : FROZEN_PEARL_VELOCITIES.entrySet()) {

                Entity entity = client.level.getEntity(entry.getKey());

                if (entity instanceof Projectile projectile
                        && (projectile.getType() == EntityTypes.ENDER_PEARL
                        || projectile.getType() == EntityTypes.SPLASH_POTION
                        || projectile.getType() == EntityTypes.LINGERING_POTION)) {

                    projectile.setDeltaMovement(entry.getValue());
                }
            }

            // Both maps are emptied once the velocities are restored, so the next full freeze
            // records fresh positions and velocities.
            FROZEN_PEARL_POSITIONS.clear();
            FROZEN_PEARL_VELOCITIES.clear();

            return;
        }

        // Only pearls and potions within 128 blocks of the player's bounding box are pinned.
        for (Projectile projectile : client.level.getEntitiesOfClass(
                Projectile.class,
                client.player.getBoundingBox().inflate(128.0D)
        )) {

            boolean isEnderPearl = projectile.getType() == EntityTypes.ENDER_PEARL;
            boolean isSplashPotion = projectile.getType() == EntityTypes.SPLASH_POTION;
            boolean isLingeringPotion = projectile.getType() == EntityTypes.LINGERING_POTION;

            if (!isEnderPearl && !isSplashPotion && !isLingeringPotion) {
                continue;
            }

            // The held projectile is skipped here because updateHeldProjectileVisual positions it.
            if (projectile.getId() == heldProjectileEntityId) {
                FROZEN_PEARL_POSITIONS.remove(projectile.getId());
                continue;
            }

            // computeIfAbsent keeps the first-seen values. Without it, the velocity map would
            // record the zero velocity set a few lines below on the next tick.
            Vec3 frozenPosition = FROZEN_PEARL_POSITIONS.computeIfAbsent(
                    projectile.getId(),
                    id -> projectile.position()
            );

            FROZEN_PEARL_VELOCITIES.computeIfAbsent(
                    projectile.getId(),
                    id -> projectile.getDeltaMovement()
            );

            projectile.setDeltaMovement(Vec3.ZERO);
            projectile.setPos(frozenPosition.x, frozenPosition.y, frozenPosition.z);
        }
    }

    /**
     * Picks the supported, live projectile closest to the look ray. It must lie 0 to
     * CLIENT_GRAB_RANGE ahead of the eyes along the look direction and within TARGET_RADIUS of the
     * ray. Ties within 1e-6 go to the nearer one. For example, a projectile 2 blocks ahead and 1
     * block off the ray has a squared distance of 1.0, which is within 1.5625 and accepted. At 1.3
     * blocks off, 1.69 is rejected.
     */
    private static Projectile findTargetProjectile(Minecraft client) {

        Vec3 eyePosition = client.player.getEyePosition();
        Vec3 lookDirection = client.player.getLookAngle().normalize();

        Projectile bestProjectile = null;
        double bestRayDistanceSqr = Double.MAX_VALUE;
        double bestForwardDistance = Double.MAX_VALUE;

        for (Projectile projectile : client.level.getEntitiesOfClass(
                Projectile.class,
                client.player.getBoundingBox().inflate(CLIENT_GRAB_RANGE)
        )) {
            if (!ChronoArrowRelocationPower.isSupportedProjectile(projectile)) {
                continue;
            }

            if (!projectile.isAlive() || projectile.isRemoved()) {
                continue;
            }

            Vec3 toProjectile = projectile.position().subtract(eyePosition);

            double forwardDistance = toProjectile.dot(lookDirection);
            if (forwardDistance < 0.0D || forwardDistance > CLIENT_GRAB_RANGE) {
                continue;
            }

            Vec3 closestPointOnRay = eyePosition.add(lookDirection.scale(forwardDistance));
            double rayDistanceSqr = projectile.position().distanceToSqr(closestPointOnRay);

            if (rayDistanceSqr > TARGET_RADIUS * TARGET_RADIUS) {
                continue;
            }

            if (bestProjectile == null
                    || rayDistanceSqr < bestRayDistanceSqr
                    || (Math.abs(rayDistanceSqr - bestRayDistanceSqr) < 1.0E-6D && forwardDistance < bestForwardDistance)) {
                bestProjectile = projectile;
                bestRayDistanceSqr = rayDistanceSqr;
                bestForwardDistance = forwardDistance;
            }
        }

        return bestProjectile;
    }

    /**
     * Each tick the held projectile is moved to HOLD_DISTANCE along the look plus
     * HOLD_VERTICAL_OFFSET, with zero velocity. This runs on every path of tick, including while
     * waiting for the key to be released. The normalized look vector is handed to
     * ChronoArrowRelocationPower as the redirect direction.
     */
    private static void updateHeldProjectileVisual(Minecraft client) {
        if (heldProjectileEntityId < 0) {
            return;
        }

        Entity entity = client.level.getEntity(heldProjectileEntityId);

        if (entity instanceof Projectile projectile) {
            FROZEN_PEARL_POSITIONS.remove(projectile.getId());
            Vec3 eyePosition = client.player.getEyePosition();
            Vec3 playerLook = client.player.getLookAngle().normalize();

            Vec3 holdPosition = eyePosition
                    .add(playerLook.scale(ChronoArrowRelocationPower.HOLD_DISTANCE))
                    .add(0.0D, ChronoArrowRelocationPower.HOLD_VERTICAL_OFFSET, 0.0D);

            projectile.setPos(holdPosition.x, holdPosition.y, holdPosition.z);
            projectile.setDeltaMovement(Vec3.ZERO);

            ChronoArrowRelocationPower.setClientRedirectDirection(playerLook);
        }
    }

    private ChronoArrowRelocationClient() {
    }
}
