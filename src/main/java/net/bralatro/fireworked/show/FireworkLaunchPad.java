package net.bralatro.fireworked.show;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2338;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * A named launch-pad anchor point.
 * <p>Cues referencing a pad have their {@code x/y/z} treated as an offset from this pad's position.
 *
 * @param name the pad name used in cue references
 * @param x    x block coordinate
 * @param y    y block coordinate
 * @param z    z block coordinate
 */
public record FireworkLaunchPad(String name, int x, int y, int z)
{
	
	public FireworkLaunchPad
	{
		// Only null or blank names become "Pad". Other names are kept unstripped, and cue lookup
		// compares them exactly.
		name = name == null || name.isBlank() ? "Pad" : name;
	}
	
	public FireworkLaunchPad(String name, class_2338 pos)
	{
		// Uses the same accessor-to-axis mapping as the checkpoint position codec.
		this(name, pos.method_10263(), pos.method_10264(), pos.method_10260());
	}
	
	public static final Codec<FireworkLaunchPad> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.optionalFieldOf("name", "Pad").forGetter(FireworkLaunchPad::name),
			Codec.INT.fieldOf("x").forGetter(FireworkLaunchPad::x),
			Codec.INT.fieldOf("y").forGetter(FireworkLaunchPad::y),
			Codec.INT.fieldOf("z").forGetter(FireworkLaunchPad::z)
	).apply(instance, FireworkLaunchPad::new));
	
	/**
	 * The name and coordinates are written and read in the same order, and the decoded name goes
	 * through the blank-to-"Pad" rule.
	 */
	public static final class_9139<class_9129, FireworkLaunchPad> PACKET_CODEC = class_9139.method_56438(
			(pad, buf) -> {
				class_9135.field_48554.encode(buf, pad.name());
				class_9135.field_48550.encode(buf, pad.x());
				class_9135.field_48550.encode(buf, pad.y());
				class_9135.field_48550.encode(buf, pad.z());
			},
			buf -> new FireworkLaunchPad(
					class_9135.field_48554.decode(buf),
					class_9135.field_48550.decode(buf),
					class_9135.field_48550.decode(buf),
					class_9135.field_48550.decode(buf)
			)
	);
}
