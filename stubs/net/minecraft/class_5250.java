// Stand-in for Minecraft's MutableText (class_5250): a text that can take a formatting.
package net.minecraft;

public final class class_5250 implements class_2561 {
	private final String literal;
	private final String key;
	private final Object[] args;
	private class_124 formatting;

	class_5250(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	public class_5250 method_27692(class_124 formatting) {
		this.formatting = formatting;
		return this;
	}

	/** A missing translation shows its key, as the game does. */
	public String getString() {
		if (this.key == null) {
			return this.literal;
		}
		Object[] resolved = new Object[this.args.length];
		for (int i = 0; i < this.args.length; i++) {
			resolved[i] = this.args[i] instanceof class_2561 text ? text.getString() : this.args[i];
		}
		return String.format(LANGUAGE.getOrDefault(this.key, this.key), resolved);
	}

	@Override
	public String toString() {
		return getString();
	}
}
