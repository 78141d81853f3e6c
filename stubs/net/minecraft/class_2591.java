// Stand-in for Minecraft's BlockEntityType (class_2591): a kind of block entity, with its factory and the blocks it belongs to.
package net.minecraft;

import java.util.Set;
import java.util.function.BiFunction;

public final class class_2591<T extends class_2586> {
	private final BiFunction<class_2338, class_2680, T> factory;
	private final Set<class_2248> blocks;

	public class_2591(BiFunction<class_2338, class_2680, T> factory, Set<class_2248> blocks) {
		this.factory = factory;
		this.blocks = blocks;
	}
}
