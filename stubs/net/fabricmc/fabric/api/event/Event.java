// Stand-in for Fabric API's Event: the listeners registered for one callback type.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
	private final List<T> listeners = new ArrayList<>();

	public void register(T listener) {
		this.listeners.add(listener);
	}

	public List<T> listeners() {
		return List.copyOf(this.listeners);
	}

	public void clear() {
		this.listeners.clear();
	}
}
