package net.bralatro.fireworked.item.custom;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.bralatro.fireworked.block.ModBlocks;
import net.bralatro.fireworked.network.RequestCheckpointManagerPayload;
import net.bralatro.fireworked.show.FireworkCheckpointStorage;

public class CheckpointManagerItem extends class_1792 {

	public CheckpointManagerItem(class_1792.class_1793 settings) {
		super(settings);
	}

	/**
	 * Opens the Checkpoint Manager screen.
	 * This is triggered when using the item and will send a packet to the server to open the screen.
	 * <p>
	 * By doing this, the server will have to intercept this packet and send back an open screen packet to the player.
	 * This runs on both the client and the server, but the packet sending only occurs on the client side.
	 */
	@Override
	public class_1269 method_7836(class_1937 world, class_1657 player, class_1268 hand) {
		// Only the client sends the request; the server side just reports success.
		if (world.field_9236) {
			ClientPlayNetworking.send(RequestCheckpointManagerPayload.INSTANCE);
		}
		return class_1269.field_5812;
	}

	/**
	 * Handles the usage of the Checkpoint Manager item on a block.
	 * This item is used for:
	 * <p>
	 * - Shift + right-click on a battery to set it as the base for checkpoints.
	 * - Right-click on any non-battery block to create a checkpoint at that location.
	 * - Right-click on a battery (without sneaking) passes, leaving the battery's own interaction.
	 * <p>
	 * This method only executes server-side logic to manage checkpoints and modify the base block position.
	 */
	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1937 world = context.method_8045();
		// The client returns success without acting; all checkpoint changes happen on the server.
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		if (world instanceof class_3218 serverWorld) {
			class_1657 player = context.method_8036();
			if (player instanceof class_3222 serverPlayer) {
				class_2338 pos = context.method_8037();

				// Sneaking on a battery is the one way to set the checkpoint base.
				if (player.method_5715() && world.method_8320(pos).method_27852(ModBlocks.FIREWORK_BATTERY)) {
					FireworkCheckpointStorage.setBase(serverWorld.method_8503(), pos);
					serverPlayer.method_7353(class_2561.method_43471("fireworked.checkpoint_base_set"), true);
					return class_1269.field_5812;
				}

				if (!player.method_5715()) {
					if (world.method_8320(pos).method_27852(ModBlocks.FIREWORK_BATTERY)) {
						// Passing lets the battery's own right-click interaction run instead.
						return class_1269.field_5811;
					}

					class_2338 base = FireworkCheckpointStorage.getBase(serverWorld.method_8503());
					// Checkpoints are placed relative to a base, so without one nothing is
					// created.
					if (base == null) {
						serverPlayer.method_7353(class_2561.method_43471("fireworked.checkpoint_set_base_first"), true);
						return class_1269.field_5812;
					}

					String name = FireworkCheckpointStorage.addCheckpointAtBlock(serverWorld.method_8503(), pos);
					// A null name means no checkpoint was added, so the same "set base first"
					// message is shown.
					if (name == null) {
						serverPlayer.method_7353(class_2561.method_43471("fireworked.checkpoint_set_base_first"), true);
						return class_1269.field_5812;
					}

					serverPlayer.method_7353(class_2561.method_43469("fireworked.checkpoint_created", name), true);
				}
			}
		}

		// Sneaking on a non-battery block falls through here and does nothing.
		return class_1269.field_5812;
	}
}
