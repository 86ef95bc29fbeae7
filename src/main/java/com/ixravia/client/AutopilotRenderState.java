package com.ixravia.client;

/**
 * Flags that the driver layer and model read by casting HappyGhastRenderState to this type; the
 * renderer reads the frostveil flag for the model's tint.
 */
public interface AutopilotRenderState {
    void happy_ghast$setAutopilotInstalled(boolean installed);

    boolean happy_ghast$isAutopilotInstalled();

    void happy_ghast$setAutopilotMoving(boolean moving);

    boolean happy_ghast$isAutopilotMoving();

    void happy_ghast$setExplorerMoving(boolean moving);

    boolean happy_ghast$isExplorerMoving();

    void happy_ghast$setFrostveilTinted(boolean tinted);

    boolean happy_ghast$isFrostveilTinted();
}
