/*
 * Thrown projectile, a Snowball subtype, that marks a happy ghast it hits with the "chest_upgrade"
 * tag. onHitEntity runs the snowball's normal hit handling first, then applyUpgrade, which acts
 * only on the server and only for a living happy ghast. On a match it adds the tag, plays a charge
 * sound and sends a snowflake burst at the hit point. The legendary subclass reuses this path and
 * then swaps the tag.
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

public class ChestEntity extends Snowball {
    public static final String HAPPY_GHAST_TAG = "chest_upgrade";

    public ChestEntity(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        this.applyUpgrade(hitResult, HAPPY_GHAST_TAG);
    }

    /**
     * Shared upgrade step, final so subclasses keep the same checks; a hit on the client, on a
     * non-living entity or on anything but a happy ghast leaves the entity untouched and plays no
     * effects.
     */
    protected final void applyUpgrade(EntityHitResult hitResult, String upgradeTag) {
        if (this.level().isClientSide()) return;

        Entity entity = hitResult.getEntity();
        if (!(entity instanceof LivingEntity)) return;

        if (entity.getType() != EntityTypes.HAPPY_GHAST)
            return;

        // Entity tags form a set, so hitting an already upgraded ghast adds nothing new, but the
        // sound and particles still play.
        entity.addTag(upgradeTag);

        Vec3 pos = hitResult.getLocation();
        float volume = 1.3F;
        float pitch = 1.0F;
        this.level().playSound(null, pos.x, pos.y, pos.z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, volume, pitch);

        if (this.level() instanceof ServerLevel sl) {
            // Sends 16 snowflakes in one call, spread by 0.25 on each axis around the hit point,
            // with zero speed.
            sl.sendParticles(ParticleTypes.SNOWFLAKE, pos.x, pos.y, pos.z, 16, 0.25, 0.25, 0.25, 0.0);
        }
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.CHEST_HAPPY_GHAST_UPGRADE;
    }
}
