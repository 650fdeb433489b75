// Stand-in for Minecraft's ServerLevel: ticks its entities, then END_LEVEL_TICK; entities it gains or loses reach the client's level.
package net.minecraft.server.level;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(server.registryAccess());
        this.server = server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public List<ServerPlayer> players() {
        return getEntitiesOfClass(ServerPlayer.class, null);
    }

    public void tick() {
        gameTime++;

        for (Entity entity : List.copyOf(entities.values())) {
            if (!entity.isRemoved()) {
                tickNonPassenger(entity);
            }
        }

        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);

        for (Entity entity : List.copyOf(entities.values())) {
            if (entity.isRemoved()) {
                removeEntity(entity.getId());

                if (clientLevel() != null) {
                    clientLevel().removeEntity(entity.getId());
                }
            }
        }
    }

    public void tickNonPassenger(Entity entity) {
        entity.tick();
    }

    /**
     * Adding mirrors the entity straight into the client's level with the same id, UUID, position
     * and motion, where Minecraft would send packets to tracking players.
     */
    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);

        if (clientLevel() != null) {
            Entity copy = entity.getType().create(clientLevel());
            copy.setId(entity.getId());
            copy.setUUID(entity.getUUID());
            copy.setPos(entity.getX(), entity.getY(), entity.getZ());
            copy.setDeltaMovement(entity.getDeltaMovement());
            clientLevel().addFreshEntity(copy);
        }

        return true;
    }

    private ClientLevel clientLevel() {
        Minecraft client = Minecraft.getInstance();
        return client.getSingleplayerServer() == server ? client.level : null;
    }
}
