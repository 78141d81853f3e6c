/*
 * Defines the payload that carries the optional checkpoint base position and the checkpoint list,
 * for opening the checkpoint manager. The codec is written by hand so that a presence flag can
 * come before the base, letting base be null.
 */
package net.bralatro.fireworked.network;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.bralatro.fireworked.show.FireworkCheckpointStorage;

public record OpenCheckpointManagerPayload(class_2338 base, List<FireworkCheckpointStorage.CheckpointEntry> checkpoints) implements class_8710 {
	public static final class_8710.class_9154<OpenCheckpointManagerPayload> ID = new class_8710.class_9154<>(
			class_2960.method_60655("fireworked", "open_checkpoint_manager")
	);

	public static final class_9139<class_9129, OpenCheckpointManagerPayload> CODEC = class_9139.method_56438(
			(value, buf) -> {
				// A boolean flag precedes the position. With no base, false is written and the
				// position is skipped. The decoder reads false and yields null, then reads the
				// checkpoint list either way.
				class_9135.field_48547.encode(buf, value.base() != null);
				if (value.base() != null) {
					class_2338.field_48404.encode(buf, value.base());
				}
				FireworkCheckpointStorage.CHECKPOINT_ENTRY_PACKET_CODEC.method_56433(class_9135.method_56363()).encode(buf, value.checkpoints());
			},
			buf -> {
				class_2338 base = class_9135.field_48547.decode(buf) ? class_2338.field_48404.decode(buf) : null;
				List<FireworkCheckpointStorage.CheckpointEntry> checkpoints = FireworkCheckpointStorage.CHECKPOINT_ENTRY_PACKET_CODEC.method_56433(class_9135.method_56363()).decode(buf);
				return new OpenCheckpointManagerPayload(base, checkpoints);
			}
	);

	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
