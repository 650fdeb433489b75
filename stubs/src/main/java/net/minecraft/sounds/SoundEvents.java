// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE =
            Holder.direct(new SoundEvent(Identifier.withDefaultNamespace("item.armor.equip_netherite")));

    private SoundEvents() {}
}
