// Stand-in for Minecraft's RegistryWrapper (class_7225) and its WrapperLookup (class_7874), handed to block entity saving.
package net.minecraft;

public interface class_7225 {
	interface class_7874 {
		class_7874 NONE = new class_7874() {
		};
	}
}
