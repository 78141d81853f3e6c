// Stand-in for Minecraft's WriteView (class_11372): what a block entity saves into, by key and codec.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_11372 {
	private final class_2487 nbt;

	public class_11372(class_2487 nbt) {
		this.nbt = nbt;
	}

	public <T> void method_71468(String key, Codec<T> codec, T value) {
		codec.encodeStart(class_2509.field_11560, value).result().ifPresent(element -> this.nbt.method_10566(key, element));
	}
}
