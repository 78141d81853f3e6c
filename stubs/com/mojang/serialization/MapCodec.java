// Stand-in for DataFixerUpper's MapCodec: one named field of a record, required or with a default.
package com.mojang.serialization;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class MapCodec<A> {
	private final String name;
	private final Codec<A> codec;
	private final boolean optional;
	private final A defaultValue;

	MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
		this.name = name;
		this.codec = codec;
		this.optional = optional;
		this.defaultValue = defaultValue;
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(this, getter);
	}

	/** A missing optional field gives the default; a missing required one is an error. */
	public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
		T element = input.get(this.name);
		if (element == null) {
			return this.optional ? DataResult.success(this.defaultValue) : DataResult.error("No key " + this.name);
		}
		return this.codec.parse(ops, element);
	}

	/** An optional field whose value equals its default is left out. */
	public <T> DataResult<Map<String, T>> encode(DynamicOps<T> ops, A value, Map<String, T> output) {
		if (this.optional && Objects.equals(value, this.defaultValue)) {
			return DataResult.success(output);
		}
		return this.codec.encodeStart(ops, value).map(element -> {
			output.put(this.name, element);
			return output;
		});
	}
}
