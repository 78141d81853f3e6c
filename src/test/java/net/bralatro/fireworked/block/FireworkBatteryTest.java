/*
 * Exercises the Firework Battery through a game session. Its screen picks shows from the server
 * library and sets a delay, repeat count and loop flag for each entry, and the saved entries
 * survive a restart. A redstone rise plays every entry, while a fall stops only that battery. Each
 * test starts from withShowsAndBatteries, which stores the Alpha and Beta shows and places two
 * batteries, so the positions and ticks in the assertions are measured from that setup.
 */
package net.bralatro.fireworked.block;

import static net.bralatro.fireworked.GameSession.rockets;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.bralatro.fireworked.GameSession;
import net.bralatro.fireworked.block.entity.FireworkBatteryBlockEntity;
import net.bralatro.fireworked.show.FireworkBatteryEntry;
import net.bralatro.fireworked.show.FireworkCue;
import net.bralatro.fireworked.show.FireworkExplosionShape;
import net.bralatro.fireworked.show.FireworkGlobalShowStorage;
import net.bralatro.fireworked.show.FireworkRocketSpec;
import net.bralatro.fireworked.show.FireworkShowData;
import net.bralatro.fireworked.show.FireworkShowLibrary;
import net.bralatro.fireworked.show.NamedFireworkShow;
import net.minecraft.class_2338;

/** The Firework Battery: its screen, its entries across a restart, and its redstone trigger. */
class FireworkBatteryTest {
	@TempDir
	Path world;

	/** Alpha fires one rocket at ticks 0 and 20, two blocks up; Beta one at tick 5, one block east. The player stands beside the first battery. */
	private GameSession withShowsAndBatteries() throws Exception {
		GameSession game = new GameSession(this.world);
		FireworkRocketSpec rocket = new FireworkRocketSpec(0, 0, 0, 0, FireworkExplosionShape.BURST, List.of(0x00FF00), List.of(), 1, 2, false, false, 0, 1, 0);
		// Both shows go straight into server storage, which is where the battery screen and the
		// redstone trigger look show names up.
		FireworkGlobalShowStorage.set(game.server(), new FireworkShowLibrary(List.of(
				new NamedFireworkShow("Alpha", new FireworkShowData(List.of(new FireworkCue("a", 0, 0, 2, 0, "", "", List.of(rocket)), new FireworkCue("b", 20, 0, 2, 0, "", "", List.of(rocket))))),
				new NamedFireworkShow("Beta", new FireworkShowData(List.of(new FireworkCue("c", 5, 1, 0, 0, "", "", List.of(rocket)))))), 0, List.of(), 0, false));
		// The last command puts the player two blocks from the battery at 10 64 10, within reach;
		// the reach check later moves the player away to 30 64 30.
		game.run("give fireworked:firework_battery", "place 10 64 10", "place 20 64 20", "pos 10 64 12");
		return game;
	}

	private FireworkBatteryBlockEntity battery(GameSession game, int x, int y, int z) {
		return (FireworkBatteryBlockEntity) game.server().overworld().method_8321(new class_2338(x, y, z));
	}

	@Test
	void screenChoosesShowsWithDelaysAndKeepsThemAcrossARestart() throws Exception {
		GameSession game = withShowsAndBatteries();
		game.run("useon 10 64 10");
		// Rows are 16 pixels apart, Alpha at y 33 and Beta at y 49, so the click at 20 51 below
		// lands on Beta; a show not yet chosen reads Off.
		assertEquals(List.of("  text (14, 33) Alpha  |  Off", "  text (14, 49) Beta  |  Off"), game.screenLines("  |  "));

		// The two presses raise the delay from 0 to 5 to 10, but typing 7 replaces it, so the
		// entry ends as Beta with delay 7, repeat 1 and loop on.
		game.run("click 20 51", "press Toggle Show", "press Delay +5t", "press Delay +5t", "press Repeat +1", "press Loop: false", "type Delay 7", "press Save");
		assertEquals(List.of(new FireworkBatteryEntry("Beta", 7, 1, true)), battery(game, 10, 64, 10).entries());
		// Saving one battery must not touch the other.
		assertEquals(List.of(), battery(game, 20, 64, 20).entries());
		// A player who has walked out of reach saves nothing.
		game.run("useon 10 64 10", "click 20 35", "press Toggle Show", "pos 30 64 30", "press Save");
		assertEquals(List.of(new FireworkBatteryEntry("Beta", 7, 1, true)), battery(game, 10, 64, 10).entries());
		game.run("quit");

		GameSession restarted = new GameSession(this.world);
		assertEquals(List.of(new FireworkBatteryEntry("Beta", 7, 1, true)), battery(restarted, 10, 64, 10).entries());
		restarted.run("useon 10 64 10");
		// After the restart, the screen rebuilds Beta's row from the stored entry.
		assertEquals(List.of("  text (14, 33) Alpha  |  Off", "  text (14, 49) Beta  |  Delay 7t  Repeat 1  Loop true"), restarted.screenLines("  |  "));
	}

	@Test
	void screenKeepsDelayAndRepeatsAtZeroOrMoreAndIgnoresTextThatIsNoNumber() throws Exception {
		GameSession game = withShowsAndBatteries();
		// Neither minus button takes a value below zero, and the typed -8 also ends as 0; 'two'
		// and '9x' leave the previous values, which gives delay 0 and repeat 2.
		game.run("useon 10 64 10", "click 20 35", "press Delay -5t", "press Repeat -1", "type Delay -8", "type Repeat 2", "type Repeat two", "type Delay 9x");
		assertEquals(List.of("  text (14, 33) Alpha  |  Delay 0t  Repeat 2  Loop false"), game.screenLines("Alpha  |"));
		// The edited row already shows its values instead of Off, so this toggle switches Alpha
		// off and the save stores no entries.
		game.run("press Toggle Show", "press Save");
		assertEquals(List.of(), battery(game, 10, 64, 10).entries());
	}

	@Test
	void risingRedstonePlaysEveryEntryWithItsDelayAndFallingStopsOnlyThatBattery() throws Exception {
		GameSession game = withShowsAndBatteries();
		// No stored show is named Gone, so that entry adds no rocket at all.
		battery(game, 10, 64, 10).setEntries(List.of(new FireworkBatteryEntry("Beta", 3, 0, false), new FireworkBatteryEntry("Alpha", 10, 0, false), new FireworkBatteryEntry("Gone", 0, 0, false)));
		battery(game, 20, 64, 20).setEntries(List.of(new FireworkBatteryEntry("Alpha", 0, 0, true)));
		// Every launch shares this tail because both shows fire the same rocket spec.
		String rocket = " velocity (0.0, 1.0, 0.0) flight 2: burst, colours #00FF00, fade colours none, trail false, twinkle false";

		// Alpha's first cue, at tick 0 with offset (0, 2, 0), fires at the block centre: 20.5,
		// then 64 + 2 + 0.5, then 20.5.
		assertEquals(List.of("[tick 0] firework at 20.5 66.5 20.5" + rocket), rockets(game.run("power 20 64 20 on")));
		// Beta waits its delay of 3 plus its cue tick of 5, so it fires at tick 8, one block east
		// at 11.5. Alpha on this battery waits 10. Meanwhile the other battery's looping Alpha
		// keeps firing at ticks 20 and 21.
		assertEquals(List.of("[tick 8] firework at 11.5 64.5 10.5" + rocket, "[tick 10] firework at 10.5 66.5 10.5" + rocket,
				"[tick 20] firework at 20.5 66.5 20.5" + rocket, "[tick 21] firework at 20.5 66.5 20.5" + rocket), rockets(game.run("power 10 64 10 on", "tick 25")));
		// Alpha's second cue on the battery at 10 64 10 was due at 10 + 20 = 30; switching that
		// battery off drops it, while the looping battery still fires at 40.
		assertEquals(List.of("[tick 40] firework at 20.5 66.5 20.5" + rocket), rockets(game.run("power 10 64 10 off", "tick 15")));
		// Once both batteries are off, sixty ticks pass without a rocket.
		assertEquals(List.of(), rockets(game.run("power 20 64 20 off", "tick 60")));
	}
}
