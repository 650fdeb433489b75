// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.Level;

public class Item {
    private final ResourceKey<Item> id;
    private final ArmorMaterial armorMaterial;
    private final ArmorType armorType;

    /**
     * Accepts properties with no id set, which Minecraft rejects when the item is built.
     */
    public Item(Properties properties) {
        this.id = properties.id;
        this.armorMaterial = properties.armorMaterial;
        this.armorType = properties.armorType;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public String getDescriptionId() {
        // Leaves any slash in the path as is, where Minecraft turns it into a dot.
        return "item." + id.identifier().namespace() + "." + id.identifier().path();
    }

    public ArmorMaterial getArmorMaterial() {
        return armorMaterial;
    }

    public ArmorType getArmorType() {
        return armorType;
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private ArmorMaterial armorMaterial;
        private ArmorType armorType;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            this.armorMaterial = material;
            this.armorType = type;
            return this;
        }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
