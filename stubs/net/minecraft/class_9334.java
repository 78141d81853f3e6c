// Stand-in for Minecraft's DataComponentTypes (class_9334): the vanilla component the mod sets on rockets.
package net.minecraft;

public final class class_9334 {
	/**
	 * Carries no codecs, unlike the game's fireworks component.
	 */
	public static final class_9331<class_9284> field_49616 = class_9331.<class_9284>method_57873().method_57880();

	private class_9334() {
	}
}
