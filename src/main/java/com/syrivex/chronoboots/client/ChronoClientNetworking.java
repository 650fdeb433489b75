/*
 * Registers a receiver for PhasingStatePayload that copies the server's phasing flag onto the
 * boots in the local player's feet slot through ChronoPhasingData. The packet is dropped when
 * there is no player yet or the feet slot does not hold Chrono Boots. Each step is printed to
 * standard output, ending with the value read back from the boots.
 */
package com.syrivex.chronoboots.client;

import com.syrivex.chronoboots.ModItems;
import com.syrivex.chronoboots.chrono.ChronoPhasingData;
import com.syrivex.chronoboots.network.PhasingStatePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class ChronoClientNetworking {
    public static void initialize() {

        System.out.println("[CHRONO PHASING CLIENT] networking initialized");
        ClientPlayNetworking.registerGlobalReceiver(
                PhasingStatePayload.TYPE,
                (payload, context) -> {

                    System.out.println(
                            "[CHRONO PHASING CLIENT] packet received = "
                                    + payload.enabled()
                    );

                    // A packet that arrives before the player exists is dropped, not queued, so
                    // the flag stays at its old value until another packet comes.
                    if (context.client().player == null) {
                        System.out.println(
                                "[CHRONO PHASING CLIENT] player was null"
                        );
                        return;
                    }

                    ItemStack boots = context.client()
                            .player
                            .getItemBySlot(EquipmentSlot.FEET);

                    if (!boots.is(ModItems.CHRONO_BOOTS)) {
                        System.out.println(
                                "[CHRONO PHASING CLIENT] Chrono Boots not found"
                        );
                        return;
                    }

                    // Only the stack in the feet slot is changed; boots kept elsewhere in the
                    // inventory keep their previous flag.
                    ChronoPhasingData.setEnabled(
                            boots,
                            payload.enabled()
                    );

                    System.out.println(
                            "[CHRONO PHASING CLIENT] boots synced = "
                                    + ChronoPhasingData.isEnabled(boots)
                    );
                }
        );
    }
}
