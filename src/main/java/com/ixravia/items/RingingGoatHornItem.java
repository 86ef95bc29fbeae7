/*
 * Turns a goat horn into a summoning horn. Each use plays one of eight vanilla horn sounds chosen
 * at random, then on the server pulls the nearest living happy ghast without passengers to a spot
 * behind and above the player. The instrument data component exists only while the parent use call
 * runs and is removed straight after, so the stack carries no instrument between uses. The moved
 * ghast is then passed to RestUpgradeHandler.reanchor.
 */
package com.ixravia.items;

import com.ixravia.handlers.RestUpgradeHandler;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Instrument;
import net.minecraft.world.item.InstrumentItem;
import net.minecraft.world.item.Instruments;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.InstrumentComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class RingingGoatHornItem extends InstrumentItem {
    /**
     * Amount the player's bounding box grows on every side, so the search area is a cube whose
     * corners lie farther than 50 blocks away.
     */
    private static final double CALL_RANGE = 50.0D;
    /**
     * One entry is picked uniformly on each use, giving each sound a one-in-eight chance.
     */
    private static final List<ResourceKey<Instrument>> SOUNDS = List.of(
            Instruments.PONDER_GOAT_HORN,
            Instruments.SING_GOAT_HORN,
            Instruments.SEEK_GOAT_HORN,
            Instruments.FEEL_GOAT_HORN,
            Instruments.ADMIRE_GOAT_HORN,
            Instruments.CALL_GOAT_HORN,
            Instruments.YEARN_GOAT_HORN,
            Instruments.DREAM_GOAT_HORN
    );

    public RingingGoatHornItem(final Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.getItemInHand(hand);
        // lookupOrThrow and getOrThrow throw if the registry or the key is absent, rather than
        // returning null.
        final Registry<Instrument> instruments = level.registryAccess().lookupOrThrow(Registries.INSTRUMENT);
        final ResourceKey<Instrument> sound = SOUNDS.get(level.getRandom().nextInt(SOUNDS.size()));
        final Holder<Instrument> holder = instruments.getOrThrow(sound);

        // Play a random horn sound, then strip the instrument again so the stack stays plain
        stack.set(DataComponents.INSTRUMENT, new InstrumentComponent(holder));
        // The parent reads the instrument component during this call, so it must be set before the
        // call and can only be removed after it.
        final InteractionResult result = super.use(level, player, hand);
        stack.remove(DataComponents.INSTRUMENT);

        // The ghast is called whatever result the parent returned.
        if (
                !level.isClientSide()
                && player instanceof ServerPlayer serverPlayer
                && level instanceof ServerLevel serverLevel
        ) {
            callNearestHappyGhast(serverLevel, serverPlayer);
        }

        return result;
    }

    private static void callNearestHappyGhast(final ServerLevel level, final ServerPlayer player) {
        final AABB search = player.getBoundingBox().inflate(CALL_RANGE);
        // Dead ghasts and ghasts carrying passengers are skipped; among the rest, the smallest
        // squared distance wins, which ranks them the same as true distance without a square root.
        final HappyGhast ghast = level.getEntitiesOfClass(
                HappyGhast.class,
                search,
                candidate -> candidate.isAlive() && !candidate.isVehicle()
        ).stream()
                .min(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(player)))
                .orElse(null);

        // With no match in range, the horn only plays its sound.
        if (ghast == null) {
            return;
        }

        // The target is four blocks opposite the horizontal look direction and three blocks above
        // the feet: looking along +X from (10, 64, 10) gives (6, 67, 10). The vertical look
        // component is ignored, so looking straight up or down puts the ghast almost directly
        // overhead.
        final Vec3 look = player.getLookAngle();
        final double x = player.getX() - look.x * 4.0D;
        final double y = player.getY() + 3.0D;
        final double z = player.getZ() - look.z * 4.0D;

        // Stopping navigation and zeroing velocity first keeps the ghast from carrying its old
        // path or momentum on from the new spot.
        ghast.getNavigation().stop();
        ghast.setDeltaMovement(Vec3.ZERO);
        // An empty relative set makes x, y and z absolute, and the ghast keeps its current yaw and
        // pitch.
        ghast.teleportTo(
                level,
                x,
                y,
                z,
                Set.of(),
                ghast.getYRot(),
                ghast.getXRot(),
                false
        );
        // Called only after the teleport, so the ghast's final position is already set when it is
        // handed over.
        RestUpgradeHandler.reanchor(ghast);
    }

    /**
     * Allows up to 140 ticks of use, which is seven seconds at the normal tick rate.
     */
    @Override
    public int getUseDuration(final ItemStack stack, final LivingEntity entity) {
        return 140;
    }
}
