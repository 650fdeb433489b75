/*
 * Checks slow time on the server. Other entities skip ticks while the wearer ticks every time, and
 * the strongest slow time among the players applies. Full freeze stops entities and projectiles,
 * and projectiles regain their speed when the effect ends. Tick counts are measured as the change
 * in each entity's tick counter over a run of server ticks.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrivex.chronoboots.chrono.ChronoMode;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SlowTimeTest {
    private final Scene scene = new Scene();
    /**
     * A zombie and a second player are spawned away from the wearer for each test.
     */
    private final Entity zombie = scene.spawn(EntityTypes.ZOMBIE, 5.0, 0.0, 5.0, Vec3.ZERO);
    private final ServerPlayer other = (ServerPlayer) scene.spawn(EntityTypes.PLAYER, -5.0, 0.0, -5.0, Vec3.ZERO);

    /**
     * Runs the ticks and checks how many each entity actually got; the wearer must get every one.
     */
    private void assertTicksOver(int ticks, int zombieTicks, int otherTicks) {
        int zombieStart = zombie.tickCount;
        int otherStart = other.tickCount;
        int wearerStart = scene.player.tickCount;
        scene.ticks(ticks);
        assertEquals(zombieTicks, zombie.tickCount - zombieStart);
        assertEquals(otherTicks, other.tickCount - otherStart);
        assertEquals(ticks, scene.player.tickCount - wearerStart);
    }

    @Test
    void slowTimeSlowsOtherEntitiesButNotTheWearer() {
        // With zero shards, the zombie and the other player tick 5 times in 10, half speed.
        scene.wear(0, ChronoMode.SLOW_TIME, false);
        assertTicksOver(10, 5, 5);
    }

    @Test
    void theStrongestSlowTimeWinsAndFullFreezeStopsTicking() {
        // The fifteen-shard boots end up on the other player and zero-shard boots on the scene
        // player; the zombie then gets no ticks, while both players tick every time.
        other.setItemSlot(EquipmentSlot.FEET, scene.wear(15, ChronoMode.SLOW_TIME, false));
        scene.wear(0, ChronoMode.SLOW_TIME, false);
        assertTicksOver(10, 0, 10);
    }

    @Test
    void projectilesMoveAtTheTimeScaleAndGetTheirSpeedBack() {
        scene.wear(0, ChronoMode.SLOW_TIME, false);
        // Both projectiles move 1 per tick along x, placed at different z so they stay apart.
        AbstractArrow arrow = scene.spawn(EntityTypes.ARROW, 0.0, 10.0, 20.0, new Vec3(1.0, 0.0, 0.0));
        ThrowableProjectile pearl = scene.spawn(EntityTypes.ENDER_PEARL, 0.0, 10.0, 30.0, new Vec3(1.0, 0.0, 0.0));

        // After two ticks the arrow is at exactly 1.0, while the pearl's expected x scales its
        // second half step by the square root of 0.99.
        scene.ticks(2);
        assertEquals(1.0, arrow.getX(), 1.0E-9);
        assertEquals(0.5 + 0.5 * Math.sqrt(0.99), pearl.getX(), 1.0E-9);

        // Fifteen shards hold both projectiles exactly in place for three ticks.
        scene.wear(15, ChronoMode.SLOW_TIME, false);
        Vec3 arrowFrozen = arrow.position();
        Vec3 pearlFrozen = pearl.position();
        scene.ticks(3);
        Scene.assertAt(arrowFrozen.x, arrowFrozen.y, arrowFrozen.z, arrow);
        Scene.assertAt(pearlFrozen.x, pearlFrozen.y, pearlFrozen.z, pearl);

        // With the boots off, two ticks move the arrow another 1.0 and the pearl more than 0.9.
        scene.player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        scene.ticks(2);
        assertEquals(arrowFrozen.x + 1.0, arrow.getX(), 1.0E-9);
        assertTrue(pearl.getX() - pearlFrozen.x > 0.9);
    }
}
