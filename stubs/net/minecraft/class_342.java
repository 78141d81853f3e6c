// Stand-in for Minecraft's TextFieldWidget (class_342): an editable line of text with a label and a change listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_364 {
	private String text = "";
	private int maxLength = 32;
	private boolean editable = true;
	private boolean focused;
	private class_2561 placeholder;
	private Consumer<String> changedListener;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
		super(x, y, width, height, text);
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		if (this.text.length() > maxLength) {
			method_1852(this.text);
		}
	}

	public void method_47404(class_2561 placeholder) {
		this.placeholder = placeholder;
	}

	public void method_1863(Consumer<String> changedListener) {
		this.changedListener = changedListener;
	}

	/** Cut to the maximum length; the change listener hears every set. */
	public void method_1852(String text) {
		this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
		if (this.changedListener != null) {
			this.changedListener.accept(this.text);
		}
	}

	public String method_1882() {
		return this.text;
	}

	public void method_1888(boolean editable) {
		this.editable = editable;
	}

	public boolean isFocused() {
		return this.focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	/** A player replacing the whole text; a field that is not editable ignores it. */
	public void type(String text) {
		if (this.editable) {
			method_1852(text);
		}
	}

	public boolean onClick(double mouseX, double mouseY) {
		this.focused = true;
		return true;
	}

	public void render(class_332 context) {
		String shown = this.text.isEmpty() && this.placeholder != null ? "(" + this.placeholder.getString() + ")" : "\"" + this.text + "\"";
		context.widget("field", this, getMessage().getString() + ": " + shown + (this.editable ? "" : " (read-only)"));
	}
}
