// Stand-in for Minecraft's Level: blocks, entities, game time, data registries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    private final Map<BlockPos, BlockState> blocks;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources = new DamageSources();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;

    protected Level(RegistryAccess registryAccess) {
        this.blocks = new HashMap<>();
        this.registryAccess = registryAccess;
    }

    protected Level(Level shared) {
        this.blocks = shared.blocks;
        this.registryAccess = shared.registryAccess;
    }

    public abstract boolean isClientSide();

    public List<? extends Player> players() {
        return getEntitiesOfClass(Player.class, null);
    }

    /**
     * Always succeeds and replaces any entity with the same id; Minecraft refuses an entity whose
     * UUID is already present.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(int id) {
        Entity entity = entities.remove(id);

        if (entity != null) {
            entity.discard();
        }
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();

        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && !entity.isRemoved()
                    && (area == null || entity.getBoundingBox().intersects(area)) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }

        return found;
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate) {
        return getEntitiesOfClass(Entity.class, area, entity -> entity != except && predicate.test(entity));
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        return true;
    }

    /**
     * Ignores dropBlock and breaker, so nothing drops, unlike Minecraft.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        return blocks.remove(pos) != null;
    }

    /**
     * Any block stored above the position hides the sky, even one set to air, where Minecraft uses
     * sky light.
     */
    public boolean canSeeSky(BlockPos pos) {
        return blocks.keySet().stream()
                .noneMatch(block -> block.getX() == pos.getX() && block.getZ() == pos.getZ() && block.getY() > pos.getY());
    }

    /**
     * Treats every solid block as a full cube, where Minecraft uses each block's own collision
     * shape.
     */
    public List<AABB> getBlockCollisions(AABB area) {
        List<AABB> boxes = new ArrayList<>();

        for (Map.Entry<BlockPos, BlockState> block : blocks.entrySet()) {
            BlockPos pos = block.getKey();
            AABB box = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);

            if (block.getValue().isSolid() && box.intersects(area)) {
                boxes.add(box);
            }
        }

        return boxes;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        return damageSources;
    }
}
