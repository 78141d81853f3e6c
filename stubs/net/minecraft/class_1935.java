// Stand-in for Minecraft's ItemConvertible (class_1935): a block or an item.
package net.minecraft;

public interface class_1935 {
}
