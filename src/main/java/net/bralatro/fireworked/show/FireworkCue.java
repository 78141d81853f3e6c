package net.bralatro.fireworked.show;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * A single cue in a show: an origin (block position or launch pad + offset), an optional
 * checkpoint anchor, a tick, and a list of {@link FireworkRocketSpec}.
 * <p>Each cue can be expanded via {@link #expandSteps(List, int, int, int)} into flat
 * {@link FireworkShowStep} entries.
 *
 * @param cueId            cue identity
 * @param tick             tick of this cue
 * @param x                block x offset (or pad-relative x when {@code launchPadName} is set)
 * @param y                block y offset (or pad-relative y when {@code launchPadName} is set)
 * @param z                block z offset (or pad-relative z when {@code launchPadName} is set)
 * @param launchPadName    named launch pad to anchor against; empty means absolute coordinates
 * @param anchorCheckpoint named checkpoint whose delta is added to the origin at expand time; empty means none
 * @param rockets          rockets of this cue, sorted by tick offset and then by offset
 */
public record FireworkCue(String cueId, int tick, int x, int y, int z, String launchPadName,
                          String anchorCheckpoint, List<FireworkRocketSpec> rockets)
{
	
	/**
	 * Missing cue_id, launch_pad and anchor_checkpoint fields default to "". The tick, coordinates
	 * and rockets are required.
	 */
	public static final Codec<FireworkCue> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.optionalFieldOf("cue_id", "").forGetter(FireworkCue::cueId),
			Codec.INT.fieldOf("tick").forGetter(FireworkCue::tick),
			Codec.INT.fieldOf("x").forGetter(FireworkCue::x),
			Codec.INT.fieldOf("y").forGetter(FireworkCue::y),
			Codec.INT.fieldOf("z").forGetter(FireworkCue::z),
			Codec.STRING.optionalFieldOf("launch_pad", "").forGetter(FireworkCue::launchPadName),
			Codec.STRING.optionalFieldOf("anchor_checkpoint", "").forGetter(FireworkCue::anchorCheckpoint),
			FireworkRocketSpec.CODEC.listOf().fieldOf("rockets").forGetter(FireworkCue::rockets)
	).apply(instance, FireworkCue::new));
	
	/**
	 * The rocket count is written before the rockets, and the decoder reads it back to know how
	 * many follow.
	 */
	public static final class_9139<class_9129, FireworkCue> PACKET_CODEC = class_9139.method_56438(
			(cue, buf) -> {
				class_9135.field_48554.encode(buf, cue.cueId);
				class_9135.field_48550.encode(buf, cue.tick);
				class_9135.field_48550.encode(buf, cue.x);
				class_9135.field_48550.encode(buf, cue.y);
				class_9135.field_48550.encode(buf, cue.z);
				class_9135.field_48554.encode(buf, cue.launchPadName);
				class_9135.field_48554.encode(buf, cue.anchorCheckpoint);
				class_9135.field_48550.encode(buf, cue.rockets.size());
				for (FireworkRocketSpec rocket : cue.rockets)
				{
					FireworkRocketSpec.PACKET_CODEC.encode(buf, rocket);
				}
			},
			buf -> {
				String cueId = class_9135.field_48554.decode(buf);
				int tick = class_9135.field_48550.decode(buf);
				int x = class_9135.field_48550.decode(buf);
				int y = class_9135.field_48550.decode(buf);
				int z = class_9135.field_48550.decode(buf);
				String launchPadName = class_9135.field_48554.decode(buf);
				String anchorCheckpoint = class_9135.field_48554.decode(buf);
				int rocketCount = class_9135.field_48550.decode(buf);
				// Caps the count at the remaining bytes, so a corrupt or negative count is
				// rejected before the list is allocated.
				if (rocketCount < 0 || rocketCount > buf.readableBytes())
				{
					throw new DecoderException("Invalid rocket count: " + rocketCount);
				}
				List<FireworkRocketSpec> rockets = new ArrayList<>(rocketCount);
				for (int i = 0; i < rocketCount; i++)
				{
					rockets.add(FireworkRocketSpec.PACKET_CODEC.decode(buf));
				}
				return new FireworkCue(cueId, tick, x, y, z, launchPadName, anchorCheckpoint, rockets);
			}
	);
	
	public FireworkCue
	{
		cueId = cueId == null ? "" : cueId;
		// A blank name becomes "", but a non-blank name is not stripped. " Pad1 " therefore
		// matches only a pad named exactly " Pad1 ".
		launchPadName = launchPadName == null || launchPadName.isBlank() ? "" : launchPadName;
		// Unlike the pad name, the anchor is stripped, so " CP " becomes "CP".
		anchorCheckpoint = anchorCheckpoint == null || anchorCheckpoint.isBlank() ? "" : anchorCheckpoint.strip();
		// Rockets are always re-sorted by tick offset, then x, y and z offsets. Decoded lists can
		// therefore come back in a different order than they were written.
		rockets = rockets == null ? List.of() : rockets.stream()
				.sorted(Comparator.comparingInt(FireworkRocketSpec::tickOffset)
						.thenComparingInt(FireworkRocketSpec::offsetX)
						.thenComparingInt(FireworkRocketSpec::offsetY)
						.thenComparingInt(FireworkRocketSpec::offsetZ))
				.toList();
	}
	
	/** Expands with no launch pads or checkpoints (coordinates remain absolute block positions). */
	public List<FireworkShowStep> expandSteps()
	{
		// With no pads, any launchPadName is unmatched and the cue coordinates are used as
		// absolute positions.
		return this.expandSteps(List.of());
	}
	
	public List<FireworkShowStep> expandSteps(List<FireworkLaunchPad> pads)
	{
		// Zero deltas mean an anchorCheckpoint has no effect on the origin.
		return this.expandSteps(pads, 0, 0, 0);
	}
	
	/**
	 * Materializes each rocket in this cue into a full {@link FireworkShowStep}.
	 *
	 * <p>Origin resolution:
	 * <ol>
	 *   <li>Start from this cue's {@code x/y/z}.</li>
	 *   <li>If {@link #launchPadName} matches a pad, add the pad's position (pad-relative coords).</li>
	 *   <li>If {@link #anchorCheckpoint} is set, add {@code checkpointDx/Dy/Dz}.</li>
	 * </ol>
	 */
	public List<FireworkShowStep> expandSteps(List<FireworkLaunchPad> pads, int checkpointDx, int checkpointDy, int checkpointDz)
	{
		FireworkLaunchPad pad = null;
		if (!this.launchPadName.isEmpty())
		{
			for (FireworkLaunchPad candidate : pads)
			{
				// Matching is exact and case-sensitive, and the first pad with that name wins.
				if (candidate.name().equals(this.launchPadName))
				{
					pad = candidate;
					break;
				}
			}
		}
		// An unmatched pad name leaves the coordinates absolute instead of failing.
		int baseX = pad != null ? pad.x() + this.x : this.x;
		int baseY = pad != null ? pad.y() + this.y : this.y;
		int baseZ = pad != null ? pad.z() + this.z : this.z;
		// Deltas are added whenever an anchor is named, even if the resolver did not know it. For
		// example, pad (10, 64, 10), cue (2, 0, -1) and delta (5, 0, 0) give (17, 64, 9).
		if (!this.anchorCheckpoint.isEmpty())
		{
			baseX += checkpointDx;
			baseY += checkpointDy;
			baseZ += checkpointDz;
		}
		List<FireworkShowStep> steps = new ArrayList<>(this.rockets.size());
		for (FireworkRocketSpec rocket : this.rockets)
		{
			steps.add(rocket.toStep(this.cueId, this.tick, baseX, baseY, baseZ, this.launchPadName, this.anchorCheckpoint));
		}
		return steps;
	}
}
