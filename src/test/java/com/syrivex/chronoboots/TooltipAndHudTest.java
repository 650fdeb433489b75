/*
 * Checks the tooltip lines of the boots and the shard, and the momentum HUD in its hidden,
 * progress, ready and armed states, on a Scene built for each test. Each HUD state is set by a
 * MomentumHudPayload sent from the server player. The client GUI is then drawn into a new
 * GuiGraphicsExtractor, and its texts and pixels are checked.
 */
package com.syrivex.chronoboots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrivex.chronoboots.chrono.ChronoMomentumStrikePower.MomentumHudPayload;
import com.syrivex.chronoboots.chrono.ChronoShardData;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TooltipAndHudTest {
    /**
     * Bar origin: x = 427 / 2 - 50 = 163 in integer division, and y = 240 - 63 = 177. The bar is
     * 100 pixels wide, so BAR_X + 99 = 262 is its last column.
     */
    private static final int BAR_X = 427 / 2 - 50;
    private static final int BAR_Y = 240 - 63;

    private final Scene scene = new Scene();

    private List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, scene.client.player, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    private GuiGraphicsExtractor hud(int progress, boolean armed) {
        // The payload is sent before rendering so the drawing reflects these values, and a new
        // extractor per call keeps earlier states out of the image.
        ServerPlayNetworking.send(scene.player, new MomentumHudPayload(progress, armed));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(scene.client.getWindow());
        scene.client.gui.render(graphics, DeltaTracker.ZERO);
        return graphics;
    }

    @Test
    void bootsTooltipShowsShardsAndBonuses() {
        ItemStack boots = new ItemStack(ModItems.CHRONO_BOOTS);
        ChronoShardData.set(boots, 51);
        assertEquals(List.of("Chrono Boots", "Chrono Shards: 51 / 87", "Armor Bonus: 10",
                "Armor Toughness Bonus: 6", "Knockback Resistance Bonus: 30%"), tooltip(boots));

        // At 20 shards the bonuses shrink: armor reads 1.4 instead of 10, and knockback resistance
        // 4% instead of 30%.
        ChronoShardData.set(boots, 20);
        assertEquals(List.of("Chrono Boots", "Chrono Shards: 20 / 87", "Armor Bonus: 1.4",
                "Armor Toughness Bonus: 0.8", "Knockback Resistance Bonus: 4%"), tooltip(boots));

        assertEquals(List.of("Chrono Shard"), tooltip(new ItemStack(ModItems.CHRONO_SHARD)));
    }

    @Test
    void momentumHudDrawsProgressReadyAndArmed(@TempDir Path folder) throws IOException {
        assertEquals(List.of(), hud(29, false).getTexts());

        GuiGraphicsExtractor moving = hud(120, false);
        BufferedImage progress = moving.getImage();
        assertEquals(List.of("Momentum 120 / 500"), moving.getTexts());
        // 120 / 500 of 100 pixels is 24, so BAR_X to BAR_X + 23 fill cyan, while BAR_X + 24 and
        // the frame corner stay dark.
        assertEquals(0xFF5DEBFF, progress.getRGB(BAR_X + 23, BAR_Y));
        assertTrue((progress.getRGB(BAR_X + 24, BAR_Y) & 0xFF) < 0x40);
        assertTrue((progress.getRGB(BAR_X - 1, BAR_Y - 1) & 0xFF) < 0x40);

        GuiGraphicsExtractor ready = hud(500, false);
        assertEquals(List.of("MOMENTUM READY - SAFE"), ready.getTexts());
        // Ready turns a pixel 12 rows above the bar and the bar's last column yellow, and lights
        // the frame corner.
        assertEquals(0xFFFFD84A, ready.getImage().getRGB(213 - 63, BAR_Y - 12));
        assertEquals(0xFFFFD84A, ready.getImage().getRGB(BAR_X + 99, BAR_Y));
        assertTrue((ready.getImage().getRGB(BAR_X - 1, BAR_Y - 1) & 0xFF) > 0xC0);

        GuiGraphicsExtractor armed = hud(500, true);
        assertEquals(List.of("MOMENTUM STRIKE ARMED"), armed.getTexts());
        assertEquals(0xFFFF5555, armed.getImage().getRGB(213 - 63, BAR_Y - 12));
        assertEquals(0xFFFF5555, armed.getImage().getRGB(BAR_X, BAR_Y));

        Path picture = folder.resolve("momentum_hud.png");
        assertTrue(ImageIO.write(armed.getImage(), "png", picture.toFile()));
        assertEquals(427, ImageIO.read(picture.toFile()).getWidth());
    }
}
