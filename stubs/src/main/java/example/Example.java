// Stand-in host for the example: the loader, an integrated server with one level and a connected client.
package example;

import com.syrivex.chronoboots.ModItems;
import com.syrivex.chronoboots.chrono.ChronoModeData;
import com.syrivex.chronoboots.chrono.ChronoShardData;

import net.fabricmc.loader.impl.Loader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public final class Example {
    public static void main(String[] args) {
        Loader.start();
        MinecraftServer server = new MinecraftServer();
        Minecraft client = Minecraft.getInstance();
        ServerPlayer player = client.connect(server);
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.CHRONO_BOOTS));

        for (int tick = 1; tick <= 3; tick++) {
            server.tick();
            client.tick();
            ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
            System.out.println("tick " + tick
                    + ": mode " + ChronoModeData.get(boots).getDisplayName().getString()
                    + ", shards " + ChronoShardData.get(boots)
                    + ", movement speed " + player.getAttribute(Attributes.MOVEMENT_SPEED).getValue());
        }
    }

    private Example() {}
}
