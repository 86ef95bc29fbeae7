// Stand-in for Minecraft's SynchedEntityData: written from this project's calls, not the real class.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

/** The stand-in syncs nothing (client and server share entities); it only names its owner. */
public class SynchedEntityData {
    private final Entity owner;

    public SynchedEntityData(Entity owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return "SynchedEntityData{" + owner.getId() + ", tags=" + owner.getTags() + "}";
    }
}
