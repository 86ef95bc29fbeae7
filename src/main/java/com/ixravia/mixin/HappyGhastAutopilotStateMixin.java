/*
 * Adds four boolean flags to HappyGhastRenderState through the AutopilotRenderState interface.
 * Code holding a render state can cast it to that interface to read or write them. Each setter
 * stores one field and each getter returns it, with no other logic. A flag is false on a new
 * render state and keeps whatever was last written, so a writer must set every flag each time it
 * fills the state.
 */
package com.ixravia.mixin;

import com.ixravia.client.AutopilotRenderState;

import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(HappyGhastRenderState.class)
public final class HappyGhastAutopilotStateMixin implements AutopilotRenderState {

    // States
    @Unique
    private boolean happy_ghast$autopilotInstalled;
    @Unique
    private boolean happy_ghast$autopilotMoving;
    @Unique
    private boolean happy_ghast$explorerMoving;
    @Unique
    private boolean happy_ghast$frostveilTinted;

    @Override
    public void happy_ghast$setAutopilotInstalled(final boolean installed) {
        this.happy_ghast$autopilotInstalled = installed;
    }

    @Override
    public boolean happy_ghast$isAutopilotInstalled() {
        return this.happy_ghast$autopilotInstalled;
    }

    @Override
    public void happy_ghast$setAutopilotMoving(final boolean moving) {
        this.happy_ghast$autopilotMoving = moving;
    }

    @Override
    public boolean happy_ghast$isAutopilotMoving() {
        return this.happy_ghast$autopilotMoving;
    }

    @Override
    public void happy_ghast$setExplorerMoving(final boolean moving) {
        this.happy_ghast$explorerMoving = moving;
    }

    @Override
    public boolean happy_ghast$isExplorerMoving() {
        return this.happy_ghast$explorerMoving;
    }

    @Override
    public void happy_ghast$setFrostveilTinted(final boolean tinted) {
        this.happy_ghast$frostveilTinted = tinted;
    }

    @Override
    public boolean happy_ghast$isFrostveilTinted() {
        return this.happy_ghast$frostveilTinted;
    }
}
