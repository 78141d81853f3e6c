// Stand-in for Minecraft's FireworkExplosionComponent (class_9283) and its shape Type (class_1782).
package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntList;

public record class_9283(class_1782 shape, IntList colors, IntList fadeColors, boolean hasTrail, boolean hasTwinkle) {
	/**
	 * This stub keeps only each shape's name. The game's shape type also has a numeric id.
	 */
	public enum class_1782 {
		field_7976("small_ball"),
		field_7977("large_ball"),
		field_7973("star"),
		field_7974("creeper"),
		field_7970("burst");

		private final String label;

		class_1782(String label) {
			this.label = label;
		}

		public String label() {
			return this.label;
		}
	}
}
