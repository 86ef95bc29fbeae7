/*
 * Snowball-style projectile whose hit handler passes its tag to applyUpgrade, which on the server
 * adds that tag to a struck happy ghast and plays a sound and a snowflake burst at the exact hit
 * point. applyUpgrade is protected and final, so subclasses reuse it with the same checks.
 */
package com.ixravia.entities;

import com.ixravia.items.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class XpEntity extends Snowball {

    public static final String HAPPY_GHAST_TAG = "xp_upgrade";

    public XpEntity(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        // HAPPY_GHAST_TAG here resolves statically to this class's field, so a subclass that calls
        // super still applies this tag.
        applyUpgrade(hit, HAPPY_GHAST_TAG);
    }

    protected final void applyUpgrade(EntityHitResult hit, String tag) {
        if (this.level().isClientSide()) return;

        Entity target = hit.getEntity();

        if (!(target instanceof LivingEntity living)) return;
        if (target.getType() != EntityTypes.HAPPY_GHAST) return;

        living.addTag(tag);

        Vec3 pos = hit.getLocation();

        this.level().playSound(
                null,
                pos.x, pos.y, pos.z,
                SoundEvents.RESPAWN_ANCHOR_CHARGE,
                SoundSource.BLOCKS,
                1.3f,
                1.0f
        );

        if (this.level() instanceof ServerLevel serverLevel) {
            // A single call sends all 16 particles, with 0.25 passed as the offset on each axis,
            // right at the hit point with no forward shift.
            serverLevel.sendParticles(
                    ParticleTypes.SNOWFLAKE,
                    pos.x, pos.y, pos.z,
                    16,
                    0.25, 0.25, 0.25,
                    0.0
            );
        }
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.XP_HAPPY_GHAST_UPGRADE;
    }
}
