/*
 * Legendary chest projectile that first runs the regular chest hit, which tags a happy ghast with
 * "chest_upgrade". Then, on the server, it replaces that tag with "legendary_chest_upgrade".
 * Because the swap needs the regular tag, a ghast gets the legendary tag in one throw, while an
 * entity without the regular tag is left unchanged.
 */
package com.ixravia.entities;

import com.ixravia.items.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public final class ChestEntityLegendary extends ChestEntity {
    public static final String HAPPY_GHAST_TAG = "legendary_chest_upgrade";

    public ChestEntityLegendary(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void onHitEntity(EntityHitResult hitResult) {
        super.onHitEntity(hitResult);
        // The parent's client-side return ends only its own call, so this method needs its own
        // check before touching tags.
        if (this.level().isClientSide()) return;

        // The legendary upgrade replaces the regular chest upgrade tag
        if (hitResult.getEntity().entityTags().contains(ChestEntity.HAPPY_GHAST_TAG)) {
            hitResult.getEntity().removeTag(ChestEntity.HAPPY_GHAST_TAG);
            hitResult.getEntity().addTag(HAPPY_GHAST_TAG);
        }
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.LEGENDARY_CHEST_HAPPY_GHAST_UPGRADE;
    }
}
