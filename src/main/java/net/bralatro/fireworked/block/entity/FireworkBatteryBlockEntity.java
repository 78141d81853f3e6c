/*
 * Holds a firework battery's list of FireworkBatteryEntry values as block entity data, saving it
 * under "Entries" with the entry codec and restoring it on load. setEntries replaces the whole
 * list and marks the block entity changed so the new list is written out. entries() hands callers
 * an unmodifiable copy, so outside code can only change the list through setEntries.
 */
package net.bralatro.fireworked.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;
import net.bralatro.fireworked.show.FireworkBatteryEntry;

public class FireworkBatteryBlockEntity extends class_2586 {
	private final List<FireworkBatteryEntry> entries = new ArrayList<>();

	public FireworkBatteryBlockEntity(class_2338 pos, class_2680 state) {
		super(ModBlockEntities.FIREWORK_BATTERY, pos, state);
	}

	public List<FireworkBatteryEntry> entries() {
		return List.copyOf(entries);
	}

	public void setEntries(List<FireworkBatteryEntry> newEntries) {
		this.entries.clear();
		this.entries.addAll(newEntries);
		this.method_5431();
	}

	@Override
	protected void method_11007(class_11372 view) {
		super.method_11007(view);
		view.method_71468("Entries", FireworkBatteryEntry.CODEC.listOf(), this.entries);
	}

	@Override
	protected void method_11014(class_11368 view) {
		super.method_11014(view);
		this.entries.clear();
		// Clearing first keeps a reload from appending to entries already held, and a missing
		// "Entries" key yields an empty list.
		this.entries.addAll(view.method_71426("Entries", FireworkBatteryEntry.CODEC.listOf()).orElse(List.of()));
	}

	public class_2487 method_16887(class_7225.class_7874 registries) {
		return this.method_38244(registries);
	}
}
