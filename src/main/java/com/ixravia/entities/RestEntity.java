/*
 * On the server, a hit on a Happy Ghast adds the "rest_upgrade" tag and plays a charge sound and a
 * snowflake burst right at the impact point. Unlike the other upgrade projectiles here, the
 * effects are not pushed forward along the travel direction, and all particles go out in a single
 * call.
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

public class RestEntity extends Snowball {

    /**
     * Written to the struck ghast; adding it again leaves the entity's tag set unchanged.
     */
    public static final String HAPPY_GHAST_TAG = "rest_upgrade";

    public RestEntity(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level level = level();
        // The client copy stops here, so only the server tags and plays effects.
        if (level.isClientSide()) return;

        Entity entity = hit.getEntity();
        if (!(entity instanceof LivingEntity target)) return;

        // Only apply to Happy Ghast entity type
        if (entity.getType() != EntityTypes.HAPPY_GHAST) {
            return;
        }

        // Apply the rest tag to the entity
        target.addTag(HAPPY_GHAST_TAG);

        // Sound + particle FX at impact
        Vec3 pos = hit.getLocation();
        // A null player means every nearby player hears the sound, the thrower included.
        level.playSound(
                null,
                pos.x, pos.y, pos.z,
                SoundEvents.RESPAWN_ANCHOR_CHARGE,
                SoundSource.BLOCKS,
                1.3f,
                1.0f
        );

        if (level instanceof ServerLevel serverLevel) {
            // One call asks for 16 snowflakes around the impact point, with a spread of 0.25 on
            // every axis.
            serverLevel.sendParticles(ParticleTypes.SNOWFLAKE, pos.x, pos.y, pos.z, 16, 0.25, 0.25, 0.25, 0.0);
        }
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.REST_HAPPY_GHAST_UPGRADE;
    }
}
