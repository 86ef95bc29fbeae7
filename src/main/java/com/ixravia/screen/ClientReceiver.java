/*
 * Client entry point that registers the H key for opening upgrades and a per-tick handler, then
 * installs receivers for four server payloads. Two receivers open screens on the client thread:
 * the upgrades screen and the handbook home screen. The other two write per-entity visual state
 * into static maps keyed by entity id. Rendering code can query those maps through the two
 * happyghast$ methods. The tick handler advances a local tick counter that serves as the clock for
 * Frostveil tint expiry. It also turns each queued key press into an open request.
 */
package com.ixravia.screen;

import com.ixravia.handbook.TutorialBookHomeScreen;
import com.ixravia.items.HandbookItem;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Client-side entry point owning upgrade screen opening and Ghast visual state. */
public final class ClientReceiver implements ClientModInitializer {
	private static final Logger LOG = LogManager.getLogger("HappyGhast-Upgrades-Client");
	private static KeyMapping KEY_OPEN;
	private static final KeyMapping.Category HG_CATEGORY = KeyMapping.Category.register(
			Identifier.fromNamespaceAndPath("happy_ghast", "upgrades"));
	private static final ConcurrentHashMap<Integer, Boolean> HG_HIDE_HARNESS = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<Integer, Long> HG_FROSTVEIL_TINT_UNTIL = new ConcurrentHashMap<>();
	/**
	 * Counts client ticks since initialization. It is the only time base for tint expiry.
	 */
	private static long hgClientTick = 0;

	/**
	 * An entity with no entry is never hidden. Entries in this map are only overwritten, never
	 * removed, in this class.
	 */
	public static boolean happyghast$shouldHideHarness(int entityId) {
		return Boolean.TRUE.equals(HG_HIDE_HARNESS.get(entityId));
	}

	/**
	 * The tint stays active while its expiry is at or after the current tick. For example, a
	 * 20-tick tint received at tick 100 expires at 120, is true through tick 120, and is pruned at
	 * tick 121.
	 */
	public static boolean happyghast$shouldTintFrostveil(int entityId) {
		Long expiresAt = HG_FROSTVEIL_TINT_UNTIL.get(entityId);
		return expiresAt != null && expiresAt >= hgClientTick;
	}

	@Override
	public void onInitializeClient() {
		LOG.info("[ClientReceiver] Init: register S2C codec, hotkey & receiver.");

		KEY_OPEN = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.happy_ghast.open_upgrades",
				InputConstants.Type.KEYBOARD,
				InputConstants.KEY_H,
				HG_CATEGORY
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			hgClientTick++;
			// Drops expired tints every tick so the map does not keep entities whose effect has
			// ended.
			HG_FROSTVEIL_TINT_UNTIL.entrySet().removeIf(entry -> entry.getValue() < hgClientTick);
			// Loops so that several presses buffered within one tick each send a request.
			while (KEY_OPEN.consumeClick()) {
				if (client.getConnection() != null) {
					LOG.info("[ClientReceiver] Hotkey pressed -> sending C2S request.");
					ClientPlayNetworking.send(new ServerSender.C2SRequestOpenPayload());
				} else {
					LOG.warn("[ClientReceiver] No connection present, ignoring hotkey.");
				}
			}
		});

		ClientPlayNetworking.registerGlobalReceiver(
				ServerSender.S2COpenWithDataPayload.ID,
				(ServerSender.S2COpenWithDataPayload payload, ClientPlayNetworking.Context ctx) -> {
					LOG.info("[ClientReceiver] Payload received: {}", payload);
					// Opening a screen is handed to the client's main thread with execute.
					Minecraft.getInstance().execute(() -> {
						LOG.info("[ClientReceiver] Opening UpgradesScreen.");
						Minecraft.getInstance().gui.setScreen(new UpgradesScreen(payload));
					});
				}
		);

		ClientPlayNetworking.registerGlobalReceiver(
				HandbookItem.S2COpenHandbookPayload.ID,
				(HandbookItem.S2COpenHandbookPayload payload, ClientPlayNetworking.Context ctx) -> Minecraft.getInstance().execute(() ->
						Minecraft.getInstance().gui.setScreen(new TutorialBookHomeScreen()))
		);

		ClientPlayNetworking.registerGlobalReceiver(
				ServerSender.S2CHappyGhastInvisHarnessPayload.ID,
				(ServerSender.S2CHappyGhastInvisHarnessPayload payload, ClientPlayNetworking.Context ctx) ->
						HG_HIDE_HARNESS.put(payload.entityId(), payload.hideHarness())
		);

		ClientPlayNetworking.registerGlobalReceiver(
				ServerSender.S2CFrostveilTintPayload.ID,
				(ServerSender.S2CFrostveilTintPayload payload, ClientPlayNetworking.Context ctx) ->
						HG_FROSTVEIL_TINT_UNTIL.put(payload.entityId(), hgClientTick + Math.max(1, payload.durationTicks()))
		);
	}

}
