// Stand-in for Fabric API's FabricDataGenerator: handed to the datagen entrypoint; this stand-in generates nothing.
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {
}
