// Stand-in for Minecraft's HappyGhast: written from this project's calls, not the real class.
package net.minecraft.world.entity.animal.happyghast;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * The rideable ghast. Ridden by a player, each tick it turns by getRiddenRotation and moves by
 * getRiddenInput (local strafe, up, forward), turned into the world by its yaw.
 */
public class HappyGhast extends Animal {
    /** Scale from a rider's raw input (-1..1) to blocks per tick, per point of flying speed. */
    public static final double RIDDEN_INPUT_SCALE = 3.9;
    public static final int MAX_PASSENGERS = 4;

    public HappyGhast(EntityType<? extends HappyGhast> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 20.0)
            .add(Attributes.FLYING_SPEED, 0.05)
            .add(Attributes.MOVEMENT_SPEED, 0.05)
            .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return getPassengers().size() < MAX_PASSENGERS;
    }

    /** The first passenger steers when it is a player. */
    public LivingEntity getControllingPassenger() {
        Entity first = getFirstPassenger();
        return first instanceof Player player ? player : null;
    }

    /** The rider's input (xxa strafe, yya up, zza forward), scaled by the flying speed. */
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
        double scale = RIDDEN_INPUT_SCALE * getAttributeValue(Attributes.FLYING_SPEED);
        return new Vec3(player.xxa, player.yya, player.zza).scale(scale);
    }

    /** Faces where the rider looks: (pitch, yaw). */
    protected Vec2 getRiddenRotation(LivingEntity rider) {
        return new Vec2(rider.getXRot() * 0.5F, rider.getYRot());
    }

    /** One ridden step for the given rider: turn, then move by the local input turned into the world. */
    public void tickRidden(Player rider) {
        Vec2 rotation = getRiddenRotation(rider);
        setYRot(rotation.y);
        setXRot(rotation.x);
        setYHeadRot(rotation.y);
        Vec3 input = getRiddenInput(rider, new Vec3(rider.xxa, rider.yya, rider.zza));
        double yaw = Math.toRadians(getYRot());
        double cos = Math.cos(yaw);
        double sin = Math.sin(yaw);
        Vec3 world = new Vec3(input.x * cos - input.z * sin, input.y, input.x * sin + input.z * cos);
        setDeltaMovement(world);
    }

    @Override
    public void tick() {
        LivingEntity controller = getControllingPassenger();
        if (controller instanceof Player rider && isAlive()) {
            // The rider's client drives its vehicle, as in the game: use the client twin's input when there is one.
            Player driver = rider instanceof ServerPlayer sp && sp.getClientTwin() != null ? sp.getClientTwin() : rider;
            if (driver != rider && driver.xxa == 0 && driver.yya == 0 && driver.zza == 0) {
                // Keys may have been set on either side; lend the server player's input to the twin for this step.
                driver.xxa = rider.xxa;
                driver.yya = rider.yya;
                driver.zza = rider.zza;
                tickRidden(driver);
                driver.xxa = 0;
                driver.yya = 0;
                driver.zza = 0;
            } else {
                tickRidden(driver);
            }
        }
        super.tick();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
    }
}
