// Stand-in for Minecraft's Block: hardness, whether it is solid, and its fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public record Block(float hardness, boolean solid, FluidState fluidState) {
    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
