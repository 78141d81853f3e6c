// Stand-in for Minecraft's PlayerEntity (class_1657): a player with two hands; messages go to the game's output.
package net.minecraft;

import java.io.PrintStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public abstract class class_1657 extends class_1297 {
	private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
	private final PrintStream out;

	protected class_1657(class_1937 world, UUID uuid, PrintStream out) {
		super(world, uuid);
		this.out = out;
	}

	public class_1799 method_5998(class_1268 hand) {
		return this.hands.getOrDefault(hand, class_1799.EMPTY);
	}

	public void setStackInHand(class_1268 hand, class_1799 stack) {
		this.hands.put(hand, stack);
	}

	/** The game shows the message on the action bar when overlay is set, in chat otherwise; here both print. */
	public void method_7353(class_2561 message, boolean overlay) {
		this.out.println("[message] " + message.getString());
	}
}
