// Stand-in for Minecraft's Entity: position, box, motion, rotation and block collision.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public boolean noPhysics;
    public int tickCount;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public void tick() {
        tickCount++;
        yRotO = yRot;
        xRotO = xRot;
    }

    /**
     * Unlike Minecraft's Entity.move, this only shifts the position: onGround, collision flags and
     * motion are left unchanged, and there is no stepping up onto blocks.
     */
    public void move(MoverType moverType, Vec3 movement) {
        if (noPhysics) {
            setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
            return;
        }

        AABB box = getBoundingBox();
        List<AABB> blocks = level.getBlockCollisions(box.expandTowards(movement));
        double dy = collide(blocks, box, 1, movement.y);
        box = box.move(0.0, dy, 0.0);
        double dx = collide(blocks, box, 0, movement.x);
        box = box.move(dx, 0.0, 0.0);
        double dz = collide(blocks, box, 2, movement.z);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    /**
     * Resolves the axes as Y, then X, then Z every time, whereas Minecraft moves along the larger
     * horizontal component before the smaller one.
     */
    private static double collide(List<AABB> blocks, AABB box, int axis, double distance) {
        for (AABB block : blocks) {
            boolean overlaps = true;

            for (int other = 0; other < 3; other++) {
                if (other != axis && (block.max(other) <= box.min(other) || block.min(other) >= box.max(other))) {
                    overlaps = false;
                }
            }

            if (!overlaps) {
                continue;
            }

            if (distance > 0.0 && block.min(axis) >= box.max(axis) - 1.0E-7) {
                distance = Math.min(distance, block.min(axis) - box.max(axis));
            } else if (distance < 0.0 && block.max(axis) <= box.min(axis) + 1.0E-7) {
                distance = Math.max(distance, block.max(axis) - box.min(axis));
            }
        }

        return distance;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public AABB getBoundingBox() {
        double halfWidth = type.width() / 2.0;
        return new AABB(getX() - halfWidth, getY(), getZ() - halfWidth,
                getX() + halfWidth, getY() + type.height(), getZ() + halfWidth);
    }

    public float getBbHeight() {
        return type.height();
    }

    public Vec3 getEyePosition() {
        return position.add(0.0, type.eyeHeight(), 0.0);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public Vec3 getKnownMovement() {
        return deltaMovement;
    }

    public void push(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean closerThan(Entity other, double distance) {
        return position.distanceToSqr(other.position) < distance * distance;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Checks only the block at the entity's feet at call time, while Minecraft's isInWater returns
     * a flag set during the tick from water touching the whole box.
     */
    public boolean isInWater() {
        return level.getFluidState(blockPosition()).is(FluidTags.WATER);
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }
}
