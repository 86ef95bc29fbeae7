/*
 * Draws coloured guardian-style beams from a ghast to a living target. Server payloads store one
 * Beam for each ghast-target pair, with an expiry measured in this class's own tick counter. Each
 * client tick advances the counter and prunes expired entries. Each level render drops beams whose
 * entities are gone or dead, then submits camera-relative geometry for the rest.
 */
package com.ixravia.client;

import com.ixravia.screen.ServerSender;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class GuardianBeamClient {
    private static final Identifier GUARDIAN_BEAM_LOCATION = Identifier.withDefaultNamespace("textures/entity/guardian/guardian_beam.png");
    private static final RenderType BEAM_RENDER_TYPE = RenderTypes.entityCutout(GUARDIAN_BEAM_LOCATION);
    /**
     * A concurrent map, so removeIf and iterator removal can run while handlers put new entries,
     * without ConcurrentModificationException.
     */
    private static final Map<Long, Beam> ACTIVE_BEAMS = new ConcurrentHashMap<>();
    /**
     * Counts client ticks since register and is used only for expiry and animation.
     */
    private static long clientTick;

    private GuardianBeamClient() {
    }

    public static void register() {
        // Re-sending for the same pair replaces the entry and restarts its lifetime; durations
        // below 1 become 1, so at tick 100 a zero duration expires at 101.
        ClientPlayNetworking.registerGlobalReceiver(ServerSender.S2CGuardianBeamPayload.ID, (payload, context) ->
                ACTIVE_BEAMS.put(
                        beamKey(payload.ghastEntityId(), payload.targetEntityId()),
                        new Beam(
                                payload.ghastEntityId(),
                                payload.targetEntityId(),
                                clientTick + Math.max(1, payload.durationTicks()),
                                payload.red(),
                                payload.green(),
                                payload.blue()
                        )
                ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            clientTick++;
            // An entry survives while its expiry is at least the counter: expiry 101 is still
            // drawn during tick 101 and removed at 102.
            ACTIVE_BEAMS.entrySet().removeIf(entry -> entry.getValue().expiresAtTick < clientTick);
        });

        LevelRenderEvents.COLLECT_SUBMITS.register(GuardianBeamClient::renderBeams);
    }

    private static void renderBeams(LevelRenderContext context) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || ACTIVE_BEAMS.isEmpty()) {
            return;
        }

        Vec3 camera = context.levelState().cameraRenderState.pos;
        if (camera == null) {
            return;
        }
        PoseStack poseStack = context.poseStack();
        Iterator<Beam> iterator = ACTIVE_BEAMS.values().iterator();
        while (iterator.hasNext()) {
            Beam beam = iterator.next();
            if (beam.expiresAtTick < clientTick) {
                iterator.remove();
                continue;
            }

            Entity ghast = minecraft.level.getEntity(beam.ghastEntityId);
            Entity targetEntity = minecraft.level.getEntity(beam.targetEntityId);
            // Missing, non-living or dead endpoints end the beam at once instead of waiting for
            // expiry.
            if (ghast == null || !(targetEntity instanceof LivingEntity target) || !ghast.isAlive() || !target.isAlive()) {
                iterator.remove();
                continue;
            }

            Vec3 start = ghast.getEyePosition(1.0F);
            Vec3 end = getTargetPosition(target);
            Vec3 beamVector = end.subtract(start);
            // A near-zero vector gives no direction to rotate along, so this frame is skipped but
            // the beam is kept.
            if (beamVector.lengthSqr() <= 1.0E-6D) {
                continue;
            }

            // The partial tick smooths roll and scroll between ticks; the scroll moves half a unit
            // per tick, so attackTime 3.4 gives offset 0.7.
            float attackTime = clientTick + minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
            float attackScale = 1.0F;
            float textureOffset = attackTime * 0.5F % 1.0F;

            poseStack.pushPose();
            // Moves the origin to the ghast's eye relative to the camera.
            poseStack.translate(start.x - camera.x, start.y - camera.y, start.z - camera.z);
            renderBeam(poseStack, context.submitNodeCollector(), beamVector, attackTime, attackScale, textureOffset, beam.red, beam.green, beam.blue);
            poseStack.popPose();
        }
    }

    private static Vec3 getTargetPosition(LivingEntity target) {
        return new Vec3(target.getX(), target.getY(0.5D), target.getZ());
    }

    private static long beamKey(int ghastEntityId, int targetEntityId) {
        // The ghast id fills the high 32 bits and the target id the low 32; the mask stops sign
        // extension, so ghast 1 with target -1 gives 0x1FFFFFFFF instead of flipped high bits.
        return ((long) ghastEntityId << 32) ^ (targetEntityId & 0xFFFFFFFFL);
    }

    private static void renderBeam(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            Vec3 beamVector,
            float attackTime,
            float attackScale,
            float textureOffset,
            int red,
            int green,
            int blue
    ) {
        float length = (float) beamVector.length();
        Vec3 normal = beamVector.normalize();
        // The two rotations turn local +Y onto the beam direction, so vertices only need y from 0
        // to length; a beam pointing straight up gives pitch 0.
        float pitch = (float) Math.acos(normal.y);
        float yaw = Mth.HALF_PI - (float) Math.atan2(normal.z, normal.x);
        poseStack.mulPose(new Matrix4f().rotationY(yaw));
        poseStack.mulPose(new Matrix4f().rotationX(pitch));

        // The cross-section turns 0.075 radians per tick in the negative direction.
        float roll = attackTime * 0.05F * -1.5F;
        int beamRed = Mth.clamp(red, 0, 255);
        int beamGreen = Mth.clamp(green, 0, 255);
        int beamBlue = Mth.clamp(blue, 0, 255);

        float outerRadius = 0.282F;
        float innerRadius = 0.2F;

        // Outer points at 45-degree offsets form the square end cap; inner points at 0, 90, 180
        // and 270 degrees give two crossing quads 0.4 wide for the body.
        float x1 = Mth.cos(roll + (float) (Math.PI * 0.75D)) * outerRadius;
        float z1 = Mth.sin(roll + (float) (Math.PI * 0.75D)) * outerRadius;
        float x2 = Mth.cos(roll + (float) (Math.PI * 0.25D)) * outerRadius;
        float z2 = Mth.sin(roll + (float) (Math.PI * 0.25D)) * outerRadius;
        float x3 = Mth.cos(roll + (float) (Math.PI * 1.75D)) * outerRadius;
        float z3 = Mth.sin(roll + (float) (Math.PI * 1.75D)) * outerRadius;
        float x4 = Mth.cos(roll + (float) (Math.PI * 1.25D)) * outerRadius;
        float z4 = Mth.sin(roll + (float) (Math.PI * 1.25D)) * outerRadius;
        float ix1 = Mth.cos(roll + (float) Math.PI) * innerRadius;
        float iz1 = Mth.sin(roll + (float) Math.PI) * innerRadius;
        float ix2 = Mth.cos(roll) * innerRadius;
        float iz2 = Mth.sin(roll) * innerRadius;
        float ix3 = Mth.cos(roll + Mth.HALF_PI) * innerRadius;
        float iz3 = Mth.sin(roll + Mth.HALF_PI) * innerRadius;
        float ix4 = Mth.cos(roll + (float) (Math.PI * 1.5D)) * innerRadius;
        float iz4 = Mth.sin(roll + (float) (Math.PI * 1.5D)) * innerRadius;

        float vStart = -1.0F + textureOffset;
        // The body texture repeats 2.5 times per block, so a 4-block beam spans 10 units of v.
        float vEnd = vStart + length * 2.5F;

        collector.submitCustomGeometry(poseStack, BEAM_RENDER_TYPE, (pose, vertexConsumer) -> {
            // The body samples u 0 to 0.4999, and the cap at the target end uses the right half.
            vertex(vertexConsumer, pose, ix1, length, iz1, beamRed, beamGreen, beamBlue, 0.4999F, vEnd);
            vertex(vertexConsumer, pose, ix1, 0.0F, iz1, beamRed, beamGreen, beamBlue, 0.4999F, vStart);
            vertex(vertexConsumer, pose, ix2, 0.0F, iz2, beamRed, beamGreen, beamBlue, 0.0F, vStart);
            vertex(vertexConsumer, pose, ix2, length, iz2, beamRed, beamGreen, beamBlue, 0.0F, vEnd);
            vertex(vertexConsumer, pose, ix3, length, iz3, beamRed, beamGreen, beamBlue, 0.4999F, vEnd);
            vertex(vertexConsumer, pose, ix3, 0.0F, iz3, beamRed, beamGreen, beamBlue, 0.4999F, vStart);
            vertex(vertexConsumer, pose, ix4, 0.0F, iz4, beamRed, beamGreen, beamBlue, 0.0F, vStart);
            vertex(vertexConsumer, pose, ix4, length, iz4, beamRed, beamGreen, beamBlue, 0.0F, vEnd);

            // The cap switches between the two halves of v on each whole tick.
            float alternatingV = Mth.floor(attackTime) % 2 == 0 ? 0.5F : 0.0F;
            vertex(vertexConsumer, pose, x1, length, z1, beamRed, beamGreen, beamBlue, 0.5F, alternatingV + 0.5F);
            vertex(vertexConsumer, pose, x2, length, z2, beamRed, beamGreen, beamBlue, 1.0F, alternatingV + 0.5F);
            vertex(vertexConsumer, pose, x3, length, z3, beamRed, beamGreen, beamBlue, 1.0F, alternatingV);
            vertex(vertexConsumer, pose, x4, length, z4, beamRed, beamGreen, beamBlue, 0.5F, alternatingV);
        });
    }

    private static void vertex(VertexConsumer vertexConsumer, PoseStack.Pose pose, float x, float y, float z, int red, int green, int blue, float u, float v) {
        // Every vertex is opaque, with a fixed light value and an upward normal.
        vertexConsumer.addVertex(pose, x, y, z)
                .setColor(red, green, blue, 255)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(15728880)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }

    /**
     * Holds the payload's ids and colour plus an absolute expiry tick; the colour is clamped only
     * when drawn.
     */
    private record Beam(int ghastEntityId, int targetEntityId, long expiresAtTick, int red, int green, int blue) {
    }
}
