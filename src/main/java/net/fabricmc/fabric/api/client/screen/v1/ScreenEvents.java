package net.fabricmc.fabric.api.client.screen.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * BEFORE_INIT runs on NeoForge's ScreenEvent.Init.Pre. The per-screen events (afterBackground,
 * remove) keep their handlers per screen instance and are dispatched from ScreenEvent
 * .BackgroundRendered and ScreenEvent.Closing. A screen's per-screen handlers are cleared each
 * time it is initialised again, before BEFORE_INIT runs.
 */
public final class ScreenEvents {
    public static final BeforeInitEvent BEFORE_INIT = new BeforeInitEvent();

    private static final Map<Screen, List<AfterBackground>> AFTER_BACKGROUND = new WeakHashMap<>();
    private static final Map<Screen, List<Remove>> REMOVE = new WeakHashMap<>();
    private static boolean hooked;

    private ScreenEvents() {
    }

    @FunctionalInterface
    public interface BeforeInit {
        void beforeInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterBackground {
        void afterBackground(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface Remove {
        void onRemove(Screen screen);
    }

    public static final class BeforeInitEvent {
        public void register(BeforeInit handler) {
            hook();
            // The size is the window's GUI-scaled size the screen is about to be laid out in.
            NeoForge.EVENT_BUS.addListener((ScreenEvent.Init.Pre event) -> {
                Minecraft client = Minecraft.getInstance();
                handler.beforeInit(client, event.getScreen(), client.getWindow().getGuiScaledWidth(), client.getWindow().getGuiScaledHeight());
            });
        }
    }

    /**
     * One screen's handlers of one kind.
     */
    public static final class PerScreenEvent<T> {
        private final Map<Screen, List<T>> handlers;
        private final Screen screen;

        private PerScreenEvent(Map<Screen, List<T>> handlers, Screen screen) {
            this.handlers = handlers;
            this.screen = screen;
        }

        public void register(T handler) {
            synchronized (ScreenEvents.class) {
                handlers.computeIfAbsent(screen, key -> new ArrayList<>()).add(handler);
            }
        }
    }

    public static PerScreenEvent<AfterBackground> afterBackground(Screen screen) {
        hook();
        return new PerScreenEvent<>(AFTER_BACKGROUND, screen);
    }

    public static PerScreenEvent<Remove> remove(Screen screen) {
        hook();
        return new PerScreenEvent<>(REMOVE, screen);
    }

    /**
     * Adds the dispatching listeners once. The clearing listener on Init.Pre is added before any
     * BEFORE_INIT handler, so it runs first.
     */
    private static synchronized void hook() {
        if (hooked) {
            return;
        }
        hooked = true;
        NeoForge.EVENT_BUS.addListener((ScreenEvent.Init.Pre event) -> {
            synchronized (ScreenEvents.class) {
                AFTER_BACKGROUND.remove(event.getScreen());
                REMOVE.remove(event.getScreen());
            }
        });
        NeoForge.EVENT_BUS.addListener((ScreenEvent.BackgroundRendered event) -> {
            for (AfterBackground handler : handlers(AFTER_BACKGROUND, event.getScreen())) {
                handler.afterBackground(event.getScreen(), event.getGuiGraphics(), event.getMouseX(), event.getMouseY(), event.getPartialTick());
            }
        });
        NeoForge.EVENT_BUS.addListener((ScreenEvent.Closing event) -> {
            List<Remove> handlers = handlers(REMOVE, event.getScreen());
            synchronized (ScreenEvents.class) {
                AFTER_BACKGROUND.remove(event.getScreen());
                REMOVE.remove(event.getScreen());
            }
            for (Remove handler : handlers) {
                handler.onRemove(event.getScreen());
            }
        });
    }

    private static synchronized <T> List<T> handlers(Map<Screen, List<T>> map, Screen screen) {
        List<T> list = map.get(screen);
        // A copy, so a handler may register further handlers while the list is walked.
        return list == null ? List.of() : new ArrayList<>(list);
    }
}
