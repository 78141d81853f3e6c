/*
 * Defines the payload used to open the show editor, sending the hand, the FireworkShowLibrary and
 * a list of checkpoint name strings. The tuple codec writes these three in that order and passes
 * the decoded values to the record constructor in the same order.
 */
package net.bralatro.fireworked.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.bralatro.fireworked.show.FireworkShowLibrary;

/**
 * Payload for opening the Show Editor.
 * It carries the hand, the show library and the checkpoint names needed by the editor.
 */
public record OpenShowEditorPayload(class_1268 hand, FireworkShowLibrary library, List<String> checkpointNames) implements class_8710 {
	public static final class_8710.class_9154<OpenShowEditorPayload> ID = new class_8710.class_9154<>(
			class_2960.method_60655("fireworked", "open_show_editor")
	);

	/**
	 * The hand is sent as its enum ordinal and decoded by indexing values(), so the enum order is
	 * part of the wire format.
	 */
	private static final class_9139<ByteBuf, class_1268> HAND_CODEC = class_9135.method_56375(id -> class_1268.values()[id], Enum::ordinal);
	public static final class_9139<class_9129, OpenShowEditorPayload> CODEC = class_9139.method_56436(
			HAND_CODEC,
			OpenShowEditorPayload::hand,
			FireworkShowLibrary.PACKET_CODEC,
			OpenShowEditorPayload::library,
			class_9135.field_48554.method_56433(class_9135.method_56363()),
			OpenShowEditorPayload::checkpointNames,
			OpenShowEditorPayload::new
	);

	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
