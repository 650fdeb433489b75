// Stand-in for a player's connection: keeps what was sent, in order, and hands payloads to the client this player plays on.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private final List<Packet> sentPackets = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet packet) {
        sentPackets.add(packet);
        Minecraft client = Minecraft.getInstance();

        // Only custom payloads reach the client, and only for the local player's UUID; other
        // packets are just kept.
        if (packet instanceof ClientboundCustomPayloadPacket custom
                && client.player != null && client.player.getUUID().equals(player.getUUID())) {
            ClientPlayNetworking.receive(custom.payload());
        }
    }

    public List<Packet> getSentPackets() {
        return sentPackets;
    }
}
