// Stand-in for Minecraft's FireworkRocketEntity (class_1671): a rocket with its fireworks data; it describes itself when spawned.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class class_1671 extends class_1297 {
	private final class_1799 stack;

	public class_1671(class_1937 world, double x, double y, double z, class_1799 stack) {
		super(world, java.util.UUID.randomUUID());
		// The rocket keeps the given stack itself and its velocity stays zero; the game's rocket
		// stores a copy and starts with a small random upward velocity.
		this.stack = stack;
		setPosition(x, y, z);
	}

	/** One line for every explosion of the rocket. */
	public List<String> describe() {
		class_9284 fireworks = this.stack.method_58695(class_9334.field_49616, new class_9284(0, List.of()));
		List<String> lines = new ArrayList<>();
		for (class_9283 explosion : fireworks.explosions()) {
			lines.add(String.format(Locale.ROOT, "firework at %s %s %s velocity (%s, %s, %s) flight %d: %s, colours %s, fade colours %s, trail %s, twinkle %s",
					this.x, this.y, this.z, this.velocityX, this.velocityY, this.velocityZ, fireworks.flightDuration(),
					explosion.shape().label(), colours(explosion.colors()), colours(explosion.fadeColors()), explosion.hasTrail(), explosion.hasTwinkle()));
		}
		return lines;
	}

	private static String colours(List<Integer> colours) {
		if (colours.isEmpty()) {
			return "none";
		}
		List<String> hex = new ArrayList<>();
		for (int colour : colours) {
			hex.add(String.format(Locale.ROOT, "#%06X", colour & 0xFFFFFF));
		}
		return String.join("/", hex);
	}
}
