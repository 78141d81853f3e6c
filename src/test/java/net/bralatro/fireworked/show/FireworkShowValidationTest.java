/*
 * Runs FireworkShowValidation.validateLibrary on one-cue shows that differ only in name, anchor
 * and rocket flight, with North as the only known checkpoint.
 */
package net.bralatro.fireworked.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class FireworkShowValidationTest {
	private static NamedFireworkShow show(String name, String anchor, int flight) {
		FireworkRocketSpec rocket = new FireworkRocketSpec(0, 0, 0, 0, FireworkExplosionShape.STAR, List.of(0xFFFFFF), List.of(), 1, flight, false, false, 0, 1, 0);
		return new NamedFireworkShow(name, new FireworkShowData(List.of(new FireworkCue("a", 0, 0, 0, 0, "", anchor, List.of(rocket)))));
	}

	private static FireworkShowValidation.ValidationResult validate(NamedFireworkShow... shows) {
		return FireworkShowValidation.validateLibrary(new FireworkShowLibrary(List.of(shows), 0, List.of(), 0, false), List.of("North"));
	}

	@Test
	void showNamesThatDifferOnlyInCaseOrSurroundingSpacesAreDuplicates() {
		// Names match after trimming and ignoring case, and the issue quotes the later name as
		// written, spaces kept.
		assertEquals(List.of("Duplicate show name:  finale "), validate(show("Finale", "", 1), show(" finale ", "", 1)).issues());
		assertTrue(validate(show("Finale", "", 1), show("Finale 2", "", 1)).isValid());
	}

	@Test
	void anchorMustBeAKnownCheckpoint() {
		// South is not among the checkpoint names passed to validateLibrary.
		assertEquals(List.of("Show \"Finale\" uses unknown checkpoint \"South\""), validate(show("Finale", "South", 1)).issues());
		assertTrue(validate(show("Finale", "North", 1)).isValid());
	}

	@Test
	void flightMustBeOneToThree() {
		// Flight 0 and 4 fail while 1 and 3 pass, so the accepted range is 1 to 3 at both ends.
		assertEquals("Show \"Finale\" has a rocket with invalid flight 0", validate(show("Finale", "", 0)).firstIssue());
		assertEquals("Show \"Finale\" has a rocket with invalid flight 4", validate(show("Finale", "", 4)).firstIssue());
		assertTrue(validate(show("Finale", "", 3)).isValid());
	}
}
