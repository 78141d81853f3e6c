// Stand-in for Minecraft's ServerPlayerEntity (class_3222): the player on the integrated server.
package net.minecraft;

import java.io.PrintStream;
import java.util.UUID;

public class class_3222 extends class_1657 {
	public class_3222(class_3218 world, UUID uuid, PrintStream out) {
		super(world, uuid, out);
	}

	public class_3218 method_51469() {
		return (class_3218) this.world;
	}
}
