/*
 * Boots a game session on a temporary world folder and checks that the mod's content is in place.
 * Lookups by fireworked ids return the mod's own block, items, block entity type and component,
 * and a placed battery carries a FireworkBatteryBlockEntity. Each listed payload comes back equal
 * after transfer through the client-to-server or server-to-client registry, and the creative
 * command reports the three items. The session runs its commands in order against one world, so
 * the placement has to happen before its block is looked up.
 */
package net.bralatro.fireworked;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.bralatro.fireworked.block.ModBlocks;
import net.bralatro.fireworked.block.entity.FireworkBatteryBlockEntity;
import net.bralatro.fireworked.block.entity.ModBlockEntities;
import net.bralatro.fireworked.component.ModComponents;
import net.bralatro.fireworked.item.custom.CheckpointManagerItem;
import net.bralatro.fireworked.item.custom.ShowControllerItem;
import net.bralatro.fireworked.network.FireworkShowPayload;
import net.bralatro.fireworked.network.OpenBatteryScreenPayload;
import net.bralatro.fireworked.network.OpenCheckpointManagerPayload;
import net.bralatro.fireworked.network.OpenShowEditorPayload;
import net.bralatro.fireworked.network.RequestCheckpointManagerPayload;
import net.bralatro.fireworked.network.RequestShowEditorPayload;
import net.bralatro.fireworked.network.SaveBatteryConfigPayload;
import net.bralatro.fireworked.network.SaveCheckpointManagerPayload;
import net.bralatro.fireworked.show.FireworkBatteryEntry;
import net.bralatro.fireworked.show.FireworkCheckpointStorage;
import net.bralatro.fireworked.show.FireworkShowLibrary;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

class FireworkedLoadTest {
	/**
	 * JUnit makes a fresh directory for each test, so the world starts empty and nothing carries
	 * over between runs.
	 */
	@TempDir
	Path world;

	@Test
	void modRegistersItsContentPayloadsAndCreativeEntries() throws Exception {
		GameSession game = new GameSession(this.world);

		// assertSame checks identity, so the lookup must return the mod's own static instance, not
		// merely an equal one.
		assertSame(ModBlocks.FIREWORK_BATTERY, class_7923.field_41175.get(class_2960.method_60655("fireworked", "firework_battery")));
		// The item under the same id is cast to class_1747, so any other item type fails here with
		// a ClassCastException before the assertion runs; its block must then be the battery
		// itself.
		assertSame(ModBlocks.FIREWORK_BATTERY, ((class_1747) class_7923.field_41178.get(class_2960.method_60655("fireworked", "firework_battery"))).getBlock());
		assertInstanceOf(ShowControllerItem.class, class_7923.field_41178.get(class_2960.method_60655("fireworked", "show_controller_item")));
		assertInstanceOf(CheckpointManagerItem.class, class_7923.field_41178.get(class_2960.method_60655("fireworked", "checkpoint_manager")));
		assertSame(ModBlockEntities.FIREWORK_BATTERY, class_7923.field_41181.get(class_2960.method_60655("fireworked", "firework_battery")));
		assertSame(ModComponents.FIREWORK_SHOW, class_7923.field_49658.get(class_2960.method_60655("fireworked", "firework_show")));

		game.run("give fireworked:firework_battery", "place 3 64 3");
		// Only the placement at 3 64 3 above creates the block entity read here.
		assertInstanceOf(FireworkBatteryBlockEntity.class, game.server().overworld().method_8321(new class_2338(3, 64, 3)));

		class_2338 pos = new class_2338(1, 2, 3);
		FireworkCheckpointStorage.CheckpointEntry checkpoint = new FireworkCheckpointStorage.CheckpointEntry("North", pos);
		List<FireworkBatteryEntry> entries = List.of(new FireworkBatteryEntry("Show 1", 5, 1, true));
		// Every request the client sends must survive transfer unchanged, including the singleton
		// request and a START with the empty library.
		for (class_8710 payload : List.of(new FireworkShowPayload(FireworkShowPayload.Action.START, class_1268.OFF_HAND, FireworkShowLibrary.EMPTY),
				RequestCheckpointManagerPayload.INSTANCE, new RequestShowEditorPayload(class_1268.OFF_HAND),
				new SaveBatteryConfigPayload(pos, entries), new SaveCheckpointManagerPayload(List.of(checkpoint)))) {
			assertEquals(payload, PayloadTypeRegistry.playC2S().transfer(payload));
		}
		// The second OpenCheckpointManagerPayload carries a null position and an empty list, so
		// that case has to encode and decode too.
		for (class_8710 payload : List.of(new OpenCheckpointManagerPayload(pos, List.of(checkpoint)), new OpenCheckpointManagerPayload(null, List.of()),
				new OpenBatteryScreenPayload(pos, FireworkShowLibrary.EMPTY.shows(), entries),
				new OpenShowEditorPayload(class_1268.MAIN_HAND, FireworkShowLibrary.EMPTY, List.of("North")))) {
			assertEquals(payload, PayloadTypeRegistry.playS2C().transfer(payload));
		}

		// List equality makes order and count matter: exactly these three lines, all under
		// ingredients, in this order.
		assertEquals(List.of(
				"[creative] minecraft:ingredients: fireworked:firework_battery (Firework Battery)",
				"[creative] minecraft:ingredients: fireworked:show_controller_item (Show Controller)",
				"[creative] minecraft:ingredients: fireworked:checkpoint_manager (Checkpoint Manager)"), game.run("creative"));
	}
}
