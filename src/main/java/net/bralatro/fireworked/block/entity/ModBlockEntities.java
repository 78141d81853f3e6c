/*
 * Registers the firework battery block entity type under fireworked:firework_battery, built from
 * FireworkBatteryBlockEntity's constructor and tied to ModBlocks.FIREWORK_BATTERY. Registration
 * runs when the class initializes, which a call to initialize() triggers even though its body is
 * empty.
 */
package net.bralatro.fireworked.block.entity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.bralatro.fireworked.block.ModBlocks;

public final class ModBlockEntities {
	public static final class_2591<FireworkBatteryBlockEntity> FIREWORK_BATTERY = class_2378.method_10230(
			class_7923.field_41181,
			class_2960.method_60655("fireworked", "firework_battery"),
			FabricBlockEntityTypeBuilder.create(FireworkBatteryBlockEntity::new, ModBlocks.FIREWORK_BATTERY).build()
	);

	public static void initialize() {
	}

	private ModBlockEntities() {
	}
}
