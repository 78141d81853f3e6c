/*
 * Defines the payload that carries a list of checkpoint entries. Its codec is only the checkpoint
 * entry codec wrapped in a list codec, so the whole payload is that one list on the wire.
 */
package net.bralatro.fireworked.network;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.bralatro.fireworked.show.FireworkCheckpointStorage;

public record SaveCheckpointManagerPayload(List<FireworkCheckpointStorage.CheckpointEntry> checkpoints) implements class_8710 {
	public static final class_8710.class_9154<SaveCheckpointManagerPayload> ID = new class_8710.class_9154<>(
			class_2960.method_60655("fireworked", "save_checkpoint_manager")
	);

	public static final class_9139<class_9129, SaveCheckpointManagerPayload> CODEC = class_9139.method_56438(
			(value, buf) -> FireworkCheckpointStorage.CHECKPOINT_ENTRY_PACKET_CODEC.method_56433(class_9135.method_56363()).encode(buf, value.checkpoints()),
			buf -> new SaveCheckpointManagerPayload(FireworkCheckpointStorage.CHECKPOINT_ENTRY_PACKET_CODEC.method_56433(class_9135.method_56363()).decode(buf))
	);

	/**
	 * Returns the fireworked:save_checkpoint_manager id, which identifies this payload type when
	 * it is sent and received.
	 */
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
