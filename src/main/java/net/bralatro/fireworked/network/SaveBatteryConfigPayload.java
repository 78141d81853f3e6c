/*
 * Defines the payload that carries a battery position and its full list of FireworkBatteryEntry
 * values. The codec writes the position, then the list through a list codec, and the decoder reads
 * them back in that same order to build the record.
 */
package net.bralatro.fireworked.network;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.bralatro.fireworked.show.FireworkBatteryEntry;

/**
 * Payload for saving a firework battery's configuration: the battery position and its entries.
 */
public record SaveBatteryConfigPayload(class_2338 pos, List<FireworkBatteryEntry> entries) implements class_8710 {
	public static final class_8710.class_9154<SaveBatteryConfigPayload> ID = new class_8710.class_9154<>(
			class_2960.method_60655("fireworked", "save_battery_config")
	);

	public static final class_9139<class_9129, SaveBatteryConfigPayload> CODEC = class_9139.method_56438(
			(value, buf) -> {
				class_2338.field_48404.encode(buf, value.pos());
				FireworkBatteryEntry.PACKET_CODEC.method_56433(class_9135.method_56363()).encode(buf, value.entries());
			},
			buf -> new SaveBatteryConfigPayload(
					class_2338.field_48404.decode(buf),
					FireworkBatteryEntry.PACKET_CODEC.method_56433(class_9135.method_56363()).decode(buf)
			)
	);

	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
