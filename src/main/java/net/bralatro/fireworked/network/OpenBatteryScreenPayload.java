/*
 * Defines the payload that carries a battery's position, the available named shows and the
 * battery's current entries, for opening the battery screen. Its hand-written codec turns each
 * element codec into a list codec and writes the position, the shows and the entries in sequence.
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
import net.bralatro.fireworked.show.NamedFireworkShow;

public record OpenBatteryScreenPayload(class_2338 pos, List<NamedFireworkShow> shows, List<FireworkBatteryEntry> entries) implements class_8710 {
	public static final class_8710.class_9154<OpenBatteryScreenPayload> ID = new class_8710.class_9154<>(
			class_2960.method_60655("fireworked", "open_battery_screen")
	);

	public static final class_9139<class_9129, OpenBatteryScreenPayload> CODEC = class_9139.method_56438(
			(value, buf) -> {
				class_2338.field_48404.encode(buf, value.pos());
				NamedFireworkShow.PACKET_CODEC.method_56433(class_9135.method_56363()).encode(buf, value.shows());
				FireworkBatteryEntry.PACKET_CODEC.method_56433(class_9135.method_56363()).encode(buf, value.entries());
			},
			buf -> new OpenBatteryScreenPayload(
					class_2338.field_48404.decode(buf),
					NamedFireworkShow.PACKET_CODEC.method_56433(class_9135.method_56363()).decode(buf),
					FireworkBatteryEntry.PACKET_CODEC.method_56433(class_9135.method_56363()).decode(buf)
			)
	);

	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
