// Stand-in for Minecraft's Entity: written from this project's calls, not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Plain entity state: id, position, motion, rotation, tags, riding, removal; moves by its motion each tick. */
public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public int tickCount;
    public boolean needsSync;
    private boolean glowingTag;
    private boolean invisible;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private final Set<String> tags = new LinkedHashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;
    protected final RandomSource random = RandomSource.create();
    private final SynchedEntityData entityData = new SynchedEntityData(this);

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    // ---- identity ----

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * The entity's level. Generic so that both forms the project uses compile on Java 17:
     * {@code ServerLevel l = player.level();} and {@code player.level() instanceof ServerLevel l}.
     */
    @SuppressWarnings("unchecked")
    public <L extends Level> L level() {
        return (L) level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level == null ? null : level.getServer();
    }

    public RandomSource getRandom() {
        return random;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    // ---- position and motion ----

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** Height fraction of the box, e.g. 0.5 is the middle. */
    public double getY(double fraction) {
        return y + getBbHeight() * fraction;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public float getEyeHeight() {
        return type == null ? 0.0F : type.getDimensions().eyeHeight();
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        // Ignores partialTick; the game interpolates between the previous and current position.
        return getEyePosition();
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void snapTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
                              float yRot, float xRot, boolean resetCamera) {
        double nx = relatives.contains(Relative.X) ? this.x + x : x;
        double ny = relatives.contains(Relative.Y) ? this.y + y : y;
        double nz = relatives.contains(Relative.Z) ? this.z + z : z;
        // Moves this same object into the new level; the game's cross-level teleport of a
        // non-player entity makes a copy in the target level and removes the old one.
        if (level != this.level) {
            if (this.level != null) {
                this.level.removeEntityFromList(this);
            }
            this.level = level;
            level.addFreshEntity(this);
        }
        setPos(nx, ny, nz);
        setYRot(relatives.contains(Relative.Y_ROT) ? this.yRot + yRot : yRot);
        setXRot(relatives.contains(Relative.X_ROT) ? this.xRot + xRot : xRot);
        positionPassengers();
        return true;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        this.deltaMovement = new Vec3(dx, dy, dz);
    }

    /** Moves without collision (the stand-in world has no terrain to collide with). */
    public void move(MoverType type, Vec3 movement) {
        setPos(x + movement.x, y + movement.y, z + movement.z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYHeadRot(float rot) {
    }

    public Vec3 getViewVector(float partialTick) {
        // Uses the current rotation whatever partialTick is; the game blends in the previous
        // tick's rotation when partialTick is below 1.
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    /**
     * Ignored here; the game sets a synced no-gravity flag, and this stub applies no gravity to
     * any entity.
     */
    public void setNoGravity(boolean noGravity) {
    }

    public AABB getBoundingBox() {
        double hw = getBbWidth() / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + getBbHeight(), z + hw);
    }

    public float getBbWidth() {
        return type == null ? 0.6F : type.getDimensions().width();
    }

    public float getBbHeight() {
        return type == null ? 1.8F : type.getDimensions().height();
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox;
        double dy = y - oy;
        double dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- flags ----

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean hasGlowingTag() {
        return glowingTag;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowingTag = glowing;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    private int ticksFrozen;

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        this.ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public void clearFire() {
        this.remainingFireTicks = 0;
    }

    // ---- command tags ----

    public boolean addTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    public Set<String> getTags() {
        return tags;
    }

    public Set<String> entityTags() {
        return tags;
    }

    // ---- riding ----

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == null || this.vehicle == vehicle) {
            return false;
        }
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) {
            if (v == this) {
                return false;
            }
        }
        if (!force && !vehicle.canAddPassenger(this)) {
            return false;
        }
        if (this.vehicle != null) {
            stopRiding();
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void ejectPassengers() {
        for (Entity p : new ArrayList<>(passengers)) {
            p.stopRiding();
        }
    }

    public List<Entity> getPassengers() {
        return Collections.unmodifiableList(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public Entity getRootVehicle() {
        Entity e = this;
        while (e.vehicle != null) {
            e = e.vehicle;
        }
        return e;
    }

    /** Whether some leashable in the level is tied to this entity. */
    public boolean isLeashHolder() {
        return !Leashable.leashableLeashedTo(this).isEmpty();
    }

    protected void positionRider(Entity passenger) {
        passenger.setPos(x, y + getBbHeight(), z);
    }

    protected void positionPassengers() {
        for (Entity p : passengers) {
            positionRider(p);
            p.positionPassengers();
        }
    }

    // ---- life ----

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        // Unseats riders and leaves the vehicle for every reason, including UNLOADED_TO_CHUNK; the
        // game stops riding only when the reason destroys the entity, and also tells the level the
        // entity is gone.
        ejectPassengers();
        stopRiding();
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /** Whether projectiles can hit it. */
    public boolean isPickable() {
        return false;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Nothing is played in the stand-in. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    /** One game tick: counts, moves by its motion (slowed by drag), carries its riders. */
    public void tick() {
        // The game's base Entity.tick only runs baseTick and leaves movement to subclasses; here
        // every entity moves by its motion, scaled by 0.91 each tick.
        baseTick();
        applyMotion();
        positionPassengers();
    }

    public void baseTick() {
        // Only counts ticks and fire ticks; the game's baseTick also handles fluids, lava,
        // portals, freezing and fire damage.
        tickCount++;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    protected void applyMotion() {
        if (vehicle != null || deltaMovement.lengthSqr() < 1.0e-12) {
            return;
        }
        move(MoverType.SELF, deltaMovement);
        Vec3 slowed = deltaMovement.scale(getMotionDrag());
        deltaMovement = slowed.lengthSqr() < 1.0e-8 ? Vec3.ZERO : slowed;
    }

    protected double getMotionDrag() {
        return 0.91;
    }

    // ---- save / load ----

    public void saveWithoutId(ValueOutput output) {
        // Uses its own flat keys and newline-joined tags; the game saves Pos, Motion and Rotation
        // as lists, UUID as an int array and Tags as a list.
        output.putString("UUID", uuid.toString());
        output.putDouble("X", x);
        output.putDouble("Y", y);
        output.putDouble("Z", z);
        output.putDouble("MotionX", deltaMovement.x);
        output.putDouble("MotionY", deltaMovement.y);
        output.putDouble("MotionZ", deltaMovement.z);
        output.putFloat("YRot", yRot);
        output.putFloat("XRot", xRot);
        output.putBoolean("Glowing", glowingTag);
        output.putBoolean("Invisible", invisible);
        output.putInt("Fire", remainingFireTicks);
        output.putString("Tags", String.join("\n", tags));
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.getString("UUID").ifPresent(s -> uuid = UUID.fromString(s));
        setPos(input.getDoubleOr("X", x), input.getDoubleOr("Y", y), input.getDoubleOr("Z", z));
        setDeltaMovement(input.getDoubleOr("MotionX", 0), input.getDoubleOr("MotionY", 0), input.getDoubleOr("MotionZ", 0));
        yRot = input.getFloatOr("YRot", yRot);
        xRot = input.getFloatOr("XRot", xRot);
        glowingTag = input.getBooleanOr("Glowing", false);
        invisible = input.getBooleanOr("Invisible", false);
        remainingFireTicks = input.getIntOr("Fire", 0);
        tags.clear();
        String joined = input.getStringOr("Tags", "");
        if (!joined.isEmpty()) {
            Collections.addAll(tags, joined.split("\n"));
        }
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", " + x + ", " + y + ", " + z + "]";
    }

    /**
     * Three of the game's reasons; the game also has UNLOADED_WITH_PLAYER and CHANGED_DIMENSION,
     * and a second shouldSave flag on each.
     */
    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        /** Whether the entity is gone for good (not saved to come back when its chunk loads). */
        public boolean shouldDestroy() {
            return destroy;
        }
    }
}
