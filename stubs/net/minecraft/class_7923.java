// Stand-in for Minecraft's Registries (class_7923): the registries the mod adds to.
package net.minecraft;

public final class class_7923 {
	public static final class_2378<class_2248> field_41175 = new class_2378<>();
	public static final class_2378<class_1792> field_41178 = new class_2378<>();
	public static final class_2378<class_2591<?>> field_41181 = new class_2378<>();
	public static final class_2378<class_9331<?>> field_49658 = new class_2378<>();

	private class_7923() {
	}
}
