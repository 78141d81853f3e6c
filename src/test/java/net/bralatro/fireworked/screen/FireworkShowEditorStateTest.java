/*
 * Exercises FireworkShowEditorState's selection and timing rules on four steps. It covers toggling
 * single steps or whole cues, which selected step is primary, and moving selected ticks by a shift
 * or by a timeline drop without going below zero. Step indices follow tick order, so a move that
 * reorders ticks also renumbers the selection.
 */
package net.bralatro.fireworked.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bralatro.fireworked.show.FireworkExplosionShape;
import net.bralatro.fireworked.show.FireworkShowStep;

class FireworkShowEditorStateTest {
	private static FireworkShowStep step(String cueId, int tick) {
		return new FireworkShowStep(cueId, tick, 0, 0, 0, "", FireworkExplosionShape.SMALL_BALL, List.of(0xFF0000), List.of(), 1, 1, false, false, 0, 1, 0, "");
	}

	/** Steps 0..3 at ticks 10, 20, 30, 40; the middle two share cue "b". */
	private static FireworkShowEditorState editor() {
		return new FireworkShowEditorState(List.of(step("a", 10), step("b", 20), step("b", 30), step("c", 40)), 0xFF0000);
	}

	private static List<Integer> ticks(FireworkShowEditorState editor) {
		return editor.steps().stream().map(FireworkShowStep::tick).toList();
	}

	@Test
	void toggleSelectsAndDeselectsAndMovesThePrimaryToTheHighestLeft() {
		FireworkShowEditorState editor = editor();
		editor.selectStep(3, false);
		// With the flag set to true, clicks toggle steps into the existing selection instead of
		// replacing it.
		editor.selectStep(0, true);
		editor.selectStep(1, true);
		assertEquals(List.of(0, 1, 3), editor.selectedSteps());
		// The step just added becomes primary.
		assertEquals(1, editor.selectedStepIndex());
		editor.selectStep(1, true);
		assertEquals(List.of(0, 3), editor.selectedSteps());
		// Removing the primary hands that role to the highest index still selected, which is 3.
		assertEquals(3, editor.selectedStepIndex());
		editor.selectStep(2, false);
		assertEquals(List.of(2), editor.selectedSteps());
	}

	@Test
	void cueSelectionReplacesAddsOrRemovesTheWholeCue() {
		FireworkShowEditorState editor = editor();
		editor.selectCue("b", false);
		assertEquals(List.of(1, 2), editor.selectedSteps());
		// Selecting a whole cue afresh makes its first step, index 1, primary.
		assertEquals(1, editor.selectedStepIndex());
		editor.selectCue("c", true);
		assertEquals(List.of(1, 2, 3), editor.selectedSteps());
		assertEquals(3, editor.selectedStepIndex());
		editor.selectCue("c", true);
		assertEquals(List.of(1, 2), editor.selectedSteps());
		// Toggling c off leaves steps 1 and 2, and the primary falls to the highest of them, 2.
		assertEquals(2, editor.selectedStepIndex());
	}

	@Test
	void shiftingNeverTakesATickBelowZero() {
		FireworkShowEditorState editor = editor();
		editor.selectCue("b", false);
		editor.selectStep(0, true);
		editor.shiftSelectedStepTick(-25);
		// Each step is clamped on its own: 10 and 20 minus 25 stop at 0, 30 becomes 5, and the
		// unselected 40 stays.
		assertEquals(List.of(0, 0, 5, 40), ticks(editor));
		editor.setSelectedStepTickFromTimeline(-30);
		// A drop at -30 leaves every tick as it was.
		assertEquals(List.of(0, 0, 5, 40), ticks(editor));
	}

	@Test
	void timelineMoveKeepsTheSpacingOfTheSelection() {
		FireworkShowEditorState editor = editor();
		editor.selectStep(3, false);
		editor.selectStep(1, true);
		// The primary, step 1 at tick 20, goes to 100; that shift of 80 also takes step 3 from 40
		// to 120.
		editor.setSelectedStepTickFromTimeline(100);
		assertEquals(List.of(10, 30, 100, 120), ticks(editor));
		// Sorting by tick puts the moved steps at indices 2 and 3, and the selection follows them.
		assertEquals(List.of(2, 3), editor.selectedSteps());
		assertEquals(2, editor.selectedStepIndex());
	}
}
