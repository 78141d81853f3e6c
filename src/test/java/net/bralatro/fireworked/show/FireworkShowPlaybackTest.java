/*
 * Scripts a GameSession through the show controller's screen to build a two-cue show, then checks
 * the rocket lines that rockets() takes from its output: which ticks and positions fire, replay by
 * a repeat count or an endless loop, and checkpoint anchors that move a cue only once a base is
 * set.
 */
package net.bralatro.fireworked.show;

import static net.bralatro.fireworked.GameSession.rockets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.bralatro.fireworked.GameSession;
import net.minecraft.class_2338;

class FireworkShowPlaybackTest {
	/**
	 * Every rocket in these shows has the same spec, so expected lines differ only in tick and
	 * position.
	 */
	private static final String FLIGHT = " velocity (0.0, 0.0, 0.0) flight 1: small_ball, colours #FF0000, fade colours none, trail false, twinkle false";

	@TempDir
	Path world;

	/** A cue of three bursts 16 blocks east at tick 60, and one anchored to North (9 blocks north of the base) at 120. */
	private GameSession editShow() throws Exception {
		GameSession game = new GameSession(this.world);
		FireworkCheckpointStorage.setBase(game.server(), new class_2338(50, 64, 50));
		FireworkCheckpointStorage.replaceCheckpoints(game.server(), List.of(new FireworkCheckpointStorage.CheckpointEntry("North", new class_2338(0, 0, -9))));
		// Going by the expected lines, Delay 0.25 and 0.5 give ticks 60 and 120, Off X 0.75 and
		// 0.5 give +16 and 0 blocks on x, and Burst 0.134 gives three rockets.
		game.run("give fireworked:show_controller_item", "pos 100 64 100", "use",
				"slide Delay 0.25", "slide \"Off X\" 0.75", "slide Burst 0.134", "press Add/Update Step", "click 20 235 ctrl",
				"slide Delay 0.5", "slide \"Off X\" 0.5", "slide Burst 0", "press Add/Update Step", "press Checkpoint: Base");
		return game;
	}

	@Test
	void showPlaysItsCuesAtTheirTicksAndPlacesThenRepeatsAndEnds() throws Exception {
		GameSession game = editShow();
		// Repeats 0.1 gives one replay: both cues fire again 120 ticks later, at 180 and 240, and
		// nothing fires after that within 400 ticks.
		game.run("slide Repeats 0.1");
		List<String> fired = rockets(game.run("press Start Show", "tick 400"));

		// From the controller at (100, 64, 100), x is 100 + 16 = 116 and every coordinate gains
		// .5; the north cue keeps x and has z 100 - 9 = 91.
		String east = " firework at 116.5 64.5 100.5" + FLIGHT;
		String north = " firework at 100.5 64.5 91.5" + FLIGHT;
		assertEquals(List.of("[tick 60]" + east, "[tick 60]" + east, "[tick 60]" + east, "[tick 120]" + north,
				"[tick 180]" + east, "[tick 180]" + east, "[tick 180]" + east, "[tick 240]" + north), fired);
	}

	@Test
	void loopingShowGoesOnUntilStopped() throws Exception {
		GameSession game = editShow();
		game.run("press Infinite: false");
		// Looping replays every 120 ticks, so ticks 60 to 480 hold eight cue times alternating
		// three east rockets and one north rocket: 4 × 3 + 4 = 16.
		assertEquals(16, rockets(game.run("press Start Show", "tick 480")).size());
		assertEquals(List.of(), rockets(game.run("press Stop", "tick 300")));
	}

	@Test
	void checkpointsMoveAnchoredCuesOnlyWhileABaseIsSet() throws Exception {
		GameSession game = new GameSession(this.world);
		FireworkCheckpointStorage.replaceCheckpoints(game.server(), List.of(new FireworkCheckpointStorage.CheckpointEntry("North", new class_2338(0, 0, -9))));
		// This resolver, made before setBase, still leaves the anchored cue at z 100 below, so a
		// resolver reflects the storage as it was when made.
		CheckpointResolver withoutBase = FireworkCheckpointStorage.resolver(game.server());
		FireworkCheckpointStorage.setBase(game.server(), new class_2338(50, 64, 50));
		CheckpointResolver withBase = FireworkCheckpointStorage.resolver(game.server());
		FireworkRocketSpec rocket = new FireworkRocketSpec(2, 1, 0, 0, FireworkExplosionShape.SMALL_BALL, List.of(), List.of(), 1, 1, false, false, 0, 1, 0);
		List<FireworkCue> cues = List.of(new FireworkCue("a", 10, 0, 5, 0, "", "North", List.of(rocket)), new FireworkCue("b", 0, 0, 0, 0, "", "South", List.of(rocket)));

		List<FireworkShowStep> anchored = FireworkShowPlaybackManager.expandCues(cues, 100, 64, 100, withBase);
		// From the origin (100, 64, 100), z drops by North's 9 and y rises by the cue's 5.
		assertEquals(List.of(12, 101, 69, 91), List.of(anchored.get(0).tick(), anchored.get(0).x(), anchored.get(0).y(), anchored.get(0).z()));
		assertEquals(100, anchored.get(1).z());
		assertEquals(100, FireworkShowPlaybackManager.expandCues(cues, 100, 64, 100, withoutBase).get(0).z());
		assertTrue(FireworkShowPlaybackManager.expandCues(cues, 100, 64, 100, null).stream().allMatch(step -> step.z() == 100));
	}
}
