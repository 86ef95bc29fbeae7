// Stand-in for Minecraft's DamageSource: written from this project's calls, not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** What hurt an entity: a kind name plus the direct and the causing entity. */
public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String msgId) {
        this(msgId, null, null);
    }

    public String getMsgId() {
        return msgId;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public Vec3 getSourcePosition() {
        return directEntity == null ? null : directEntity.position();
    }

    public boolean isDirect() {
        return directEntity == causingEntity;
    }

    public boolean is(String kind) {
        return msgId.equals(kind);
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
