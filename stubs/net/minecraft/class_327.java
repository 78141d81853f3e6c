// Stand-in for Minecraft's TextRenderer (class_327): handed to widgets and draw calls; draws nothing itself.
package net.minecraft;

public final class class_327 {
}
