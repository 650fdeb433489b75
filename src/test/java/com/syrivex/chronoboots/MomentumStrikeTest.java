/*
 * Checks momentum strike. Moving in travel mode with fourteen shards builds momentum, which the
 * server reports through HUD payloads, and pressing the arm key marks it armed. An armed attack
 * then spends it on the target, nearby mobs and breakable blocks. The second test checks that
 * momentum drops to zero after enough idle ticks or once the boots come off.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.syrivex.chronoboots.chrono.ChronoMode;
import com.syrivex.chronoboots.chrono.ChronoMomentumStrikePower.MomentumHudPayload;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MomentumStrikeTest {
    private final Scene scene = new Scene();

    /**
     * Moves only the server player, ten blocks along x per tick, so 500 blocks take 50 ticks.
     */
    private void travel(int blocks) {
        for (int moved = 0; moved < blocks; moved += 10) {
            scene.player.setPos(scene.player.getX() + 10.0, 0.0, 0.0);
            scene.server.tick();
        }
    }

    /**
     * Returns the latest HUD payload; it throws if none has been sent.
     */
    private MomentumHudPayload lastHud() {
        List<MomentumHudPayload> hud = scene.sent(MomentumHudPayload.class);
        return hud.get(hud.size() - 1);
    }

    /**
     * Starting at 100 health makes each hit readable by subtraction, for example 100 to 99 for the
     * plain hit and 99 to 58 for the armed one.
     */
    private Mob zombie(double x) {
        Mob zombie = scene.spawn(EntityTypes.ZOMBIE, x, 0.0, 0.0, Vec3.ZERO);
        zombie.setHealth(100.0F);
        return zombie;
    }

    @Test
    void travelChargesTheStrikeAndAnArmedAttackReleasesIt() {
        scene.wear(14, ChronoMode.TRAVEL, false);
        travel(500);
        List<MomentumHudPayload> hud = scene.sent(MomentumHudPayload.class);
        // Fifty movement ticks give 48 payloads, the first at 30, which fits one payload per tick
        // from the third tick on.
        assertEquals(48, hud.size());
        assertEquals(new MomentumHudPayload(30, false), hud.get(0));
        assertEquals(new MomentumHudPayload(500, false), lastHud());

        Mob target = zombie(502.0);
        Mob bystander = zombie(508.0);
        Mob outside = zombie(520.0);
        // Stone beside the target, obsidian one block to the side, and bedrock behind: the strike
        // must break only the stone.
        scene.place(Blocks.STONE, 503, 0, 0);
        scene.place(Blocks.OBSIDIAN, 502, 0, 1);
        scene.place(Blocks.BEDROCK, 501, 0, 0);

        // Unarmed, this is an ordinary hit for 1 damage, and momentum stays at 500, as the next
        // payload shows.
        scene.player.attack(target);
        assertEquals(99.0F, target.getHealth());

        scene.press(InputConstants.KEY_G);
        assertEquals(new MomentumHudPayload(500, true), lastHud());

        // The armed hit takes the target from 99 to 58. It costs the bystander six blocks away
        // between 10 and 15 health and throws it along +x. The mob at 520 is untouched, and
        // momentum drops to zero.
        scene.player.attack(target);
        assertEquals(58.0F, target.getHealth());
        assertTrue(bystander.getHealth() > 85.0F && bystander.getHealth() < 90.0F);
        assertTrue(bystander.getDeltaMovement().x > 1.0);
        assertEquals(100.0F, outside.getHealth());
        assertTrue(scene.level.getBlockState(new BlockPos(503, 0, 0)).isAir());
        assertEquals(Blocks.OBSIDIAN, scene.level.getBlockState(new BlockPos(502, 0, 1)).block());
        assertEquals(Blocks.BEDROCK, scene.level.getBlockState(new BlockPos(501, 0, 0)).block());
        assertEquals(new MomentumHudPayload(0, false), lastHud());
    }

    @Test
    void momentumResetsAfterIdlingOrWithoutBoots() {
        scene.wear(14, ChronoMode.TRAVEL, false);
        travel(40);
        assertEquals(new MomentumHudPayload(40, false), lastHud());
        // 199 idle ticks keep the charge of 40, and the 200th resets it to zero.
        scene.ticks(199);
        assertEquals(new MomentumHudPayload(40, false), lastHud());
        scene.ticks(1);
        assertEquals(new MomentumHudPayload(0, false), lastHud());

        travel(40);
        scene.player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        scene.server.tick();
        assertEquals(new MomentumHudPayload(0, false), lastHud());
    }
}
