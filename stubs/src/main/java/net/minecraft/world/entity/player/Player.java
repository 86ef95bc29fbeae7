// Stand-in for Minecraft's Player: written from this project's calls, not the real class.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** A player: inventory (hands read from it), abilities, cooldowns, menus, entity clicks. */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int totalExperience;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityTypes.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.id();
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Minecraft's player set also adds attack speed, luck and the block and entity interaction
        // ranges, which this stub leaves out.
        return LivingEntity.createLivingAttributes()
            .add(Attributes.MAX_HEALTH, 20.0)
            .add(Attributes.MOVEMENT_SPEED, 0.1)
            .add(Attributes.FLYING_SPEED, 0.02)
            .add(Attributes.ATTACK_DAMAGE, 1.0);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    /** Sneaking: the "secondary use" of a click. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /** Into the inventory; what does not fit stays in the stack. */
    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    // Hands read and write the inventory: the selected hotbar slot and the off-hand slot.
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelectedItem();
            case OFFHAND -> inventory.getItem(Inventory.SLOT_OFFHAND);
            default -> super.getItemBySlot(slot);
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setSelectedItem(stack);
            case OFFHAND -> inventory.setItem(Inventory.SLOT_OFFHAND, stack);
            default -> super.setItemSlot(slot, stack);
        }
    }

    /**
     * Right-click on an entity: posts PlayerInteractEvent.EntityInteract (cancelled: its result),
     * then the entity's own interact, then the held item's interactLivingEntity.
     */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // Spectators are not turned away here; Minecraft returns PASS for a spectator before
        // anything else, opening the entity's menu when it has one.
        PlayerInteractEvent.EntityInteract event =
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        ItemStack stack = getItemInHand(hand);
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) {
            return result;
        }
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            // The held stack itself is passed even in creative; Minecraft hands a creative player
            // a copy, so the item in hand is not used up.
            InteractionResult itemResult = stack.interactLivingEntity(this, living, hand);
            if (itemResult.consumesAction()) {
                if (stack.isEmpty() && !abilities.instabuild) {
                    setItemInHand(hand, ItemStack.EMPTY);
                }
                return itemResult;
            }
        }
        return InteractionResult.PASS;
    }

    public void closeContainer() {
        this.containerMenu = inventoryMenu;
    }

    public void awardStat(Stat<?> stat) {
        awardStat(stat, 1);
    }

    public void awardStat(Stat<?> stat, int amount) {
    }

    public void awardStat(Identifier customStat) {
        awardStat(Stats.CUSTOM.get(customStat));
    }

    public void giveExperiencePoints(int points) {
        // Only the total grows here; Minecraft also advances the level and the progress bar and
        // clamps the total so it cannot overflow.
        totalExperience += points;
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        return drop(stack, randomly, Prediction.SERVER_ONLY);
    }

    @Override
    public boolean isInvulnerable() {
        return abilities.invulnerable;
    }

    /** A dead player stays in the level (it would respawn). */
    @Override
    protected void onDeathRemoval() {
    }

    /** Each tick: cooldowns count down; on the server, items and orbs it touches are picked up. */
    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        // Spectators pick things up too in this stub; Minecraft skips pickup for a spectator.
        if (level() instanceof ServerLevel level && isAlive()) {
            AABB reach = getBoundingBox().inflate(1.0, 0.5, 1.0);
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, reach)) {
                item.playerTouch(this);
            }
            for (ExperienceOrb orb : level.getEntitiesOfClass(ExperienceOrb.class, reach)) {
                orb.playerTouch(this);
            }
        }
    }
}
