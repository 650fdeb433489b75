/*
 * Builds a charge from the distance a player moves in TRAVEL mode while wearing Chrono boots with
 * at least the unlock shard count, and spends it on the player's next main-hand attack once the
 * player has armed it. A server-tick listener measures movement into a per-player MomentumState
 * and sends HUD progress packets as the charge grows. toggleArmed flips the armed flag, but only
 * once the charge is full. The attack listener then deals bonus damage to the target, sends a
 * falling-off shockwave of damage and knockback through nearby entities, and breaks softer blocks
 * around the target before it clears the state.
 */
package com.syrivex.chronoboots.chrono;

import com.syrivex.chronoboots.ModItems;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ChronoMomentumStrikePower {
    public static final int HUD_START_DISTANCE = 30;
    /**
     * The number of whole blocks of movement needed to charge; it is also the progress value sent
     * when the charge completes or when arming changes.
     */
    public static final int REQUIRED_DISPLACEMENT = 500;

    /**
     * Between 30 and 500, a HUD packet is sent only when progress has moved by at least this many
     * blocks since the last packet.
     */
    private static final int HUD_UPDATE_STEP = 5;
    /**
     * The number of still ticks in TRAVEL mode after which a partial or full charge is discarded.
     */
    private static final int MOMENTUM_IDLE_GRACE_TICKS = 200;
    /**
     * Movement per tick at or below this counts as standing still, so tiny position jitter neither
     * adds distance nor resets the idle counter.
     */
    private static final double MOVEMENT_EPSILON = 0.01;

    private static final float DIRECT_BONUS_DAMAGE = 40.0F;
    private static final double ENTITY_SHOCKWAVE_RADIUS = 12.0;
    private static final float MAX_RADIAL_DAMAGE = 24.0F;
    private static final double MAX_KNOCKBACK = 2.5;

    private static final int BLOCK_DESTRUCTION_RADIUS = 7;
    private static final float MAX_BLOCK_BREAK_POWER = 12.0F;

    /**
     * The keys are weak, so an entry can be collected once nothing else refers to that
     * ServerPlayer object.
     */
    private static final Map<ServerPlayer, MomentumState> STATES = new WeakHashMap<>();

    public static void initialize() {
        // Runs once per server tick over all online players, apart from the per-level power ticks.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                tickPlayer(player);
            }
        });

        // The handler always returns PASS, so the vanilla attack still happens and the strike adds
        // its effects on top of it.
        AttackEntityCallback.EVENT.register((player, level, hand, target, hitResult) -> {
            if (!(level instanceof ServerLevel serverLevel)) {
                return InteractionResult.PASS;
            }

            if (!(player instanceof ServerPlayer serverPlayer)) {
                return InteractionResult.PASS;
            }

            if (serverPlayer.isSpectator()) {
                return InteractionResult.PASS;
            }

            if (hand != InteractionHand.MAIN_HAND) {
                return InteractionResult.PASS;
            }

            ItemStack boots = serverPlayer.getItemBySlot(EquipmentSlot.FEET);

            // Losing the boots or falling below the unlock shard count wipes any stored charge,
            // just as it does in the tick path.
            if (!boots.is(ModItems.CHRONO_BOOTS)) {
                reset(serverPlayer);
                return InteractionResult.PASS;
            }

            int strikeShards = ChronoShardData.get(boots);

            if (strikeShards < ChronoStats.MOMENTUM_STRIKE_UNLOCK_SHARDS) {
                reset(serverPlayer);
                return InteractionResult.PASS;
            }

            MomentumState state = STATES.get(serverPlayer);

            if (state == null || !state.charged) {
                return InteractionResult.PASS;
            }

            // A full charge is not enough on its own; the player must also have armed it through
            // toggleArmed.
            if (!state.armed) {
                return InteractionResult.PASS;
            }

            performMomentumStrike(serverLevel, serverPlayer, target);
            // Setting lastPosition to the current spot stops the next tick from counting movement
            // made before the strike toward a new charge.
            state.lastPosition = serverPlayer.position();
            state.distanceTraveled = 0.0;
            state.idleTicks = 0;
            state.charged = false;
            state.armed = false;
            state.lastHudProgress = 0;
            sendHud(serverPlayer, 0, false);
            return InteractionResult.PASS;
        });
    }

    /**
     * Flips armed only while the charge is full. The HUD is resent at full progress with the new
     * flag, so the client can show armed or disarmed. Calls made before the charge is full do
     * nothing.
     */
    public static void toggleArmed(ServerPlayer player) {
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            reset(player);
            return;
        }

        int armShards = ChronoShardData.get(boots);

        if (armShards < ChronoStats.MOMENTUM_STRIKE_UNLOCK_SHARDS) {
            reset(player);
            return;
        }

        MomentumState state = STATES.get(player);

        if (state == null || !state.charged) {
            return;
        }

        state.armed = !state.armed;
        sendHud(player, REQUIRED_DISPLACEMENT, state.armed);
    }

    /**
     * Each tick first drops the state of any player who no longer qualifies. On a player's first
     * qualifying tick it creates a baseline and measures nothing, because there is no earlier
     * position to measure from.
     */
    private static void tickPlayer(ServerPlayer player) {
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);

        if (!boots.is(ModItems.CHRONO_BOOTS)) {
            reset(player);
            return;
        }

        int momentumShards = ChronoShardData.get(boots);

        if (momentumShards < ChronoStats.MOMENTUM_STRIKE_UNLOCK_SHARDS) {
            reset(player);
            return;
        }

        MomentumState state = STATES.get(player);

        if (state == null) {
            state = new MomentumState(player.position());
            STATES.put(player, state);
            return;
        }

        ChronoMode mode = ChronoModeData.get(boots);

        // Outside TRAVEL mode the position is still tracked, but no distance builds up and idle
        // time does not grow. So moving or teleporting while in another mode adds no distance.
        if (mode != ChronoMode.TRAVEL) {
            state.lastPosition = player.position();
            return;
        }

        Vec3 currentPosition = player.position();
        double movedThisTick = currentPosition.distanceTo(state.lastPosition);
        state.lastPosition = currentPosition;

        // Once the player is charged, movement only resets idle time; the distance stays where it
        // stopped.
        if (movedThisTick > MOVEMENT_EPSILON) {
            state.idleTicks = 0;

            if (!state.charged) {
                state.distanceTraveled += movedThisTick;
            }
        } else {
            // Idle time counts only when there is something to lose, so a player standing still
            // with no progress never reaches the reset branch. After 200 still ticks, both
            // progress and charge are cleared, and the HUD is told to hide only if it had been
            // shown.
            if (state.distanceTraveled > 0.0 || state.charged) {
                state.idleTicks++;
            }

            if (state.idleTicks >= MOMENTUM_IDLE_GRACE_TICKS) {
                state.distanceTraveled = 0.0;
                state.idleTicks = 0;
                state.charged = false;
                state.armed = false;

                if (state.lastHudProgress >= HUD_START_DISTANCE) {
                    sendHud(player, 0, false);
                }

                state.lastHudProgress = 0;
                return;
            }
        }

        // Progress is counted in whole blocks and capped at the requirement; for example, 499.9
        // blocks floors to 499 and does not charge.
        int progress = Math.min(REQUIRED_DISPLACEMENT, (int) Math.floor(state.distanceTraveled));

        // This branch sends its packet only on the tick the charge completes, and the new charge
        // always starts unarmed.
        if (progress >= REQUIRED_DISPLACEMENT) {
            if (!state.charged) {
                state.charged = true;
                state.armed = false;
                state.idleTicks = 0;
                state.lastHudProgress = REQUIRED_DISPLACEMENT;
                sendHud(player, REQUIRED_DISPLACEMENT, false);
            }

            return;
        }

        // Below 30 blocks nothing is shown; if the last value sent was visible, one zero packet
        // hides it.
        if (progress < HUD_START_DISTANCE) {
            if (state.lastHudProgress >= HUD_START_DISTANCE) {
                sendHud(player, 0, false);
            }

            state.lastHudProgress = progress;
            return;
        }

        // Trace: the first packet goes out at 30. With lastHudProgress at 30, a progress of 34
        // differs by 4 and is skipped; 35 is sent and becomes the new baseline.
        boolean firstVisibleUpdate = state.lastHudProgress < HUD_START_DISTANCE;
        boolean enoughChange = Math.abs(progress - state.lastHudProgress) >= HUD_UPDATE_STEP;

        if (firstVisibleUpdate || enoughChange) {
            sendHud(player, progress, false);
            state.lastHudProgress = progress;
        }
    }

    /**
     * Combines three effects around the target's mid-height point: a fixed 40 generic damage to a
     * living target, a shockwave over entities within 12 blocks, and block destruction within 7
     * blocks.
     */
    private static void performMomentumStrike(ServerLevel level, ServerPlayer player, Entity directTarget) {
        Vec3 center = directTarget.position().add(0.0, directTarget.getBbHeight() * 0.5, 0.0);

        if (directTarget instanceof LivingEntity livingTarget) {
            livingTarget.hurtServer(level, level.damageSources().generic(), DIRECT_BONUS_DAMAGE);
        }

        AABB shockwaveBox = new AABB(
            center.x - ENTITY_SHOCKWAVE_RADIUS,
            center.y - ENTITY_SHOCKWAVE_RADIUS,
            center.z - ENTITY_SHOCKWAVE_RADIUS,
            center.x + ENTITY_SHOCKWAVE_RADIUS,
            center.y + ENTITY_SHOCKWAVE_RADIUS,
            center.z + ENTITY_SHOCKWAVE_RADIUS
        );

        // The box query returns a cube; the distance check below trims it to a sphere, measured
        // from each entity's feet position.
        List<Entity> affectedEntities = level.getEntities(
            player,
            shockwaveBox,
            entity -> entity.isAlive() && entity != player
        );

        for (Entity entity : affectedEntities) {
            boolean isDirectTarget = entity == directTarget;

            Vec3 offset = entity.position().subtract(center);
            double distance = offset.length();

            if (distance > ENTITY_SHOCKWAVE_RADIUS) {
                continue;
            }

            // Falloff drops linearly from 1 at the center to 0 at the edge. An entity 6 blocks
            // away gets 0.5, so it takes 12 damage, a horizontal push of 1.25 and an upward push
            // of 0.35 + 0.275 = 0.625.
            double falloff = 1.0 - (distance / ENTITY_SHOCKWAVE_RADIUS);

            // The direct target is left out here because it has already taken the fixed bonus
            // damage.
            if (!isDirectTarget && entity instanceof LivingEntity living) {
                float damage = (float) (MAX_RADIAL_DAMAGE * falloff);

                if (damage > 0.0F) {
                    living.hurtServer(level, level.damageSources().generic(), damage);
                }
            }

            double horizontalLength = Math.sqrt((offset.x * offset.x) + (offset.z * offset.z));

            Vec3 direction;

            // An entity straight above or below the center has no horizontal direction, so the
            // player's look direction, flattened, is used instead. This is also the case for the
            // direct target, whose feet sit right below the center. If the player looks straight
            // up or down, the vector stays zero and only the upward push applies.
            if (horizontalLength < 0.001) {
                Vec3 look = player.getLookAngle();
                direction = new Vec3(look.x, 0.0, look.z);

                if (direction.lengthSqr() > 0.000001) {
                    direction = direction.normalize();
                }
            } else {
                direction = new Vec3(offset.x, 0.0, offset.z).normalize();
            }

            double force = MAX_KNOCKBACK * falloff;

            // The direct target always gets the full horizontal force, but its upward push still
            // uses the falloff from half its height.
            if (isDirectTarget) {
                force = MAX_KNOCKBACK;
            }

            entity.push(
                direction.x * force,
                0.35 + (0.55 * falloff),
                direction.z * force
            );
        }

        destroyTerrain(level, player, center);
    }

    /**
     * Walks the 15×15×15 cube of blocks around the center block and keeps only positions whose
     * block center lies within 7 blocks of the exact center point.
     */
    private static void destroyTerrain(ServerLevel level, ServerPlayer player, Vec3 center) {
        BlockPos centerPos = BlockPos.containing(center);
        int radius = BLOCK_DESTRUCTION_RADIUS;

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = centerPos.offset(x, y, z);

                    double blockX = pos.getX() + 0.5;
                    double blockY = pos.getY() + 0.5;
                    double blockZ = pos.getZ() + 0.5;

                    double dx = blockX - center.x;
                    double dy = blockY - center.y;
                    double dz = blockZ - center.z;

                    double distance = Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));

                    if (distance > radius) {
                        continue;
                    }

                    BlockState blockState = level.getBlockState(pos);

                    if (blockState.isAir()) {
                        continue;
                    }

                    float hardness = blockState.getDestroySpeed(level, pos);

                    // A negative destroy speed marks an unbreakable block, which is skipped.
                    if (hardness < 0.0F) {
                        continue;
                    }

                    // Break power falls off the same way as the shockwave. A block 3.5 blocks away
                    // gets a power of 6, so only blocks with hardness up to 6 break there; at the
                    // very edge, only zero-hardness blocks break.
                    double falloff = 1.0 - (distance / radius);
                    float localBreakPower = (float) (MAX_BLOCK_BREAK_POWER * falloff);

                    if (hardness > localBreakPower) {
                        continue;
                    }

                    // The false argument removes the block without dropping items.
                    level.destroyBlock(pos, false, player);
                }
            }
        }
    }

    /**
     * The HUD reset is sent only when a state existed, so players without qualifying boots are not
     * sent a packet every tick.
     */
    private static void reset(ServerPlayer player) {
        MomentumState removed = STATES.remove(player);

        if (removed != null) {
            sendHud(player, 0, false);
        }
    }

    private static void sendHud(ServerPlayer player, int progress, boolean armed) {
        ServerPlayNetworking.send(player, new MomentumHudPayload(progress, armed));
    }

    private ChronoMomentumStrikePower() {
    }

    /**
     * A server-to-client HUD update. The codec writes progress as an int, then armed as a boolean,
     * and any reader must use the same order.
     */
    public record MomentumHudPayload(int progress, boolean armed) implements CustomPacketPayload {
        public static final Identifier ID = Identifier.fromNamespaceAndPath("chronoboots", "momentum_hud");
        public static final Type<MomentumHudPayload> TYPE = new Type<>(ID);

        public static final StreamCodec<RegistryFriendlyByteBuf, MomentumHudPayload> CODEC =
            StreamCodec.composite(
                ByteBufCodecs.INT,
                MomentumHudPayload::progress,
                ByteBufCodecs.BOOL,
                MomentumHudPayload::armed,
                MomentumHudPayload::new
            );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Carries a single boolean, and the codec writes only that field.
     */
    public record MomentumArmPayload(boolean requested) implements CustomPacketPayload {
        public static final Identifier ID = Identifier.fromNamespaceAndPath("chronoboots", "momentum_arm");
        public static final Type<MomentumArmPayload> TYPE = new Type<>(ID);

        public static final StreamCodec<RegistryFriendlyByteBuf, MomentumArmPayload> CODEC =
            StreamCodec.composite(
                ByteBufCodecs.BOOL,
                MomentumArmPayload::requested,
                MomentumArmPayload::new
            );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Per-player charge data. While charged is set, distance stops growing, and armed is only ever
     * true while charged is true.
     */
    private static final class MomentumState {
        private Vec3 lastPosition;
        private double distanceTraveled = 0.0;
        private int idleTicks = 0;
        private boolean charged = false;
        private boolean armed = false;
        /**
         * The last progress sent to the client; it throttles packets and decides whether a hide
         * packet is needed.
         */
        private int lastHudProgress = 0;

        private MomentumState(Vec3 startingPosition) {
            this.lastPosition = startingPosition;
        }
    }
}
