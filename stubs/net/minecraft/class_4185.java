// Stand-in for Minecraft's ButtonWidget (class_4185): a labelled button that runs its action when clicked.
package net.minecraft;

public class class_4185 extends class_364 {
	private final PressAction onPress;

	protected class_4185(int x, int y, int width, int height, class_2561 message, PressAction onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static Builder method_46430(class_2561 message, PressAction onPress) {
		return new Builder(message, onPress);
	}

	/**
	 * Always runs the action, unlike Minecraft, where an inactive button ignores the click.
	 */
	public boolean onClick(double mouseX, double mouseY) {
		this.onPress.onPress(this);
		return true;
	}

	public void render(class_332 context) {
		context.widget("button", this, getMessage().getString());
	}

	@FunctionalInterface
	public interface PressAction {
		void onPress(class_4185 button);
	}

	public static final class Builder {
		private final class_2561 message;
		private final PressAction onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		private Builder(class_2561 message, PressAction onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder method_46434(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public class_4185 method_46431() {
			return new class_4185(this.x, this.y, this.width, this.height, this.message, this.onPress);
		}
	}
}
