/*
 * Shows a client-side two-page book screen for an Easter event that is bound to calendar dates.
 * While the event is active, the left page draws a vertical progress bar with one milestone row
 * per reward, and the right page shows a logo with Information and Settings buttons. Outside the
 * event it shows a day countdown or a closing message instead. Score and claimed reward keys come
 * from the server: registerClientNetworking installs a global receiver that stores the keys in
 * static fields and forwards the score to whichever instance is ACTIVE_SCREEN. init and tick send
 * sync requests with timeouts and retries, and clicking a claimable row sends a claim and
 * schedules a resync. All page drawing uses unscaled book-texture coordinates, and mouse handling
 * maps screen positions back into them.
 */
package com.ixravia.handbook;

import com.ixravia.handlers.TimeUtil;
import com.ixravia.screen.FirstJoinScreen;
import com.ixravia.screen.LegacyScreen;
import com.ixravia.screen.ServerSenderEvent;
import com.ixravia.screen.SettingsScreen;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2fStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only screen; the network receiver is static, so it reaches the open instance through
 * ACTIVE_SCREEN rather than holding a reference of its own.
 */
@Environment(EnvType.CLIENT)
public class TutorialBookEasterScreen extends LegacyScreen {
    private static final Logger LOG = LoggerFactory.getLogger("HappyGhast-TutorialBookEasterScreen");

    // ---------------------------------------------------------------------
    // Config
    // ---------------------------------------------------------------------
    private static final int EVENT_START_DAY = 3;
    /**
     * Together with EVENT_START_DAY this gives the start as month 4, day 3. The pair is passed to
     * TimeUtil.isUtcDateBetween, and it also decides the BEFORE phase and the countdown in
     * getDaysUntilEventStart.
     */
    private static final int EVENT_START_MONTH = 4;

    /**
     * The end date (month 4, day 17) is used only through TimeUtil.isUtcDateBetween; after it,
     * getEventPhase falls through to AFTER.
     */
    private static final int EVENT_END_DAY = 17;
    private static final int EVENT_END_MONTH = 4;

    /**
     * Codec registration and receiver registration each have their own one-shot guard.
     * compareAndSet lets exactly one caller pass, even if registerClientNetworking is called
     * repeatedly or from several threads.
     */
    private static final AtomicBoolean CLIENT_CODECS_DONE = new AtomicBoolean(false);
    private static final AtomicBoolean CLIENT_RECEIVER_DONE = new AtomicBoolean(false);

    // ---------------------------------------------------------------------
    // Client-side synced event data cache
    // ---------------------------------------------------------------------
    private static volatile Set<String> CLAIMED_REWARD_KEYS = Set.of();
    /**
     * These are static so the last synced score survives closing and reopening: init shows
     * CACHED_SCORE at once while a new sync is pending. They are volatile because they are shared
     * between instances.
     */
    private static volatile boolean HAS_CACHED_SCORE = false;
    private static volatile long CACHED_SCORE = 0L;

    /**
     * init sets this field, and removed clears it only while it still points at the same instance.
     * With no screen open, the receiver updates only the claimed keys, not the score cache.
     */
    private static TutorialBookEasterScreen ACTIVE_SCREEN;

    // ---------------------------------------------------------------------
    // Textures
    // ---------------------------------------------------------------------
    private static final Identifier TEX_BOOK =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");

    private static final Identifier TEX_LOGO =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_easter.png");

    private static final Identifier TEX_BACK =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");

    private static final Identifier TEX_BACK_HOVER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    private static final Identifier TEX_SELECTOR =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");

    private static final Identifier TEX_SELECTOR_HOVER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter_highlighted.png");

    /**
     * Row icons, in the same order as REWARDS. Each is read as a 16x16 source and drawn at
     * REWARD_ICON_SCALE inside the selector box.
     */
    private static final Identifier TEX_REWARD_1 =
            Identifier.fromNamespaceAndPath("minecraft", "textures/item/snowball.png");
    private static final Identifier TEX_REWARD_2 =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/item/diamond_happy_ghast_speed_upgrade.png");
    private static final Identifier TEX_REWARD_3 =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/item/totem_happy_ghast_upgrade.png");
    private static final Identifier TEX_REWARD_4 =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/item/legendary_totem_happy_ghast_upgrade.png");
    private static final Identifier TEX_REWARD_5 =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/block/bell_flower_plant.png");

    // ---------------------------------------------------------------------
    // Source texture layout
    // ---------------------------------------------------------------------
    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;

    /**
     * The open book occupies a 293x180 region starting at (19, 1) inside the 512x265 sheet. Every
     * page coordinate in this class is in that region's unscaled pixels.
     */
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    private static final int BOOK_SRC_W = 293;
    private static final int BOOK_SRC_H = 180;

    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;

    /**
     * The 146-pixel left page plus a 1-pixel gutter puts the right page's left edge at x 147.
     */
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    /**
     * Full logo texture size; drawRightInfo keeps this 512:318 aspect ratio when shrinking the
     * logo to 120 pixels wide.
     */
    private static final int LOGO_TEX_W = 512;
    private static final int LOGO_TEX_H = 318;

    private static final int ARROW_W = 23;
    private static final int ARROW_H = 13;

    private static final int SELECTOR_TEX_W = 20;
    private static final int SELECTOR_TEX_H = 20;

    private static final int REWARD_TEX_W = 16;
    private static final int REWARD_TEX_H = 16;

    // ---------------------------------------------------------------------
    // Colors
    // ---------------------------------------------------------------------
    private static final int COL_OVERLAY = 0xB0000000;
    /**
     * All colours are ARGB ints as taken by fill and drawString, so the top byte is alpha. For
     * example, COL_OVERLAY at alpha 0xB0 dims whatever is behind the screen rather than hiding it.
     */
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_SOFT = 0xFF6E6763;
    private static final int COL_BAD = 0xFFFF7070;
    private static final int COL_HINT = 0xFF8B6E61;

    private static final int COL_TEXT_BUTTON_OUTER = 0xFF6C574D;
    private static final int COL_TEXT_BUTTON_FRAME = 0xFFAE8E7E;
    private static final int COL_TEXT_BUTTON_FILL = 0xFFF7EFE9;
    private static final int COL_TEXT_BUTTON_FILL_HOVER = 0xFFF4E5DB;
    private static final int COL_TEXT_BUTTON_SHADOW = 0x26000000;
    private static final int COL_TEXT_BUTTON_TEXT = 0xFF404040;
    private static final int COL_TEXT_BUTTON_TEXT_HOVER = 0xFF7A6156;

    private static final int COL_BAR_OUTER = 0xFF6C574D;
    private static final int COL_BAR_FRAME = 0xFFAE8E7E;
    private static final int COL_BAR_BG = 0xFFF7EFE9;
    private static final int COL_BAR_GLASS = 0x18FFFFFF;

    private static final int COL_FILL = 0xFFF3A6C7;
    private static final int COL_FILL_HI = 0xFFFFD7E8;
    private static final int COL_FILL_SHADOW = 0xFFD887A9;

    /**
     * Each marker state has an inner/outer colour pair. getMarkerInnerColor and
     * getMarkerOuterColor choose a pair in the order claimed, claimable, next, locked.
     */
    private static final int COL_MARK_LOCKED = 0xFF877A75;
    private static final int COL_MARK_LOCKED_OUTER = 0xFF4D433F;

    private static final int COL_MARK_NEXT = 0xFFF1B25C;
    private static final int COL_MARK_NEXT_OUTER = 0xFF8A6630;

    private static final int COL_MARK_CLAIMABLE = 0xFFFFD45D;
    private static final int COL_MARK_CLAIMABLE_OUTER = 0xFF8C6A19;

    private static final int COL_MARK_CLAIMED = 0xFF7BCB6D;
    private static final int COL_MARK_CLAIMED_OUTER = 0xFF447F3D;

    private static final int COL_TEXT_CLAIMED = 0xFF4F8B46;
    private static final int COL_TEXT_CLAIMABLE = 0xFF8C6117;
    private static final int COL_TEXT_NEXT = 0xFF9A6729;

    /**
     * The slot frame colours carry partial alpha, so the corner frames tint the page instead of
     * covering it.
     */
    private static final int COL_SLOT_FRAME_IDLE = 0x34FFFFFF;

    private static final int COL_SLOT_FRAME_NEXT = 0x72FFE7B0;

    private static final int COL_SLOT_FRAME_CLAIMABLE = 0xE0FFE08A;
    private static final int COL_SLOT_FRAME_CLAIMABLE_SOFT = 0xA8FFF5D4;

    private static final int COL_SLOT_FRAME_CLAIMED = 0x88D8F5C8;


    private static final int COL_SPARKLE_CLAIMABLE_A = 0xF8FFF0A8;
    private static final int COL_SPARKLE_CLAIMABLE_B = 0xB0FFF9E6;

    private static final int COL_SPARKLE_CLAIMED_A = 0xA8E8FFD2;
    private static final int COL_SPARKLE_CLAIMED_B = 0x70FFFFFF;

    /**
     * wrap replaces the component's own top-level style with this empty style before splitting.
     */
    private static final Style WRAP_STYLE = Style.EMPTY;

    // ---------------------------------------------------------------------
    // Layout
    // ---------------------------------------------------------------------
    private static final int PAD_X = 10;
    private static final int LEFT_SHIFT = 4;

    /**
     * Bar box in book coordinates: x 23, y 18, 18 wide, 142 tall. Its fillable inside is inset 3
     * pixels on each side, which gives x 26..38 and y 21..157, the innerX/innerY values used
     * everywhere below.
     */
    private static final int BAR_X = PAD_X + 13;
    private static final int BAR_Y = 18;
    private static final int BAR_W = 18;
    private static final int BAR_H = 142;

    /**
     * Reward boxes start 11 pixels right of the bar: 23 + 18 + 11 = 52.
     */
    private static final int REWARD_X = BAR_X + BAR_W + 11;
    private static final int REWARD_BOX_SIZE = 20;

    private static final float REWARD_ICON_SCALE = 0.82f;
    private static final float REWARD_TEXT_SCALE = 0.66f;
    private static final float REWARD_STATE_SCALE = 0.56f;

    /**
     * This is a width in page pixels. drawRewardEntry divides it by REWARD_TEXT_SCALE to get a
     * wrap width in font pixels: 60 / 0.66 rounds to 91.
     */
    private static final int REWARD_TEXT_MAX_W = 60;
    private static final float ERROR_TEXT_SCALE = 0.72f;

    /**
     * The reward hit area runs from REWARD_X - 3 to REWARD_X + 92, i.e. x 49..144, so it also
     * covers the label text beside the box.
     */
    private static final int REWARD_HIT_W = 92;

    /**
     * The back arrow sits at (16, 153) in book coordinates, in the lower-left corner of the left
     * page.
     */
    private static final int ARROW_X = PAD_X + 6;
    private static final int ARROW_Y = 153;

    private static final int RIGHT_TEXT_BTN_W = 92;
    private static final int RIGHT_TEXT_BTN_H = 18;
    private static final int RIGHT_TEXT_BTN_GAP = 8;

    private static final float SAD_SMILEY_SCALE = 2.8f;
    private static final float SAD_SMILEY_Y_FACTOR = 0.63f;

    /**
     * Timers are counted in client ticks: a periodic refresh every 100 ticks, request timeouts of
     * 80 ticks, early retries every 8 ticks during the first 60, and a 6-tick pause before the
     * resync that follows a claim.
     */
    private static final int AUTO_REFRESH_TICKS = 100;
    private static final int CLAIM_REQUEST_TIMEOUT_TICKS = 80;
    private static final int SYNC_REQUEST_TIMEOUT_TICKS = 80;
    private static final int INITIAL_RETRY_WINDOW_TICKS = 60;
    private static final int INITIAL_RETRY_INTERVAL_TICKS = 8;
    private static final int POST_CLAIM_RESYNC_DELAY_TICKS = 6;

    // ---------------------------------------------------------------------
    // Reward definitions
    // ---------------------------------------------------------------------
    private static final List<RewardUiEntry> REWARDS = List.of(
            new RewardUiEntry("reward_1", "screen.happy_ghast.tutorial.easter.reward.1", TEX_REWARD_1),
            new RewardUiEntry("reward_2", "screen.happy_ghast.tutorial.easter.reward.2", TEX_REWARD_2),
            new RewardUiEntry("reward_3", "screen.happy_ghast.tutorial.easter.reward.3", TEX_REWARD_3),
            new RewardUiEntry("reward_4", "screen.happy_ghast.tutorial.easter.reward.4", TEX_REWARD_4),
            new RewardUiEntry("reward_5", "screen.happy_ghast.tutorial.easter.reward.5", TEX_REWARD_5)
    );

    // ---------------------------------------------------------------------
    // State
    // ---------------------------------------------------------------------
    private final Screen parent;

    private Button doneButton;

    /**
     * Book placement, recomputed by recalcLayout every frame. Book coordinates map to the screen
     * as drawLeft + x * scale, and mouse positions are mapped back with the inverse.
     */
    private int drawLeft;
    private int drawTop;
    private float scale;

    /**
     * volatile because loading and errorMessage are written from request paths and read during
     * rendering.
     */
    private volatile boolean loading = true;
    private volatile String errorMessage = null;

    private long currentScore = 0L;
    /**
     * Both freshness flags are cleared on init and before a claim, and they are set only by
     * onEventDataSynced. While either is false, isUiReady is false, claims are refused, and rows
     * show the sync or claiming text instead of their state.
     */
    private boolean scoreFreshThisOpen = false;
    private boolean claimDataFreshThisOpen = false;
    /**
     * Counts ticks only while the event is active and is not reset by init. It sets the retry and
     * refresh cadence in tick and alternates the sparkle colours.
     */
    private int ageTicks = 0;

    /**
     * -1 means nothing hovered; both hover values are recomputed at the start of every render
     * call.
     */
    private int hoveredRewardIndex = -1;
    private int hoveredRightButton = -1;
    private boolean backHovered = false;

    /**
     * Blocks a second claim until a reply arrives or CLAIM_REQUEST_TIMEOUT_TICKS pass.
     */
    private boolean claimRequestInFlight = false;
    private int claimRequestTicks = 0;

    private boolean syncRequestInFlight = false;
    private int syncRequestTicks = 0;

    /**
     * Holds the key of the reward whose claim was sent last; it is used only to label and shimmer
     * that row while waiting. postClaimResyncTicks counts down to a resync and is -1 when no
     * resync is scheduled.
     */
    private String pendingClaimRewardKey = null;
    private int postClaimResyncTicks = -1;

    private SimpleSoundInstance menuMusicInstance;
    private boolean menuMusicStarted = false;

    /**
     * Registers the three payload types and the data receiver; the codec step and the receiver
     * step each run once per process. An IllegalArgumentException from the registry is treated as
     * an existing registration and only logged, so the remaining registrations still run.
     */
    public static void registerClientNetworking() {
        if (CLIENT_CODECS_DONE.compareAndSet(false, true)) {
            try {
                PayloadTypeRegistry.playC2S().register(
                        ServerSenderEvent.C2SRequestEventClaimDataPayload.ID,
                        ServerSenderEvent.C2SRequestEventClaimDataPayload.CODEC
                );
            } catch (IllegalArgumentException alreadyRegistered) {
                LOG.debug("[EasterScreen] C2S request_event_claim_data already registered.");
            }

            try {
                PayloadTypeRegistry.playC2S().register(
                        ServerSenderEvent.C2SClaimEventRewardPayload.ID,
                        ServerSenderEvent.C2SClaimEventRewardPayload.CODEC
                );
            } catch (IllegalArgumentException alreadyRegistered) {
                LOG.debug("[EasterScreen] C2S claim_event_reward already registered.");
            }

            try {
                PayloadTypeRegistry.playS2C().register(
                        ServerSenderEvent.S2CEventClaimDataPayload.ID,
                        ServerSenderEvent.S2CEventClaimDataPayload.CODEC
                );
            } catch (IllegalArgumentException alreadyRegistered) {
                LOG.debug("[EasterScreen] S2C event_claim_data already registered.");
            }
        }

        if (CLIENT_RECEIVER_DONE.compareAndSet(false, true)) {
            // The handler hands its work to the client thread with execute, so the static cache
            // and the active screen's fields are written on the thread that renders them.
            ClientPlayNetworking.registerGlobalReceiver(
                    ServerSenderEvent.S2CEventClaimDataPayload.ID,
                    (payload, context) -> context.client().execute(() -> {
                        // Set.copyOf produces an immutable snapshot, and duplicate keys collapse
                        // into one. A null list from the payload becomes an empty set, which shows
                        // every reward as unclaimed.
                        CLAIMED_REWARD_KEYS = Set.copyOf(
                                payload.claimedRewardKeys() == null ? List.of() : payload.claimedRewardKeys()
                        );

                        // The field is read once into a local so the null check and the call see
                        // the same instance.
                        TutorialBookEasterScreen screen = ACTIVE_SCREEN;
                        if (screen != null) {
                            screen.onEventDataSynced(payload.currentScore());
                        }
                    })
            );
        }
    }

    /**
     * The parent is the screen the back arrow and onClose return to.
     */
    public TutorialBookEasterScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.easter.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs each time the screen is initialised. It registers this instance for synced
        // data, lays out the book, shows the cached score if there is one, and resets every
        // request and freshness flag so claims stay disabled until a new reply arrives.
        ACTIVE_SCREEN = this;

        recalcLayout();

        if (HAS_CACHED_SCORE) {
            this.currentScore = CACHED_SCORE;
        }

        this.loading = true;
        this.errorMessage = null;
        this.scoreFreshThisOpen = false;
        this.claimDataFreshThisOpen = false;
        this.pendingClaimRewardKey = null;
        this.postClaimResyncTicks = -1;
        this.claimRequestInFlight = false;
        this.claimRequestTicks = 0;
        this.syncRequestInFlight = false;
        this.syncRequestTicks = 0;
        this.hoveredRightButton = -1;

        // The Done button is 200 pixels wide, centred horizontally, and placed 6 pixels below the
        // drawn book; updateButtonPositions moves it again every frame.
        this.doneButton = this.addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                        .pos((this.width - 200) / 2, getCloseButtonY())
                        .width(200)
                        .build()
        );

        // The music flag keeps a second init from starting a second copy of the track.
        startMenuMusicIfNeeded();

        // Only the active phase contacts the server. In other phases loading is cleared at once,
        // because those pages show no sync state.
        if (getEventPhase() == EventPhase.ACTIVE) {
            requestClaimDataFromServer();
        } else {
            this.loading = false;
        }
    }

    @Override
    public void tick() {
        super.tick();

        // Outside the active phase nothing counts, so ageTicks and every timer pause.
        if (getEventPhase() != EventPhase.ACTIVE) {
            return;
        }

        ageTicks++;

        // A claim with no reply within 80 ticks is dropped so another click can be accepted. The
        // reply to the scheduled resync normally clears it earlier through onEventDataSynced.
        if (claimRequestInFlight) {
            claimRequestTicks++;
            if (claimRequestTicks >= CLAIM_REQUEST_TIMEOUT_TICKS) {
                claimRequestInFlight = false;
                claimRequestTicks = 0;
            }
        }

        // After a sync timeout the in-flight flag is cleared so the retry and refresh branches
        // below can send again. loading is set back to true if the data is still stale.
        if (syncRequestInFlight) {
            syncRequestTicks++;
            if (syncRequestTicks >= SYNC_REQUEST_TIMEOUT_TICKS) {
                syncRequestInFlight = false;
                syncRequestTicks = 0;
                if (!isUiReady()) {
                    loading = true;
                }
            }
        }

        // tryClaimReward sets this countdown to 6. It decrements to 5, 4, ..., 0 and sends the
        // resync on the tick it reaches 0. The next tick takes it to -1, which stops the
        // countdown.
        if (postClaimResyncTicks >= 0) {
            postClaimResyncTicks--;
            if (postClaimResyncTicks == 0) {
                requestClaimDataFromServer();
            }
        }

        // Early retries: while either flag is false and no request is waiting, a request goes out
        // on counted ticks 8, 16, ..., 56. That is at most seven retries after the one init sent,
        // when ageTicks starts from 0.
        if ((!scoreFreshThisOpen || !claimDataFreshThisOpen)
                && ageTicks <= INITIAL_RETRY_WINDOW_TICKS
                && (ageTicks % INITIAL_RETRY_INTERVAL_TICKS == 0)
                && !syncRequestInFlight) {
            requestClaimDataFromServer();
        }

        // Periodic refresh: this keeps the score and claims current while the screen stays open,
        // and it is skipped when a request is still waiting.
        if ((ageTicks % AUTO_REFRESH_TICKS) == 0 && !syncRequestInFlight) {
            requestClaimDataFromServer();
        }
    }

    /**
     * Applies a server reply. A negative score is clamped to 0, both freshness flags are set, any
     * error is cleared, and the score is cached statically for the next open. Both request timers
     * are reset, since one reply answers a pending claim as well as a sync.
     */
    private void onEventDataSynced(long syncedScore) {
        this.currentScore = Math.max(0L, syncedScore);
        this.scoreFreshThisOpen = true;
        this.claimDataFreshThisOpen = true;
        this.loading = false;
        this.errorMessage = null;
        HAS_CACHED_SCORE = true;
        CACHED_SCORE = this.currentScore;
        this.syncRequestInFlight = false;
        this.syncRequestTicks = 0;
        this.claimRequestInFlight = false;
        this.claimRequestTicks = 0;
        if (this.pendingClaimRewardKey != null) {
            this.pendingClaimRewardKey = null;
        }
    }

    private boolean isUiReady() {
        return scoreFreshThisOpen && claimDataFreshThisOpen;
    }

    /**
     * The music is stopped first, then the screen returns to the parent when there is one;
     * otherwise the base close behaviour runs.
     */
    @Override
    public void onClose() {
        stopMenuMusic();
        if (this.minecraft != null && this.parent != null) {
            this.minecraft.gui.setScreen(this.parent);
        } else {
            super.onClose();
        }
    }

    @Override
    public void removed() {
        // The field is cleared only if it still refers to this instance, because a newly
        // initialised screen may already have replaced it. The receiver then stops pushing data
        // here.
        if (ACTIVE_SCREEN == this) {
            ACTIVE_SCREEN = null;
        }
        stopMenuMusic();
        super.removed();
    }

    /**
     * The meadow music track is started at volume 0.9. Failures are logged rather than thrown, so
     * the screen still opens without sound.
     */
    private void startMenuMusicIfNeeded() {
        if (this.minecraft == null || menuMusicStarted) {
            return;
        }

        try {
            menuMusicInstance = SimpleSoundInstance.forMusic(SoundEvents.MUSIC_BIOME_MEADOW, 0.9f);
            this.minecraft.getSoundManager().play(menuMusicInstance);
            menuMusicStarted = true;
        } catch (Exception ex) {
            LOG.error("[EasterScreen] Failed to start menu music", ex);
        }
    }

    /**
     * The finally block always drops the instance and resets the flag, so a failed stop does not
     * block a later start.
     */
    private void stopMenuMusic() {
        if (this.minecraft == null) {
            menuMusicInstance = null;
            menuMusicStarted = false;
            return;
        }

        try {
            if (menuMusicInstance != null) {
                this.minecraft.getSoundManager().stop(menuMusicInstance);
            }
        } catch (Exception ex) {
            LOG.error("[EasterScreen] Failed to stop menu music", ex);
        } finally {
            menuMusicInstance = null;
            menuMusicStarted = false;
        }
    }

    /**
     * The book shrinks to fit, keeping 10 pixels of margin and 28 pixels below it for the Done
     * button, and it is never enlarged. Example at 427x240: sW = 407/293 = 1.39 and sH = 192/180 =
     * 1.07, so scale is 1, drawLeft is 67 and drawTop is 16. Example at 320x200: sH = 152/180 =
     * 0.844 becomes the scale, the book is drawn 247x152, drawLeft is 36 and drawTop is 10.
     */
    private void recalcLayout() {
        final int reservedBelow = 28;
        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);

        int groupH = drawnH + reservedBelow;

        drawLeft = (this.width - drawnW) / 2;
        drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * This is the book's drawn height plus a 6-pixel gap; with a scale of 1 and drawTop 16 it
     * gives y 202.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    /**
     * Layout is recomputed every frame, so the Done button is moved here too and stays under the
     * book after any size change.
     */
    private void updateButtonPositions() {
        if (doneButton != null) {
            int x = (this.width - 200) / 2;
            doneButton.setPosition(x, getCloseButtonY());
        }
    }

    @Override
    public void renderBackground(GuiGraphics ctx, int mouseX, int mouseY, float deltaTicks) {
        // The whole screen is dimmed first, then the book texture region is drawn scaled at the
        // book position.
        ctx.fill(0, 0, this.width, this.height, COL_OVERLAY);

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_BOOK,
                0, 0,
                BOOK_U, BOOK_V,
                BOOK_SRC_W, BOOK_SRC_H,
                BOOK_TEX_W, BOOK_TEX_H
        );

        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float deltaTicks) {
        // Layout and button position are refreshed before hover tests, so the hit regions use this
        // frame's scale.
        recalcLayout();
        updateButtonPositions();

        // The screen mouse position is converted into book coordinates, the same space the hit
        // tests and the drawing use.
        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;

        EventPhase phase = getEventPhase();

        backHovered = isOverBackArrow(bx, by);

        // Rewards and right-page buttons are only drawn in the active phase, so hover is cleared
        // otherwise; the back arrow is hover-tested in every phase.
        if (phase == EventPhase.ACTIVE) {
            hoveredRewardIndex = getRewardIndexAt(bx, by);
            hoveredRightButton = getRightButtonAt(bx, by);
        } else {
            hoveredRewardIndex = -1;
            hoveredRightButton = -1;
        }

        super.render(ctx, mouseX, mouseY, deltaTicks);

        // Page content is drawn inside one translate and scale, so every draw helper below works
        // in unscaled book pixels.
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        if (phase == EventPhase.ACTIVE) {
            drawLeftRewardBar(ctx);
            drawRightInfo(ctx);
        } else {
            drawLeftInactiveState(ctx, phase);
            drawInactiveRightInfo(ctx);
        }

        drawBackArrow(ctx);

        m.popMatrix();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left button is handled. The order is: back arrow in any phase, then the
        // right-page buttons, then the reward rows. Any other click goes to the base handler, so
        // the Done button still responds.
        if (click.button() == 0 && this.minecraft != null) {
            float bx = ((float) click.x() - drawLeft) / scale;
            float by = ((float) click.y() - drawTop) / scale;

            if (isOverBackArrow(bx, by)) {
                // Goes straight to the parent without onClose; the music is then stopped by
                // removed.
                this.minecraft.gui.setScreen(parent);
                return true;
            }

            if (getEventPhase() == EventPhase.ACTIVE) {
                int rightButton = getRightButtonAt(bx, by);
                if (rightButton == 0) {
                    // Information opens a new FirstJoinScreen with no link back, while Settings
                    // receives this screen as its parent.
                    this.minecraft.gui.setScreen(new FirstJoinScreen());
                    return true;
                } else if (rightButton == 1) {
                    this.minecraft.gui.setScreen(new SettingsScreen(this));
                    return true;
                }

                int rewardIndex = getRewardIndexAt(bx, by);
                if (rewardIndex >= 0) {
                    tryClaimReward(rewardIndex);
                    return true;
                }
            }
        }

        return super.mouseClicked(click, doubled);
    }

    private void drawBackArrow(GuiGraphics ctx) {
        Identifier tex = backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(RenderPipelines.GUI_TEXTURED, tex, ARROW_X, ARROW_Y, 0, 0, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
    }

    /**
     * Edges are inclusive; in book coordinates this covers x 16..39 and y 153..166.
     */
    private boolean isOverBackArrow(float bx, float by) {
        return bx >= ARROW_X && bx <= (ARROW_X + ARROW_W)
                && by >= ARROW_Y && by <= (ARROW_Y + ARROW_H);
    }

    /**
     * Checks, in order: a valid index, fresh data, no claim already waiting, a known definition, a
     * score that unlocks the reward, a reward not yet claimed, and a server that accepts the
     * payload. Any failed check returns silently.
     */
    private void tryClaimReward(int rewardIndex) {
        if (rewardIndex < 0 || rewardIndex >= REWARDS.size()) {
            return;
        }
        if (this.minecraft == null) {
            return;
        }
        if (!isUiReady()) {
            return;
        }
        if (claimRequestInFlight) {
            return;
        }

        RewardUiEntry ui = REWARDS.get(rewardIndex);
        ServerSenderEvent.RewardDefinition def = ServerSenderEvent.getRewardDefinition(ui.rewardKey());
        if (def == null) {
            return;
        }

        boolean claimed = isClaimed(ui.rewardKey());
        boolean unlocked = currentScore >= def.requiredScore();
        boolean claimable = unlocked && !claimed;

        if (!claimable) {
            return;
        }

        if (!ClientPlayNetworking.canSend(ServerSenderEvent.C2SClaimEventRewardPayload.ID)) {
            LOG.warn("[EasterScreen] Cannot send claim payload right now.");
            return;
        }

        // The claim is not applied locally. Instead the data is marked stale, so the row shows the
        // claiming text and further claims are blocked, and a resync is scheduled so the new state
        // comes from the server.
        claimRequestInFlight = true;
        claimRequestTicks = 0;
        pendingClaimRewardKey = ui.rewardKey();
        claimDataFreshThisOpen = false;
        scoreFreshThisOpen = false;
        loading = true;

        postClaimResyncTicks = POST_CLAIM_RESYNC_DELAY_TICKS;

        ClientPlayNetworking.send(
                new ServerSenderEvent.C2SClaimEventRewardPayload(
                        ui.rewardKey(),
                        def.itemIdString()
                )
        );
    }

    /**
     * When the server cannot receive the request payload, the error text is set and loading is
     * cleared; drawLeftRewardBar then shows the error instead of the loading hint.
     */
    private void requestClaimDataFromServer() {
        if (this.minecraft == null) {
            return;
        }
        if (getEventPhase() != EventPhase.ACTIVE) {
            return;
        }
        if (!ClientPlayNetworking.canSend(ServerSenderEvent.C2SRequestEventClaimDataPayload.ID)) {
            errorMessage = "Sync unavailable.";
            loading = false;
            return;
        }

        loading = true;
        errorMessage = null;
        syncRequestInFlight = true;
        syncRequestTicks = 0;

        ClientPlayNetworking.send(new ServerSenderEvent.C2SRequestEventClaimDataPayload());
    }

    private void drawRightInfo(GuiGraphics ctx) {
        // Logo layout: width min(120, 122) = 120 gives a scale of 120/512 = 0.234375 and a height
        // of round(74.5) = 75. It is centred at x 160 on the right page, and the buttons start at
        // 16 + 75 + 12 = 103.
        int innerW = PAGE_W - 24;
        int logoDrawW = Math.min(120, innerW);
        float logoScale = logoDrawW / (float) LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);

        ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_LOGO, 0, 0, 0, 0, LOGO_TEX_W, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);

        m.popMatrix();

        drawRightTextButtons(ctx, logoY + logoDrawH + 12);
    }

    private void drawInactiveRightInfo(GuiGraphics ctx) {
        int innerW = PAGE_W - 24;
        int logoDrawW = Math.min(120, innerW);
        float logoScale = logoDrawW / (float) LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);

        ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_LOGO, 0, 0, 0, 0, LOGO_TEX_W, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);

        m.popMatrix();

        // The smiley is centred on x 220, which is the right page's middle (147 + 146/2). It sits
        // at y round(180 * 0.63) = 113 and is drawn 2.8 times larger.
        Component smiley = Component.literal(":(");
        final int smileyY = Math.round(BOOK_SRC_H * SAD_SMILEY_Y_FACTOR);
        int pageCenterX = 220;
        int smileyWidth = Math.round(this.font.width(smiley) * SAD_SMILEY_SCALE);
        drawScaledText(ctx, smiley, pageCenterX - smileyWidth / 2f, smileyY, COL_SOFT, SAD_SMILEY_SCALE);
    }

    /**
     * The buttons sit at x 174 (147 + (146 - 92) / 2). With startY 103 the second one lands at 103
     * + 18 + 8 = 129, the same rows getRightButtonAt tests.
     */
    private void drawRightTextButtons(GuiGraphics ctx, int startY) {
        int x = getRightTextButtonX();
        int y0 = startY;
        int y1 = y0 + RIGHT_TEXT_BTN_H + RIGHT_TEXT_BTN_GAP;

        drawRightTextButton(ctx, x, y0, RIGHT_TEXT_BTN_W, RIGHT_TEXT_BTN_H, Component.literal("Information"), hoveredRightButton == 0);
        drawRightTextButton(ctx, x, y1, RIGHT_TEXT_BTN_W, RIGHT_TEXT_BTN_H, Component.literal("Settings"), hoveredRightButton == 1);
    }

    /**
     * Layers, back to front: a 1-pixel drop shadow under the bottom edge, an outer border, an
     * inner frame, the fill, and a light top line that is 2 pixels thick when hovered and 1 when
     * not. The label is centred in the fill.
     */
    private void drawRightTextButton(GuiGraphics ctx, int x, int y, int w, int h, Component label, boolean hovered) {
        int fill = hovered ? COL_TEXT_BUTTON_FILL_HOVER : COL_TEXT_BUTTON_FILL;
        int textColor = hovered ? COL_TEXT_BUTTON_TEXT_HOVER : COL_TEXT_BUTTON_TEXT;

        ctx.fill(x + 1, y + h, x + w + 1, y + h + 1, COL_TEXT_BUTTON_SHADOW);

        ctx.fill(x, y, x + w, y + h, COL_TEXT_BUTTON_OUTER);
        ctx.fill(x + 1, y + 1, x + w - 1, y + h - 1, COL_TEXT_BUTTON_FRAME);
        ctx.fill(x + 2, y + 2, x + w - 2, y + h - 2, fill);

        if (hovered) {
            ctx.fill(x + 2, y + 2, x + w - 2, y + 4, 0x20FFFFFF);
        } else {
            ctx.fill(x + 2, y + 2, x + w - 2, y + 3, 0x14FFFFFF);
        }

        int textWidth = this.font.width(label);
        int textX = x + (w - textWidth) / 2;
        int textY = y + (h - this.font.lineHeight) / 2;
        ctx.drawString(this.font, label, textX, textY, textColor, false);
    }

    private int getRightTextButtonX() {
        return RIGHT_PAGE_X + (PAGE_W - RIGHT_TEXT_BTN_W) / 2;
    }

    /**
     * Repeats drawRightInfo's arithmetic to get 103 and caps the result at 128, so the hit test
     * lines up with the drawn buttons as long as the logo keeps the start below that cap.
     */
    private int getRightButtonsY() {
        int innerW = PAGE_W - 24;
        int logoDrawW = Math.min(120, innerW);
        float logoScale = logoDrawW / (float) LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);
        int logoY = 16;
        int y = logoY + logoDrawH + 12;
        int maxY = 128;
        return Math.min(y, maxY);
    }

    /**
     * Returns 0 for Information, 1 for Settings, or -1. Edges are inclusive, and the two rows are
     * separated by an 8-pixel gap that hits neither button.
     */
    private int getRightButtonAt(float bx, float by) {
        int x = getRightTextButtonX();
        int y0 = getRightButtonsY();
        int y1 = y0 + RIGHT_TEXT_BTN_H + RIGHT_TEXT_BTN_GAP;

        if (bx >= x && bx <= x + RIGHT_TEXT_BTN_W && by >= y0 && by <= y0 + RIGHT_TEXT_BTN_H) {
            return 0;
        }
        if (bx >= x && bx <= x + RIGHT_TEXT_BTN_W && by >= y1 && by <= y1 + RIGHT_TEXT_BTN_H) {
            return 1;
        }

        return -1;
    }

    /**
     * Keep all reward boxes in the same position.
     * Draw connector lines to the bar and tint states instead of moving layout.
     */
    private void drawLeftRewardBar(GuiGraphics ctx) {
        // Rows are visited from the last index (the top marker) down to 0. claimed and claimable
        // both require fresh data, so while a sync is pending every row shows only its locked or
        // next state.
        if (REWARDS.isEmpty()) {
            return;
        }

        drawTankBar(ctx, BAR_X, BAR_Y, BAR_W, BAR_H);

        int innerX = BAR_X + 3;
        int innerW = BAR_W - 6;
        int innerY = BAR_Y + 3;
        int innerH = BAR_H - 6;

        boolean ready = isUiReady();

        // Draw from the top marker down
        for (int i = REWARDS.size() - 1; i >= 0; i--) {
            RewardUiEntry ui = REWARDS.get(i);
            ServerSenderEvent.RewardDefinition def = ServerSenderEvent.getRewardDefinition(ui.rewardKey());
            if (def == null) {
                continue;
            }

            int markerY = getMilestoneMarkerY(i, innerY, innerH);

            boolean unlocked = currentScore >= def.requiredScore();
            boolean claimed = ready && isClaimed(ui.rewardKey());
            boolean claimable = ready && unlocked && !claimed;
            // A row is next only while it is still locked and the score lies in [previous
            // threshold, own threshold). With rising thresholds those ranges do not overlap, so at
            // most one row is next.
            boolean next = !unlocked && isCurrentMilestone(i);

            int innerColor = getMarkerInnerColor(claimed, claimable, next);
            int outerColor = getMarkerOuterColor(claimed, claimable, next);

            drawMilestoneMarker(ctx, innerX, innerW, markerY, innerColor, outerColor);
            drawRewardLink(ctx, markerY, innerColor, outerColor);
            // The box is centred on its marker at y markerY - 10; getRewardKeyForBox recognises a
            // row by exactly these coordinates.
            drawRewardEntry(ctx, ui, REWARD_X, markerY - (REWARD_BOX_SIZE / 2), claimed, claimable, next, i == hoveredRewardIndex, ready);
        }

        // The loading hint and the error share the spot under the back arrow, so the hint is drawn
        // only when there is no error.
        if (!ready && errorMessage == null) {
            drawLoadingHint(ctx);
        }

        if (errorMessage != null) {
            drawLeftError(ctx);
        }
    }

    /**
     * BEFORE shows a day count with a singular form for 1; AFTER shows a fixed closing text.
     */
    private void drawLeftInactiveState(GuiGraphics ctx, EventPhase phase) {
        Component message;
        if (phase == EventPhase.BEFORE) {
            long days = getDaysUntilEventStart();
            message = Component.literal(days == 1 ? "Event starts in 1 day." : "Event starts in " + days + " days.");
        } else {
            message = Component.literal("Thanks for joining!\nCheck for the latest mod version.\nIf no update is available yet,\nit should arrive soon.");
        }

        drawCenteredLeftMessageBlock(ctx, message);
    }

    /**
     * The block is wrapped to 118 pixels starting at x 14, and the whole set of lines is centred
     * vertically on the 180-pixel book height.
     */
    private void drawCenteredLeftMessageBlock(GuiGraphics ctx, Component message) {
        int wrapWidth = PAGE_W - 28;
        int x = (PAGE_W - wrapWidth) / 2;

        List<FormattedCharSequence> lines = wrap(message, wrapWidth);
        int totalHeight = lines.size() * this.font.lineHeight;
        int startY = (BOOK_SRC_H - totalHeight) / 2;

        for (int i = 0; i < lines.size(); i++) {
            ctx.drawString(this.font, lines.get(i), x, startY + i * this.font.lineHeight, COL_BASE, false);
        }
    }

    /**
     * Draws a 2-pixel border, the pale inner background, then a fill rising from the bottom with a
     * 2-pixel highlight on top and a 1-pixel shadow on its right column, plus a faint glass stripe
     * on the left. The milestone markers are also drawn here.
     */
    private void drawTankBar(GuiGraphics ctx, int x, int y, int w, int h) {
        int innerX = x + 3;
        int innerY = y + 3;
        int innerW = w - 6;
        int innerH = h - 6;

        ctx.fill(x, y, x + w, y + h, COL_BAR_OUTER);
        ctx.fill(x + 1, y + 1, x + w - 1, y + h - 1, COL_BAR_FRAME);
        ctx.fill(x + 2, y + 2, x + w - 2, y + h - 2, COL_BAR_OUTER);

        ctx.fill(innerX, innerY, innerX + innerW, innerY + innerH, COL_BAR_BG);

        int totalFillHeight = getTotalFillHeight(innerH);
        if (totalFillHeight > 0) {
            int fillTop = innerY + innerH - totalFillHeight;

            ctx.fill(innerX, fillTop, innerX + innerW, innerY + innerH, COL_FILL);

            if (innerW >= 3) {
                ctx.fill(innerX + 1, fillTop, innerX + innerW - 1, Math.min(innerY + innerH, fillTop + 2), COL_FILL_HI);
                ctx.fill(innerX + innerW - 1, fillTop, innerX + innerW, innerY + innerH, COL_FILL_SHADOW);
            }
        }

        if (innerW >= 3) {
            ctx.fill(innerX + 1, innerY + 1, innerX + 2, innerY + innerH - 1, COL_BAR_GLASS);
        }

        boolean ready = isUiReady();

        // Uses the same per-row state rules as drawLeftRewardBar, so markers drawn here and there
        // agree.
        for (int i = 0; i < REWARDS.size(); i++) {
            RewardUiEntry ui = REWARDS.get(i);
            ServerSenderEvent.RewardDefinition def = ServerSenderEvent.getRewardDefinition(ui.rewardKey());
            if (def == null) {
                continue;
            }

            int markerY = getMilestoneMarkerY(i, innerY, innerH);

            boolean unlocked = currentScore >= def.requiredScore();
            boolean claimed = ready && isClaimed(ui.rewardKey());
            boolean claimable = ready && unlocked && !claimed;
            boolean next = !unlocked && isCurrentMilestone(i);

            int innerColor = getMarkerInnerColor(claimed, claimable, next);
            int outerColor = getMarkerOuterColor(claimed, claimable, next);

            drawMilestoneMarker(ctx, innerX, innerW, markerY, innerColor, outerColor);
        }
    }

    /**
     * For the inner span 26..38 the outer band covers x 24..40 and is 3 pixels tall, the 1-pixel
     * inner line runs 25..39, and 1-pixel nubs stick out at x 23 and x 40.
     */
    private void drawMilestoneMarker(GuiGraphics ctx, int innerX, int innerW, int markerY, int innerColor, int outerColor) {
        int left = innerX - 2;
        int right = innerX + innerW + 2;

        ctx.fill(left, markerY - 1, right, markerY + 2, outerColor);
        ctx.fill(left + 1, markerY, right - 1, markerY + 1, innerColor);
        ctx.fill(left - 1, markerY, left, markerY + 1, outerColor);
        ctx.fill(right, markerY, right + 1, markerY + 1, outerColor);
    }

    /**
     * The connector bridges the gap between the bar's right edge and the box, from x 42 to 48,
     * drawn as an outer band with an inner line like the marker.
     */
    private void drawRewardLink(GuiGraphics ctx, int markerY, int innerColor, int outerColor) {
        int x0 = BAR_X + BAR_W + 1;
        int x1 = REWARD_X - 4;

        ctx.fill(x0, markerY - 1, x1, markerY + 2, outerColor);
        ctx.fill(x0 + 1, markerY, x1 - 1, markerY + 1, innerColor);
    }

    private int getMarkerInnerColor(boolean claimed, boolean claimable, boolean next) {
        if (claimed) return COL_MARK_CLAIMED;
        if (claimable) return COL_MARK_CLAIMABLE;
        if (next) return COL_MARK_NEXT;
        return COL_MARK_LOCKED;
    }

    private int getMarkerOuterColor(boolean claimed, boolean claimable, boolean next) {
        if (claimed) return COL_MARK_CLAIMED_OUTER;
        if (claimable) return COL_MARK_CLAIMABLE_OUTER;
        if (next) return COL_MARK_NEXT_OUTER;
        return COL_MARK_LOCKED_OUTER;
    }

    /**
     * Each reward owns an equal share of the inner height, filled in proportion to score progress
     * between the previous threshold and its own. Example with thresholds 10, 20, 40, 70, 100 and
     * score 30: two full segments plus (30 - 20) / 20 = 0.5 gives 2.5 segments, and 2.5 * 136 / 5
     * = 68 pixels.
     */
    private int getTotalFillHeight(int innerH) {
        if (REWARDS.isEmpty()) {
            return 0;
        }

        int segmentCount = REWARDS.size();
        double segmentHeight = innerH / (double) segmentCount;

        double filledSegments = 0.0;
        long score = Math.max(0L, currentScore);

        for (int i = 0; i < segmentCount; i++) {
            long lower = i == 0 ? 0L : getRequiredScore(i - 1);
            long upper = getRequiredScore(i);

            // A threshold that does not rise above the previous one has no range to interpolate;
            // it counts as full once reached and never stops the loop.
            if (upper <= lower) {
                if (score >= upper) {
                    filledSegments += 1.0;
                }
                continue;
            }

            if (score >= upper) {
                filledSegments += 1.0;
                continue;
            }

            if (score > lower) {
                filledSegments += (score - lower) / (double) (upper - lower);
            }

            // The first segment not yet completed ends the walk, so later segments stay empty even
            // if their thresholds were lower.
            break;
        }

        return Math.max(0, Math.min(innerH, (int) Math.round(filledSegments * segmentHeight)));
    }

    /**
     * Out-of-range indices and rewards without a definition return Long.MAX_VALUE, so no score
     * unlocks them and their segment never fills.
     */
    private long getRequiredScore(int rewardIndex) {
        if (rewardIndex < 0 || rewardIndex >= REWARDS.size()) {
            return Long.MAX_VALUE;
        }

        RewardUiEntry ui = REWARDS.get(rewardIndex);
        ServerSenderEvent.RewardDefinition def = ServerSenderEvent.getRewardDefinition(ui.rewardKey());
        return def == null ? Long.MAX_VALUE : def.requiredScore();
    }

    /**
     * Markers divide the inner height equally, with index 0 lowest and the last index at the top.
     * For five rewards and inner y 21..157: 130, 103, 75, 48 and 21.
     */
    private int getMilestoneMarkerY(int milestoneIndex, int innerY, int innerH) {
        int count = REWARDS.size();
        return innerY + innerH - (int) Math.round(((double) (milestoneIndex + 1) * innerH) / count);
    }

    /**
     * True when lower <= score < upper. Index 0 starts from 0, so a score of 0 with a positive
     * first threshold makes the first row next.
     */
    private boolean isCurrentMilestone(int milestoneIndex) {
        long lower = milestoneIndex == 0 ? 0L : getRequiredScore(milestoneIndex - 1);
        long upper = getRequiredScore(milestoneIndex);
        return currentScore >= lower && currentScore < upper;
    }

    private boolean isClaimed(String rewardKey) {
        // Reads the static set from the last reply, so claimed state is shared by every instance.
        return CLAIMED_REWARD_KEYS.contains(rewardKey);
    }

    private void drawRewardEntry(
            GuiGraphics ctx,
            RewardUiEntry ui,
            int x,
            int y,
            boolean claimed,
            boolean claimable,
            boolean next,
            boolean hovered,
            boolean ready
    ) {
        // The highlighted selector texture is used for any row with a state or under the mouse;
        // only plain locked rows use the normal one.
        boolean highlighted = claimed || claimable || next || hovered;
        Identifier bg = highlighted ? TEX_SELECTOR_HOVER : TEX_SELECTOR;

        drawRewardStateEffects(ctx, x, y, claimed, claimable, next, hovered, ready);

        ctx.blit(RenderPipelines.GUI_TEXTURED, bg, x, y, 0, 0, REWARD_BOX_SIZE, REWARD_BOX_SIZE, REWARD_BOX_SIZE, REWARD_BOX_SIZE);

        drawCenteredTextureIcon(
                ctx,
                ui.iconTexture(),
                x, y,
                REWARD_BOX_SIZE, REWARD_BOX_SIZE,
                REWARD_ICON_SCALE,
                REWARD_TEX_W, REWARD_TEX_H
        );

        int textX = x + REWARD_BOX_SIZE + 4;
        int textColor;
        if (claimed) {
            textColor = COL_TEXT_CLAIMED;
        } else if (claimable) {
            textColor = COL_TEXT_CLAIMABLE;
        } else if (next) {
            textColor = COL_TEXT_NEXT;
        } else {
            textColor = COL_BASE;
        }

        // The label wraps at 91 font pixels (60 / 0.66); then only the first line is drawn, so
        // longer names are cut to one line.
        int maxWidthScaled = Math.max(8, Math.round(REWARD_TEXT_MAX_W / REWARD_TEXT_SCALE));
        List<FormattedCharSequence> lines = wrap(Component.translatable(ui.labelKey()), maxWidthScaled);

        int labelLines = Math.min(1, lines.size());
        // With a 9-pixel font line, the label line is round(5.94) = 6 and the state line is
        // round(5.04) = 5. That totals 11 pixels, and (20 - 11) / 2 = 4 places the text at y + 4
        // beside the box.
        int lineH = Math.max(1, Math.round(this.font.lineHeight * REWARD_TEXT_SCALE));
        int stateH = Math.max(1, Math.round(this.font.lineHeight * REWARD_STATE_SCALE));
        int totalH = labelLines * lineH + stateH;
        int textY = y + (REWARD_BOX_SIZE - totalH) / 2;

        for (int i = 0; i < labelLines; i++) {
            drawScaledOrderedText(ctx, lines.get(i), textX, textY, textColor, REWARD_TEXT_SCALE);
            textY += lineH;
        }

        Component stateText = getRewardStateText(ui.rewardKey(), claimed, claimable, next, hovered, ready);
        // The state line is coloured by the same priority as the label: claimable, then claimed,
        // then next, with the soft grey for locked rows.
        int stateColor = claimable ? 0xFFB96C00 : claimed ? COL_TEXT_CLAIMED : next ? COL_TEXT_NEXT : COL_SOFT;
        drawScaledText(ctx, stateText, textX, textY, stateColor, REWARD_STATE_SCALE);
    }

    private Component getRewardStateText(String rewardKey, boolean claimed, boolean claimable, boolean next, boolean hovered, boolean ready) {
        // Stale data overrides every state: the row with the waiting claim reads as claiming, and
        // all others read as syncing.
        if (!ready) {
            if (Objects.equals(pendingClaimRewardKey, rewardKey)) {
                return Component.translatable("screen.happy_ghast.tutorial.easter.reward.claiming");
            }
            return Component.translatable("screen.happy_ghast.tutorial.easter.reward.sync");
        }

        if (claimable) {
            return Component.translatable(
                    hovered
                            ? "screen.happy_ghast.tutorial.easter.reward.click"
                            : "screen.happy_ghast.tutorial.easter.reward.claim"
            );
        }

        if (claimed) {
            return Component.translatable("screen.happy_ghast.tutorial.easter.reward.claimed");
        }

        if (next) {
            return Component.translatable("screen.happy_ghast.tutorial.easter.reward.next");
        }

        // A locked row that is not next gets no state line.
        return Component.empty();
    }

    private void drawRewardStateEffects(GuiGraphics ctx, int x, int y, boolean claimed, boolean claimable, boolean next, boolean hovered, boolean ready) {
        // Animation uses wall-clock seconds, so it keeps moving independently of ticks.
        double t = System.currentTimeMillis() / 1000.0;
        int size = REWARD_BOX_SIZE;

        // While data is stale every slot gets the idle frame; only the row with the waiting claim
        // also shimmers.
        if (!ready) {
            drawThinCornerFrame(ctx, x, y, size, hovered ? 0x66FFFFFF : COL_SLOT_FRAME_IDLE, false);

            if (Objects.equals(pendingClaimRewardKey, getRewardKeyForBox(x, y))) {
                drawShimmerLine(ctx, x, y, size, t * 1.2, true);
            }

            return;
        }


        if (claimable) {
            // The frame switches between a strong and a soft tint each half cycle of sin(5.1 t), a
            // full cycle of about 1.23 seconds.
            int frameCol = (Math.sin(t * 5.1) > 0.0) ? COL_SLOT_FRAME_CLAIMABLE : COL_SLOT_FRAME_CLAIMABLE_SOFT;
            drawThinCornerFrame(ctx, x, y, size, frameCol, true);
            drawShimmerLine(ctx, x, y, size, t, true);

            drawOrbitSparkles(ctx, x, y, size, t, 4, 1.85,
                    COL_SPARKLE_CLAIMABLE_A, COL_SPARKLE_CLAIMABLE_B);

            drawClaimReadyBadge(ctx, x, y, size, t);
            return;
        }

        if (claimed) {
            drawThinCornerFrame(ctx, x, y, size, COL_SLOT_FRAME_CLAIMED, false);

            drawStaticClaimedSparkles(ctx, x, y, size);
            return;
        }

        if (next) {
            drawThinCornerFrame(ctx, x, y, size, hovered ? 0x96FFF0C8 : COL_SLOT_FRAME_NEXT, false);
            if (hovered) {
                drawShimmerLine(ctx, x, y, size, t * 0.8, false);
            }
            return;
        }

        drawThinCornerFrame(ctx, x, y, size, hovered ? 0x66FFFFFF : COL_SLOT_FRAME_IDLE, false);
    }

    /**
     * Finds the reward whose box was drawn at exactly (x, y) by repeating the layout of
     * drawLeftRewardBar, and returns null if no row matches.
     */
    private String getRewardKeyForBox(int x, int y) {
        int innerY = BAR_Y + 3;
        int innerH = BAR_H - 6;

        for (int i = 0; i < REWARDS.size(); i++) {
            int markerY = getMilestoneMarkerY(i, innerY, innerH);
            int expectedX = REWARD_X;
            int expectedY = markerY - (REWARD_BOX_SIZE / 2);

            if (x == expectedX && y == expectedY) {
                return REWARDS.get(i).rewardKey();
            }
        }

        return null;
    }

    /**
     * Draws only the four L-shaped corners around the box: 1 pixel outside with 4-pixel arms, or 2
     * pixels outside with 5-pixel arms when extended.
     */
    private void drawThinCornerFrame(GuiGraphics ctx, int x, int y, int size, int color, boolean extended) {
        int pad = extended ? 2 : 1;
        int len = extended ? 5 : 4;

        int left = x - pad;
        int top = y - pad;
        int right = x + size + pad;
        int bottom = y + size + pad;

        ctx.fill(left, top, left + len, top + 1, color);
        ctx.fill(left, top, left + 1, top + len, color);
        ctx.fill(right - len, top, right, top + 1, color);
        ctx.fill(right - 1, top, right, top + len, color);

        ctx.fill(left, bottom - 1, left + len, bottom, color);
        ctx.fill(left, bottom - len, left + 1, bottom, color);
        ctx.fill(right - len, bottom - 1, right, bottom, color);
        ctx.fill(right - 1, bottom - len, right, bottom, color);
    }

    /**
     * A horizontal line moves up and down through the box's 16-pixel interior following sin(2t),
     * with fainter lines above and below it. The side lines are skipped when they would leave the
     * interior.
     */
    private void drawShimmerLine(GuiGraphics ctx, int x, int y, int size, double t, boolean stronger) {
        int innerLeft = x + 2;
        int innerRight = x + size - 2;
        int innerTop = y + 2;
        int innerBottom = y + size - 2;

        if (innerRight <= innerLeft || innerBottom <= innerTop) {
            return;
        }

        int travel = Math.max(1, innerBottom - innerTop);
        int pos = innerTop + (int) Math.round((Math.sin(t * 2.0) + 1.0) * 0.5 * travel);

        int colMain = stronger ? 0x88FFF7D8 : 0x44FFFFFF;
        int colSoft = stronger ? 0x44FFF7D8 : 0x22FFFFFF;

        ctx.fill(innerLeft, pos, innerRight, pos + 1, colMain);

        if (pos - 1 >= innerTop) {
            ctx.fill(innerLeft + 1, pos - 1, innerRight - 1, pos, colSoft);
        }

        if (pos + 2 <= innerBottom) {
            ctx.fill(innerLeft + 1, pos + 1, innerRight - 1, pos + 2, colSoft);
        }
    }

    /**
     * Points are spaced evenly in angle on an ellipse of radii 0.72 and 0.56 of the box size (14.4
     * and 11.2 for size 20). The y term uses angle * 1.17, so each path wobbles instead of closing
     * into a plain ellipse.
     */
    private void drawOrbitSparkles(GuiGraphics ctx, int x, int y, int size, double t, int count, double speed, int colA, int colB) {
        double cx = x + size / 2.0;
        double cy = y + size / 2.0;

        for (int i = 0; i < count; i++) {
            double angle = t * speed + i * (Math.PI * 2.0 / count);

            double radiusX = size * 0.72;
            double radiusY = size * 0.56;

            int px = (int) Math.round(cx + Math.cos(angle) * radiusX);
            int py = (int) Math.round(cy + Math.sin(angle * 1.17) * radiusY);

            // The two colours swap every tick, because the choice depends on ageTicks plus the
            // point index.
            boolean primary = ((ageTicks + i) & 1) == 0;
            drawSparkle(ctx, px, py, primary ? colA : colB);
        }
    }

    private void drawStaticClaimedSparkles(GuiGraphics ctx, int x, int y, int size) {
        drawSparkle(ctx, x - 1, y + 3, COL_SPARKLE_CLAIMED_A);
        drawSparkle(ctx, x + size + 1, y + 6, COL_SPARKLE_CLAIMED_B);
        drawSparkle(ctx, x + 4, y + size + 1, COL_SPARKLE_CLAIMED_B);
    }

    /**
     * A small plus-shaped glint right of the box, bobbing by up to one pixel with sin(4t).
     */
    private void drawClaimReadyBadge(GuiGraphics ctx, int x, int y, int size, double t) {
        int bx = x + size + 2;
        int by = y - 1 + (int) Math.round(Math.sin(t * 4.0) * 1.0);

        int glow = 0xAAFFF0AF;
        int core = 0xFFFFE27C;

        ctx.fill(bx, by + 1, bx + 1, by + 6, glow);
        ctx.fill(bx - 1, by + 2, bx + 2, by + 5, glow);
        ctx.fill(bx, by + 2, bx + 1, by + 5, core);
        ctx.fill(bx - 1, by + 3, bx + 2, by + 4, core);
    }

    /**
     * One full-colour pixel with four edge neighbours at 58% alpha.
     */
    private void drawSparkle(GuiGraphics ctx, int x, int y, int color) {
        ctx.fill(x, y, x + 1, y + 1, color);

        int soft = softenColor(color, 0.58f);
        ctx.fill(x - 1, y, x, y + 1, soft);
        ctx.fill(x + 1, y, x + 2, y + 1, soft);
        ctx.fill(x, y - 1, x + 1, y, soft);
        ctx.fill(x, y + 1, x + 1, y + 2, soft);
    }

    /**
     * Only alpha is scaled; the colour channels are kept. For example, alpha 0xF8 (248) times 0.58
     * rounds to 144.
     */
    private int softenColor(int argb, float factor) {
        int a = (argb >>> 24) & 0xFF;
        int r = (argb >>> 16) & 0xFF;
        int g = (argb >>> 8) & 0xFF;
        int b = argb & 0xFF;

        a = Math.max(0, Math.min(255, Math.round(a * factor)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private void drawLoadingHint(GuiGraphics ctx) {
        // The hint is drawn at y 162, nine pixels below the arrow's top, at the error text scale.
        drawScaledText(ctx, Component.translatable("screen.happy_ghast.tutorial.easter.loading"), 8, ARROW_Y + 9, COL_HINT, ERROR_TEXT_SCALE);
    }

    /**
     * Shows at most one wrapped line of the translated header and one line of errorMessage, each
     * wrapped to round(132 / 0.72) = 183 font pixels.
     */
    private void drawLeftError(GuiGraphics ctx) {
        int x = 8;
        int y = ARROW_Y + 9;

        List<FormattedCharSequence> headerLines = wrap(
                Component.translatable("screen.happy_ghast.tutorial.easter.error.load"),
                Math.round((PAGE_W - 14) / ERROR_TEXT_SCALE)
        );

        int maxHeaderLines = Math.min(1, headerLines.size());
        for (int i = 0; i < maxHeaderLines; i++) {
            drawScaledOrderedText(ctx, headerLines.get(i), x, y, COL_BAD, ERROR_TEXT_SCALE);
            y += Math.max(1, Math.round(this.font.lineHeight * ERROR_TEXT_SCALE));
        }

        if (errorMessage != null && !errorMessage.isBlank()) {
            List<FormattedCharSequence> detailLines = wrap(
                    Component.literal(errorMessage),
                    Math.round((PAGE_W - 14) / ERROR_TEXT_SCALE)
            );

            int maxDetailLines = Math.min(1, detailLines.size());
            for (int i = 0; i < maxDetailLines; i++) {
                drawScaledOrderedText(ctx, detailLines.get(i), x, y, COL_BAD, ERROR_TEXT_SCALE);
                y += Math.max(1, Math.round(this.font.lineHeight * ERROR_TEXT_SCALE));
            }
        }
    }

    /**
     * Hit boxes span markerY - 14 to markerY + 18, so neighbouring rows overlap. For example, rows
     * 0 and 1 both cover y 116..121, and the loop returns the lower index first.
     */
    private int getRewardIndexAt(float bx, float by) {
        int innerY = BAR_Y + 3;
        int innerH = BAR_H - 6;

        for (int i = 0; i < REWARDS.size(); i++) {
            int markerY = getMilestoneMarkerY(i, innerY, innerH);
            int x0 = REWARD_X - 3;
            int y0 = markerY - (REWARD_BOX_SIZE / 2) - 4;
            int x1 = REWARD_X + REWARD_HIT_W;
            int y1 = markerY + (REWARD_BOX_SIZE / 2) + 8;

            if (bx >= x0 && bx <= x1 && by >= y0 && by <= y1) {
                return i;
            }
        }

        return -1;
    }

    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        // The copy keeps the shared component unchanged while its style is replaced for splitting.
        FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
        return this.font.split(formatted, maxWidth);
    }

    /**
     * The icon is centred in the box. A 16-pixel icon at 0.82 is 13.12 pixels wide, offset by (20
     * - 13.12) / 2 = 3.44 on each axis.
     */
    private void drawCenteredTextureIcon(GuiGraphics ctx, Identifier tex, int x, int y, int boxW, int boxH, float scale, int texW, int texH) {
        float drawW = texW * scale;
        float drawH = texH * scale;

        float ox = x + (boxW - drawW) / 2.0f;
        float oy = y + (boxH - drawH) / 2.0f;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(ox, oy);
        m.scale(scale, scale);

        ctx.blit(RenderPipelines.GUI_TEXTURED, tex, 0, 0, 0, 0, texW, texH, texW, texH);

        m.popMatrix();
    }

    /**
     * Scaling happens around the text origin, so x and y stay in unscaled book pixels while the
     * glyphs shrink or grow.
     */
    private void drawScaledOrderedText(GuiGraphics ctx, FormattedCharSequence text, float x, float y, int color, float scale) {
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(x, y);
        m.scale(scale, scale);
        ctx.drawString(this.font, text, 0, 0, color, false);
        m.popMatrix();
    }

    private void drawScaledText(GuiGraphics ctx, Component text, float x, float y, int color, float scale) {
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(x, y);
        m.scale(scale, scale);
        ctx.drawString(this.font, text, 0, 0, color, false);
        m.popMatrix();
    }

    private EventPhase getEventPhase() {
        // Phase is recomputed on every call, so the screen switches phase as soon as the UTC date
        // crosses a boundary.
        final boolean doEaster = TimeUtil.isUtcDateBetween(EVENT_START_DAY, EVENT_START_MONTH, EVENT_END_DAY, EVENT_END_MONTH, TimeUtil.OfflinePolicy.USE_LOCAL_UTC);

        if (doEaster) {
            return EventPhase.ACTIVE;
        }

        // Outside the reported window, a month and day before April 3 counts as BEFORE and any
        // other as AFTER. For example, December 31 is AFTER and January 1 is BEFORE.
        LocalDate now = LocalDate.now(ZoneOffset.UTC);
        int month = now.getMonthValue();
        int day = now.getDayOfMonth();

        if (isMonthDayBefore(month, day, EVENT_START_MONTH, EVENT_START_DAY)) {
            return EventPhase.BEFORE;
        }
        return EventPhase.AFTER;
    }

    private boolean isMonthDayBefore(int monthA, int dayA, int monthB, int dayB) {
        // Compares month first, then day, ignoring the year; equal dates are not before.
        return (monthA < monthB) || (monthA == monthB && dayA < dayB);
    }

    /**
     * Counts whole UTC days to this year's start, with a minimum of 1. For example, March 31 gives
     * 3, April 2 gives 1, and a start already passed also shows 1.
     */
    private long getDaysUntilEventStart() {
        LocalDate now = LocalDate.now(ZoneOffset.UTC);
        LocalDate start = LocalDate.of(now.getYear(), EVENT_START_MONTH, EVENT_START_DAY);
        long days = ChronoUnit.DAYS.between(now, start);
        return Math.max(1, days);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the screen instead of pausing.
        return false;
    }

    /**
     * BEFORE and AFTER show only text; only ACTIVE shows the bar, rewards and network activity.
     */
    @Environment(EnvType.CLIENT)
    private enum EventPhase {
        BEFORE,
        ACTIVE,
        AFTER
    }

    /**
     * rewardKey links a row to the server-side definition and claimed set, labelKey is a
     * translation key, and iconTexture is drawn in the row's box.
     */
    @Environment(EnvType.CLIENT)
    private record RewardUiEntry(
            String rewardKey,
            String labelKey,
            Identifier iconTexture
    ) {
    }
}
