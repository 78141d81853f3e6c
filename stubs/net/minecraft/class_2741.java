// Stand-in for Minecraft's Properties (class_2741): the shared block state properties the mod uses.
package net.minecraft;

public final class class_2741 {
	public static final class_2746 field_12484 = new class_2746("powered");

	private class_2741() {
	}
}
