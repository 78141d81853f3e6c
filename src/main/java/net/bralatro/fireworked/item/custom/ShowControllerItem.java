package net.bralatro.fireworked.item.custom;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.bralatro.fireworked.block.ModBlocks;
import net.bralatro.fireworked.network.RequestShowEditorPayload;

public class ShowControllerItem extends class_1792 {

	public ShowControllerItem(class_1792.class_1793 settings) {
		super(settings);
	}

	/**
	 * Opens the Show Editor screen.
	 * This is triggered when using the item and will send a packet to the server to open the screen.
	 * <p>
	 * By doing this, the server will have to intercept this packet and send back an open screen packet to the player.
	 * This runs on both the client and the server, but the packet sending only occurs on the client side.
	 */
	@Override
	public class_1269 method_7836(class_1937 world, class_1657 player, class_1268 hand) {
		if (world.field_9236) {
			ClientPlayNetworking.send(new RequestShowEditorPayload(hand));
		}
		return class_1269.field_5812;
	}

	/**
	 * Sends a request to the server to open the Show Editor programming dialog when the item is used on a block.
	 * This method checks if the block being interacted with is a Firework Battery.
	 * If it is, the usage is prevented to avoid conflicts with the battery's own interaction.
	 */
	@Override
	public class_1269 method_7884(class_1838 context) {
		// Passing lets the battery's own interaction handle the click, on both sides.
		if (context.method_8045().method_8320(context.method_8037()).method_27852(ModBlocks.FIREWORK_BATTERY)) {
			return class_1269.field_5811;
		}
		class_1657 player = context.method_8036();
		if (context.method_8045().method_8608()) {
			// A click with no player behind it sends nothing.
			if (player == null) return class_1269.field_5812;
			// Sends the hand from the context so the server edits the item in that hand.
			ClientPlayNetworking.send(new RequestShowEditorPayload(context.method_20287()));
		}
		return class_1269.field_5812;
	}
}
