/*
 * Injects at the start of LocalPlayer.moveTowardsClosestSpace and cancels it when the feet slot
 * holds Chrono Boots with phasing enabled. This stops the client from pushing the player out of
 * blocks it overlaps while phasing; in every other case the method runs normally.
 */
package com.syrivex.chronoboots.client.mixin;

import com.syrivex.chronoboots.ModItems;
import com.syrivex.chronoboots.chrono.ChronoPhasingData;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {
    @Inject(method = "moveTowardsClosestSpace", at = @At("HEAD"), cancellable = true)
    private void chronoBoots$disableBlockPushOutWhilePhasing(double x, double z, CallbackInfo ci) {
        // The cast through Object is the usual mixin idiom. At runtime this is the LocalPlayer the
        // code was merged into.
        LocalPlayer player = (LocalPlayer) (Object) this;
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            return;
        }

        if (!ChronoPhasingData.isEnabled(boots)) {
            return;
        }

        // Cancelling at the start skips the entire vanilla body, so no push-out happens.
        ci.cancel();
    }
}
