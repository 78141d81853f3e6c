// Stand-in for Minecraft's ComponentType (class_9331): a kind of item data, with its codecs.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9331<T> {
	private final Codec<T> codec;
	private final class_9139<? super class_9129, T> packetCodec;

	private class_9331(Codec<T> codec, class_9139<? super class_9129, T> packetCodec) {
		this.codec = codec;
		this.packetCodec = packetCodec;
	}

	public static <T> Builder<T> method_57873() {
		return new Builder<>();
	}

	public static final class Builder<T> {
		private Codec<T> codec;
		private class_9139<? super class_9129, T> packetCodec;

		public Builder<T> method_57881(Codec<T> codec) {
			this.codec = codec;
			return this;
		}

		public Builder<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
			this.packetCodec = packetCodec;
			return this;
		}

		public class_9331<T> method_57880() {
			// Codecs that were not set stay null here. The game's builder instead derives a
			// missing packet codec from the codec.
			return new class_9331<>(this.codec, this.packetCodec);
		}
	}
}
