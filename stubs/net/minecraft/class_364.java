// Stand-in for Minecraft's Element (class_364): a widget on a screen, with its bounds and its message.
package net.minecraft;

public abstract class class_364 {
	final int x;
	final int y;
	final int width;
	final int height;
	private class_2561 message;

	protected class_364(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public class_2561 getMessage() {
		return this.message;
	}

	public int centerX() {
		return this.x + this.width / 2;
	}

	public int centerY() {
		return this.y + this.height / 2;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
	}

	/** Takes a left click at that point; true if the widget used it. */
	public abstract boolean onClick(double mouseX, double mouseY);

	public abstract void render(class_332 context);
}
