// Stand-in for DataFixerUpper's DataResult: a decoded or encoded value, or the error that stopped it.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public final class DataResult<R> {
	private final R value;
	private final String error;

	private DataResult(R value, String error) {
		this.value = value;
		this.error = error;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	/**
	 * No partial value here; DataFixerUpper's errors can carry one.
	 */
	public static <R> DataResult<R> error(String message) {
		return new DataResult<>(null, message);
	}

	/** The value, or empty when this result is an error. */
	public Optional<R> result() {
		return this.error == null ? Optional.ofNullable(this.value) : Optional.empty();
	}

	public Optional<String> error() {
		return Optional.ofNullable(this.error);
	}

	public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
		return this.error == null ? success(function.apply(this.value)) : error(this.error);
	}

	public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
		return this.error == null ? function.apply(this.value) : error(this.error);
	}
}
