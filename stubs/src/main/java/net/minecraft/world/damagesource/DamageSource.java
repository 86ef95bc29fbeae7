// Stand-in for Minecraft's DamageSource: written from this project's calls, not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What hurt an entity: a kind name plus the causing entity. */
public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String msgId) {
        this(msgId, null, null);
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public boolean is(String kind) {
        return msgId.equals(kind);
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
