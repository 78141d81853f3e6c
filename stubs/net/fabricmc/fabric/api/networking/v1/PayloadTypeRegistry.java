// Stand-in for Fabric API's PayloadTypeRegistry: each payload's codec, per direction; sending copies a payload through it.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.handler.codec.DecoderException;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
	private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>();
	private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>();

	private final Map<class_2960, class_9139<? super class_9129, ?>> codecs = new HashMap<>();

	private PayloadTypeRegistry() {
	}

	public static PayloadTypeRegistry<class_9129> playC2S() {
		return C2S;
	}

	public static PayloadTypeRegistry<class_9129> playS2C() {
		return S2C;
	}

	/**
	 * Fabric API's register returns the payload's type-and-codec pair; this stub returns nothing.
	 */
	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
		if (this.codecs.containsKey(id.id())) {
			throw new IllegalArgumentException("Payload already registered: " + id.id());
		}
		@SuppressWarnings("unchecked")
		class_9139<? super class_9129, T> forBuffer = (class_9139<? super class_9129, T>) codec;
		this.codecs.put(id.id(), forBuffer);
	}

	/** Writes the payload with its registered codec into a fresh buffer and reads back the copy the other side gets. */
	@SuppressWarnings("unchecked")
	public <T extends class_8710> T transfer(T payload) {
		class_9139<? super class_9129, T> codec = (class_9139<? super class_9129, T>) this.codecs.get(payload.method_56479().id());
		if (codec == null) {
			throw new IllegalArgumentException("Payload not registered for this direction: " + payload.method_56479().id());
		}
		class_9129 buf = new class_9129();
		codec.encode(buf, payload);
		T copy = codec.decode(buf);
		if (buf.readableBytes() > 0) {
			throw new DecoderException("Payload " + payload.method_56479().id() + " left " + buf.readableBytes() + " bytes unread");
		}
		return copy;
	}

	/**
	 * Fabric API has no reset; this stub empties both directions.
	 */
	public static void reset() {
		C2S.codecs.clear();
		S2C.codecs.clear();
	}
}
