// Stand-in for Fabric API's FabricItemGroupEntries: what a creative tab lists.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1935;

public final class FabricItemGroupEntries {
	private final List<class_1935> entries = new ArrayList<>();

	public void method_45421(class_1935 entry) {
		this.entries.add(entry);
	}

	public List<class_1935> entries() {
		return this.entries;
	}
}
