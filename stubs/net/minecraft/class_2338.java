// Stand-in for Minecraft's BlockPos (class_2338): an integer block position.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2338 {
	public static final class_2338 field_10980 = new class_2338(0, 0, 0);
	/**
	 * Sent as three separate values, unlike Minecraft, which sends the packed long.
	 */
	public static final class_9139<ByteBuf, class_2338> field_48404 = class_9139.method_56438(
			(pos, buf) -> {
				class_9135.field_48550.encode(buf, pos.x);
				class_9135.field_48550.encode(buf, pos.y);
				class_9135.field_48550.encode(buf, pos.z);
			},
			buf -> new class_2338(class_9135.field_48550.decode(buf), class_9135.field_48550.decode(buf), class_9135.field_48550.decode(buf))
	);

	private final int x;
	private final int y;
	private final int z;

	public class_2338(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int method_10263() {
		return this.x;
	}

	public int method_10264() {
		return this.y;
	}

	public int method_10260() {
		return this.z;
	}

	public class_2338 method_10062() {
		return this;
	}

	/** Packs x and z into 26 bits each and y into 12, so each position in the world has its own number. */
	public long method_10063() {
		return ((long) (this.x & 0x3FFFFFF) << 38) | ((long) (this.z & 0x3FFFFFF) << 12) | (this.y & 0xFFF);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof class_2338 pos && pos.x == this.x && pos.y == this.y && pos.z == this.z;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(method_10063());
	}

	@Override
	public String toString() {
		return this.x + " " + this.y + " " + this.z;
	}
}
