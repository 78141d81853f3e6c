// Stand-in for Minecraft's SliderWidget (class_357): a value from 0 to 1 set by where it is clicked.
package net.minecraft;

import java.util.Locale;

public abstract class class_357 extends class_364 {
	protected double field_22753;

	protected class_357(int x, int y, int width, int height, class_2561 message, double value) {
		super(x, y, width, height, message);
		this.field_22753 = value;
	}

	protected abstract void method_25346();

	protected abstract void method_25344();

	/** The handle's travel leaves 4 pixels at each end; the value is applied only when it changes. */
	public boolean onClick(double mouseX, double mouseY) {
		double old = this.field_22753;
		this.field_22753 = Math.max(0.0, Math.min(1.0, (mouseX - (this.x + 4)) / (this.width - 8)));
		if (old != this.field_22753) {
			method_25344();
		}
		method_25346();
		return true;
	}

	/** Where a click sets the slider to that value. */
	public double mouseXFor(double value) {
		return this.x + 4 + value * (this.width - 8);
	}

	public void render(class_332 context) {
		context.widget("slider", this, getMessage().getString() + String.format(Locale.ROOT, " [%.3f]", this.field_22753));
	}
}
