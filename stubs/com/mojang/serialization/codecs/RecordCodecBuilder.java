// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from named fields and a constructor.
package com.mojang.serialization.codecs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.util.Function14;
import com.mojang.datafixers.util.Function16;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> field;
	private final Function<O, F> getter;
	private final List<RecordCodecBuilder<O, ?>> fields;
	private final Function<Object[], O> constructor;

	private RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter, List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
		this.field = field;
		this.getter = getter;
		this.fields = fields;
		this.constructor = constructor;
	}

	public static <O, F> RecordCodecBuilder<O, F> of(MapCodec<F> field, Function<O, F> getter) {
		return new RecordCodecBuilder<>(field, getter, List.of(), null);
	}

	private static <O> RecordCodecBuilder<O, O> built(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
		return new RecordCodecBuilder<>(null, null, fields, constructor);
	}

	public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
		return new Codec<>() {
			public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(map -> {
					Object[] values = new Object[record.fields.size()];
					for (int i = 0; i < values.length; i++) {
						DataResult<?> value = record.fields.get(i).field.decode(ops, map);
						if (value.error().isPresent()) {
							return DataResult.error(value.error().get());
						}
						values[i] = value.result().orElse(null);
					}
					return DataResult.success(record.constructor.apply(values));
				});
			}

			public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O value) {
				Map<String, T> map = new LinkedHashMap<>();
				for (RecordCodecBuilder<O, ?> field : record.fields) {
					DataResult<Map<String, T>> written = field.encodeField(ops, value, map);
					if (written.error().isPresent()) {
						return DataResult.error(written.error().get());
					}
				}
				return DataResult.success(ops.createMap(map));
			}
		};
	}

	private <T> DataResult<Map<String, T>> encodeField(DynamicOps<T> ops, O value, Map<String, T> map) {
		return this.field.encode(ops, this.getter.apply(value), map);
	}

	public static final class Instance<O> {
		/**
		 * This stub has group only for 2, 3, 4, 7, 8, 14 and 16 fields; DataFixerUpper's Instance
		 * offers every count from 1 to 16.
		 */
		public <T1, T2> Group2<O, T1, T2> group(RecordCodecBuilder<O, T1> field1, RecordCodecBuilder<O, T2> field2) {
			return new Group2<>(List.of(field1, field2));
		}

		public <T1, T2, T3> Group3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> field1, RecordCodecBuilder<O, T2> field2, RecordCodecBuilder<O, T3> field3) {
			return new Group3<>(List.of(field1, field2, field3));
		}

		public <T1, T2, T3, T4> Group4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> field1, RecordCodecBuilder<O, T2> field2, RecordCodecBuilder<O, T3> field3, RecordCodecBuilder<O, T4> field4) {
			return new Group4<>(List.of(field1, field2, field3, field4));
		}

		public <T1, T2, T3, T4, T5, T6, T7> Group7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> field1, RecordCodecBuilder<O, T2> field2, RecordCodecBuilder<O, T3> field3, RecordCodecBuilder<O, T4> field4, RecordCodecBuilder<O, T5> field5, RecordCodecBuilder<O, T6> field6, RecordCodecBuilder<O, T7> field7) {
			return new Group7<>(List.of(field1, field2, field3, field4, field5, field6, field7));
		}

		public <T1, T2, T3, T4, T5, T6, T7, T8> Group8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(RecordCodecBuilder<O, T1> field1, RecordCodecBuilder<O, T2> field2, RecordCodecBuilder<O, T3> field3, RecordCodecBuilder<O, T4> field4, RecordCodecBuilder<O, T5> field5, RecordCodecBuilder<O, T6> field6, RecordCodecBuilder<O, T7> field7, RecordCodecBuilder<O, T8> field8) {
			return new Group8<>(List.of(field1, field2, field3, field4, field5, field6, field7, field8));
		}

		public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14> Group14<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14> group(RecordCodecBuilder<O, T1> field1, RecordCodecBuilder<O, T2> field2, RecordCodecBuilder<O, T3> field3, RecordCodecBuilder<O, T4> field4, RecordCodecBuilder<O, T5> field5, RecordCodecBuilder<O, T6> field6, RecordCodecBuilder<O, T7> field7, RecordCodecBuilder<O, T8> field8, RecordCodecBuilder<O, T9> field9, RecordCodecBuilder<O, T10> field10, RecordCodecBuilder<O, T11> field11, RecordCodecBuilder<O, T12> field12, RecordCodecBuilder<O, T13> field13, RecordCodecBuilder<O, T14> field14) {
			return new Group14<>(List.of(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14));
		}

		public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> Group16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> group(RecordCodecBuilder<O, T1> field1, RecordCodecBuilder<O, T2> field2, RecordCodecBuilder<O, T3> field3, RecordCodecBuilder<O, T4> field4, RecordCodecBuilder<O, T5> field5, RecordCodecBuilder<O, T6> field6, RecordCodecBuilder<O, T7> field7, RecordCodecBuilder<O, T8> field8, RecordCodecBuilder<O, T9> field9, RecordCodecBuilder<O, T10> field10, RecordCodecBuilder<O, T11> field11, RecordCodecBuilder<O, T12> field12, RecordCodecBuilder<O, T13> field13, RecordCodecBuilder<O, T14> field14, RecordCodecBuilder<O, T15> field15, RecordCodecBuilder<O, T16> field16) {
			return new Group16<>(List.of(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16));
		}
	}

	public record Group2<O, T1, T2>(List<RecordCodecBuilder<O, ?>> fields) {
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
			return built(this.fields, values -> function.apply((T1) values[0], (T2) values[1]));
		}
	}

	public record Group3<O, T1, T2, T3>(List<RecordCodecBuilder<O, ?>> fields) {
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<T1, T2, T3, O> function) {
			return built(this.fields, values -> function.apply((T1) values[0], (T2) values[1], (T3) values[2]));
		}
	}

	public record Group4<O, T1, T2, T3, T4>(List<RecordCodecBuilder<O, ?>> fields) {
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> function) {
			return built(this.fields, values -> function.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3]));
		}
	}

	public record Group7<O, T1, T2, T3, T4, T5, T6, T7>(List<RecordCodecBuilder<O, ?>> fields) {
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, O> function) {
			return built(this.fields, values -> function.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3], (T5) values[4], (T6) values[5], (T7) values[6]));
		}
	}

	public record Group8<O, T1, T2, T3, T4, T5, T6, T7, T8>(List<RecordCodecBuilder<O, ?>> fields) {
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, O> function) {
			return built(this.fields, values -> function.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3], (T5) values[4], (T6) values[5], (T7) values[6], (T8) values[7]));
		}
	}

	public record Group14<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14>(List<RecordCodecBuilder<O, ?>> fields) {
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function14<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, O> function) {
			return built(this.fields, values -> function.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3], (T5) values[4], (T6) values[5], (T7) values[6], (T8) values[7], (T9) values[8], (T10) values[9], (T11) values[10], (T12) values[11], (T13) values[12], (T14) values[13]));
		}
	}

	public record Group16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16>(List<RecordCodecBuilder<O, ?>> fields) {
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function16<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, O> function) {
			return built(this.fields, values -> function.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3], (T5) values[4], (T6) values[5], (T7) values[6], (T8) values[7], (T9) values[8], (T10) values[9], (T11) values[10], (T12) values[11], (T13) values[12], (T14) values[13], (T15) values[14], (T16) values[15]));
		}
	}
}
