/*
 * Subclass of XpEntity: the parent's hit handling first tags a happy ghast with XpEntity's tag,
 * then this class swaps that tag for its own on the server.
 */
package com.ixravia.entities;

import com.ixravia.items.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public final class XpEntityLegendary extends XpEntity {

    public static final String HAPPY_GHAST_TAG = "legendary_xp_upgrade";

    public XpEntityLegendary(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        if (this.level().isClientSide()) return;

        // Replace the regular XP tag with the legendary one
        if (hit.getEntity().entityTags().contains(XpEntity.HAPPY_GHAST_TAG)) {
            // Any hit entity carrying the regular tag is affected, including one that already had
            // it before this throw.
            hit.getEntity().removeTag(XpEntity.HAPPY_GHAST_TAG);
            hit.getEntity().addTag(HAPPY_GHAST_TAG);
        }
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.LEGENDARY_XP_HAPPY_GHAST_UPGRADE;
    }
}
