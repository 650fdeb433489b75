// Stand-in for Minecraft's GuiGraphicsExtractor: draws on an image of the window; text is a block a character.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final List<String> texts = new ArrayList<>();

    public GuiGraphicsExtractor(Window window) {
        this.image = new BufferedImage(window.getGuiScaledWidth(), window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        graphics.dispose();
    }

    /**
     * The shadow argument is ignored, and each non-space character becomes a solid 5×8 block, not
     * a glyph.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                int left = x + font.width(text.substring(0, i));
                fill(left, y, left + 5, y + 8, color);
            }
        }
    }

    public BufferedImage getImage() {
        return image;
    }

    public List<String> getTexts() {
        return texts;
    }
}
