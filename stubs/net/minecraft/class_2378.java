// Stand-in for Minecraft's Registry (class_2378): keeps what is registered, by identifier.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This registry is never frozen, unlike Minecraft's registries, which refuse new entries once
 * frozen.
 */
public final class class_2378<T> {
	private final Map<class_2960, T> entries = new LinkedHashMap<>();

	public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
		if (registry.entries.putIfAbsent(id, entry) != null) {
			throw new IllegalStateException("Already registered: " + id);
		}
		return entry;
	}

	public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
		return method_10230(registry, key.value(), entry);
	}

	public T get(class_2960 id) {
		return this.entries.get(id);
	}

	public class_2960 getId(Object entry) {
		for (Map.Entry<class_2960, T> registered : this.entries.entrySet()) {
			if (registered.getValue() == entry) {
				return registered.getKey();
			}
		}
		return null;
	}
}
