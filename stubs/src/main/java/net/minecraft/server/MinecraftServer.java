// Stand-in for Minecraft's integrated server: one level, ticked with the Fabric tick events.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);

    public void tick() {
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        Minecraft client = Minecraft.getInstance();

        if (client.getSingleplayerServer() != this) {
            return;
        }

        // Equipment reaches the client's copies by direct copying each tick, not through packets
        // as in Minecraft.
        for (ServerPlayer player : playerList.getPlayers()) {
            if (client.level.getEntity(player.getId()) instanceof LivingEntity copy) {
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    copy.setItemSlot(slot, player.getItemBySlot(slot).copy());
                }
            }
        }
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
