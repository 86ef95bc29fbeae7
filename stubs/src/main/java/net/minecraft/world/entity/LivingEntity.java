// Stand-in for Minecraft's LivingEntity: written from this project's calls, not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/** Health, attributes from the species defaults, effects, equipment, death. */
public abstract class LivingEntity extends Entity {
    private final AttributeSupplier defaults;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    public float xxa;
    public float yya;
    public float zza;
    private float absorptionAmount;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.defaults = supplier != null ? supplier : createLivingAttributes().build();
        for (Holder<Attribute> attr : defaults.baseValues().keySet()) {
            attributes.put(attr, defaults.createInstance(this::onAttributeUpdated, attr));
        }
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
            .add(Attributes.MAX_HEALTH)
            .add(Attributes.MOVEMENT_SPEED)
            .add(Attributes.ARMOR)
            .add(Attributes.SCALE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public EntityType<? extends LivingEntity> getType() {
        return (EntityType<? extends LivingEntity>) super.getType();
    }

    // ---- attributes ----

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance inst = attributes.get(attribute);
        if (inst == null) {
            throw new IllegalArgumentException("No attribute " + attribute.value() + " on " + this);
        }
        return inst.getValue();
    }

    protected void onAttributeUpdated(AttributeInstance instance) {
        if (instance.getAttribute() == Attributes.MAX_HEALTH && health > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        AttributeInstance inst = attributes.get(Attributes.MAX_HEALTH);
        return inst == null ? 20.0F : (float) inst.getValue();
    }

    /**
     * This heals without posting NeoForge's LivingHealEvent. The real method posts that event
     * first and respects its cancellation or a changed amount.
     */
    public void heal(float amount) {
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + amount);
        }
    }

    public void setAbsorptionAmount(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return isAlive();
    }

    /**
     * This is always false in this stub, so only genericKill gets past the check below. Minecraft
     * returns the entity's invulnerable flag, which can be set or loaded from save data.
     */
    public boolean isInvulnerable() {
        return false;
    }

    /** Takes damage (absorption first); at zero health the entity dies. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || dead || isDeadOrDying()) {
            return false;
        }
        if (isInvulnerable() && !source.is("genericKill")) {
            return false;
        }
        if (hasEffect(MobEffects.FIRE_RESISTANCE) && (source.is("inFire") || source.is("onFire"))) {
            return false;
        }
        // Unlike Minecraft, health drops by the raw amount minus absorption here. There is no
        // armor or resistance reduction, no invulnerability ticks after a hit, and no NeoForge
        // damage events.
        float rest = amount;
        if (absorptionAmount > 0.0F) {
            float used = Math.min(absorptionAmount, rest);
            absorptionAmount -= used;
            rest -= used;
        }
        this.health = Math.max(0.0F, health - rest);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public void kill(ServerLevel level) {
        hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE);
    }

    /** Posts LivingDeathEvent (cancelled: it lives on), then drops its loot and is removed. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        LivingDeathEvent event = NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        if (event.isCanceled()) {
            if (getHealth() <= 0.0F) {
                this.health = Math.min(1.0F, getMaxHealth());
            }
            return;
        }
        this.dead = true;
        if (level() instanceof ServerLevel serverLevel) {
            dropAllDeathLoot(serverLevel, source);
        }
        onDeathRemoval();
    }

    /** Mobs are removed at once; players stay in the level, dead. */
    protected void onDeathRemoval() {
        // The mob is removed right away. In Minecraft it stays for the death animation, and
        // tickDeath removes it once deathTime reaches 20.
        remove(RemovalReason.KILLED);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Only equipment and custom loot drop here. Minecraft also rolls the loot table and drops
        // experience, and NeoForge gathers the drops for LivingDropsEvent.
        boolean causedByPlayer = source.getEntity() instanceof Player;
        dropEquipment(level);
        dropCustomDeathLoot(level, source, causedByPlayer);
    }

    protected void dropEquipment(ServerLevel level) {
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean causedByPlayer) {
    }

    public ItemEntity drop(ItemStack stack, boolean randomly, Prediction prediction) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel serverLevel)) {
            return null;
        }
        ItemEntity item = new ItemEntity(serverLevel, getX(), getEyeY() - 0.3, getZ(), stack);
        item.setDefaultPickUpDelay();
        if (randomly) {
            double a = random.nextDouble() * Math.PI * 2;
            item.setDeltaMovement(Math.cos(a) * 0.25, 0.2, Math.sin(a) * 0.25);
        } else {
            item.setDeltaMovement(getLookAngle().scale(0.3));
        }
        serverLevel.addFreshEntity(item);
        return item;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    /**
     * The source entity is ignored, no NeoForge MobEffectEvent is posted, and every effect is
     * accepted. Minecraft first checks canBeAffected.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance existing = activeEffects.get(effect.getEffect());
        if (existing == null) {
            activeEffects.put(effect.getEffect(), new MobEffectInstance(effect));
            onEffectAdded(effect.getEffect(), true);
            return true;
        }
        return existing.update(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        boolean removed = activeEffects.remove(effect) != null;
        if (removed) {
            onEffectAdded(effect, false);
        }
        return removed;
    }

    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) {
            return false;
        }
        for (Holder<MobEffect> e : new ArrayList<>(activeEffects.keySet())) {
            removeEffect(e);
        }
        return true;
    }

    /** Keeps the invisible flag in step with the invisibility effect. */
    private void onEffectAdded(Holder<MobEffect> effect, boolean added) {
        if (effect == MobEffects.INVISIBILITY) {
            setInvisible(added);
        }
        if (effect == MobEffects.ABSORPTION && added) {
            MobEffectInstance inst = activeEffects.get(effect);
            setAbsorptionAmount(Math.max(absorptionAmount, 4.0F * (inst.getAmplifier() + 1)));
        }
    }

    protected void tickEffects() {
        Iterator<Map.Entry<Holder<MobEffect>, MobEffectInstance>> it = activeEffects.entrySet().iterator();
        java.util.List<Holder<MobEffect>> ended = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<Holder<MobEffect>, MobEffectInstance> e = it.next();
            MobEffectInstance inst = e.getValue();
            if (e.getKey() == MobEffects.REGENERATION) {
                int interval = Math.max(1, 50 >> inst.getAmplifier());
                if (inst.getDuration() % interval == 0) {
                    heal(1.0F);
                }
            }
            if (!inst.tick()) {
                ended.add(e.getKey());
            }
        }
        for (Holder<MobEffect> e : ended) {
            removeEffect(e);
        }
    }

    // ---- equipment and hands ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    /**
     * This does nothing in the stub. Minecraft starts the arm swing and, on a server, sends the
     * animation to tracking players.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
    }

    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) {
        swing(hand, updateSelf);
    }

    /** The stand-in world has no terrain between entities. */
    public boolean hasLineOfSight(Entity other) {
        // The 128-block limit that Minecraft applies is also absent here, so any two entities in
        // the same level see each other.
        return other.level() == level();
    }

    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    // ---- tick ----

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            tickEffects();
        }
        if (isUsingItem() && --useItemRemaining <= 0) {
            stopUsingItem();
        }
    }

    // ---- save / load ----

    @Override
    public void saveWithoutId(ValueOutput output) {
        output.putFloat("Health", health);
        output.putFloat("AbsorptionAmount", absorptionAmount);
        // Attributes save only their base value, and effects save only duration and amplifier,
        // each keyed by description id. Minecraft writes lists keyed by registry id, including
        // modifiers and other effect fields.
        ValueOutput attrs = output.child("attributes");
        for (AttributeInstance inst : attributes.values()) {
            attrs.putDouble(inst.getAttribute().value().getDescriptionId(), inst.getBaseValue());
        }
        ValueOutput effects = output.child("active_effects");
        for (MobEffectInstance inst : activeEffects.values()) {
            ValueOutput one = effects.child(inst.getEffect().value().getDescriptionId());
            one.putInt("duration", inst.getDuration());
            one.putInt("amplifier", inst.getAmplifier());
        }
        super.saveWithoutId(output);
    }

    @Override
    public void load(ValueInput input) {
        ValueInput attrs = input.childOrEmpty("attributes");
        for (AttributeInstance inst : attributes.values()) {
            String key = inst.getAttribute().value().getDescriptionId();
            inst.setBaseValue(attrs.getDoubleOr(key, inst.getBaseValue()));
        }
        ValueInput effects = input.childOrEmpty("active_effects");
        // Only the ten effects from allEffects are read back, and any other saved effect is
        // skipped. Minecraft restores any registered effect.
        for (Holder<MobEffect> effect : allEffects()) {
            effects.child(effect.value().getDescriptionId()).ifPresent(one ->
                addEffect(new MobEffectInstance(effect, one.getIntOr("duration", 0), one.getIntOr("amplifier", 0))));
        }
        this.health = input.getFloatOr("Health", getMaxHealth());
        this.absorptionAmount = input.getFloatOr("AbsorptionAmount", 0.0F);
        super.load(input);
    }

    private static java.util.List<Holder<MobEffect>> allEffects() {
        return java.util.List.of(MobEffects.SPEED, MobEffects.SLOWNESS, MobEffects.JUMP_BOOST, MobEffects.REGENERATION,
            MobEffects.FIRE_RESISTANCE, MobEffects.INVISIBILITY, MobEffects.NIGHT_VISION, MobEffects.ABSORPTION,
            MobEffects.SLOW_FALLING, MobEffects.GLOWING);
    }
}
