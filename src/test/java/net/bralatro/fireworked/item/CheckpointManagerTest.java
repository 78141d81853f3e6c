/*
 * Drives the Checkpoint Manager item and screen and checks FireworkCheckpointStorage behind them.
 * Checkpoints need a base, set by sneaking on a battery, and are stored relative to that base. The
 * screen can rename, move, delete and save them. Blank or repeated names are replaced with
 * generated ones, and names read back sorted, as both expected name lists show.
 */
package net.bralatro.fireworked.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.bralatro.fireworked.GameSession;
import net.bralatro.fireworked.show.FireworkCheckpointStorage;
import net.bralatro.fireworked.show.FireworkCheckpointStorage.CheckpointEntry;
import net.minecraft.class_2338;

/** The Checkpoint Manager: its item on blocks, its screen, and the storage behind both. */
class CheckpointManagerTest {
	@TempDir
	Path world;

	@Test
	void itemSetsTheBaseOnABatteryAndAddsCheckpointsRelativeToIt() throws Exception {
		GameSession game = new GameSession(this.world);
		game.run("give fireworked:firework_battery", "place 10 64 10", "give fireworked:checkpoint_manager");
		// Without a base, the item refuses and stores nothing.
		assertEquals(List.of("[message] Set a base first: sneak and use the Checkpoint Manager on a battery"), game.run("useon 15 66 8"));
		assertEquals(List.of(), FireworkCheckpointStorage.checkpointNames(game.server()));

		assertEquals(List.of("[message] Checkpoint base set to this battery"), game.run("sneak on", "useon 10 64 10"));
		// Sneaking on a block that is not a battery prints nothing and adds no checkpoint.
		assertEquals(List.of(), game.run("useon 15 66 8"));
		// Checkpoint 1 sits at (15 − 10, 66 − 64, 8 − 10) = (5, 2, −2) from the base, as the entry
		// check below confirms.
		assertEquals(List.of("[message] Created Checkpoint 1"), game.run("sneak off", "useon 15 66 8"));
		assertEquals(List.of("[message] Created Checkpoint 2"), game.run("useon 9 64 10"));
		// Without sneaking, using the item on the battery opens its screen instead of adding a
		// checkpoint.
		assertEquals(List.of("[screen] opened Firework Battery"), game.run("useon 10 64 10"));

		assertEquals(new class_2338(10, 64, 10), FireworkCheckpointStorage.getBase(game.server()));
		assertEquals(List.of(new CheckpointEntry("Checkpoint 1", new class_2338(5, 2, -2)), new CheckpointEntry("Checkpoint 2", new class_2338(-1, 0, 0))),
				FireworkCheckpointStorage.checkpointEntries(game.server()));
	}

	@Test
	void screenEditsDeletesScrollsAndSavesTheCheckpoints() throws Exception {
		GameSession game = new GameSession(this.world);
		FireworkCheckpointStorage.setBase(game.server(), new class_2338(0, 64, 0));
		List<CheckpointEntry> entries = new ArrayList<>();
		// The names C01 to C10 are zero-padded, so they sort in numeric order.
		for (int i = 1; i <= 10; i++) {
			entries.add(new CheckpointEntry(String.format("C%02d", i), new class_2338(i, 0, 0)));
		}
		FireworkCheckpointStorage.replaceCheckpoints(game.server(), entries);
		game.run("give fireworked:checkpoint_manager", "use");
		assertEquals(1, game.screenLines("field (234, 30, 608x20) Name: \"C01\"").size());
		// Eight lines draw a position ending ', 0, 0', fewer than the ten checkpoints stored.
		assertEquals(8, game.screenLines(", 0, 0").size());

		// C01 becomes Gate at dx -4; 'x' is not a number, so dz stays 0. The next row is then
		// deleted, and the selection moves on to C03.
		game.run("type Name Gate", "type dx -4", "type dz x", "click 20 59", "press Delete");
		assertEquals(1, game.screenLines("Name: \"C03\"").size());
		// After scrolling, the last row, C10, is drawn at y 201.
		game.run("scroll 50 100 -1");
		assertEquals(List.of("  text (16, 201) C10"), game.screenLines(") C10"));
		// The clicked row gets a blank name. Saving closes the screen, and the stored list then
		// has Checkpoint 3 and no longer has C04.
		game.run("click 20 59", "type Name \" \"", "press Save");

		assertEquals(List.of("[screen] none"), game.run("screen"));
		assertEquals(List.of("C03", "C05", "C06", "C07", "C08", "C09", "C10", "Checkpoint 3", "Gate"), FireworkCheckpointStorage.checkpointNames(game.server()));
		// Gate sorts last, at index 8, and its x has moved from 1 to -4.
		assertEquals(new class_2338(-4, 0, 0), FireworkCheckpointStorage.checkpointEntries(game.server()).get(8).relativePos());
	}

	@Test
	void replacingGivesBlankAndRepeatedNamesGeneratedOnes() throws Exception {
		GameSession game = new GameSession(this.world);
		FireworkCheckpointStorage.replaceCheckpoints(game.server(), List.of(new CheckpointEntry("  ", new class_2338(1, 0, 0)),
				new CheckpointEntry("Gate", new class_2338(2, 0, 0)), new CheckpointEntry(" Gate ", new class_2338(3, 0, 0))));
		// The blank name gets a generated one, and of the pair Gate and ' Gate ' only one Gate
		// remains while the other gets a generated name.
		assertEquals(List.of("Checkpoint 1", "Checkpoint 4", "Gate"), FireworkCheckpointStorage.checkpointNames(game.server()));

		// Without a base, adding at a block returns null and the three entries stay as they were.
		assertNull(FireworkCheckpointStorage.addCheckpointAtBlock(game.server(), new class_2338(5, 5, 5)));
		assertEquals(3, FireworkCheckpointStorage.checkpointNames(game.server()).size());
	}
}
