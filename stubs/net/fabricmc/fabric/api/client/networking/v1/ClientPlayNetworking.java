// Stand-in for Fabric API's ClientPlayNetworking: client receivers of server payloads, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(id.id(), handler) == null;
	}

	public static void send(class_8710 payload) {
		// Calls the integrated server's handler at once, not over a connection as in Fabric.
		MinecraftServer server = class_310.getInstance().server();
		ServerPlayNetworking.receive(server, server.player(), PayloadTypeRegistry.playC2S().transfer(payload));
	}

	/** Hands a payload that came from the server to its receiver; one without a receiver is dropped. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void receive(T payload) {
		PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().id());
		if (handler != null) {
			handler.receive(payload, new Context(class_310.getInstance()));
		}
	}

	public static void reset() {
		RECEIVERS.clear();
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_310 client) {
	}
}
