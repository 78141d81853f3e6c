// Stand-in for Minecraft's ClientPlayerEntity (class_746): the player on the client.
package net.minecraft;

import java.io.PrintStream;
import java.util.UUID;

public class class_746 extends class_1657 {
	public class_746(class_638 world, UUID uuid, PrintStream out) {
		super(world, uuid, out);
	}
}
