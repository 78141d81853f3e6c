// Stand-in for the task queue that Minecraft's server and client each run on their own thread; here the game loop drains both.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public class TaskQueue implements Executor {
	private final Queue<Runnable> tasks = new ArrayDeque<>();

	public void execute(Runnable task) {
		this.tasks.add(task);
	}

	/** Runs the queued tasks; true if there were any. */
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
