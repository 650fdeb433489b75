/*
 * Plain boots item type; adds no behavior beyond the base Item.
 */
package com.syrivex.chronoboots.item;

import net.minecraft.world.item.Item;

public class ChronoBootsItem extends Item {
    public ChronoBootsItem(Properties properties) {
        super(properties);
    }
}
