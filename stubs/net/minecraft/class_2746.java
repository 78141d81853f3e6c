// Stand-in for Minecraft's BooleanProperty (class_2746).
package net.minecraft;

public final class class_2746 extends class_2769<Boolean> {
	public class_2746(String name) {
		super(name);
	}

	public Boolean initialValue() {
		return false;
	}

	public Boolean parse(String value) {
		// Any text but "true" in any case gives false, unlike Minecraft, which rejects it.
		return Boolean.parseBoolean(value);
	}
}
