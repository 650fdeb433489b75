// Stand-in for Minecraft's Enchantment: its definition as read from data.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonObject;

public record Enchantment(JsonObject definition) {}
