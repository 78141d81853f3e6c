// Stand-in for DataFixerUpper's Codec: turns a value into a serialized form through DynamicOps and back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
	<T> DataResult<A> parse(DynamicOps<T> ops, T input);

	<T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

	Codec<String> STRING = new Codec<>() {
		public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input);
		}

		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
			return DataResult.success(ops.createString(value));
		}
	};

	Codec<Integer> INT = new Codec<>() {
		public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
			return ops.getNumberValue(input).map(Number::intValue);
		}

		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer value) {
			return DataResult.success(ops.createInt(value));
		}
	};

	Codec<Boolean> BOOL = new Codec<>() {
		public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
			return ops.getNumberValue(input).map(number -> number.intValue() != 0);
		}

		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
			return DataResult.success(ops.createBoolean(value));
		}
	};

	Codec<Double> DOUBLE = new Codec<>() {
		public <T> DataResult<Double> parse(DynamicOps<T> ops, T input) {
			return ops.getNumberValue(input).map(Number::doubleValue);
		}

		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Double value) {
			return DataResult.success(ops.createDouble(value));
		}
	};

	default MapCodec<A> fieldOf(String name) {
		return new MapCodec<>(name, this, false, null);
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return new MapCodec<>(name, this, true, defaultValue);
	}

	default Codec<List<A>> listOf() {
		Codec<A> element = this;
		return new Codec<>() {
			public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
				return ops.getList(input).flatMap(items -> {
					List<A> values = new ArrayList<>(items.size());
					for (T item : items) {
						DataResult<A> value = element.parse(ops, item);
						// This stub stops at the first bad element and returns a bare error,
						// whereas DataFixerUpper's list codec goes on through the list and keeps
						// the good elements as a partial result.
						if (value.result().isEmpty()) {
							return DataResult.error(value.error().orElse("Bad list element"));
						}
						values.add(value.result().get());
					}
					return DataResult.success(List.copyOf(values));
				});
			}

			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> values) {
				List<T> items = new ArrayList<>(values.size());
				for (A value : values) {
					DataResult<T> item = element.encodeStart(ops, value);
					if (item.result().isEmpty()) {
						return DataResult.error(item.error().orElse("Bad list element"));
					}
					items.add(item.result().get());
				}
				return DataResult.success(ops.createList(items));
			}
		};
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		Codec<A> base = this;
		return new Codec<>() {
			public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
				return base.parse(ops, input).map(to);
			}

			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
				return base.encodeStart(ops, from.apply(value));
			}
		};
	}

	/** A map whose keys are written as the string form of the key codec. */
	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return new Codec<>() {
			public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(entries -> {
					Map<K, V> values = new LinkedHashMap<>();
					for (Map.Entry<String, T> entry : entries.entrySet()) {
						DataResult<K> key = keyCodec.parse(ops, ops.createString(entry.getKey()));
						DataResult<V> value = valueCodec.parse(ops, entry.getValue());
						if (key.result().isEmpty() || value.result().isEmpty()) {
							return DataResult.error("Bad map entry " + entry.getKey());
						}
						values.put(key.result().get(), value.result().get());
					}
					return DataResult.success(values);
				});
			}

			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> values) {
				Map<String, T> entries = new LinkedHashMap<>();
				for (Map.Entry<K, V> entry : values.entrySet()) {
					DataResult<String> key = keyCodec.encodeStart(ops, entry.getKey()).flatMap(ops::getStringValue);
					DataResult<T> value = valueCodec.encodeStart(ops, entry.getValue());
					if (key.result().isEmpty() || value.result().isEmpty()) {
						return DataResult.error("Bad map entry " + entry.getKey());
					}
					entries.put(key.result().get(), value.result().get());
				}
				return DataResult.success(ops.createMap(entries));
			}
		};
	}
}
