/*
 * Registers the mod's content, eight network payload types and the server receivers for the five
 * client-to-server types when the mod initializes. Each server receiver hands its work to
 * context.server().execute, so storage, the player and the world are only touched on the server
 * thread. Request payloads are answered with an Open payload built from FireworkGlobalShowStorage
 * and FireworkCheckpointStorage. Save payloads write into those storages or into a battery block
 * entity, and START and STOP drive FireworkShowPlaybackManager, whose tick handler is registered
 * last.
 */
package net.bralatro.fireworked;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2586;
import net.bralatro.fireworked.block.ModBlocks;
import net.bralatro.fireworked.block.entity.FireworkBatteryBlockEntity;
import net.bralatro.fireworked.block.entity.ModBlockEntities;
import net.bralatro.fireworked.component.ModComponents;
import net.bralatro.fireworked.item.ModItems;
import net.bralatro.fireworked.network.FireworkShowPayload;
import net.bralatro.fireworked.network.OpenBatteryScreenPayload;
import net.bralatro.fireworked.network.OpenCheckpointManagerPayload;
import net.bralatro.fireworked.network.OpenShowEditorPayload;
import net.bralatro.fireworked.network.RequestCheckpointManagerPayload;
import net.bralatro.fireworked.network.RequestShowEditorPayload;
import net.bralatro.fireworked.network.SaveBatteryConfigPayload;
import net.bralatro.fireworked.network.SaveCheckpointManagerPayload;
import net.bralatro.fireworked.show.FireworkCheckpointStorage;
import net.bralatro.fireworked.show.FireworkGlobalShowStorage;
import net.bralatro.fireworked.show.FireworkShowPlaybackManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Hier registrieren wir alle Inhalte, Netzwerkdaten und Events des Mods.
public class Fireworked implements ModInitializer {
	/**
	 * Serves as the namespace for every registry identifier in the mod, for example
	 * fireworked:firework_battery in ModBlocks, and as the logger name.
	 */
	public static final String MOD_ID = "fireworked";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Blöcke, Items, Block-Entities und Komponenten registrieren, damit sie zur Laufzeit gefunden werden.
		ModBlocks.registerModBlocks();
		ModItems.registerModItems();
		ModBlockEntities.initialize();
		ModComponents.initialize();

		// Netzwerkdaten registrieren, damit Client und Server korrekt miteinander sprechen.
		PayloadTypeRegistry.playC2S().register(FireworkShowPayload.ID, FireworkShowPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(RequestCheckpointManagerPayload.ID, RequestCheckpointManagerPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(RequestShowEditorPayload.ID, RequestShowEditorPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(SaveBatteryConfigPayload.ID, SaveBatteryConfigPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(SaveCheckpointManagerPayload.ID, SaveCheckpointManagerPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(OpenCheckpointManagerPayload.ID, OpenCheckpointManagerPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(OpenBatteryScreenPayload.ID, OpenBatteryScreenPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(OpenShowEditorPayload.ID, OpenShowEditorPayload.CODEC);

		// The reply echoes payload.hand() so the client opens the editor for the hand that asked.
		// The library and checkpoint names are read from server storage, not taken from the
		// client.
		ServerPlayNetworking.registerGlobalReceiver(RequestShowEditorPayload.ID, (payload, context) -> {
			context.server().execute(() -> ServerPlayNetworking.send(context.player(), new OpenShowEditorPayload(payload.hand(), FireworkGlobalShowStorage.get(context.server()), FireworkCheckpointStorage.checkpointNames(context.server()))));
		});

		ServerPlayNetworking.registerGlobalReceiver(RequestCheckpointManagerPayload.ID, (payload, context) -> {
			context.server().execute(() -> ServerPlayNetworking.send(context.player(), new OpenCheckpointManagerPayload(FireworkCheckpointStorage.getBase(context.server()), FireworkCheckpointStorage.checkpointEntries(context.server()))));
		});

		// Only one action branch runs, because SAVE and START return early. Any action other than
		// SAVE, START or STOP falls through and does nothing.
		ServerPlayNetworking.registerGlobalReceiver(FireworkShowPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				if (payload.action() == FireworkShowPayload.Action.SAVE) {
					// Speichert die komplette Show-Bibliothek auf dem Server, damit sie server- und batterieübergreifend verfügbar bleibt.
					FireworkGlobalShowStorage.set(context.server(), payload.library());
					// Aktualisiert zusätzlich das Item, damit auch Item-Screens die gleichen Shows sehen.
					context.player().method_5998(payload.hand()).method_57379(ModComponents.FIREWORK_SHOW, payload.library());
					return;
				}

				if (payload.action() == FireworkShowPayload.Action.START) {
					// Speichert beim Start auch die globale Bibliothek, damit Batterien dieselben Shows verwenden.
					FireworkGlobalShowStorage.set(context.server(), payload.library());
					// Playback starts at the player's current coordinates and uses only the active
					// show's cues, with the library's repeat count and loop mode. It is keyed by
					// the world, a player value and the hand, which stop() receives in the same
					// form, so a later STOP from the same hand reaches this playback.
					FireworkShowPlaybackManager.start(
						context.player().method_51469(),
						context.player().method_5667(),
						payload.hand(),
						payload.library().activeShow().data().cues(),
						context.player().method_31477(),
						context.player().method_31478(),
						context.player().method_31479(),
						payload.library().repeatCount(),
						payload.library().loopMode(),
						FireworkCheckpointStorage.resolver(context.server())
					);
					return;
				}

				// STOP leaves both storages unchanged and only ends the playback keyed the same
				// way as in START.
				if (payload.action() == FireworkShowPayload.Action.STOP) {
					FireworkShowPlaybackManager.stop(context.player().method_51469(), context.player().method_5667(), payload.hand());
				}
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SaveBatteryConfigPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				// payload.pos() comes from the client, so the block entity type and the distance
				// are both checked before any entries are written.
				class_2586 blockEntity = context.player().method_51469().method_8321(payload.pos());
				// Nur eine Batterie in Reichweite (8 Blöcke) des Spielers übernimmt die Einträge, wie beim Bildschirm eines Blocks.
				long dx = (long) payload.pos().method_10263() - context.player().method_31477();
				long dy = (long) payload.pos().method_10264() - context.player().method_31478();
				long dz = (long) payload.pos().method_10260() - context.player().method_31479();
				if (blockEntity instanceof FireworkBatteryBlockEntity battery && dx * dx + dy * dy + dz * dz <= 64) {
					battery.setEntries(payload.entries());
				}
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SaveCheckpointManagerPayload.ID, (payload, context) -> {
			// The whole checkpoint list sent by the client replaces the stored one in a single
			// call on the server thread.
			context.server().execute(() -> FireworkCheckpointStorage.replaceCheckpoints(context.server(), payload.checkpoints()));
		});


		// Führt serverseitige Feuerwerks-Shows nach Ticks aus, damit zeitgenaue Sequenzen sauber laufen.
		FireworkShowPlaybackManager.registerTickHandler();

		LOGGER.info("Fireworked Mod wurde geladen!");
	}
}
