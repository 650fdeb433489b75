// Stand-in for Minecraft's ClientLevel: shares the server level's blocks, as loaded chunks do.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel level) {
        super(level);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    public void tickEntities() {
        gameTime++;

        for (Entity entity : List.copyOf(entities.values())) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }
}
