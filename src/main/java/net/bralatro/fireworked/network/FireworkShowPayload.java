/*
 * Defines the network payload that carries a show action, the hand holding the item, and a
 * FireworkShowLibrary. The codec writes the three fields in the order action, hand, library, and
 * rebuilds the record from them in that same order.
 */
package net.bralatro.fireworked.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_1268;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.bralatro.fireworked.show.FireworkShowLibrary;

/**
 * Payload for saving, starting or stopping a firework show from the Show Controller item editor.
 */
public record FireworkShowPayload(Action action, class_1268 hand, FireworkShowLibrary library) implements class_8710 {
	public static final class_8710.class_9154<FireworkShowPayload> ID = new class_8710.class_9154<>(
			class_2960.method_60655("fireworked", "firework_show")
	);

	/**
	 * Enums travel as their ordinal: STOP is sent as 2 and decoded as Action.values()[2].
	 * Reordering the constants therefore changes what both sides read, and an out-of-range index
	 * throws on decode.
	 */
	private static final class_9139<ByteBuf, Action> ACTION_CODEC = class_9135.method_56375(id -> Action.values()[id], Enum::ordinal);
	private static final class_9139<ByteBuf, class_1268> HAND_CODEC = class_9135.method_56375(id -> class_1268.values()[id], Enum::ordinal);
	public static final class_9139<class_9129, FireworkShowPayload> CODEC = class_9139.method_56436(
			ACTION_CODEC,
			FireworkShowPayload::action,
			HAND_CODEC,
			FireworkShowPayload::hand,
			FireworkShowLibrary.PACKET_CODEC,
			FireworkShowPayload::library,
			FireworkShowPayload::new
	);

	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}

	public enum Action {
		SAVE,
		START,
		STOP
	}
}
