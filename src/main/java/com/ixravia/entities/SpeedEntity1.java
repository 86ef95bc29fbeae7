/*
 * Entity whose hit handling first runs the inherited method_7454, then passes 0.07 to method_6192
 * on the class_5134.field_23720 attribute of a class_1309 target. Any other target is ignored.
 * method_16942 names the item tied to this entity.
 */
package com.ixravia.entities;

import com.ixravia.items.ModItems;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1680;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_3966;
import net.minecraft.class_5134;

public class SpeedEntity1 extends class_1680 {

    public SpeedEntity1(class_1299<? extends class_1680> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_7454(class_3966 entityHitResult) {
        super.method_7454(entityHitResult);
        class_1297 target = entityHitResult.method_17782();

        if (!((Object)target instanceof class_1309 living)) return;

        // Iron upgrade sets the base flying speed to 0.07
        var flyingSpeedAttr = living.method_5996(class_5134.field_23720);
        // If method_5996 gives null, the target is left unchanged and no error is raised.
        if (flyingSpeedAttr != null) {
            flyingSpeedAttr.method_6192(0.07);
        }
    }

    @Override
    protected class_1792 method_16942() {
        // Item shown for the thrown projectile
        return ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE;
    }
}
