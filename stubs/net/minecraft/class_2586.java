// Stand-in for Minecraft's BlockEntity (class_2586): data kept at one block, saved and loaded through views.
package net.minecraft;

public abstract class class_2586 {
	/** The world keeps each block entity by its position, so the entity itself keeps none of these. */
	protected class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
	}

	protected void method_11007(class_11372 view) {
	}

	protected void method_11014(class_11368 view) {
	}

	/** The world saves every block entity when the game quits, so there is nothing to mark. */
	public void method_5431() {
	}

	public class_2487 method_38244(class_7225.class_7874 registries) {
		class_2487 nbt = new class_2487();
		method_11007(new class_11372(nbt));
		return nbt;
	}

	public void read(class_2487 nbt) {
		method_11014(new class_11368(nbt));
	}
}
