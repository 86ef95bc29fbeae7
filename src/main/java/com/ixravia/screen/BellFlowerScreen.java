/*
 * Draws a client-side HUD overlay that plays when the server reports a bell flower use. A large
 * bell swings left and right, and small bells fly in groups from it along curved paths to a number
 * that counts up from the old total to the new one. The payload receiver builds an
 * `ActiveAnimation` and stores it in the shared `ACTIVE` field. The end-of-tick hook advances it:
 * sounds, landings and age. The HUD layer draws its current state each frame. `ACTIVE` is cleared
 * once the animation passes its last tick. Timing is in client ticks, and layout is recomputed
 * from the scaled window size whenever that changes.
 */
package com.ixravia.screen;

import com.ixravia.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;

import org.joml.Matrix3x2fStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class BellFlowerScreen {

    private static final Logger LOG = LoggerFactory.getLogger("HappyGhast-BellFlowerOverlay");

    /**
     * Each flag lets one registration step run once even if `registerClientNetworking` is called
     * again.
     */
    private static final AtomicBoolean CLIENT_CODECS_DONE = new AtomicBoolean(false);
    private static final AtomicBoolean CLIENT_RECEIVER_DONE = new AtomicBoolean(false);
    private static final AtomicBoolean CLIENT_HOOKS_DONE = new AtomicBoolean(false);

    private static final Identifier TEX_BELLFLOWER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_bell_flower.png");

    private static final Identifier HUD_LAYER_ID =
            Identifier.fromNamespaceAndPath("happy_ghast", "bell_flower_overlay");

    /**
     * The animation runs for ticks 0 through 80. Every flying bell must land at least 5 ticks
     * before the end, by tick 75.
     */
    private static final int TOTAL_DURATION_TICKS = 80;
    private static final int BELLS_DONE_BEFORE_END_TICKS = 5;

    /**
     * One half swing of the big bell takes 18 ticks, so it swings back and forth every 36 ticks.
     * Each flying bell travels between 20 and 36 ticks.
     */
    private static final int HALF_SWING_TICKS = 18;
    private static final int MIN_TRAVEL_TICKS = 20;
    private static final int MAX_TRAVEL_TICKS = 36;

    /**
     * The last 10 ticks fade everything out. At full swing the big bell is tilted 22.5 degrees.
     */
    private static final int FADE_OUT_TICKS = 10;
    private static final float MAX_ROTATION_DEG = 22.5f;

    /**
     * The big bell is at most 190 GUI units wide. Small bells start at 18 units and grow by index.
     */
    private static final float BIG_BELL_BASE_SIZE = 190.0f;
    private static final float SMALL_BELL_BASE_SIZE = 18.0f;

    /**
     * This is the single running animation. A new payload replaces it, so overlapping uses restart
     * the show with the latest totals.
     */
    private static ActiveAnimation ACTIVE = null;

    private BellFlowerScreen() {}

    /**
     * Registers the payload codec, the receiver, the tick hook and the HUD layer. The receiver and
     * hooks depend on the payload type being registered first.
     */
    public static void registerClientNetworking() {
        if (CLIENT_CODECS_DONE.compareAndSet(false, true)) {
            try {
                // If the type was already registered elsewhere, the exception is logged and
                // ignored so the rest still registers.
                PayloadTypeRegistry.playS2C().register(ServerSenderEvent.S2CBellFlowerUsePayload.ID, ServerSenderEvent.S2CBellFlowerUsePayload.CODEC);
            } catch (IllegalArgumentException e) {
                LOG.debug("[BellFlowerOverlay] S2C bell_flower_use already registered.");
            }
        }

        if (CLIENT_RECEIVER_DONE.compareAndSet(false, true)) {
            ClientPlayNetworking.registerGlobalReceiver(
                    ServerSenderEvent.S2CBellFlowerUsePayload.ID,
                    (payload, context) -> context.client().execute(() ->
                            ACTIVE = new ActiveAnimation(payload.oldCount(), payload.newCount(), payload.consumedAmount())
                    )
            );
        }

        if (CLIENT_HOOKS_DONE.compareAndSet(false, true)) {
            // The field is read once into a local so the tick works on one instance. It is cleared
            // only if that instance finished.
            ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTickHandler) client -> {
                ActiveAnimation active = ACTIVE;
                if (active == null) {
                    return;
                }

                active.tick(client);
                if (active.finished) {
                    ACTIVE = null;
                }
            });

            // The layer is added last so the overlay draws over the other HUD elements. It does
            // nothing outside a world or when no animation runs.
            HudElementRegistry.addLast(HUD_LAYER_ID, (context, tickCounter) -> {
                Minecraft client = Minecraft.getInstance();
                if (client == null || client.player == null || client.level == null) {
                    return;
                }

                ActiveAnimation active = ACTIVE;
                if (active == null) {
                    return;
                }

                active.render(new GuiGraphics(context), client);
            });
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class ActiveAnimation {
        private final long oldCount;
        private final long newCount;
        private final int consumedAmount;

        private final List<FlyingBell> bells = new ArrayList<>();

        /**
         * This is the number on screen. It only ever rises, moving from `oldCount` toward
         * `newCount` as bells land.
         */
        private long displayedCount;
        private int arrivedCount;

        private int ageTicks;
        private int pulseTicks;
        /**
         * This is the next tick at which a swing apex plays a bell sound.
         */
        private int nextApexTick;

        private boolean initialApexPending = true;
        private boolean finished = false;

        /**
         * A value of -1 forces the first `tick` or `render` to build the layout.
         */
        private int cachedWidth = -1;
        private int cachedHeight = -1;

        private float bellBaseX;
        private float bellBaseY;
        private float bellTravelX;
        private float bellSize;

        private float numberCenterX;
        private float numberCenterY;
        private float numberScale;

        /**
         * The inputs are clamped so counts are never negative and never go down, and the amount is
         * at least 0.
         */
        private ActiveAnimation(long oldCount, long newCount, int consumedAmount) {
            this.oldCount = Math.max(0L, oldCount);
            this.newCount = Math.max(this.oldCount, newCount);
            this.consumedAmount = Math.max(0, consumedAmount);

            this.displayedCount = this.oldCount;
            this.arrivedCount = 0;
            this.ageTicks = 0;
            this.pulseTicks = 0;

            // 0, 18, 36, 54, 72 => 5 rintocchi sincronizzati con i sound.
            this.nextApexTick = HALF_SWING_TICKS;
        }

        private void tick(Minecraft client) {
            // Leaving the world ends the animation at once.
            if (client == null || client.player == null || client.level == null) {
                finished = true;
                return;
            }

            int width = client.getWindow().getGuiScaledWidth();
            int height = client.getWindow().getGuiScaledHeight();
            // With no usable window size, the tick returns before `ageTicks` advances, so the
            // animation pauses.
            if (width <= 0 || height <= 0) {
                return;
            }

            // On a resize the bell paths are rebuilt for the new size.
            if (width != cachedWidth || height != cachedHeight || bells.isEmpty()) {
                rebuildLayout(width, height);
            }

            if (pulseTicks > 0) {
                pulseTicks--;
            }

            // 1) Primo tunk immediato.
            if (initialApexPending) {
                float pitch = 1.0f;
                client.getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.UI_EVENT_COLLECT, pitch, 1.0f));
                playBellSound(client, true);
                initialApexPending = false;
            }

            // 2) Gli altri tunk arrivano insieme agli apex del battente.
            while (ageTicks >= nextApexTick && nextApexTick <= TOTAL_DURATION_TICKS) {
                // At tick 18, 18/18 = 1 is odd, so it is the left side. At tick 36 it is 2, the
                // right side, matching `getSwingValue`, which is -1 at 18 and +1 at 36.
                boolean rightSide = ((nextApexTick / HALF_SWING_TICKS) % 2) == 0;
                playBellSound(client, rightSide);
                nextApexTick += HALF_SWING_TICKS;
            }

            for (int i = 0; i < bells.size(); i++) {
                FlyingBell bell = bells.get(i);
                if (bell.arrived || ageTicks < bell.startTick) {
                    continue;
                }

                // A bell lands on the first tick where its age reaches `endTick`. The bell is no
                // longer drawn after that.
                if (ageTicks >= bell.endTick) {
                    bell.arrived = true;
                    arrivedCount++;

                    // Each landing adds one, capped at `newCount`. With old 40, new 50 and 3
                    // landed, the target is 43. The check keeps the number from dropping after a
                    // layout rebuild resets `arrivedCount`.
                    long target = Math.min(newCount, oldCount + (long) arrivedCount);
                    if (target > displayedCount) {
                        displayedCount = target;
                    }

                    // The counter number is drawn larger for the next 4 ticks.
                    pulseTicks = 4;
                }
            }

            // The age is incremented after the checks, so ticks 0 through 80 are processed. The
            // animation is finished when it reaches 81.
            ageTicks++;
            if (ageTicks > TOTAL_DURATION_TICKS) {
                finished = true;
            }
        }

        private void render(GuiGraphics g, Minecraft client) {
            int width = client.getWindow().getGuiScaledWidth();
            int height = client.getWindow().getGuiScaledHeight();
            if (width <= 0 || height <= 0) {
                return;
            }

            if (width != cachedWidth || height != cachedHeight || bells.isEmpty()) {
                rebuildLayout(width, height);
            }

            // At alpha 0, which happens at tick 80, nothing is drawn.
            float alpha = getGlobalAlpha();
            if (alpha <= 0.0f) {
                return;
            }

            // The number is drawn last so flying bells pass beneath it.
            drawBigBell(g, alpha);
            drawFlyingBells(g, alpha);
            drawCounterNumber(g, client, alpha);
        }

        private void rebuildLayout(int width, int height) {
            cachedWidth = width;
            cachedHeight = height;

            // The bell sits at 28% of width and the counter at 82%, both at 47% of height. At
            // width 854, the swing reach is 854 × 0.16 ≈ 137, within the 90 to 220 clamp.
            bellBaseX = width * 0.28f;
            bellBaseY = height * 0.47f;
            bellTravelX = clamp(width * 0.16f, 90.0f, 220.0f);
            bellSize = clamp(Math.min(width, height) * 0.22f, 120.0f, BIG_BELL_BASE_SIZE);

            numberCenterX = width * 0.82f;
            numberCenterY = height * 0.47f;
            // At width 854, 854/420 ≈ 2.03 is raised to the minimum scale of 2.8.
            numberScale = clamp(width / 420.0f, 2.8f, 5.2f);

            buildBellPaths();
        }

        private void buildBellPaths() {
            bells.clear();
            // The new bells land again, so the landed count starts over with them.
            arrivedCount = 0;

            // At least one bell flies even when the consumed amount is 0.
            int amount = Math.max(1, consumedAmount);
            // `bellsDoneByTick` is 75 and `lastSpawnTick` is 55, so bells spawn in groups at ticks
            // 0, 18, 36 and 54.
            int bellsDoneByTick = Math.max(MIN_TRAVEL_TICKS, TOTAL_DURATION_TICKS - BELLS_DONE_BEFORE_END_TICKS);
            int lastSpawnTick = Math.max(0, bellsDoneByTick - MIN_TRAVEL_TICKS);

            List<Integer> spawnTicks = new ArrayList<>();
            for (int tick = 0; tick <= lastSpawnTick; tick += HALF_SWING_TICKS) {
                spawnTicks.add(tick);
            }

            if (spawnTicks.isEmpty()) {
                spawnTicks.add(0);
            }

            // Bells are split evenly over the spawn events, with the remainder going to the
            // earliest ones. With 10 bells and 4 events, the groups are 3, 3, 2 and 2.
            int eventCount = spawnTicks.size();
            int basePerEvent = amount / eventCount;
            int remainder = amount % eventCount;
            int bellIndex = 0;

            for (int eventIndex = 0; eventIndex < eventCount; eventIndex++) {
                int spawnTick = spawnTicks.get(eventIndex);
                int groupCount = basePerEvent + (eventIndex < remainder ? 1 : 0);

                // Even events spawn at ticks 0 and 36, when the big bell is at its right extreme.
                // Odd events spawn at 18 and 54, at the left. So each group leaves from where the
                // bell is at that moment.
                boolean rightSide = (eventIndex % 2) == 0;
                float swingAtSpawn = rightSide ? 1.0f : -1.0f;
                float centerX = bellBaseX + swingAtSpawn * bellTravelX;
                float centerY = bellBaseY;

                for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                    // Starting points are spread evenly around an ellipse about the bell. Each
                    // event turns the ellipse by 0.42 radians so the groups do not line up.
                    float angle = (float) ((groupIndex / (double) Math.max(1, groupCount)) * Math.PI * 2.0 + eventIndex * 0.42);
                    float jitterX = bellSize * 0.34f;
                    float jitterY = bellSize * 0.26f;

                    float sx = centerX + (float) Math.cos(angle) * jitterX;
                    float sy = centerY + (float) Math.sin(angle) * jitterY;

                    // Bells alternate between an upper and a lower landing spot near the number.
                    // `laneOffset` adds up to ±3.78 of vertical spread.
                    boolean upperLane = ((groupIndex + eventIndex) & 1) == 0;
                    float laneOffset = ((groupIndex % 4) - 1.5f) * 14.0f;
                    float ex = numberCenterX + (upperLane ? -8.0f : 6.0f);
                    float ey = numberCenterY + laneOffset * 0.18f + (upperLane ? -22.0f : 22.0f);

                    // This is the unit direction from the bell center to the start point. The
                    // guard avoids dividing by zero.
                    float awayX = sx - centerX;
                    float awayY = sy - centerY;
                    float norm = (float) Math.sqrt(awayX * awayX + awayY * awayY);
                    if (norm < 0.001f) {
                        norm = 1.0f;
                    }
                    awayX /= norm;
                    awayY /= norm;

                    // The first control point pushes the curve outward from the bell. The second
                    // lies left of the target and above or below it by lane, so bells arrive from
                    // the left.
                    float c1x = sx + awayX * clamp(cachedWidth * 0.08f, 42.0f, 92.0f);
                    float c1y = sy + awayY * clamp(cachedHeight * 0.08f, 34.0f, 80.0f);
                    float c2x = ex - clamp(cachedWidth * 0.16f, 90.0f, 180.0f);
                    float c2y = ey + (upperLane ? -clamp(cachedHeight * 0.08f, 30.0f, 70.0f) : clamp(cachedHeight * 0.08f, 30.0f, 70.0f));

                    // The duration is 20 plus the bell index modulo 17, capped so the bell lands
                    // by tick 75. For example, bell 9 spawning at 54 would take 29 ticks but is
                    // cut to 21.
                    int travelTicksMax = Math.max(MIN_TRAVEL_TICKS, bellsDoneByTick - spawnTick);
                    int duration = MIN_TRAVEL_TICKS + (bellIndex % (MAX_TRAVEL_TICKS - MIN_TRAVEL_TICKS + 1));
                    duration = Math.min(duration, travelTicksMax);

                    bells.add(new FlyingBell(
                            sx, sy, c1x, c1y, c2x, c2y, ex, ey,
                            spawnTick,
                            spawnTick + duration,
                            SMALL_BELL_BASE_SIZE + ((bellIndex % 3) * 1.6f)
                    ));

                    bellIndex++;
                }
            }
        }

        private void playBellSound(Minecraft client, boolean rightSide) {
            // The right side plays slightly higher than the left, so alternate strikes sound
            // different.
            float pitch = rightSide ? 1.03f : 0.96f;
            client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BELL_BLOCK, pitch, 0.42f));
        }

        private void drawBigBell(GuiGraphics g, float alpha) {
            // The bell moves across the screen and tilts in step with the same swing value.
            float swing = getSwingValue(ageTicks);
            float x = bellBaseX + swing * bellTravelX;
            float y = bellBaseY;
            float rotationDeg = swing * MAX_ROTATION_DEG;

            drawBellTextureCentered(g, x, y, bellSize, rotationDeg, alpha);
        }

        private void drawFlyingBells(GuiGraphics g, float alpha) {
            for (int i = 0; i < bells.size(); i++) {
                FlyingBell bell = bells.get(i);
                if (ageTicks < bell.startTick || bell.arrived) {
                    continue;
                }

                // Progress runs from 0 at `startTick` to 1 at `endTick`. Easing makes bells start
                // fast and slow down near the number.
                float progress = (float) (ageTicks - bell.startTick) / (float) Math.max(1, bell.endTick - bell.startTick);
                progress = clamp01(progress);
                float eased = easeOutCubic(progress);

                float x = cubicBezier(bell.sx, bell.c1x, bell.c2x, bell.ex, eased);
                float y = cubicBezier(bell.sy, bell.c1y, bell.c2y, bell.ey, eased);

                drawBellTextureCentered(g, x, y, bell.size, 0.0f, alpha);
            }
        }

        private void drawCounterNumber(GuiGraphics g, Minecraft client, float alpha) {
            String value = Long.toString(displayedCount);

            float scale = numberScale;
            if (pulseTicks > 0) {
                scale += 0.14f;
            }

            int textWidth = client.font.width(value);
            // The offsets use the scaled size so the enlarged text stays centered on the number
            // position.
            float drawX = numberCenterX - (textWidth * scale) / 2.0f;
            float drawY = numberCenterY - (client.font.lineHeight * scale) / 2.0f;

            int color = withAlpha(0xFFFFFFFF, alpha);

            Matrix3x2fStack m = g.pose();
            m.pushMatrix();
            m.translate(drawX, drawY);
            m.scale(scale, scale);
            g.drawString(client.font, value, 0, 0, color, false);
            m.popMatrix();
        }

        private void drawBellTextureCentered(GuiGraphics g, float centerX, float centerY, float size, float rotationDeg, float alpha) {
            // The 16×16 texture is drawn at (-8, -8) so it rotates and scales about its center. A
            // size of 190 gives a scale of 11.875.
            float scale = size / 16.0f;

            int color = withAlpha(0xFFFFFFFF, alpha);

            Matrix3x2fStack m = g.pose();
            m.pushMatrix();
            m.translate(centerX, centerY);
            m.rotate((float) Math.toRadians(rotationDeg));
            m.scale(scale, scale);
            g.blit(RenderPipelines.GUI_TEXTURED, TEX_BELLFLOWER, -8, -8, 0.0f, 0.0f, 16, 16, 16, 16, color);
            m.popMatrix();
        }

        private float getGlobalAlpha() {
            // The fade starts at tick 70. At tick 75, alpha is 1 - 5/10 = 0.5.
            int fadeStart = TOTAL_DURATION_TICKS - FADE_OUT_TICKS;
            if (ageTicks <= fadeStart) {
                return 1.0f;
            }

            float progress = (float) (ageTicks - fadeStart) / (float) Math.max(1, FADE_OUT_TICKS);
            return 1.0f - clamp01(progress);
        }

        private float getSwingValue(int ticks) {
            // This is a cosine with period 36 ticks: +1 (right) at 0 and 36, and -1 (left) at 18
            // and 54.
            float radians = (float) (ticks * Math.PI / HALF_SWING_TICKS);
            return (float) Math.cos(radians);
        }

        /**
         * Computes the standard cubic Bézier point for one axis at t between 0 and 1.
         */
        private static float cubicBezier(float start, float control1, float control2, float end, float t) {
            float inv = 1.0f - t;
            return inv * inv * inv * start
                    + 3.0f * inv * inv * t * control1
                    + 3.0f * inv * t * t * control2
                    + t * t * t * end;
        }

        /**
         * Maps 0 to 0 and 1 to 1. At t = 0.5 it gives 0.875.
         */
        private static float easeOutCubic(float t) {
            float inv = 1.0f - t;
            return 1.0f - inv * inv * inv;
        }

        private static float clamp01(float value) {
            if (value < 0.0f) return 0.0f;
            if (value > 1.0f) return 1.0f;
            return value;
        }

        private static float clamp(float value, float min, float max) {
            if (value < min) return min;
            if (value > max) return max;
            return value;
        }

        /**
         * Keeps the RGB bytes and replaces the alpha byte. An alpha of 0.5 becomes round(127.5) =
         * 128.
         */
        private static int withAlpha(int rgbOrArgb, float alpha) {
            int r = (rgbOrArgb >>> 16) & 0xFF;
            int g = (rgbOrArgb >>> 8) & 0xFF;
            int b = rgbOrArgb & 0xFF;
            int a = Math.max(0, Math.min(255, Math.round(255.0f * clamp01(alpha))));
            return (a << 24) | (r << 16) | (g << 8) | b;
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class FlyingBell {
        final float sx;
        final float sy;
        final float c1x;
        final float c1y;
        final float c2x;
        final float c2y;
        final float ex;
        final float ey;
        final int startTick;
        final int endTick;
        final float size;
        boolean arrived = false;

        private FlyingBell(float sx, float sy, float c1x, float c1y, float c2x, float c2y, float ex, float ey, int startTick, int endTick, float size) {
            this.sx = sx;
            this.sy = sy;
            this.c1x = c1x;
            this.c1y = c1y;
            this.c2x = c2x;
            this.c2y = c2y;
            this.ex = ex;
            this.ey = ey;
            // Each bell gets at least one tick of travel and a size of at least 8, so progress
            // never divides by zero.
            this.startTick = Math.max(0, startTick);
            this.endTick = Math.max(this.startTick + 1, endTick);
            this.size = Math.max(8.0f, size);
        }
    }
}
