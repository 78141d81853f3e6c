package net.bralatro.fireworked;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.Game;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

/**
 * Starts the game stand-in in this JVM on a world folder and drives it with the commands a player types.
 */
public final class GameSession {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final Game game;

	/**
	 * Output goes to an in-memory buffer so run() can return exactly what each batch of commands
	 * printed.
	 */
	public GameSession(Path world) throws Exception {
		this.game = new Game(world, new PrintStream(this.output, true, StandardCharsets.UTF_8));
	}

	public MinecraftServer server() {
		return this.game.server();
	}

	public class_310 client() {
		return this.game.client();
	}

	/** Runs the commands and returns the lines they printed. */
	public List<String> run(String... commands) throws IOException {
		// The buffer keeps everything printed so far; remembering its size keeps earlier commands'
		// lines out of the result.
		int start = this.output.size();
		for (String command : commands) {
			this.game.run(command);
		}
		String printed = this.output.toString(StandardCharsets.UTF_8).substring(start);
		// "".split("\n") would give one empty line, so no output returns an empty list instead.
		return printed.isEmpty() ? List.of() : new ArrayList<>(Arrays.asList(printed.split("\n")));
	}

	/** The lines of the printed screen that draw the given text. */
	public List<String> screenLines(String containing) throws IOException {
		return run("screen").stream().filter(line -> line.contains(containing)).toList();
	}

	/** The step list's rows, without the cue-independent tail after the position. */
	public List<String> steps() throws IOException {
		// Every row kept must contain both "Cue " and "  Shape=", or substring throws.
		return run("screen").stream()
				.filter(line -> line.contains(") Cue "))
				.map(line -> line.substring(line.indexOf("Cue "), line.indexOf("  Shape=")))
				.toList();
	}

	public static List<String> rockets(List<String> lines) {
		// Rocket launches are the printed lines that start with "[tick ".
		return lines.stream().filter(line -> line.startsWith("[tick ")).toList();
	}
}
