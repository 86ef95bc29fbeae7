/*
 * Registers the server-to-client play payload types used by the mod's screens, item and handlers
 * with Fabric's clientbound play registry, pairing each payload ID with its codec so both sides
 * can encode and decode it. The class holds no state and is never instantiated; everything happens
 * in one static call.
 */
package com.ixravia.network;

import com.ixravia.handlers.AutopilotHandler;
import com.ixravia.handlers.ExplorerHandler;
import com.ixravia.items.HandbookItem;
import com.ixravia.screen.ServerSender;
import com.ixravia.screen.ServerSenderHandbook;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

/** Registers every HappyGhast-owned clientbound play payload. */
public final class ModPayloads {
	private ModPayloads() {
	}

	/**
	 * Must run before any of these payloads is sent or has a receiver registered for it. Fabric
	 * only transmits payload types it has been told about.
	 */
	public static void register() {
		// Each line registers exactly one type. Eleven are registered here, all clientbound.
		PayloadTypeRegistry.clientboundPlay().register(ServerSender.S2COpenWithDataPayload.ID, ServerSender.S2COpenWithDataPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(HandbookItem.S2COpenHandbookPayload.ID, HandbookItem.S2COpenHandbookPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ServerSender.S2CHappyGhastInvisHarnessPayload.ID, ServerSender.S2CHappyGhastInvisHarnessPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ServerSender.S2CFrostveilTintPayload.ID, ServerSender.S2CFrostveilTintPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ServerSender.S2CGuardianBeamPayload.ID, ServerSender.S2CGuardianBeamPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ServerSenderHandbook.S2CHandbookTagsPayload.ID, ServerSenderHandbook.S2CHandbookTagsPayload.CODEC);
		// The autopilot and explorer handlers each add a screen-opening payload, plus state and
		// target payloads or a result payload.
		PayloadTypeRegistry.clientboundPlay().register(AutopilotHandler.OpenScreenPayload.ID, AutopilotHandler.OpenScreenPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(AutopilotHandler.StatePayload.ID, AutopilotHandler.StatePayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(AutopilotHandler.TargetPayload.ID, AutopilotHandler.TargetPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ExplorerHandler.OpenScreenPayload.ID, ExplorerHandler.OpenScreenPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ExplorerHandler.ResultPayload.ID, ExplorerHandler.ResultPayload.CODEC);
	}
}
