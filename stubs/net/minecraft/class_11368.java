// Stand-in for Minecraft's ReadView (class_11368): what a block entity loads from, by key and codec.
package net.minecraft;

import java.util.Optional;

import com.mojang.serialization.Codec;

public final class class_11368 {
	private final class_2487 nbt;

	public class_11368(class_2487 nbt) {
		this.nbt = nbt;
	}

	/** Empty when the key is missing or its value does not decode. */
	public <T> Optional<T> method_71426(String key, Codec<T> codec) {
		class_2520 element = this.nbt.method_10580(key);
		return element == null ? Optional.empty() : codec.parse(class_2509.field_11560, element).result();
	}
}
