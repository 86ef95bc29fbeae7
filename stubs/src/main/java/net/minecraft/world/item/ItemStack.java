// Stand-in for Minecraft's ItemStack: written from this project's calls, not the real class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** An item, a count and the stack's own components (on top of the item's defaults). */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Reads "ns:id" or {"id": "ns:id", "count": n}; an unknown id is an error. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return decode(ops, input, false);
        }
    };
    /** Like CODEC, but an empty map or "minecraft:air" reads as EMPTY. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return decode(ops, input, true);
        }
    };
    /** Count, then the item id (components are not sent). */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                buf.writeVarInt(stack.getCount());
                if (!stack.isEmpty()) {
                    buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                }
            },
            buf -> {
                int count = buf.readVarInt();
                if (count <= 0) {
                    return EMPTY;
                }
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(buf.readUtf()));
                return item == null ? EMPTY : new ItemStack(item, count);
            });
    /**
     * Empty stacks pass through here, unlike Minecraft, whose non-optional stream codec refuses to
     * encode or decode an empty stack.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    private final Item item;
    private int count;
    /** The stack's own values; a type mapped to null was removed from the item's defaults. */
    private final DataComponentMap patch;
    private final java.util.Set<DataComponentType<?>> removed = new java.util.HashSet<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.patch = new DataComponentMap();
    }

    private static <T> DataResult<ItemStack> decode(DynamicOps<T> ops, T input, boolean optional) {
        DataResult<String> asString = ops.getStringValue(input);
        if (asString.isSuccess()) {
            return byId(asString.getOrThrow(), 1, optional);
        }
        return ops.getMap(input).flatMap(map -> {
            T id = map.get("id");
            if (id == null) {
                return optional ? DataResult.success(EMPTY) : DataResult.error(() -> "No key id in " + input);
            }
            T countValue = map.get("count");
            // A non-numeric count silently becomes 1, no range is checked and no components are
            // read. Minecraft's codec keeps the count within 1 to 99 and decodes the components.
            int count = countValue == null ? 1 : ops.getNumberValue(countValue).map(Number::intValue).result().orElse(1);
            return ops.getStringValue(id).flatMap(s -> byId(s, count, optional));
        });
    }

    private static DataResult<ItemStack> byId(String id, int count, boolean optional) {
        Identifier parsed = Identifier.tryParse(id);
        Item item = parsed == null ? null : BuiltInRegistries.ITEM.getValue(parsed);
        if (item == null || item == Items.AIR) {
            return optional ? DataResult.success(EMPTY) : DataResult.error(() -> "Unknown item: " + id);
        }
        return DataResult.success(new ItemStack(item, count));
    }

    public Item getItem() {
        return item == null ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Takes up to amount items off into a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.copyComponentsFrom(this);
        return copy;
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(newCount);
        return copy;
    }

    private void copyComponentsFrom(ItemStack other) {
        for (DataComponentType<?> type : other.patch.keySet()) {
            copyOne(other, type);
        }
        removed.addAll(other.removed);
    }

    private <T> void copyOne(ItemStack other, DataComponentType<T> type) {
        patch.set(type, other.patch.<T>get(type));
    }

    public int getMaxStackSize() {
        Integer size = get(DataComponents.MAX_STACK_SIZE);
        return size == null ? 1 : size;
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    // Components: the stack's own values over the item's defaults.

    public <T> T get(DataComponentType<? extends T> type) {
        if (patch.has(type)) {
            return patch.get(type);
        }
        if (removed.contains(type) || isEmpty()) {
            return null;
        }
        return item.components().get(type);
    }

    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) {
            return null;
        }
        T old = get(type);
        if (value == null) {
            remove(type);
        } else {
            removed.remove(type);
            patch.set(type, value);
        }
        return old;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        if (this == EMPTY) {
            return null;
        }
        T old = get(type);
        patch.remove(type);
        removed.add(type);
        return old;
    }

    /** Every component value the stack has (defaults with its own on top). */
    public DataComponentMap getComponents() {
        DataComponentMap all = new DataComponentMap();
        if (!isEmpty()) {
            for (DataComponentType<?> type : item.components().keySet()) {
                putInto(all, type);
            }
            for (DataComponentType<?> type : patch.keySet()) {
                putInto(all, type);
            }
        }
        return all;
    }

    private <T> void putInto(DataComponentMap all, DataComponentType<T> type) {
        T value = get(type);
        if (value != null) {
            all.set(type, value);
        }
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() && b.isEmpty();
        }
        return a.getItem() == b.getItem() && a.getComponents().equals(b.getComponents());
    }

    // Names and tooltips.

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    /** The name line, then what the item adds. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        // The default tooltip display is used whatever the stack holds, and only the item's own
        // lines follow the name. Minecraft honours the stack's display component and adds
        // component and advanced lines too.
        getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        return lines;
    }

    // Use, passed to the item.

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity entity, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, entity, hand);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }

    /** Identity, as in the game: two stacks are equal only if they are the same object. */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(System.identityHashCode(this));
    }
}
