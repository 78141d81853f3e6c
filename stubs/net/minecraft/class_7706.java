// Stand-in for Minecraft's ItemGroups (class_7706): the creative tab the mod adds to.
package net.minecraft;

public final class class_7706 {
	public static final class_5321<Object> field_41062 = new class_5321<>(class_2960.method_60655("minecraft", "item_group"), class_2960.method_60655("minecraft", "ingredients"));

	private class_7706() {
	}
}
