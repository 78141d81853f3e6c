// Stand-in for Minecraft's Text (class_2561): literal or translatable text, resolved from the lang file.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_2561 {
	/** Translations of every loaded lang file, by key. */
	Map<String, String> LANGUAGE = new HashMap<>();

	String getString();

	static class_5250 method_43470(String text) {
		return new class_5250(text, null, new Object[0]);
	}

	static class_5250 method_43471(String key) {
		return new class_5250(null, key, new Object[0]);
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(null, key, args);
	}

	static class_5250 method_43473() {
		return method_43470("");
	}
}
