// Stand-in for Minecraft's DrawContext (class_332): records the text and widgets a screen draws, so the game can print them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	private final List<String> lines = new ArrayList<>();
	private int[] scissor;

	public List<String> lines() {
		return this.lines;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
	}

	public void method_49601(int x, int y, int width, int height, int color) {
	}

	public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
		// Tests only the text's y; Minecraft clips drawn pixels on both axes.
		if (this.scissor == null || (y >= this.scissor[1] && y < this.scissor[3])) {
			this.lines.add("text (" + x + ", " + y + ") " + text.getString());
		}
		return x;
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		method_51439(textRenderer, text, centerX, y, color, true);
	}

	/** Text drawn outside this area until it is disabled is not seen. */
	public void method_44379(int x1, int y1, int x2, int y2) {
		this.scissor = new int[] {x1, y1, x2, y2};
	}

	public void method_44380() {
		this.scissor = null;
	}

	public void widget(String kind, class_364 widget, String content) {
		this.lines.add(kind + " (" + widget.x + ", " + widget.y + ", " + widget.width + "x" + widget.height + ") " + content);
	}
}
