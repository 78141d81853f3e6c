/*
 * Drives the Show Controller's editor through a game session by clicking, sliding, typing and
 * pressing buttons, then reads the step list and screen lines back. The tests cover opening with
 * the server's library and checkpoints, editing steps and cues, generating a pattern, and managing
 * several shows with repeats and checkpoint anchors. They also cover saving to the held item on
 * both sides and to the world file. Expected ticks and offsets follow from the slider fractions
 * used: Delay 0.25 gives t=60, Delay 0.5 gives t=120, and Off X 0.75 gives 16.
 */
package net.bralatro.fireworked.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.bralatro.fireworked.GameSession;
import net.bralatro.fireworked.component.ModComponents;
import net.bralatro.fireworked.show.FireworkCheckpointStorage;
import net.bralatro.fireworked.show.FireworkCue;
import net.bralatro.fireworked.show.FireworkExplosionShape;
import net.bralatro.fireworked.show.FireworkGlobalShowStorage;
import net.bralatro.fireworked.show.FireworkRocketSpec;
import net.bralatro.fireworked.show.FireworkShowData;
import net.bralatro.fireworked.show.FireworkShowLibrary;
import net.bralatro.fireworked.show.NamedFireworkShow;
import net.minecraft.class_1268;
import net.minecraft.class_2338;

/**
 * The Show Controller's editor, driven as a player drives it. The step list's first row is clicked at y = 235 and
 * each further row 14 pixels lower; the timeline runs from x = 6 over 842 pixels at y = 466.
 */
class FireworkShowScreenTest {
	@TempDir
	Path world;

	private GameSession openEditor() throws Exception {
		GameSession game = new GameSession(this.world);
		// Giving the controller and using it opens the editor on whatever library the server
		// holds.
		game.run("give fireworked:show_controller_item", "use");
		return game;
	}

	@Test
	void controllerOpensTheEditorWithTheServersLibraryAndCheckpointNames() throws Exception {
		GameSession game = new GameSession(this.world);
		FireworkCheckpointStorage.setBase(game.server(), new class_2338(0, 64, 0));
		// The block lies (3, 0, 0) from the base and becomes Checkpoint 1.
		FireworkCheckpointStorage.addCheckpointAtBlock(game.server(), new class_2338(3, 64, 0));
		FireworkRocketSpec rocket = new FireworkRocketSpec(0, 0, 0, 0, FireworkExplosionShape.STAR, List.of(0x00FF00), List.of(), 1, 2, false, false, 0, 1, 0);
		FireworkGlobalShowStorage.set(game.server(), FireworkShowLibrary.singleShow("Finale", new FireworkShowData(List.of(new FireworkCue("a", 20, 2, 0, 0, "", "", List.of(rocket))))));

		assertEquals(List.of("[screen] opened Firework Show"), game.run("give fireworked:show_controller_item", "use"));
		assertEquals(1, game.screenLines("field (642, 30, 100x20) Show Name: \"Finale\"").size());
		assertEquals(List.of("Cue 1/1  rocket 1/1  t=20  (2, 0, 0)"), game.steps());
		// With one checkpoint stored, the first row's anchor button moves from Base to Checkpoint
		// 1.
		game.run("click 20 235", "press Checkpoint: Base");
		assertEquals(1, game.screenLines("Checkpoint: Checkpoint 1").size());
	}

	@Test
	void stepsAndCuesAreEditedFromTheButtonsListAndTimeline() throws Exception {
		GameSession game = openEditor();
		// Add Rocket puts a second rocket in the same cue, so both rows read Cue 1/1, with rocket
		// 1/2 and rocket 2/2.
		game.run("slide Delay 0.25", "slide \"Off X\" 0.75", "press Add/Update Step", "press Add Rocket");
		assertEquals(List.of("Cue 1/1  rocket 1/2  t=60  (16, 0, 0)", "Cue 1/1  rocket 2/2  t=60  (16, 0, 0)"), game.steps());
		game.run("press Remove Rocket");
		assertEquals(List.of("Cue 1/1  rocket 1/1  t=60  (16, 0, 0)"), game.steps());

		// Duplicating makes a new cue ten ticks later, at t=70.
		game.run("click 20 235", "press Duplicate Selected");
		assertEquals(List.of("Cue 1/2  rocket 1/1  t=60  (16, 0, 0)", "Cue 2/2  rocket 1/1  t=70  (16, 0, 0)"), game.steps());
		game.run("press Delete Selected");
		assertEquals(List.of("Cue 1/1  rocket 1/1  t=60  (16, 0, 0)"), game.steps());

		// The new step goes to t=120 as a second cue. y 249 is the second row, 14 pixels below the
		// first, and ctrl adds it to the selection, so both steps join one cue and keep their
		// ticks.
		game.run("slide Delay 0.5", "press Add/Update Step", "click 20 235", "click 20 249 ctrl", "press Group Selected");
		assertEquals(List.of("Cue 1/1  rocket 1/2  t=60  (16, 0, 0)", "Cue 1/1  rocket 2/2  t=120  (16, 0, 0)"), game.steps());
		// Ungrouping keeps both steps selected, so +5t moves 60 and 120 to 65 and 125.
		game.run("press Ungroup Selected", "press Timeline +5t");
		assertEquals(List.of("Cue 1/2  rocket 1/1  t=65  (16, 0, 0)", "Cue 2/2  rocket 1/1  t=125  (16, 0, 0)"), game.steps());

		// Empty timeline moves the selection's primary step there and the rest with it; a marker selects its cue.
		game.run("click 20 235", "click 89 466");
		assertEquals(List.of("Cue 1/2  rocket 1/1  t=24  (16, 0, 0)", "Cue 2/2  rocket 1/1  t=125  (16, 0, 0)"), game.steps());
		// x 445 hits cue 2's marker, so -5t then moves only that cue, from 125 to 120.
		game.run("click 445 466", "press Timeline -5t");
		assertEquals(List.of("Cue 1/2  rocket 1/1  t=24  (16, 0, 0)", "Cue 2/2  rocket 1/1  t=120  (16, 0, 0)"), game.steps());

		// Clear All also empties the selection.
		game.run("press Clear All");
		assertEquals(List.of(), game.steps());
		assertEquals(1, game.screenLines("Selected: none").size());
	}

	@Test
	void generatingAPatternAddsOneCueAroundTheOffset() throws Exception {
		GameSession game = openEditor();
		// Circle generates seven rockets in a single cue around the offset (16, 0, 0), at a radius
		// of about 4 and five ticks apart, from t=60 to t=90.
		game.run("slide Delay 0.25", "slide \"Off X\" 0.75", "press Circle", "press Generate Pattern");
		assertEquals(List.of(
				"Cue 1/1  rocket 1/7  t=60  (20, 0, 0)", "Cue 1/1  rocket 2/7  t=65  (18, 0, 3)", "Cue 1/1  rocket 3/7  t=70  (15, 0, 4)",
				"Cue 1/1  rocket 4/7  t=75  (12, 0, 2)", "Cue 1/1  rocket 5/7  t=80  (12, 0, -2)", "Cue 1/1  rocket 6/7  t=85  (15, 0, -4)",
				"Cue 1/1  rocket 7/7  t=90  (18, 0, -3)"), game.steps());
		assertEquals(1, game.screenLines("Selected: 7 step(s)  cue 1/1  ticks 60-90 (7 rockets)").size());
	}

	@Test
	void showsAreAddedRenamedSwitchedCopiedAndDeletedWithRepeatsAndAnchors() throws Exception {
		GameSession game = new GameSession(this.world);
		FireworkCheckpointStorage.setBase(game.server(), new class_2338(0, 64, 0));
		FireworkCheckpointStorage.replaceCheckpoints(game.server(), List.of(new FireworkCheckpointStorage.CheckpointEntry("North", new class_2338(0, 0, -9))));
		// The step goes into Show 1 at t=0 before New Show opens an empty Show 2.
		game.run("give fireworked:show_controller_item", "use", "press Add/Update Step", "press New Show");
		assertEquals(1, game.screenLines("Show Name: \"Show 2\"").size());
		assertEquals(List.of(), game.steps());

		game.run("type \"Show Name\" \"Fancy \"");
		// The name field keeps the trailing space as typed.
		assertEquals(1, game.screenLines("Show Name: \"Fancy \"").size());
		game.run("type \"Show Name\" Fancy", "slide Delay 0.5", "press Add/Update Step", "press Checkpoint: Base");
		// With only North stored, the anchor button alternates between Base and North.
		assertEquals(1, game.screenLines("Checkpoint: North").size());
		game.run("press Add/Update Step");
		// Updating the step keeps the North anchor.
		assertEquals(1, game.screenLines("Checkpoint: North").size());
		game.run("press Checkpoint: North");
		assertEquals(1, game.screenLines("Checkpoint: Base").size());
		game.run("press Checkpoint: Base", "press Next Show");
		assertEquals(1, game.screenLines("Show Name: \"Show 1\"").size());
		assertEquals(List.of("Cue 1/1  rocket 1/1  t=0  (0, 0, 0)"), game.steps());
		game.run("press Prev Show", "press Duplicate Show");
		// Duplicating gives the copy a Copy suffix and keeps its step at t=120.
		assertEquals(1, game.screenLines("Show Name: \"Fancy Copy\"").size());
		assertEquals(List.of("Cue 1/1  rocket 1/1  t=120  (0, 0, 0)"), game.steps());
		// Delete Show removes the copy, 0.3 of the Repeats slider gives 3, and pressing Infinite:
		// false turns loop mode on.
		game.run("press Delete Show", "slide Repeats 0.3", "press Infinite: false", "press Save Show");

		FireworkShowLibrary saved = FireworkGlobalShowStorage.get(game.server());
		assertEquals(List.of("Show 1", "Fancy"), saved.shows().stream().map(NamedFireworkShow::name).toList());
		// Fancy stays active after its copy is deleted.
		assertEquals("Fancy", saved.activeShow().name());
		assertEquals("North", saved.activeShow().data().cues().get(0).anchorCheckpoint());
		assertEquals(120, saved.activeShow().data().cues().get(0).tick());
		assertEquals(3, saved.repeatCount());
		assertTrue(saved.loopMode());
	}

	@Test
	void savingStoresTheLibraryOnBothItemsAndTheServerUnlessValidationRefuses() throws Exception {
		GameSession game = openEditor();
		game.run("slide Delay 0.25", "press Add/Update Step", "press Save Show");
		FireworkShowLibrary saved = FireworkGlobalShowStorage.get(game.server());
		assertEquals(60, saved.activeShow().data().cues().get(0).tick());
		// The library saved on the server must equal the component on the main-hand item, both on
		// the client and on the server.
		assertEquals(saved, game.client().field_1724.method_5998(class_1268.MAIN_HAND).method_58695(ModComponents.FIREWORK_SHOW, null));
		assertEquals(saved, game.server().player().method_5998(class_1268.MAIN_HAND).method_58695(ModComponents.FIREWORK_SHOW, null));

		game.run("press New Show", "type \"Show Name\"  show 1 ");
		// ' show 1 ' is refused against Show 1, so differences in case and surrounding spaces do
		// not make a name new.
		assertEquals(List.of("[message] Cannot save: Duplicate show name: show 1"), game.run("press Save Show"));
		game.run("quit");
		// Quitting writes the library into the world's data folder.
		assertTrue(Files.exists(this.world.resolve("data/fireworked_shows.dat")));

		GameSession restarted = new GameSession(this.world);
		assertEquals(saved, FireworkGlobalShowStorage.get(restarted.server()));
		restarted.run("give fireworked:show_controller_item", "use");
		// The refused save left the earlier library in place, with its step at t=60 and its name
		// Show 1.
		assertEquals(List.of("Cue 1/1  rocket 1/1  t=60  (0, 0, 0)"), restarted.steps());
		assertFalse(restarted.screenLines("Show Name: \"Show 1\"").isEmpty());
	}
}
