// Stand-in for Minecraft's PlayerList: the players in the server's level.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return server.overworld().players();
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return getPlayers().stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }
}
