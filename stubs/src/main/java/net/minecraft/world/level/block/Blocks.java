// Stand-in for Minecraft's Blocks: the ones the example and the tests build with.
package net.minecraft.world.level.block;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    public static final Block AIR = new Block(0.0F, false, FluidState.EMPTY);
    public static final Block STONE = new Block(1.5F, true, FluidState.EMPTY);
    public static final Block OBSIDIAN = new Block(50.0F, true, FluidState.EMPTY);
    public static final Block BEDROCK = new Block(-1.0F, true, FluidState.EMPTY);
    public static final Block WATER = new Block(100.0F, false, new FluidState(FluidTags.WATER, 8.0F / 9.0F));

    private Blocks() {}
}
