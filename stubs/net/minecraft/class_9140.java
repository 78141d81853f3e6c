// Stand-in for Minecraft's PacketCodec.ResultFunction (class_9140): turns a codec into a codec of another type.
package net.minecraft;

@FunctionalInterface
public interface class_9140<B, S, T> {
	class_9139<B, T> apply(class_9139<B, S> codec);
}
