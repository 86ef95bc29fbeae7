// Stand-in for Minecraft's LocalPlayer: written from this project's calls, not the real class.
package net.minecraft.client.player;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The client's player. In the one-JVM stand-in it mirrors its server twin: id, position,
 * rotation, vehicle, tags, inventory and held items are read through to the ServerPlayer. It is
 * in no entity list and does not tick on its own.
 */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final ServerPlayer twin;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer twin) {
        super(level, twin.getGameProfile());
        this.twin = twin;
        twin.setClientTwin(this);
    }

    /** The server player this one mirrors. */
    public ServerPlayer getServerTwin() {
        return twin;
    }

    @Override
    public ClientLevel level() {
        return (ClientLevel) super.level();
    }

    @Override
    public int getId() {
        return twin.getId();
    }

    @Override
    public double getX() {
        return twin.getX();
    }

    @Override
    public double getY() {
        return twin.getY();
    }

    @Override
    public double getZ() {
        return twin.getZ();
    }

    @Override
    public Vec3 position() {
        return twin.position();
    }

    @Override
    public BlockPos blockPosition() {
        return twin.blockPosition();
    }

    @Override
    public float getYRot() {
        return twin.getYRot();
    }

    @Override
    public float getXRot() {
        return twin.getXRot();
    }

    @Override
    public Entity getVehicle() {
        return twin.getVehicle();
    }

    @Override
    public Entity getRootVehicle() {
        Entity root = twin.getRootVehicle();
        return root == twin ? this : root;
    }

    @Override
    public boolean isShiftKeyDown() {
        return twin.isShiftKeyDown();
    }

    @Override
    public boolean isAlive() {
        return twin.isAlive();
    }

    @Override
    public float getHealth() {
        return twin.getHealth();
    }

    @Override
    public Set<String> getTags() {
        return twin.getTags();
    }

    @Override
    public boolean addTag(String tag) {
        return twin.addTag(tag);
    }

    @Override
    public boolean removeTag(String tag) {
        return twin.removeTag(tag);
    }

    @Override
    public Inventory getInventory() {
        return twin.getInventory();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return twin.getItemBySlot(slot);
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return twin.getItemInHand(hand);
    }

    /** The twin ticks on the server; the client copy has nothing of its own to do. */
    @Override
    public void tick() {
    }
}
