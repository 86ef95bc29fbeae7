// Stand-in for Mojang's DataFixerUpper DataResult: written from this project's calls, not the real class.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** A decoded value, or the message of why decoding failed. */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * Errors here never carry a partial result, unlike DataFixerUpper's errors, which may hold one
     * alongside the message.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public boolean isSuccess() {
        return this.message == null;
    }

    public boolean isError() {
        return this.message != null;
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(this.value) : Optional.empty();
    }

    public Optional<String> errorMessage() {
        return isError() ? Optional.of(this.message.get()) : Optional.empty();
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return isSuccess() ? success(function.apply(this.value)) : error(this.message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        return isSuccess() ? function.apply(this.value) : error(this.message);
    }

    public R getOrThrow() {
        if (isError()) {
            throw new IllegalStateException(this.message.get());
        }
        return this.value;
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.success[" + this.value + "]" : "DataResult.error[" + this.message.get() + "]";
    }
}
