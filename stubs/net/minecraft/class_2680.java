// Stand-in for Minecraft's BlockState (class_2680): a block with a value for each of its properties.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
	private final class_2248 block;
	private final Map<class_2769<?>, Comparable<?>> values;

	class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
		this.block = block;
		this.values = values;
	}

	public class_2248 getBlock() {
		return this.block;
	}

	public Map<class_2769<?>, Comparable<?>> values() {
		return this.values;
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		if (!this.values.containsKey(property)) {
			throw new IllegalArgumentException("No property " + property.name() + " on " + this.block);
		}
		return (T) this.values.get(property);
	}

	public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
		if (!this.values.containsKey(property)) {
			throw new IllegalArgumentException("No property " + property.name() + " on " + this.block);
		}
		Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(this.values);
		changed.put(property, value);
		// Makes a new state on each call, unlike Minecraft, which shares one state per
		// combination, so states here cannot be compared with ==.
		return new class_2680(this.block, changed);
	}

	public boolean method_27852(class_2248 block) {
		return this.block == block;
	}
}
