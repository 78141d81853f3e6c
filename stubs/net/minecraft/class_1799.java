// Stand-in for Minecraft's ItemStack (class_1799): an item with its data components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
	public static final class_1799 EMPTY = new class_1799(null);

	private final class_1792 item;
	private final Map<class_9331<?>, Object> components = new HashMap<>();

	public class_1799(class_1935 item) {
		// An argument that is not an item throws ClassCastException here; the game's stack
		// converts it to its item.
		this.item = (class_1792) item;
	}

	public class_1792 getItem() {
		return this.item;
	}

	public boolean isEmpty() {
		return this.item == null;
	}

	@SuppressWarnings("unchecked")
	public <T> T method_57379(class_9331<T> type, T value) {
		return (T) this.components.put(type, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T method_58695(class_9331<T> type, T fallback) {
		return (T) this.components.getOrDefault(type, fallback);
	}
}
