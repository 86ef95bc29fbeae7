// Stand-in for Minecraft's Mob: written from this project's calls, not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Mob extends LivingEntity implements Leashable {
    private boolean persistenceRequired;
    private Entity leashHolder;
    protected final PathNavigation navigation;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    /** Puts the stack in its main hand (the stand-in has no armor logic). */
    public ItemStack equipItem(ItemStack stack) {
        setItemSlot(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    @Override
    public Entity getLeashHolder() {
        if (leashHolder != null && leashHolder.isRemoved()) {
            leashHolder = null;
        }
        return leashHolder;
    }

    /**
     * The broadcast flag is ignored here. In Minecraft, a true value sends the leash link to
     * clients.
     */
    public void setLeashedTo(Entity holder, boolean broadcast) {
        this.leashHolder = holder;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
    }
}
