// Stand-in for Minecraft's client: joins its integrated server, ticks its level, sends the player's movement.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    private final Window window = new Window(427, 240);
    public LocalPlayer player;
    public ClientLevel level;
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ServerPlayer connect(MinecraftServer server) {
        singleplayerServer = server;
        level = new ClientLevel(server.overworld());
        ServerPlayer serverPlayer = new ServerPlayer(server.overworld());
        server.overworld().addFreshEntity(serverPlayer);
        player = (LocalPlayer) level.getEntity(serverPlayer.getId());
        return serverPlayer;
    }

    /**
     * Unlike the real client, which sends movement packets, this tick copies the local player's
     * rotation, sneaking and movement straight onto the server player with the same UUID.
     */
    public void tick() {
        Vec3 start = player.position();
        level.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);

        ServerPlayer serverPlayer = singleplayerServer.getPlayerList().getPlayer(player.getUUID());
        Vec3 movement = player.position().subtract(start);
        serverPlayer.setYRot(player.getYRot());
        serverPlayer.setXRot(player.getXRot());
        serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
        serverPlayer.setDeltaMovement(movement);
        serverPlayer.move(MoverType.PLAYER, movement);
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public Window getWindow() {
        return window;
    }
}
