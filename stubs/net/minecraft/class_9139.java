// Stand-in for Minecraft's PacketCodec (class_9139): writes a value into a netty buffer and reads it back.
package net.minecraft;

import java.util.function.Function;

import com.mojang.datafixers.util.Function3;

public interface class_9139<B, V> extends class_9141<B, V> {
	void encode(B buf, V value);

	static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) {
		return new class_9139<>() {
			public V decode(B buf) {
				return decoder.decode(buf);
			}

			public void encode(B buf, V value) {
				encoder.encode(value, buf);
			}
		};
	}

	/** Writes nothing and always reads the one value. */
	static <B, V> class_9139<B, V> method_56431(V value) {
		// The game's unit codec throws when asked to encode a value other than its own. This stub
		// ignores the value it is given.
		return method_56438((ignored, buf) -> {
		}, buf -> value);
	}

	static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1, Function<T1, C> to) {
		return method_56438((value, buf) -> codec1.encode(buf, from1.apply(value)), buf -> to.apply(codec1.decode(buf)));
	}

	static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3, Function3<T1, T2, T3, C> to) {
		return method_56438((value, buf) -> {
			codec1.encode(buf, from1.apply(value));
			codec2.encode(buf, from2.apply(value));
			codec3.encode(buf, from3.apply(value));
		}, buf -> {
			T1 value1 = codec1.decode(buf);
			T2 value2 = codec2.decode(buf);
			T3 value3 = codec3.decode(buf);
			return to.apply(value1, value2, value3);
		});
	}

	default <O> class_9139<B, O> method_56432(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
		class_9139<B, V> base = this;
		return method_56438((value, buf) -> base.encode(buf, from.apply(value)), buf -> to.apply(base.decode(buf)));
	}

	default <O> class_9139<B, O> method_56433(class_9140<B, V, O> function) {
		return function.apply(this);
	}
}
