/*
 * Registers the show controller and checkpoint manager items and adds both to one creative item
 * group. The static fields register when the class initializes, so calling registerModItems both
 * triggers that registration and hooks the item group event.
 */
package net.bralatro.fireworked.item;

import java.util.function.Function;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.bralatro.fireworked.Fireworked;
import net.bralatro.fireworked.item.custom.CheckpointManagerItem;
import net.bralatro.fireworked.item.custom.ShowControllerItem;

public class ModItems {

	// Mod Items
	public static final class_1792 SHOW_CONTROLLER_ITEM = registerItem("show_controller_item", ShowControllerItem::new);
	public static final class_1792 CHECKPOINT_MANAGER = registerItem("checkpoint_manager", CheckpointManagerItem::new);

	private static class_1792 registerItem(String name, Function<class_1792.class_1793, class_1792> factory) {
		class_2960 id = class_2960.method_60655("fireworked", name);
		class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);
		// The registry key goes into the settings before the factory runs, because the item is
		// constructed from those settings and is then registered under that same key.
		class_1792.class_1793 settings = new class_1792.class_1793().method_63686(key);
		class_1792 item = factory.apply(settings);

		return class_2378.method_39197(class_7923.field_41178, key, item);
	}

	public static void registerModItems() {
		Fireworked.LOGGER.info("Registering mod items for fireworked");

		// Each time the group's entries are built, the listener adds the controller first and then
		// the checkpoint manager.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> {
			entries.method_45421(SHOW_CONTROLLER_ITEM);
			entries.method_45421(CHECKPOINT_MANAGER);
		});
	}

}
