// Stand-in for Minecraft's Minecraft: written from this project's calls, not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client. One per JVM ({@link #getInstance()}). Nothing is drawn to a window: a test renders
 * the current screen once with {@link #renderScreen()} and reads the recorded draws back; it
 * clicks with {@link #clickScreen}, types with {@link #typeOnScreen} and presses keys with
 * {@link #pressKey(int)}.
 */
public class Minecraft {
    /** The window is 854x480 pixels at GUI scale 1, so screens are 854 by 480 GUI units. */
    public static final int WINDOW_WIDTH = 854;
    public static final int WINDOW_HEIGHT = 480;

    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Gui gui;
    public final Font font;
    public final File gameDirectory;
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private ClientPacketListener connection;

    private Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.font = new Font();
        this.window = new Window(WINDOW_WIDTH, WINDOW_HEIGHT, 1);
        this.gui = new Gui(this);
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            // The game directory: -Dstandin.gameDir, else ./run (as a development run uses).
            String dir = System.getProperty("standin.gameDir");
            instance = new Minecraft(dir != null ? new File(dir) : new File(System.getProperty("user.dir"), "run"));
        }
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public DeltaTracker getDeltaTracker() {
        return DeltaTracker.ZERO;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** The host sets this when a player joins (null when leaving). */
    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** Runs the task at once (the stand-in client has one thread). */
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * Closes the open screen (removed, Closing event) and opens the new one, sized to the window
     * (Init.Pre, init, Init.Post). Null closes.
     */
    public void setScreen(Screen newScreen) {
        Screen old = this.screen;
        if (old != null && old != newScreen) {
            old.removed();
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
        }
        this.screen = newScreen;
        if (newScreen != null) {
            if (newScreen != old) {
                newScreen.added();
            }
            initScreen(newScreen);
        }
    }

    private void initScreen(Screen target) {
        // Init.Pre sees the new size (its listeners read width and height).
        target.width = window.getGuiScaledWidth();
        target.height = window.getGuiScaledHeight();
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(target));
        target.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(target));
    }

    /** Changes the window size and re-inits the open screen at the new size. */
    public void resizeWindow(int width, int height, int guiScale) {
        window.setSize(width, height, guiScale);
        if (screen != null) {
            initScreen(screen);
        }
    }

    /** One client tick: ClientTickEvent.Pre, the screen's tick, ClientTickEvent.Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) {
            screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // ---- test access to the GUI ----

    /** Draws the open screen once with the mouse outside the window and returns what was drawn. */
    public GuiGraphicsExtractor renderScreen() {
        return renderScreen(-1, -1);
    }

    /** Draws the open screen once with the mouse at (mouseX, mouseY); the background event fires. */
    public GuiGraphicsExtractor renderScreen(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        Screen current = screen;
        if (current != null) {
            current.extractRenderStateWithTooltipAndSubtitles(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }

    /** Presses and releases a mouse button over the open screen. */
    public boolean clickScreen(double x, double y, int button) {
        return clickScreen(x, y, button, 0);
    }

    /** As clickScreen, with GLFW modifier bits (1 = shift). */
    public boolean clickScreen(double x, double y, int button, int modifiers) {
        if (screen == null) {
            return false;
        }
        Screen target = screen;
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(button, modifiers));
        boolean handled = target.mouseClicked(event, false);
        target.mouseReleased(event);
        return handled;
    }

    /** Left-clicks the middle of the open screen's widget whose label reads text. */
    public boolean clickWidget(String text) {
        AbstractWidget widget = screen == null ? null : screen.findWidget(text);
        if (widget == null) {
            throw new IllegalArgumentException("No widget labelled '" + text + "' on " + screen);
        }
        return clickScreen(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
    }

    /** Types text into the open screen (its focused widget), one character at a time. */
    public void typeOnScreen(String text) {
        if (screen == null) {
            return;
        }
        text.codePoints().forEach(cp -> screen.charTyped(new CharacterEvent(cp)));
    }

    /**
     * Presses a key (a GLFW key code): the open screen gets it; with no screen open the key
     * mappings bound to it count a click.
     */
    public boolean pressKey(int keyCode) {
        if (screen != null) {
            return screen.keyPressed(new KeyEvent(keyCode));
        }
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
        return true;
    }
}
