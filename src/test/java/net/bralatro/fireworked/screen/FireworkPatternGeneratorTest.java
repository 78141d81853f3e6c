/*
 * Checks one sample step from each pattern that FireworkPatternGenerator offers. A fixed context
 * makes the expected positions, ticks and x directions possible to work out by hand.
 */
package net.bralatro.fireworked.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.bralatro.fireworked.screen.FireworkPatternGenerator.PatternType;
import net.bralatro.fireworked.show.FireworkExplosionShape;
import net.bralatro.fireworked.show.FireworkShowStep;

class FireworkPatternGeneratorTest {
	/** Count, then radius 4, spacing 2, tick step 5 and spread 0.5 around the origin from tick 0. */
	private static List<FireworkShowStep> generate(PatternType type, int count) {
		// The base direction is (0, 1, 0), so any non-zero dirX in a result comes from the pattern
		// itself.
		return FireworkPatternGenerator.generate(type, new FireworkPatternGenerator.PatternContext("cue", 0, 0, 0, 0, count, 2, 4, 5, 0.5,
				FireworkExplosionShape.STAR, List.of(0xFFFFFF), List.of(), 1, 1, false, false, 0.0, 1.0, 0.0));
	}

	/** Count, then x, y, z, tick and direction x of the step at that index. */
	private static void assertStep(PatternType type, int count, int index, int size, int x, int y, int z, int tick, double dirX) {
		List<FireworkShowStep> steps = generate(type, count);
		// The pattern's label is the failure message, so a broken pattern names itself.
		assertEquals(size, steps.size(), type.label());
		FireworkShowStep step = steps.get(index);
		assertEquals(List.of(x, y, z, tick), List.of(step.x(), step.y(), step.z(), step.tick()), type.label());
		assertEquals(dirX, step.dirX(), 1e-9, type.label());
	}

	@Test
	void eachPatternPlacesItsStepsByItsOwnRule() {
		// For LINE, index 3 gives x = 3 × spacing 2 = 6 and tick = 3 × step 5 = 15.
		assertStep(PatternType.LINE, 4, 3, 4, 6, 0, 0, 15, 0.0);
		// CIRCLE with four steps puts index 1 a quarter turn round, at z = radius 4, and at tick 1
		// × 5 = 5.
		assertStep(PatternType.CIRCLE, 4, 1, 4, 0, 0, 4, 5, 0.0);
		assertStep(PatternType.FAN, 4, 0, 4, 0, 0, 0, 0, -1.0);
		assertStep(PatternType.SPIRAL, 4, 3, 4, 4, 2, 0, 15, 0.0);
		assertStep(PatternType.WAVE, 4, 1, 4, -2, 4, 0, 5, 0.0);
		// GRID with four steps makes a two-by-two square at spacing 2, so index 3 sits at (2, 0,
		// 2).
		assertStep(PatternType.GRID, 4, 3, 4, 2, 0, 2, 15, 0.0);
		assertStep(PatternType.MIRROR, 4, 1, 4, 2, 0, 0, 0, 0.5);
		// With five steps, MIRROR puts the last one at the origin, at tick 10.
		assertStep(PatternType.MIRROR, 5, 4, 5, 0, 0, 0, 10, 0.0);
		assertStep(PatternType.CHASE, 6, 5, 6, 8, 0, 2, 25, 0.0);
		assertStep(PatternType.RADIAL, 4, 0, 4, 4, 0, 0, 0, 0.5);
		assertStep(PatternType.HEART, 4, 0, 4, 0, 0, -5, 0, 0.0);
	}
}
