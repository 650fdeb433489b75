/*
 * Checks the phasing power on both the client and server copies of the player. Phasing lets
 * movement pass through walls but not floors, and holding jump under a roof climbs. Phasing also
 * stops the push out of blocks, and touching a mob while phasing hurts both of them once per
 * contact. An enchantment stops suffocation, and ten shards let arrows pass. Most cases set a
 * velocity, run one client tick and read positions on either side.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.InputConstants;
import com.syrivex.chronoboots.chrono.ChronoMode;
import com.syrivex.chronoboots.chrono.ChronoPhasingData;
import com.syrivex.chronoboots.enchantment.ModEnchantments;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PhasingTest {
    private final Scene scene = new Scene();

    /**
     * Sets the client player's velocity, runs one client tick and returns the new x; callers that
     * check y ignore the result.
     */
    private double clientXAfterMoving(double x, double y) {
        scene.client.player.setDeltaMovement(x, y, 0.0);
        scene.client.tick();
        return scene.client.player.getX();
    }

    @Test
    void phasingMovesThroughWallsButNotThroughFloors() {
        // A wall block at x 1 and the floor block under it.
        scene.place(Blocks.STONE, 1, 0, 0);
        scene.place(Blocks.STONE, 1, -1, 0);
        scene.moveTo(0.5, 0.0, 0.5);
        scene.wear(0, ChronoMode.TRAVEL, false);
        // Without phasing, a 0.6 step from x 0.5 stops at 0.7, where the player's edge meets the
        // wall; with phasing it reaches 1.1, and the server copy follows.
        assertEquals(0.7, clientXAfterMoving(0.6, 0.0), 1.0E-6);

        scene.moveTo(0.5, 0.0, 0.5);
        scene.wear(0, ChronoMode.TRAVEL, true);
        assertEquals(1.1, clientXAfterMoving(0.6, 0.0), 1.0E-9);
        assertEquals(1.1, scene.player.getX(), 1.0E-9);

        // Moving down 0.5 while phasing must leave y at 0, so the floor still holds.
        clientXAfterMoving(0.0, -0.5);
        assertEquals(0.0, scene.client.player.getY(), 1.0E-9);
    }

    @Test
    void phaseClimbRisesUnderARoofWhileJumpIsHeld() {
        InputConstants.Key jump = InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_SPACE);
        // A roof block five blocks above the player's feet.
        scene.place(Blocks.STONE, 0, 5, 0);
        scene.moveTo(0.5, 0.0, 0.5);
        scene.wear(10, ChronoMode.TRAVEL, true);
        KeyMapping.set(jump, true);

        // After one client tick with jump held the server player is at 0.35, and after a second
        // tick the client copy is also at 0.35.
        clientXAfterMoving(0.2, 0.0);
        assertEquals(0.35, scene.player.getY(), 1.0E-9);
        clientXAfterMoving(0.2, 0.0);
        assertEquals(0.35, scene.client.player.getY(), 1.0E-9);

        // Away from the roof the same input leaves y at 0, so climbing needs the roof overhead.
        scene.moveTo(5.5, 0.0, 0.5);
        clientXAfterMoving(0.2, 0.0);
        assertEquals(0.0, scene.client.player.getY(), 1.0E-9);

        // The client is a shared singleton, so jump is released and ticked here to keep the
        // pressed state from carrying into later tests.
        KeyMapping.set(jump, false);
        scene.client.tick();
    }

    @Test
    void clientPlayerIsPushedOutOfBlocksUnlessPhasing() {
        // The player starts at x 0.3 inside a stone block: without phasing one tick pushes it to
        // 0.2, and with phasing it stays at 0.3.
        scene.place(Blocks.STONE, 0, 0, 0);
        scene.moveTo(0.3, 0.0, 0.5);
        scene.wear(0, ChronoMode.TRAVEL, false);
        assertEquals(0.2, clientXAfterMoving(0.0, 0.0), 1.0E-9);

        scene.moveTo(0.3, 0.0, 0.5);
        scene.wear(0, ChronoMode.TRAVEL, true);
        assertEquals(0.3, clientXAfterMoving(0.0, 0.0), 1.0E-9);
    }

    @Test
    void phaseContactHurtsATouchedMobOncePerContact() {
        // The zombie at x 1.0 overlaps the player's box at x 0.5, so contact starts as soon as
        // phasing is on.
        Mob zombie = scene.spawn(EntityTypes.ZOMBIE, 1.0, 0.0, 0.5, Vec3.ZERO);
        zombie.setHealth(100.0F);
        scene.moveTo(0.5, 0.0, 0.5);

        // Wearing runs one tick and the test adds a second, yet the zombie loses 40 and the player
        // 3 only once, so continued touching does not hit again.
        scene.wear(0, ChronoMode.TRAVEL, true);
        scene.server.tick();
        assertEquals(60.0F, zombie.getHealth());
        assertEquals(17.0F, scene.player.getHealth());

        // Turning phasing off deals nothing and ends the contact, so turning it back on hits again
        // for 40 and 3.
        scene.wear(0, ChronoMode.TRAVEL, false);
        assertEquals(60.0F, zombie.getHealth());

        scene.wear(0, ChronoMode.TRAVEL, true);
        assertEquals(20.0F, zombie.getHealth());
        assertEquals(14.0F, scene.player.getHealth());
    }

    @Test
    void phaseStabilizationStopsSuffocationOnlyWhilePhasing() {
        // Stone at head height makes the player suffocate. It takes 1 damage on the wear tick even
        // while phasing, none once the enchantment is added, and 1 again after phasing is turned
        // off.
        scene.place(Blocks.STONE, 0, 1, 0);
        scene.moveTo(0.5, 0.0, 0.5);
        ItemStack boots = scene.wear(0, ChronoMode.TRAVEL, true);
        assertEquals(19.0F, scene.player.getHealth());

        boots.enchant(scene.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(ModEnchantments.PHASE_STABILIZATION), 1);
        scene.server.tick();
        assertEquals(19.0F, scene.player.getHealth());

        ChronoPhasingData.setEnabled(boots, false);
        scene.server.tick();
        assertEquals(18.0F, scene.player.getHealth());
    }

    @Test
    void arrowsPassPhasingPlayersWithTenShards() {
        scene.moveTo(0.5, 0.0, 0.5);
        // Each case gives the shard count, whether phasing is on, and whether the arrow should
        // hit: only ten shards with phasing let it pass.
        Object[][] cases = {{10, true, false}, {9, true, true}, {10, false, true}};

        for (Object[] shot : cases) {
            scene.wear((int) shot[0], ChronoMode.TRAVEL, (boolean) shot[1]);
            scene.player.setHealth(20.0F);
            // Spawned two blocks behind at chest height and moving 3 per tick along x, the arrow
            // crosses the player within the single tick.
            AbstractArrow arrow = scene.spawn(EntityTypes.ARROW, -2.0, 1.0, 0.5, new Vec3(3.0, 0.0, 0.0));
            scene.server.tick();
            // A hit removes the arrow and costs the player health; a passing arrow stays, and
            // health stays at 20.
            assertEquals(shot[2], arrow.isRemoved());
            assertEquals(shot[2], scene.player.getHealth() < 20.0F);
        }
    }
}
