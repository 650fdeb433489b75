/*
 * Checks grabbing projectiles while time is frozen. A grab is accepted only at full freeze, for a
 * projectile the player owns or an unowned arrow. A held projectile stays in front of the player's
 * look and flies that way when time resumes. Releasing it or removing the boots lets it go.
 * Held-state payloads carry the held entity id and -1 once it is let go.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.InputConstants;
import com.syrivex.chronoboots.chrono.ChronoArrowRelocationPower.GrabArrowPayload;
import com.syrivex.chronoboots.chrono.ChronoArrowRelocationPower.HeldArrowStatePayload;
import com.syrivex.chronoboots.chrono.ChronoArrowRelocationPower.ReleaseArrowPayload;
import com.syrivex.chronoboots.chrono.ChronoMode;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ProjectileRelocationTest {
    private final Scene scene = new Scene();

    /**
     * Spawns at eye height 1.62 and z 2, moving 1.5 per tick along +z, which is ahead of a player
     * at the origin facing the default yaw.
     */
    private Projectile projectile(EntityType<? extends Projectile> type, double x, Entity owner) {
        Projectile projectile = scene.spawn(type, x, 1.62, 2.0, new Vec3(0.0, 0.0, 1.5));
        projectile.setOwner(owner);
        return projectile;
    }

    /**
     * Lists the entity id of each held-state payload sent, in order.
     */
    private List<Integer> held() {
        return scene.sent(HeldArrowStatePayload.class).stream().map(HeldArrowStatePayload::entityId).toList();
    }

    @Test
    void grabbedPearlFollowsTheLookAndFliesThatWayWhenTimeResumes() {
        // Fifteen shards in slow-time mode give the full freeze that grabbing needs; the test
        // below shows fourteen is refused.
        scene.wear(15, ChronoMode.SLOW_TIME, false);
        Projectile pearl = projectile(EntityTypes.ENDER_PEARL, 0.0, scene.player);
        scene.server.tick();

        // Once grabbed, the pearl sits at (0, 1.5, 1.6), 1.6 ahead along the look.
        ClientPlayNetworking.send(new GrabArrowPayload(pearl.getId()));
        assertEquals(List.of(pearl.getId()), held());
        Scene.assertAt(0.0, 1.5, 1.6, pearl);

        // Yaw -90 faces +x; after a client tick and then a server tick the pearl is at (1.6, 1.5,
        // 0).
        scene.client.player.setYRot(-90.0F);
        scene.client.tick();
        scene.server.tick();
        Scene.assertAt(1.6, 1.5, 0.0, pearl);

        // Releasing sends -1 as the new held state.
        ClientPlayNetworking.send(new ReleaseArrowPayload(true));
        assertEquals(List.of(pearl.getId(), -1), held());

        // Switching to travel ends the freeze, and one tick moves the pearl by 1.5, from 1.6 to
        // 3.1 along +x, so its original speed now points where the player looked.
        scene.wear(15, ChronoMode.TRAVEL, false);
        scene.server.tick();
        Scene.assertAt(3.1, 1.5, 0.0, pearl);
    }

    @Test
    void mobArrowsAndUnownedThrowsAreRefusedAndBootsOffLetGo() {
        scene.wear(15, ChronoMode.SLOW_TIME, false);
        Entity zombie = scene.spawn(EntityTypes.ZOMBIE, 10.0, 0.0, 10.0, Vec3.ZERO);
        // A mob-owned arrow and an unowned splash potion are both refused, so no held payload is
        // sent.
        ClientPlayNetworking.send(new GrabArrowPayload(projectile(EntityTypes.ARROW, 0.0, zombie).getId()));
        ClientPlayNetworking.send(new GrabArrowPayload(projectile(EntityTypes.SPLASH_POTION, 0.0, null).getId()));
        assertEquals(List.of(), held());

        // An arrow with no owner is accepted.
        Projectile arrow = projectile(EntityTypes.ARROW, 0.0, null);
        ClientPlayNetworking.send(new GrabArrowPayload(arrow.getId()));
        assertEquals(List.of(arrow.getId()), held());

        // Removing the boots while holding sends -1 on the next server tick.
        scene.player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        scene.server.tick();
        assertEquals(List.of(arrow.getId(), -1), held());
    }

    @Test
    void grabIsRefusedUnlessTimeIsFullyFrozen() {
        // Fourteen shards in slow time do not freeze fully, so the grab sends nothing.
        scene.wear(14, ChronoMode.SLOW_TIME, false);
        ClientPlayNetworking.send(new GrabArrowPayload(projectile(EntityTypes.ENDER_PEARL, 0.0, scene.player).getId()));
        assertEquals(List.of(), held());
    }

    @Test
    void useKeyGrabsTheProjectileOnTheLookRayAndReleasesIt() {
        // The right mouse button acts as the use key here.
        InputConstants.Key use = InputConstants.Type.MOUSE.getOrCreate(InputConstants.MOUSE_BUTTON_RIGHT);
        scene.wear(15, ChronoMode.SLOW_TIME, false);
        Projectile pearl = projectile(EntityTypes.ENDER_PEARL, 0.0, scene.player);
        // The lingering potion at x 2.5 lies off the look ray; its client copy is kept to prove
        // later that the use key never moved it.
        Entity potion = scene.client.level.getEntity(projectile(EntityTypes.LINGERING_POTION, 2.5, scene.player).getId());
        Vec3 potionStart = potion.position();

        // One client tick with use held grabs the pearl on the look ray, and the pearl's client
        // copy also shows it at the held spot.
        KeyMapping.set(use, true);
        scene.client.tick();
        assertEquals(List.of(pearl.getId()), held());
        Scene.assertAt(0.0, 1.5, 1.6, scene.client.level.getEntity(pearl.getId()));

        // The next release, press and release leave exactly one -1 after the pearl's id, so
        // nothing else is grabbed and the potion stays where it started.
        KeyMapping.set(use, false);
        scene.client.tick();
        KeyMapping.set(use, true);
        scene.client.tick();
        KeyMapping.set(use, false);
        scene.client.tick();
        assertEquals(List.of(pearl.getId(), -1), held());
        Scene.assertAt(potionStart.x, potionStart.y, potionStart.z, potion);
    }
}
