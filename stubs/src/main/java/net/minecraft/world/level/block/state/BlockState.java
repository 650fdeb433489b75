// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block block) {
    public boolean isAir() {
        return block.equals(Blocks.AIR);
    }

    public boolean isSolid() {
        return block.solid();
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.hardness();
    }

    public FluidState getFluidState() {
        return block.fluidState();
    }
}
