// Stand-in for Minecraft's ServerWorld (class_3218): the server's world; it keeps and prints spawned entities.
package net.minecraft;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
	private final MinecraftServer server;
	private final PrintStream out;
	private final List<class_1297> entities = new ArrayList<>();

	public class_3218(MinecraftServer server, PrintStream out) {
		super(false);
		this.server = server;
		this.out = out;
	}

	public MinecraftServer method_8503() {
		return this.server;
	}

	public boolean method_8649(class_1297 entity) {
		this.entities.add(entity);
		if (entity instanceof class_1671 rocket) {
			for (String line : rocket.describe()) {
				this.out.println("[tick " + this.server.ticks() + "] " + line);
			}
		}
		// Always accepts, unlike Minecraft, which returns false for an entity whose UUID is
		// already in the world.
		return true;
	}

	public List<class_1297> entities() {
		return this.entities;
	}

	public Map<class_2338, class_2680> states() {
		return this.states;
	}

	public Map<class_2338, class_2586> blockEntities() {
		return this.blockEntities;
	}

	public Set<class_2338> powered() {
		return this.powered;
	}

	/** Powers or unpowers a position and updates the block there. */
	public void setPowered(class_2338 pos, boolean on) {
		if (on) {
			this.powered.add(pos);
		} else {
			this.powered.remove(pos);
		}
		class_2680 state = method_8320(pos);
		state.getBlock().method_9612(state, this, pos, state.getBlock(), null, false);
	}
}
