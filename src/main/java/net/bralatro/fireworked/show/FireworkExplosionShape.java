/*
 * Lists five firework explosion shapes, pairing each with a class_9283.class_1782 constant and a
 * label for display. Saved data refers to a shape by its lower-case constant name, while network
 * packets send its ordinal.
 */
package net.bralatro.fireworked.show;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.class_9283;

public enum FireworkExplosionShape
{
	SMALL_BALL(class_9283.class_1782.field_7976, "Small Ball"),
	LARGE_BALL(class_9283.class_1782.field_7977, "Large Ball"),
	STAR(class_9283.class_1782.field_7973, "Star"),
	CREEPER(class_9283.class_1782.field_7974, "Creeper"),
	BURST(class_9283.class_1782.field_7970, "Burst");

	/**
	 * Decoding never fails: an unknown or misspelled name becomes SMALL_BALL, so "star" maps to
	 * STAR but "stars" maps to SMALL_BALL.
	 */
	public static final Codec<FireworkExplosionShape> CODEC = Codec.STRING.xmap(
			FireworkExplosionShape::fromSerializedName,
			FireworkExplosionShape::serializedName
	);
	
	/**
	 * Ids are ordinals, so both sides must share the constant order; reordering or inserting
	 * constants changes what each id means on the wire, while saved names stay valid.
	 */
	public static final class_9139<ByteBuf, FireworkExplosionShape> PACKET_CODEC =
			class_9135.method_56375(id -> FireworkExplosionShape.values()[id], Enum::ordinal);
	
	private final class_9283.class_1782 vanillaType;
	private final String displayName;

	FireworkExplosionShape(class_9283.class_1782 vanillaType, String displayName)
	{
		this.vanillaType = vanillaType;
		this.displayName = displayName;
	}

	public class_9283.class_1782 vanillaType()
	{
		return this.vanillaType;
	}

	public String displayName()
	{
		return this.displayName;
	}

	/** Lower-case name used by {@link #CODEC}. */
	public String serializedName()
	{
		return this.name().toLowerCase();
	}

	/** Parses a serialized name, falling back to {@link #SMALL_BALL} for unknown values. */
	public static FireworkExplosionShape fromSerializedName(String name)
	{
		for (FireworkExplosionShape shape : values())
		{
			if (shape.serializedName().equals(name))
			{
				return shape;
			}
		}
		return SMALL_BALL;
	}
}
