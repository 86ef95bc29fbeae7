// Stand-in helper (no such class in Minecraft): a plain map-backed ValueOutput and ValueInput.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.ItemStack;

/**
 * Saved data kept as Java values in a map (children are nested stores, lists are java lists).
 * Item stacks are copied on the way in and out, so a saved stack does not change with the live one.
 * Write into one, then read it back: {@code ValueStore s = new ValueStore(); e.saveWithoutId(s); e2.load(s.asInput());}
 */
public class ValueStore implements ValueOutput {
    private final Map<String, Object> data = new LinkedHashMap<>();

    private static Object copyIn(Object value) {
        return value instanceof ItemStack stack ? stack.copy() : value;
    }

    @SuppressWarnings("unchecked")
    private <T> Optional<T> get(String key, Class<T> type) {
        Object v = data.get(key);
        return type.isInstance(v) ? Optional.of((T) v) : Optional.empty();
    }

    // ---- output ----

    @Override
    public void putString(String key, String value) {
        data.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        data.put(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        data.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        data.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        data.put(key, value);
    }

    @Override
    public ValueOutput child(String key) {
        ValueStore child = new ValueStore();
        data.put(key, child);
        return child;
    }

    @Override
    public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        // The codec is ignored and values are kept as Java objects, whereas Minecraft's tag-backed
        // output encodes each value with the codec.
        List<Object> list = new ArrayList<>();
        data.put(key, list);
        return new TypedOutputList<>() {
            @Override
            public void add(T value) {
                list.add(copyIn(value));
            }
        };
    }

    /** A reading view of what was written. */
    public ValueInput asInput() {
        return new Input(this);
    }

    private static final class Input implements ValueInput {
        private final ValueStore store;

        Input(ValueStore store) {
            this.store = store;
        }


        @Override
        public Optional<String> getString(String key) {
            return store.get(key, String.class);
        }

        @Override
        public String getStringOr(String key, String fallback) {
            return getString(key).orElse(fallback);
        }

        @Override
        public int getIntOr(String key, int fallback) {
            return store.get(key, Number.class).map(Number::intValue).orElse(fallback);
        }

        @Override
        public float getFloatOr(String key, float fallback) {
            return store.get(key, Number.class).map(Number::floatValue).orElse(fallback);
        }

        @Override
        public double getDoubleOr(String key, double fallback) {
            return store.get(key, Number.class).map(Number::doubleValue).orElse(fallback);
        }

        @Override
        public boolean getBooleanOr(String key, boolean fallback) {
            return store.get(key, Boolean.class).orElse(fallback);
        }

        @Override
        public Optional<ValueInput> child(String key) {
            return store.get(key, ValueStore.class).map(ValueStore::asInput);
        }

        @Override
        public ValueInput childOrEmpty(String key) {
            return store.get(key, ValueStore.class).map(ValueStore::asInput).orElseGet(() -> new ValueStore().asInput());
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> ValueInput.TypedInputList<T> listOrEmpty(String key, Codec<T> codec) {
            // The codec is ignored here too: entries come back as the stored objects, cast
            // unchecked, and are not decoded.
            return store.get(key, List.class).map(l -> ValueStore.<T>inputList((List<Object>) l))
                    .orElseGet(() -> inputList(List.of()));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> ValueInput.TypedInputList<T> inputList(List<Object> raw) {
        List<T> copy = new ArrayList<>();
        for (Object o : raw) {
            copy.add((T) copyIn(o));
        }
        return new ValueInput.TypedInputList<>() {
            @Override
            public Iterator<T> iterator() {
                return copy.iterator();
            }
        };
    }
}
