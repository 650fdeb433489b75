/*
 * Each tick, while a living player wears Chrono boots with phasing on, finds mobs that overlap the
 * space the player's box covered since the last tick. Each mob touched for the first time takes 40
 * generic damage, and the player loses 3 health for it. Per-player sets of UUIDs remember the
 * current contacts, so a mob that stays in contact is hit only once; it is hit again only after it
 * leaves and comes back. If any precondition fails, the player's stored box and contacts are
 * cleared.
 */
package com.syrivex.chronoboots.chrono;

import com.syrivex.chronoboots.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public final class ChronoPhaseContactPower {
    private static final float CONTACT_HEALTH_COST = 3.0F;

    private static final Map<UUID, Set<UUID>> ACTIVE_CONTACTS = new HashMap<>();
    private static final Map<UUID, AABB> LAST_PLAYER_BOX = new HashMap<>();

    public static void tick(ServerPlayer player) {
        UUID playerId = player.getUUID();

        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            clear(playerId);
            return;
        }

        if (!ChronoPhasingData.isEnabled(boots)) {
            clear(playerId);
            return;
        }

        if (!player.isAlive()) {
            clear(playerId);
            return;
        }

        ServerLevel level = player.level();
        AABB currentBox = player.getBoundingBox();
        // Storing the new box before the query makes the next tick sweep from here. On the first
        // tick there is no previous box, so only the current box is searched.
        AABB previousBox = LAST_PLAYER_BOX.put(playerId, currentBox);

        AABB detectionBox;

        if (previousBox == null) {
            detectionBox = currentBox;
        } else {
            detectionBox = createSweptBox(previousBox, currentBox);
        }

        List<Mob> touchedMobs = level.getEntitiesOfClass(
                Mob.class,
                detectionBox,
                LivingEntity::isAlive
        );

        Set<UUID> previousContacts = ACTIVE_CONTACTS.getOrDefault(playerId, Set.of());
        Set<UUID> currentContacts = new HashSet<>();

        for (Mob mob : touchedMobs) {
            UUID mobId = mob.getUUID();
            currentContacts.add(mobId);

            if (previousContacts.contains(mobId)) {
                continue;
            }

            // This damage amount is fixed here and is separate from CONTACT_HEALTH_COST.
            mob.hurtServer(
                    level,
                    level.damageSources().generic(),
                    40.0F
            );

            player.hurtServer(
                    level,
                    level.damageSources().genericKill(),
                    CONTACT_HEALTH_COST
            );

            // If the player dies partway through the loop, the mobs not yet reached are not added
            // to the contact set.
            if (!player.isAlive()) {
                break;
            }
        }

        ACTIVE_CONTACTS.put(playerId, currentContacts);
    }

    /**
     * Returns the bounding union of both boxes; for example, x 0–0.6 and x 5–5.6 give x 0–5.6, so
     * mobs passed through between ticks are caught.
     */
    private static AABB createSweptBox(AABB previous, AABB current) {
        return new AABB(
                Math.min(previous.minX, current.minX),
                Math.min(previous.minY, current.minY),
                Math.min(previous.minZ, current.minZ),

                Math.max(previous.maxX, current.maxX),
                Math.max(previous.maxY, current.maxY),
                Math.max(previous.maxZ, current.maxZ)
        );
    }

    private static void clear(UUID playerId) {
        ACTIVE_CONTACTS.remove(playerId);
        LAST_PLAYER_BOX.remove(playerId);
    }
}
