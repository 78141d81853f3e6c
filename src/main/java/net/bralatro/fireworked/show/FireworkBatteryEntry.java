package net.bralatro.fireworked.show;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * One entry in a firework battery: a reference to a stored show by name,
 * with an optional start delay, a repeat count and a loop flag.
 *
 * @param showName    name of a stored show
 * @param delayTicks  start delay in ticks (never negative)
 * @param repeatCount repeat count (never negative)
 * @param loopMode    loop flag
 */
public record FireworkBatteryEntry(
		String showName,
		int delayTicks,
		int repeatCount,
		boolean loopMode
)
{
	/**
	 * Only show_name is required. Missing delay, repeat and loop fields default to 0, 0 and false.
	 */
	public static final Codec<FireworkBatteryEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.fieldOf("show_name").forGetter(FireworkBatteryEntry::showName),
			Codec.INT.optionalFieldOf("delay_ticks", 0).forGetter(FireworkBatteryEntry::delayTicks),
			Codec.INT.optionalFieldOf("repeat_count", 0).forGetter(FireworkBatteryEntry::repeatCount),
			Codec.BOOL.optionalFieldOf("loop_mode", false).forGetter(FireworkBatteryEntry::loopMode)
	).apply(instance, FireworkBatteryEntry::new));
	
	/**
	 * Fields are written and read in the same order. Changing one side alone misaligns every later
	 * field in the buffer.
	 */
	public static final class_9139<class_9129, FireworkBatteryEntry> PACKET_CODEC = class_9139.method_56438(
			(entry, buf) -> {
				class_9135.field_48554.encode(buf, entry.showName());
				class_9135.field_48550.encode(buf, entry.delayTicks());
				class_9135.field_48550.encode(buf, entry.repeatCount());
				class_9135.field_48547.encode(buf, entry.loopMode());
			},
			buf -> new FireworkBatteryEntry(
					class_9135.field_48554.decode(buf),
					class_9135.field_48550.decode(buf),
					class_9135.field_48550.decode(buf),
					class_9135.field_48547.decode(buf)
			)
	);
	
	/**
	 * Both codecs pass through here, so a decoded delay or repeat of -5 becomes 0 and a null name
	 * becomes "".
	 */
	public FireworkBatteryEntry
	{
		showName = showName == null ? "" : showName;
		delayTicks = Math.max(0, delayTicks);
		repeatCount = Math.max(0, repeatCount);
	}
}
