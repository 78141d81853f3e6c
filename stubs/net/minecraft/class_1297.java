// Stand-in for Minecraft's Entity (class_1297): a position, a velocity and an id in a world.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
	protected final class_1937 world;
	private final UUID uuid;
	protected double x;
	protected double y;
	protected double z;
	protected double velocityX;
	protected double velocityY;
	protected double velocityZ;
	private boolean sneaking;

	protected class_1297(class_1937 world, UUID uuid) {
		this.world = world;
		this.uuid = uuid;
	}

	public void setPosition(double x, double y, double z) {
		// Only the coordinates change here; the game's setPosition also recomputes the entity's
		// bounding box.
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int method_31477() {
		return (int) Math.floor(this.x);
	}

	public int method_31478() {
		return (int) Math.floor(this.y);
	}

	public int method_31479() {
		return (int) Math.floor(this.z);
	}

	public UUID method_5667() {
		return this.uuid;
	}

	public boolean method_5715() {
		return this.sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public void method_18800(double x, double y, double z) {
		this.velocityX = x;
		this.velocityY = y;
		this.velocityZ = z;
	}
}
