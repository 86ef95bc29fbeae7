/*
 * Steers ridden happy ghasts toward a chosen block column on the server and keeps clients
 * informed. A client asks for a target with SetTargetPayload. The receiver moves onto the server
 * thread, checks that the sender rides the named ghast, and stores a Target under the ghast's UUID
 * in a shared map, which startTarget can also fill for explorer runs. At the end of every server
 * tick each level walks that map: a run ends when the driver is gone or the ghast is within
 * arrival distance, and otherwise the ghast's own navigation is held off. Riders and tracking
 * players learn of changes through StatePayload, and the driver learns of them through
 * TargetPayload.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public final class AutopilotHandler {
	/**
	 * Horizontal distance in blocks, measured to the target block's center, at which a run counts
	 * as arrived.
	 */
	private static final double ARRIVAL_DISTANCE = 4.5;
	/**
	 * Farthest distance ahead along the path, in blocks, at which findCorridorHeight samples
	 * terrain.
	 */
	private static final double LOOK_AHEAD_DISTANCE = 36;
	/**
	 * Blocks kept above the highest motion-blocking surface found in the sampled corridor.
	 */
	private static final double CLEARANCE = 10;
	/**
	 * Sideways reach of the corridor in blocks; with a step of 3 it gives offsets -6, -3, 0, 3 and
	 * 6.
	 */
	private static final int CORRIDOR_HALF_WIDTH = 6;
	
	/**
	 * Active runs keyed by ghast UUID, at most one per ghast, so a new target replaces the old
	 * one.
	 */
	private static final Map<UUID, Target> TARGETS = new HashMap<>();

	private AutopilotHandler() {
	}

	public static void register() {
		// Registers the serverbound type before the receiver so incoming set-target packets can be
		// decoded.
		PayloadTypeRegistry.serverboundPlay()
				.register(SetTargetPayload.ID, SetTargetPayload.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(
				SetTargetPayload.ID,
				(payload, context) -> context.server().execute(() -> AutopilotHandler.setTarget(context.player(), payload)));
		// Every level is ticked after each server tick, and tick only acts on entries whose ghast
		// is loaded in that level.
		ServerTickEvents.END_SERVER_TICK.register(server -> server.getAllLevels().forEach(AutopilotHandler::tick));
	}

	private static void setTarget(ServerPlayer player, SetTargetPayload payload) {
		// entityId is a network id, so the lookup is limited to the sender's level. A missing or
		// wrong entity, or a sender not riding that ghast, ends the request silently.
		Entity entity = player.level().getEntity(payload.entityId());
		if (!(entity instanceof HappyGhast ghast) || player.getVehicle() != ghast) {
			return;
		}

		if (payload.cancel()) {
			// Cancel ends any run, explorer or not, and reports arrived=false; stop sends nothing
			// when no run exists.
			stop(ghast, player, false);
			return;
		}

		// A manual target may not override an explorer run, and the refusal is shown in the action
		// bar.
		if (isExplorerActive(ghast)) {
			player.sendSystemMessage(Component.translatable("message.happy_ghast.explorer.busy"), true);
			return;
		}

		startTarget(player, ghast, payload.x(), payload.z());
	}

	public static void startTarget(ServerPlayer player, HappyGhast ghast, int x, int z) {
		startTarget(player, ghast, x, z, false);
	}

	/**
	 * Stores the run, replacing any earlier one for this ghast. It then tells riders and trackers
	 * that the ghast is moving and sends the driver the target with active=true.
	 */
	public static void startTarget(ServerPlayer player, HappyGhast ghast, int x, int z, boolean explorer) {
		TARGETS.put(ghast.getUUID(), new Target(x, z, player.getUUID(), explorer));
		syncState(ghast, true, explorer);
		ServerPlayNetworking.send(player, new TargetPayload(ghast.getId(), x, z, true, false));
	}

	public static boolean isActive(HappyGhast ghast) {
		return TARGETS.containsKey(ghast.getUUID());
	}

	public static boolean isExplorerActive(HappyGhast ghast) {
		Target target = TARGETS.get(ghast.getUUID());
		return target != null && target.explorer();
	}

	private static void tick(ServerLevel level) {
		// The explicit iterator lets finished runs be removed mid-loop without a
		// ConcurrentModificationException.
		var iterator = TARGETS.entrySet().iterator();
		while (iterator.hasNext()) {
			var entry = iterator.next();
			Entity entity = level.getEntity(entry.getKey());
			// Entries whose ghast is not loaded in this level, or is dead, are left untouched
			// here.
			if (!(entity instanceof HappyGhast ghast) || !ghast.isAlive()) {
				continue;
			}

			Target target = entry.getValue();
			// The run stops when the driver is offline or no longer riding this ghast. Velocity is
			// cut to 35% on all axes, and the driver, if online, gets an inactive target.
			if (!driverStillRiding(level, ghast, target)) {
				iterator.remove();
				ghast.setDeltaMovement(ghast.getDeltaMovement().scale(0.35));
				syncState(ghast, false, false);
				notifyStopped(level, ghast, target);
				continue;
			}

			FlightVector flightVector = calculateFlightVector(level, ghast, target);
			// The arrival check uses horizontal distance only, so height plays no part.
			if (flightVector.horizontalDistance() <= ARRIVAL_DISTANCE) {
				iterator.remove();
				// Horizontal speed drops to 25% while vertical speed is left as is.
				ghast.setDeltaMovement(ghast.getDeltaMovement().multiply(0.25, 1, 0.25));
				syncState(ghast, false, false);
				notifyArrived(level, ghast, target);
				continue;
			}

			// Clears the ghast's pathfinding on each tick that the run continues, so its own
			// navigation does not take over.
			ghast.getNavigation().stop();
			// Refreshes the moving state every 20 game ticks, which is once a second at the normal
			// rate of 20 ticks per second.
			if (level.getGameTime() % 20 == 0) {
				syncState(ghast, true, target.explorer());
			}
		}
	}

	private static FlightVector calculateFlightVector(ServerLevel level, HappyGhast ghast, Target target) {
		// Aims at the center of the target block. With the ghast at x 0.5, z 0.5 and a target of
		// (3, 4), the flat vector is (3, 0, 4), the distance is 5 and the direction is (0.6, 0,
		// 0.8).
		Vec3 flatVector = new Vec3(target.x() + 0.5 - ghast.getX(), 0, target.z() + 0.5 - ghast.getZ());
		double horizontalDistance = flatVector.length();
		// Below 0.001 blocks the direction is set to zero rather than dividing by a near-zero
		// length.
		Vec3 direction = horizontalDistance < 0.001 ? Vec3.ZERO : flatVector.scale(1 / horizontalDistance);
		double desiredY = findCorridorHeight(level, ghast, target, direction, horizontalDistance);
		return new FlightVector(direction, horizontalDistance, desiredY);
	}

	private static double findCorridorHeight(ServerLevel level, HappyGhast ghast, Target target, Vec3 direction, double horizontalDistance) {
		// Starts from the ghast's own column, so the planned height never falls below CLEARANCE
		// over the ground beneath it.
		double plannedY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(ghast.getX()), Mth.floor(ghast.getZ())) + CLEARANCE;
		// Near the target the scan stops at the target; for example, at 10 blocks away it samples
		// distances 0, 3, 6 and 9.
		double lookAhead = Math.min(LOOK_AHEAD_DISTANCE, horizontalDistance);
		// A horizontal unit vector perpendicular to the direction, used to spread samples to both
		// sides. With a zero direction, every sample falls on the ghast's own column.
		double sideX = -direction.z;
		double sideZ = direction.x;

		// At the full 36 blocks this takes 13 steps of 5 side samples each, 65 heightmap reads in
		// all, and keeps the highest plus CLEARANCE.
		for (double distance = 0; distance <= lookAhead; distance += 3) {
			double centerX = ghast.getX() + direction.x * distance;
			double centerZ = ghast.getZ() + direction.z * distance;
			for (int side = -CORRIDOR_HALF_WIDTH; side <= CORRIDOR_HALF_WIDTH; side += 3) {
				int sampleX = Mth.floor(centerX + sideX * side);
				int sampleZ = Mth.floor(centerZ + sideZ * side);
				plannedY = Math.max(plannedY, level.getHeight(Heightmap.Types.MOTION_BLOCKING, sampleX, sampleZ) + CLEARANCE);
			}
		}

		// Once the target is within look-ahead range, its own column is also counted, even if the
		// 3-block steps pass over it.
		if (horizontalDistance <= LOOK_AHEAD_DISTANCE) {
			plannedY = Math.max(plannedY, level.getHeight(Heightmap.Types.MOTION_BLOCKING, target.x(), target.z()) + CLEARANCE);
		}

		return plannedY;
	}

	private static void stop(HappyGhast ghast, ServerPlayer player, boolean arrived) {
		// Removing first makes stop do nothing for a ghast with no run, so no packets are sent.
		if (TARGETS.remove(ghast.getUUID()) == null) {
			return;
		}
		// Slows the ghast on all axes to 35% of its current velocity.
		ghast.setDeltaMovement(ghast.getDeltaMovement().scale(0.35));
		syncState(ghast, false, false);
		// x and z are sent as 0 because the target is inactive, and arrived tells the client how
		// the run ended.
		ServerPlayNetworking.send(player, new TargetPayload(ghast.getId(), 0, 0, false, arrived));
	}

	private static void notifyArrived(ServerLevel level, HappyGhast ghast, Target target) {
		// The driver is found by UUID, so nothing is sent if they have logged off.
		ServerPlayer player = level.getServer().getPlayerList().getPlayer(target.playerId());
		if (player != null) {
			ServerPlayNetworking.send(player, new TargetPayload(ghast.getId(), 0, 0, false, true));
			// The message is shown in the action bar, followed by a pickup sound at volume 0.7 and
			// pitch 1.25.
			player.sendSystemMessage(Component.translatable("message.happy_ghast.autopilot.arrived"), true);
			player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 0.7F, 1.25F);
		}
	}

	private static void notifyStopped(ServerLevel level, HappyGhast ghast, Target target) {
		ServerPlayer player = level.getServer().getPlayerList().getPlayer(target.playerId());
		if (player != null) {
			// Sends the same inactive target as on arrival, but with arrived=false and no message
			// or sound.
			ServerPlayNetworking.send(player, new TargetPayload(ghast.getId(), 0, 0, false, false));
		}
	}

	private static void syncState(HappyGhast ghast, boolean moving, boolean explorer) {
		// installed and moving carry the same flag.
		StatePayload payload = new StatePayload(ghast.getId(), moving, moving, explorer);
		// Sent to the players tracking the ghast and, separately, to each player passenger.
		for (ServerPlayer player : PlayerLookup.tracking(ghast)) {
			ServerPlayNetworking.send(player, payload);
		}
		for (Entity passenger : ghast.getPassengers()) {
			if (passenger instanceof ServerPlayer player) {
				ServerPlayNetworking.send(player, payload);
			}
		}
	}

	private static boolean driverStillRiding(ServerLevel level, HappyGhast ghast, Target target) {
		ServerPlayer player = level.getServer().getPlayerList().getPlayer(target.playerId());
		// Compares the vehicle by identity, so a driver who has moved to another ghast also counts
		// as gone.
		return player != null && player.getVehicle() == ghast;
	}

	private static Identifier id(String path) {
		// Namespace shared by all the payload ids below.
		return Identifier.fromNamespaceAndPath("happy_ghast", path);
	}

	/**
	 * x and z are block coordinates, and playerId names the driver whose riding keeps the run
	 * alive.
	 */
	private record Target(int x, int z, UUID playerId, boolean explorer) {
	}

	private record FlightVector(Vec3 direction, double horizontalDistance, double desiredY) {
	}

	/**
	 * entityId is the ghast's network id; when cancel is true, x and z are ignored.
	 */
	public record SetTargetPayload(int entityId, int x, int z, boolean cancel) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<SetTargetPayload> ID = new CustomPacketPayload.Type<>(id("autopilot_set_target"));
		/**
		 * Fields are written and read in the same order: three ints, then a boolean.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, SetTargetPayload> CODEC = StreamCodec.of(
				(buf, value) -> {
					buf.writeInt(value.entityId);
					buf.writeInt(value.x);
					buf.writeInt(value.z);
					buf.writeBoolean(value.cancel);
				},
				buf -> new SetTargetPayload(buf.readInt(), buf.readInt(), buf.readInt(), buf.readBoolean()));

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return ID;
		}
	}

	/**
	 * Carries only the ghast's network id.
	 */
	public record OpenScreenPayload(int entityId) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<OpenScreenPayload> ID = new CustomPacketPayload.Type<>(id("autopilot_open_screen"));
		public static final StreamCodec<RegistryFriendlyByteBuf, OpenScreenPayload> CODEC = StreamCodec.of(
				(buf, value) -> buf.writeInt(value.entityId),
				buf -> new OpenScreenPayload(buf.readInt()));

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return ID;
		}
	}

	/**
	 * Server-to-client state for one ghast, as built by syncState.
	 */
	public record StatePayload(int entityId, boolean installed, boolean moving, boolean explorer) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<StatePayload> ID = new CustomPacketPayload.Type<>(id("autopilot_state"));
		public static final StreamCodec<RegistryFriendlyByteBuf, StatePayload> CODEC = StreamCodec.of(
				(buf, value) -> {
					buf.writeInt(value.entityId);
					buf.writeBoolean(value.installed);
					buf.writeBoolean(value.moving);
					buf.writeBoolean(value.explorer);
				},
				buf -> new StatePayload(buf.readInt(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean()));

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return ID;
		}
	}

	/**
	 * Sent to the driver. x and z are 0 when active is false, and arrived marks a run that ended
	 * at its target.
	 */
	public record TargetPayload(int entityId, int x, int z, boolean active, boolean arrived) implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<TargetPayload> ID = new CustomPacketPayload.Type<>(id("autopilot_target"));
		public static final StreamCodec<RegistryFriendlyByteBuf, TargetPayload> CODEC = StreamCodec.of(
				(buf, value) -> {
					buf.writeInt(value.entityId);
					buf.writeInt(value.x);
					buf.writeInt(value.z);
					buf.writeBoolean(value.active);
					buf.writeBoolean(value.arrived);
				},
				buf -> new TargetPayload(buf.readInt(), buf.readInt(), buf.readInt(), buf.readBoolean(), buf.readBoolean()));

		@Override
		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return ID;
		}
	}
}
