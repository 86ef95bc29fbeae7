/*
 * Defines a dried-ghast block that works as a shop. Its outline, collision and interaction shapes
 * all come from one set of boxes, rotated to the block's horizontal facing. Using the block, with
 * or without an item, opens a merchant trading menu. On the server, openMenu creates a
 * DriedGhastShopMerchant for the block position, binds the player to it, opens the menu and then
 * sends the merchant's offers to that player's client. The four facing shapes are built once when
 * the class loads.
 */
package com.ixravia.blocks;

import com.ixravia.screen.DriedGhastShopMerchant;
import com.ixravia.screen.DriedGhastShopMerchantMenu;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DriedGhastBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DriedGhastShopBlock extends DriedGhastBlock {
    private static final Component CONTAINER_TITLE = Component.literal("Dried Ghast Shop");
    /**
     * Thirteen boxes in pixel units (0 to 16 per axis) describing the shop facing north. This
     * array must stay declared above the SHOP_SHAPE fields: static initializers run in textual
     * order, so createShape would otherwise read a null array.
     */
    private static final double[][] SHOP_BOXES = new double[][] {
            {3.0, 3.0, 3.0, 13.0, 13.0, 13.0},
            {1.0, 13.0, 1.0, 15.0, 15.0, 15.0},
            {1.0, 11.5, 1.0, 15.0, 13.0, 3.0},
            {2.0, 6.0, 2.0, 3.5, 13.0, 3.5},
            {12.5, 6.0, 2.0, 14.0, 13.0, 3.5},
            {2.0, 4.0, 1.5, 14.0, 6.0, 4.5},
            {2.5, 1.5, 1.0, 13.5, 4.5, 2.0},
            {5.0, 9.0, 1.2, 11.0, 12.0, 1.7},
            {4.0, 0.0, 3.0, 6.0, 3.0, 5.0},
            {10.0, 0.0, 3.0, 12.0, 3.0, 5.0},
            {5.0, 0.0, 10.0, 6.5, 3.0, 12.0},
            {7.25, 0.0, 10.5, 8.75, 3.0, 12.5},
            {9.5, 0.0, 10.0, 11.0, 3.0, 12.0}
    };
    /**
     * Precomputing one shape per horizontal facing means the shape getters do no geometry work per
     * call.
     */
    private static final VoxelShape SHOP_SHAPE_NORTH = createShape(Direction.NORTH);
    private static final VoxelShape SHOP_SHAPE_EAST = createShape(Direction.EAST);
    private static final VoxelShape SHOP_SHAPE_SOUTH = createShape(Direction.SOUTH);
    private static final VoxelShape SHOP_SHAPE_WEST = createShape(Direction.WEST);

    public DriedGhastShopBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getShopShape(state);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getShopShape(state);
    }

    @Override
    public VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return getShopShape(state);
    }

    /**
     * A state without HORIZONTAL_FACING falls back to the north shape, and so does the default
     * branch.
     */
    private static VoxelShape getShopShape(BlockState state) {
        return switch (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING) ? state.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.NORTH) {
            case EAST -> SHOP_SHAPE_EAST;
            case SOUTH -> SHOP_SHAPE_SOUTH;
            case WEST -> SHOP_SHAPE_WEST;
            default -> SHOP_SHAPE_NORTH;
        };
    }

    @Override
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        // On a server level the menu gets a freshly created merchant for this position; on any
        // other level the menu is built without a merchant.
        return new SimpleMenuProvider((containerId, inventory, player) -> {
            if (level instanceof ServerLevel serverLevel) {
                DriedGhastShopMerchant merchant = DriedGhastShopMerchant.create(serverLevel, pos);
                merchant.setTradingPlayer(player);
                return new DriedGhastShopMerchantMenu(containerId, inventory, merchant);
            }
            return new DriedGhastShopMerchantMenu(containerId, inventory);
        }, CONTAINER_TITLE);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        openMenu(level, pos, player);
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Returning a success result here consumes the interaction, so holding any item still opens
     * the shop and the item's own use on the block is not tried.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        openMenu(level, pos, player);
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    private void openMenu(Level level, BlockPos pos, Player player) {
        // Nothing happens unless this runs on the server with a ServerPlayer; the calling use
        // methods still report success either way.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            DriedGhastShopMerchant merchant = DriedGhastShopMerchant.create(serverLevel, pos);
            merchant.setTradingPlayer(serverPlayer);
            // When no menu opens, openMenu yields an empty OptionalInt and no offers are sent.
            // Otherwise the offers go out under the new container id, with merchant level 1 and
            // the merchant's XP, progress-bar and restock values.
            OptionalInt containerId = serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, menuPlayer) -> new DriedGhastShopMerchantMenu(id, inventory, merchant), CONTAINER_TITLE));
            containerId.ifPresent(id -> serverPlayer.sendMerchantOffers(id, merchant.getOffers(), 1, merchant.getVillagerXp(), merchant.showProgressBar(), merchant.canRestock()));
            player.awardStat(Stats.INTERACT_WITH_SMITHING_TABLE);
        }
    }

    /**
     * Starts from an empty shape and unions the rotated boxes into it; optimize then merges the
     * result into a simpler equivalent shape.
     */
    private static VoxelShape createShape(Direction facing) {
        VoxelShape shape = Shapes.empty();
        for (double[] box : SHOP_BOXES) {
            shape = Shapes.or(shape, rotateBox(box, facing));
        }
        return shape.optimize();
    }

    /**
     * Rotates a north-facing box about the block's vertical centre line and leaves Y unchanged.
     * For example, {2.5, 1.5, 1.0, 13.5, 4.5, 2.0} becomes x 14 to 15, z 2.5 to 13.5 for EAST; x
     * 2.5 to 13.5, z 14 to 15 for SOUTH; and x 1 to 2, z 2.5 to 13.5 for WEST.
     */
    private static VoxelShape rotateBox(double[] box, Direction facing) {
        double minX = box[0];
        double minY = box[1];
        double minZ = box[2];
        double maxX = box[3];
        double maxY = box[4];
        double maxZ = box[5];
        return switch (facing) {
            case EAST -> box(16.0 - maxZ, minY, minX, 16.0 - minZ, maxY, maxX);
            case SOUTH -> box(16.0 - maxX, minY, 16.0 - maxZ, 16.0 - minX, maxY, 16.0 - minZ);
            case WEST -> box(minZ, minY, 16.0 - maxX, maxZ, maxY, 16.0 - minX);
            default -> box(minX, minY, minZ, maxX, maxY, maxZ);
        };
    }
}
