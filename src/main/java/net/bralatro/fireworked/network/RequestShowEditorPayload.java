package net.bralatro.fireworked.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_1268;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Sent from the client to the server to request the Show Editor.
 * <p>
 * This payload is sent when the player uses the Show Controller item. It contains the hand
 * used to trigger the interaction.
 */
public record RequestShowEditorPayload(class_1268 hand) implements class_8710 {
	public static final class_8710.class_9154<RequestShowEditorPayload> ID = new class_8710.class_9154<>(
			class_2960.method_60655("fireworked", "request_show_editor")
	);

	/**
	 * The hand goes over as an enum ordinal, so both sides need the same hand enum order.
	 */
	private static final class_9139<ByteBuf, class_1268> HAND_CODEC = class_9135.method_56375(id -> class_1268.values()[id], Enum::ordinal);
	/**
	 * The only field is the hand.
	 */
	public static final class_9139<class_9129, RequestShowEditorPayload> CODEC = class_9139.method_56434(
			HAND_CODEC,
			RequestShowEditorPayload::hand,
			RequestShowEditorPayload::new
	);

	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
