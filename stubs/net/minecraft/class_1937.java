// Stand-in for Minecraft's World (class_1937): block states, block entities and redstone power by position.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class class_1937 {
	public static final class_5321<class_1937> OVERWORLD = new class_5321<>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", "overworld"));
	/** What stands wherever nothing was placed. */
	public static final class_2248 PLAIN_BLOCK = new class_2248(class_4970.class_2251.method_9637().method_63500(new class_5321<>(class_7924.field_41254.value(), class_2960.method_60655("minecraft", "stone"))));

	public final boolean field_9236;
	protected final Map<class_2338, class_2680> states;
	protected final Map<class_2338, class_2586> blockEntities;
	protected final Set<class_2338> powered;

	protected class_1937(boolean isClient, Map<class_2338, class_2680> states, Map<class_2338, class_2586> blockEntities, Set<class_2338> powered) {
		this.field_9236 = isClient;
		this.states = states;
		this.blockEntities = blockEntities;
		this.powered = powered;
	}

	protected class_1937(boolean isClient) {
		this(isClient, new HashMap<>(), new HashMap<>(), new HashSet<>());
	}

	public boolean method_8608() {
		return this.field_9236;
	}

	public class_5321<class_1937> method_27983() {
		return OVERWORLD;
	}

	public abstract net.minecraft.server.MinecraftServer method_8503();

	public class_2680 method_8320(class_2338 pos) {
		return this.states.getOrDefault(pos, PLAIN_BLOCK.method_9564());
	}

	public class_2586 method_8321(class_2338 pos) {
		return this.blockEntities.get(pos);
	}

	/** A new block drops the old block entity and, if it provides one, gets its own. */
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		// The flags are ignored and true always comes back; the game's world returns false for an
		// unchanged state and acts on the flags.
		class_2680 old = method_8320(pos);
		this.states.put(pos, state);
		if (old.getBlock() != state.getBlock()) {
			this.blockEntities.remove(pos);
			if (state.getBlock() instanceof class_2343 provider) {
				class_2586 blockEntity = provider.method_10123(pos, state);
				if (blockEntity != null) {
					this.blockEntities.put(pos, blockEntity);
				}
			}
		}
		return true;
	}

	/**
	 * Only a stored set is read; the game's world works the power out from neighbouring blocks.
	 */
	public boolean method_49803(class_2338 pos) {
		return this.powered.contains(pos);
	}

	public abstract boolean method_8649(class_1297 entity);
}
