// Stand-in for Minecraft's MinecraftClient (class_310): the client's player, world, open screen and task queue.
package net.minecraft;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.minecraft.server.MinecraftServer;

public class class_310 implements Executor {
	public static final int WIDTH = 854;
	public static final int HEIGHT = 480;
	private static class_310 instance;

	public class_746 field_1724;
	public final class_638 world;
	final class_327 textRenderer = new class_327();
	private final MinecraftServer server;
	private final PrintStream out;
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private class_437 screen;

	public class_310(MinecraftServer server, PrintStream out) {
		this.server = server;
		this.out = out;
		this.world = new class_638(server.overworld());
		this.field_1724 = new class_746(this.world, server.player().method_5667(), out);
		instance = this;
	}

	public static class_310 getInstance() {
		return instance;
	}

	public MinecraftServer server() {
		return this.server;
	}

	public class_437 screen() {
		return this.screen;
	}

	public void method_1507(class_437 screen) {
		if (this.screen != null) {
			this.out.println("[screen] closed " + this.screen.getTitle().getString());
		}
		this.screen = screen;
		if (screen != null) {
			screen.initScreen(this, WIDTH, HEIGHT);
			this.out.println("[screen] opened " + screen.getTitle().getString());
		}
	}

	public void execute(Runnable task) {
		this.tasks.add(task);
	}

	public boolean runTasks() {
		boolean ran = false;
		Runnable task;
		while ((task = this.tasks.poll()) != null) {
			task.run();
			ran = true;
		}
		return ran;
	}
}
