// Stand-in for Minecraft's Property (class_2769): a named block state property.
package net.minecraft;

public abstract class class_2769<T extends Comparable<T>> {
	private final String name;

	protected class_2769(String name) {
		this.name = name;
	}

	public String name() {
		return this.name;
	}

	/** The value a state starts with until the block sets its own default. */
	public abstract T initialValue();

	public abstract T parse(String value);
}
