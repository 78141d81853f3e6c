/*
 * Checks the show codecs. A library must survive both the NBT codec and the packet codec, and data
 * holding only a cue list or only a step list must read as a single Show 1. An unknown shape name
 * must fall back to SMALL_BALL, and a cue whose rocket count is negative or too large must fail to
 * decode.
 */
package net.bralatro.fireworked.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import io.netty.handler.codec.DecoderException;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2487;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_9129;
import net.minecraft.class_9135;

class FireworkShowCodecsTest {
	private static final FireworkRocketSpec ROCKET = new FireworkRocketSpec(3, 1, -2, 4, FireworkExplosionShape.LARGE_BALL, List.of(0xFF00FF, 0x00FF00), List.of(0xFFAA00), 3, 2, true, true, -0.5, 1.5, 0.2);

	@Test
	void libraryComesBackEqualFromNbtAndFromAPacket() {
		// Includes a launch pad, an anchored cue and an empty show, so every part of the library
		// passes through both codecs.
		FireworkShowLibrary library = new FireworkShowLibrary(List.of(new NamedFireworkShow("One", new FireworkShowData(List.of(new FireworkCue("a", 7, 1, 2, 3, "", "North", List.of(ROCKET))))),
				new NamedFireworkShow("Two", FireworkShowData.EMPTY)), 1, List.of(new FireworkLaunchPad("Pad", 4, 5, 6)), 2, true);

		class_2520 nbt = FireworkShowLibrary.CODEC.encodeStart(class_2509.field_11560, library).result().orElseThrow();
		assertEquals(library, FireworkShowLibrary.CODEC.parse(class_2509.field_11560, nbt).result().orElseThrow());
		class_9129 buf = new class_9129();
		FireworkShowLibrary.PACKET_CODEC.encode(buf, library);
		assertEquals(library, FireworkShowLibrary.PACKET_CODEC.decode(buf));
		// Decoding must consume exactly the bytes that encoding wrote, no more and no fewer.
		assertEquals(0, buf.readableBytes());
	}

	@Test
	void olderDataWithOnlyCuesOrStepsBecomesShowOne() {
		class_2487 cuesOnly = new class_2487();
		// The compound holds only a cues list and no show list.
		cuesOnly.method_10566("cues", FireworkCue.CODEC.listOf().encodeStart(class_2509.field_11560, List.of(new FireworkCue("a", 7, 1, 2, 3, "", "", List.of(ROCKET)))).result().orElseThrow());
		FireworkShowLibrary fromCues = FireworkShowLibrary.CODEC.parse(class_2509.field_11560, cuesOnly).result().orElseThrow();
		assertEquals(List.of("Show 1"), fromCues.shows().stream().map(NamedFireworkShow::name).toList());
		assertEquals(new FireworkCue("a", 7, 1, 2, 3, "", "", List.of(ROCKET)), fromCues.activeShow().data().cues().get(0));

		class_2487 stepsOnly = new class_2487();
		// Two steps share tick 10, and one is at tick 30.
		List<FireworkShowStep> steps = List.of(ROCKET.toStep(10, 0, 64, 0), ROCKET.toStep(10, 5, 64, 0), ROCKET.toStep(30, 0, 64, 0));
		stepsOnly.method_10566("steps", FireworkShowStep.CODEC.listOf().encodeStart(class_2509.field_11560, steps).result().orElseThrow());
		FireworkShowLibrary fromSteps = FireworkShowLibrary.CODEC.parse(class_2509.field_11560, stepsOnly).result().orElseThrow();
		assertEquals("Show 1", fromSteps.activeShow().name());
		// Steps at the same tick merge into one cue, giving one cue of two rockets and one of a
		// single rocket.
		assertEquals(List.of(2, 1), fromSteps.activeShow().data().cues().stream().map(cue -> cue.rockets().size()).toList());
		// The steps read back are compared with the cue id and the two other text fields blanked,
		// so only timing, position and rocket fields must match.
		assertEquals(steps, fromSteps.activeShow().data().steps().stream().map(step -> new FireworkShowStep("", step.tick(), step.x(), step.y(), step.z(), "", step.shape(), step.colors(), step.fadeColors(), step.burstCount(), step.flight(), step.trail(), step.twinkle(), step.dirX(), step.dirY(), step.dirZ(), "")).toList());
	}

	@Test
	void unknownShapeNameReadsAsSmallBall() {
		class_2487 rocket = (class_2487) FireworkRocketSpec.CODEC.encodeStart(class_2509.field_11560, ROCKET).result().orElseThrow();
		// The shape entry is overwritten with a name that no FireworkExplosionShape has.
		rocket.method_10566("shape", class_2509.field_11560.createString("willow"));
		assertEquals(FireworkExplosionShape.SMALL_BALL, FireworkRocketSpec.CODEC.parse(class_2509.field_11560, rocket).result().orElseThrow().shape());
	}

	@Test
	void cueWithANegativeOrOversizedRocketCountFailsToDecode() {
		for (int count : new int[] {-1, 500}) {
			class_9129 forged = new class_9129();
			FireworkCue.PACKET_CODEC.encode(forged, new FireworkCue("a", 7, 1, 2, 3, "", "", List.of()));
			// Moves the writer back one byte from the end of the encoded empty cue, then writes
			// the count -1 or 500 there, followed by a single rocket, so the declared count
			// disagrees with what follows.
			forged.writerIndex(forged.writerIndex() - 1);
			class_9135.field_48550.encode(forged, count);
			FireworkRocketSpec.PACKET_CODEC.encode(forged, ROCKET);
			// A count below zero, or one this large, must throw DecoderException instead of
			// reading on.
			assertThrows(DecoderException.class, () -> FireworkCue.PACKET_CODEC.decode(forged));
		}
	}
}
