// Stand-in for Minecraft's WireOrientation (class_9904): passed along with a neighbour update, unused by the mod.
package net.minecraft;

public final class class_9904 {
}
