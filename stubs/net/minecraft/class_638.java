// Stand-in for Minecraft's ClientWorld (class_638): the client's view of the server's blocks, kept in step as in single-player.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
	public class_638(class_3218 serverWorld) {
		super(true, serverWorld.states(), serverWorld.blockEntities(), serverWorld.powered());
	}

	public MinecraftServer method_8503() {
		return null;
	}

	public boolean method_8649(class_1297 entity) {
		return false;
	}
}
