package net.bralatro.fireworked;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

// Einstiegspunkt für die Datengenerierung; derzeit werden keine Daten erzeugt.
public class FireworkedDataGenerator implements DataGeneratorEntrypoint {
	/**
	 * This entry point is empty, so running data generation produces nothing from it.
	 */
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
	}
}
