// Stand-in for Minecraft's Window: written from this project's calls, not the real class.
package com.mojang.blaze3d.platform;

/** A fixed-size window: no real window is opened. */
public class Window {
    private int screenWidth;
    private int screenHeight;
    private int guiScale;

    public Window(int screenWidth, int screenHeight, int guiScale) {
        setSize(screenWidth, screenHeight, guiScale);
    }

    public void setSize(int screenWidth, int screenHeight, int guiScale) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.guiScale = Math.max(1, guiScale);
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(screenWidth / (double) guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(screenHeight / (double) guiScale);
    }
}
