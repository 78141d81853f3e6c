package net.bralatro.fireworked.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Sent from the client to the server to request the Checkpoint Manager screen for the player.
 * <p>
 * This packet is sent when the player uses the Checkpoint Manager item.
 */
public record RequestCheckpointManagerPayload() implements class_8710 {
	/**
	 * A shared instance, because the payload has no fields.
	 */
	public static final RequestCheckpointManagerPayload INSTANCE = new RequestCheckpointManagerPayload();

	public static final class_8710.class_9154<RequestCheckpointManagerPayload> ID = new class_8710.class_9154<>(
			class_2960.method_60655("fireworked", "request_checkpoint_manager")
	);

	/**
	 * Encodes no bytes and always decodes to INSTANCE.
	 */
	public static final class_9139<class_9129, RequestCheckpointManagerPayload> CODEC = class_9139.method_56431(INSTANCE);

	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
