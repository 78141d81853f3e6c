/*
 * Checks that FireworkGlobalShowStorage keeps a show library in the world folder, so that a second
 * server on the same folder reads back an equal one. It also checks that unreadable show and
 * checkpoint files read as empty and are kept under a .unreadable name once new data is saved.
 */
package net.bralatro.fireworked.show;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.PrintStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;

class FireworkGlobalShowStorageTest {
	@TempDir
	Path world;

	@Test
	void libraryIsReadBackFromTheFileByANewServer() {
		FireworkRocketSpec red = new FireworkRocketSpec(0, 1, 2, 3, FireworkExplosionShape.STAR, List.of(0xFF0000, 0x00FF00), List.of(0x0000FF), 2, 3, true, false, 0.5, 1.0, -0.5);
		FireworkRocketSpec white = new FireworkRocketSpec(5, -4, 0, 4, FireworkExplosionShape.CREEPER, List.of(0xFFFFFF), List.of(), 1, 1, false, true, 0.0, 1.0, 0.0);
		// Two shows with several rockets, a negative offset, an anchor, active index 1, repeat
		// count 4 and loop mode on, so most fields have to survive the file.
		FireworkShowLibrary library = new FireworkShowLibrary(List.of(
				new NamedFireworkShow("Opening", new FireworkShowData(List.of(
						new FireworkCue("a", 10, 0, 0, 0, "", "", List.of(red, white)),
						new FireworkCue("b", 40, 2, 1, 0, "", "North", List.of(white))))),
				new NamedFireworkShow("Finale", new FireworkShowData(List.of(
						new FireworkCue("c", 0, -3, 0, 3, "", "", List.of(red)))))),
				1, List.of(), 4, true);
		// Server output is discarded; only the stored data matters here.
		PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());

		FireworkGlobalShowStorage.set(new MinecraftServer(this.world, UUID.randomUUID(), quiet), library);

		// The new server has its own UUID and shares only the folder with the first, so equality
		// shows the library came from the file.
		assertEquals(library, FireworkGlobalShowStorage.get(new MinecraftServer(this.world, UUID.randomUUID(), quiet)));
	}

	@Test
	void unreadableShowAndCheckpointFilesAreSetAsideBeforeTheNextSave() throws Exception {
		// Four bytes that neither storage can read as its data file.
		byte[] damaged = {31, -117, 8, 0};
		Files.createDirectories(this.world.resolve("data"));
		Files.write(this.world.resolve("data/fireworked_shows.dat"), damaged);
		Files.write(this.world.resolve("data/fireworked_checkpoints.dat"), damaged);
		MinecraftServer server = new MinecraftServer(this.world, UUID.randomUUID(), new PrintStream(OutputStream.nullOutputStream()));

		// An unreadable show file reads as the empty library instead of failing.
		assertEquals(FireworkShowLibrary.EMPTY, FireworkGlobalShowStorage.get(server));
		FireworkGlobalShowStorage.set(server, FireworkShowLibrary.singleShow("Finale", FireworkShowData.EMPTY));
		// The unreadable checkpoint file likewise yields no base.
		assertNull(FireworkCheckpointStorage.getBase(server));
		FireworkCheckpointStorage.setBase(server, new class_2338(1, 2, 3));

		// The damaged bytes are kept byte for byte beside the new files.
		assertArrayEquals(damaged, Files.readAllBytes(this.world.resolve("data/fireworked_shows.dat.unreadable")));
		assertArrayEquals(damaged, Files.readAllBytes(this.world.resolve("data/fireworked_checkpoints.dat.unreadable")));
	}
}
