// Stand-in for Minecraft's MinecraftClient (class_310): the client's player, world, open screen and task queue.
package net.minecraft;

import java.io.PrintStream;

import net.minecraft.server.MinecraftServer;

public class class_310 extends TaskQueue {
	/**
	 * A fixed size that every screen opened here is given, where Minecraft's screens follow the
	 * real window.
	 */
	public static final int WIDTH = 854;
	public static final int HEIGHT = 480;
	private static class_310 instance;

	public class_746 field_1724;
	public final class_638 world;
	final class_327 textRenderer = new class_327();
	private final MinecraftServer server;
	private final PrintStream out;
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
}
