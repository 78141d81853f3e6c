// Stand-in for Minecraft's integrated server: one world, one player, a save folder and a task queue.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.TaskQueue;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

public class MinecraftServer extends TaskQueue {
	private final Path saveDir;
	private final class_3218 overworld;
	private final class_3222 player;
	private int ticks;

	public MinecraftServer(Path saveDir, UUID playerId, PrintStream out) {
		this.saveDir = saveDir;
		this.overworld = new class_3218(this, out);
		this.player = new class_3222(this.overworld, playerId, out);
	}

	public Path method_27050(class_5218 savePath) {
		return this.saveDir.resolve(savePath.relativePath()).normalize();
	}

	public class_3218 method_3847(class_5321<class_1937> key) {
		// Only the overworld exists here, so the nether and end keys give null.
		return key.equals(this.overworld.method_27983()) ? this.overworld : null;
	}

	public class_3222 player() {
		return this.player;
	}

	public class_3218 overworld() {
		return this.overworld;
	}

	public int ticks() {
		return this.ticks;
	}

	public void advanceTick() {
		this.ticks++;
	}
}
