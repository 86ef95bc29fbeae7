/*
 * A 36-slot item container bound to one happy ghast, usable only while that ghast is alive and the
 * player is nearby.
 */
package com.ixravia.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;

public final class HappyGhastChestContainer extends SimpleContainer {
    public static final int SIZE = 36;

    private final HappyGhast ghast;

    public HappyGhastChestContainer(HappyGhast ghast) {
        super(SIZE);
        this.ghast = ghast;
    }

    @Override
    public boolean stillValid(Player player) {
        // Compares squared distance, so 64.0 means within 8 blocks, with no square root needed.
        return ghast.isAlive() && player.distanceToSqr(ghast) <= 64.0D;
    }
}
