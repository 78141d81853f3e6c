// Stand-in for Minecraft's PacketCodecs (class_9135): the basic packet codecs the mod builds on.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

public final class class_9135 {
	public static final class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56438((value, buf) -> buf.writeBoolean(value), ByteBuf::readBoolean);
	public static final class_9139<ByteBuf, Double> field_48553 = class_9139.method_56438((value, buf) -> buf.writeDouble(value), ByteBuf::readDouble);
	/** Seven bits a byte, low bits first, the top bit set while more bytes follow; at most five bytes. */
	public static final class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56438(
			(value, buf) -> {
				int rest = value;
				while ((rest & ~0x7F) != 0) {
					buf.writeByte((rest & 0x7F) | 0x80);
					rest >>>= 7;
				}
				buf.writeByte(rest);
			},
			buf -> {
				int value = 0;
				for (int shift = 0; shift < 35; shift += 7) {
					byte part = buf.readByte();
					value |= (part & 0x7F) << shift;
					if ((part & 0x80) == 0) {
						return value;
					}
				}
				throw new DecoderException("VarInt too big");
			}
	);
	/** UTF-8 bytes behind their var-int length. */
	public static final class_9139<ByteBuf, String> field_48554 = class_9139.method_56438(
			(value, buf) -> {
				byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
				field_48550.encode(buf, bytes.length);
				buf.writeBytes(bytes);
			},
			buf -> {
				// Unlike the game's string codec, which caps strings at 32767 characters and
				// throws past that, this stub reads and writes strings of any length.
				int length = field_48550.decode(buf);
				if (length < 0 || length > buf.readableBytes()) {
					throw new DecoderException("Bad string length " + length);
				}
				byte[] bytes = new byte[length];
				buf.readBytes(bytes);
				return new String(bytes, StandardCharsets.UTF_8);
			}
	);
	/** An RGB colour as three bytes. */
	public static final class_9139<ByteBuf, Integer> field_59990 = class_9139.method_56438((value, buf) -> buf.writeMedium(value & 0xFFFFFF), ByteBuf::readUnsignedMedium);

	private class_9135() {
	}

	public static <T> class_9139<ByteBuf, T> method_56375(IntFunction<T> fromIndex, ToIntFunction<T> toIndex) {
		return field_48550.method_56432(fromIndex::apply, toIndex::applyAsInt);
	}

	/** A list as its var-int size, then each element. */
	public static <B extends ByteBuf, V> class_9140<B, V, List<V>> method_56363() {
		return codec -> class_9139.method_56438(
				(values, buf) -> {
					field_48550.encode(buf, values.size());
					for (V value : values) {
						codec.encode(buf, value);
					}
				},
				buf -> {
					int size = field_48550.decode(buf);
					// This stub rejects a size larger than the bytes left. The game's list codec
					// checks only its maximum size, so it can accept elements that are encoded in
					// no bytes.
					if (size < 0 || size > buf.readableBytes()) {
						throw new DecoderException("Bad list size " + size);
					}
					List<V> values = new ArrayList<>(size);
					for (int i = 0; i < size; i++) {
						values.add(codec.decode(buf));
					}
					return values;
				}
		);
	}
}
