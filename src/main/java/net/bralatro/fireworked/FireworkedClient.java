/*
 * Opens the three screens the server asks for, one per server-to-client payload, each on the
 * client thread through context.client().execute. The show editor receiver reads the stack for the
 * hand named in the payload and skips the screen when there is no player. The checkpoint manager
 * and battery receivers pass the payload data straight into their screens.
 */
package net.bralatro.fireworked;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.bralatro.fireworked.network.OpenBatteryScreenPayload;
import net.bralatro.fireworked.network.OpenCheckpointManagerPayload;
import net.bralatro.fireworked.network.OpenShowEditorPayload;
import net.bralatro.fireworked.screen.FireworkBatteryScreen;
import net.bralatro.fireworked.screen.FireworkCheckpointManagerScreen;
import net.bralatro.fireworked.screen.FireworkShowScreen;

// Dieser Einstiegspunkt wird nur auf Spieler-Clients geladen und öffnet die vom Server angeforderten Fenster.
public class FireworkedClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientPlayNetworking.registerGlobalReceiver(OpenShowEditorPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				class_310 client = context.client();
				class_746 player = client.field_1724;
				// Without a player there is no stack to read for the editor, so the payload is
				// dropped and no screen opens.
				if (player == null) {
					return;
				}

				// The hand comes from the server's reply, which echoed the hand in the client's
				// request, so the screen edits the stack the request came from.
				class_1799 stack = player.method_5998(payload.hand());
				client.method_1507(new FireworkShowScreen(player, stack, payload.hand(), payload.library(), payload.checkpointNames()));
			});
		});

		ClientPlayNetworking.registerGlobalReceiver(OpenCheckpointManagerPayload.ID, (payload, context) -> {
			context.client().execute(() -> context.client().method_1507(new FireworkCheckpointManagerScreen(payload.base(), payload.checkpoints())));
		});

		ClientPlayNetworking.registerGlobalReceiver(OpenBatteryScreenPayload.ID, (payload, context) -> {
			context.client().execute(() -> context.client().method_1507(new FireworkBatteryScreen(payload.pos(), payload.shows(), payload.entries())));
		});
	}
}
