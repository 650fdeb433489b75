// Stand-in for Minecraft's FluidState: the fluid's tag and its height in the block.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public record FluidState(TagKey<Fluid> tag, float height) {
    public static final FluidState EMPTY = new FluidState(null, 0.0F);

    public boolean is(TagKey<Fluid> tag) {
        return tag.equals(this.tag);
    }

    /**
     * Ignores level and pos and returns the stored height, unlike Minecraft, which reads the
     * world.
     */
    public float getHeight(Level level, BlockPos pos) {
        return height;
    }
}
