/*
 * Registers the fireworked:firework_show data component type, which carries a FireworkShowLibrary.
 * It is given both a persistent codec and a packet codec, so the value can be saved and sent over
 * the network. initialize() exists to force class initialization, which performs the registration.
 */
package net.bralatro.fireworked.component;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;
import net.bralatro.fireworked.show.FireworkShowLibrary;

public final class ModComponents {
	public static final class_9331<FireworkShowLibrary> FIREWORK_SHOW = class_2378.method_10230(
			class_7923.field_49658,
			class_2960.method_60655("fireworked", "firework_show"),
			class_9331.<FireworkShowLibrary>method_57873()
					.method_57881(FireworkShowLibrary.CODEC)
					.method_57882(FireworkShowLibrary.PACKET_CODEC)
					.method_57880()
	);

	public static void initialize() {
	}

	private ModComponents() {
	}
}
