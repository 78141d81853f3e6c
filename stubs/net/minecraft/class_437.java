// Stand-in for Minecraft's Screen (class_437): a titled set of widgets that takes clicks and draws itself.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
	private static boolean controlDown;

	protected final class_2561 field_22785;
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	private final List<class_364> children = new ArrayList<>();

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public class_2561 getTitle() {
		return this.field_22785;
	}

	public List<class_364> children() {
		return this.children;
	}

	public static boolean method_25441() {
		// Reads the flag set through setControlDown, where Minecraft checks the keyboard itself.
		return controlDown;
	}

	public static void setControlDown(boolean down) {
		controlDown = down;
	}

	final void initScreen(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.textRenderer;
		this.field_22789 = width;
		this.field_22790 = height;
		this.children.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_364> T method_37063(T child) {
		this.children.add(child);
		return child;
	}

	protected void method_41843() {
		this.children.clear();
		method_25426();
	}

	/** The widget under the pointer takes the click; a text field clicked gets the focus. */
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (button != 0) {
			return false;
		}
		for (class_364 child : List.copyOf(this.children)) {
			if (child.isMouseOver(mouseX, mouseY) && child.onClick(mouseX, mouseY)) {
				for (class_364 other : this.children) {
					if (other instanceof class_342 field) {
						field.setFocused(other == child);
					}
				}
				return true;
			}
		}
		return false;
	}

	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Ignores scrolling, unlike Minecraft, which passes it to the element under the pointer.
		return false;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_364 child : this.children) {
			child.render(context);
		}
	}

	public void method_25419() {
		this.field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}
}
