/*
 * Immutable description of one rocket launch: when it fires, where, how its explosion looks, its
 * flight, its launch direction and an optional anchor checkpoint name. CODEC reads named fields
 * and fills defaults for the optional ones, but it never carries anchorCheckpoint, so decoded
 * steps always have "". PACKET_CODEC writes every component by position. The compact constructor
 * normalizes every path to the same rules: non-null cueId and launchPadName, at least one color,
 * burstCount of 1 or more, and a stripped anchor.
 */
package net.bralatro.fireworked.show;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record FireworkShowStep(
    String cueId,
    int tick,
    int x,
    int y,
    int z,
    String launchPadName,
    FireworkExplosionShape shape,
    List<Integer> colors,
    List<Integer> fadeColors,
    int burstCount,
    int flight,
    boolean trail,
    boolean twinkle,
    double dirX,
    double dirY,
    double dirZ,
    String anchorCheckpoint
) {
    /**
     * tick, x, y, z, flight, trail and twinkle are required. The others default to cue "", launch
     * pad "", SMALL_BALL, no colors, no fade colors, burst 1 and direction (0,1,0).
     * anchorCheckpoint is not listed here.
     */
    public static final Codec<FireworkShowStep> CODEC = RecordCodecBuilder.create(instance -> instance
        .group(
            Codec.STRING.optionalFieldOf("cue_id", "").forGetter(FireworkShowStep::cueId),
            Codec.INT.fieldOf("tick").forGetter(FireworkShowStep::tick),
            Codec.INT.fieldOf("x").forGetter(FireworkShowStep::x),
            Codec.INT.fieldOf("y").forGetter(FireworkShowStep::y),
            Codec.INT.fieldOf("z").forGetter(FireworkShowStep::z),
            Codec.STRING.optionalFieldOf("launch_pad", "").forGetter(FireworkShowStep::launchPadName),
            FireworkExplosionShape.CODEC.optionalFieldOf("shape", FireworkExplosionShape.SMALL_BALL).forGetter(FireworkShowStep::shape),
            Codec.INT.listOf().optionalFieldOf("colors", List.of()).forGetter(FireworkShowStep::colors),
            Codec.INT.listOf().optionalFieldOf("fade_colors", List.of()).forGetter(FireworkShowStep::fadeColors),
            Codec.INT.optionalFieldOf("burst_count", 1).forGetter(FireworkShowStep::burstCount),
            Codec.INT.fieldOf("flight").forGetter(FireworkShowStep::flight),
            Codec.BOOL.fieldOf("trail").forGetter(FireworkShowStep::trail),
            Codec.BOOL.fieldOf("twinkle").forGetter(FireworkShowStep::twinkle),
            Codec.DOUBLE.optionalFieldOf("dir_x", 0.0).forGetter(FireworkShowStep::dirX),
            Codec.DOUBLE.optionalFieldOf("dir_y", 1.0).forGetter(FireworkShowStep::dirY),
            Codec.DOUBLE.optionalFieldOf("dir_z", 0.0).forGetter(FireworkShowStep::dirZ)
        )
        .apply(instance, FireworkShowStep::fromCodec));

    /**
     * The fields are read back purely by position, so the encode order here must match the
     * decoder's constructor argument order one to one. Adding a field to only one side would shift
     * every later value.
     */
    public static final class_9139<class_9129, FireworkShowStep> PACKET_CODEC = class_9139.method_56438((step, buf) -> {
        class_9135.field_48554.encode(buf, step.cueId());
        class_9135.field_48550.encode(buf, step.tick());
        class_9135.field_48550.encode(buf, step.x());
        class_9135.field_48550.encode(buf, step.y());
        class_9135.field_48550.encode(buf, step.z());
        class_9135.field_48554.encode(buf, step.launchPadName());
        FireworkExplosionShape.PACKET_CODEC.encode(buf, step.shape());
        // Each color list is written as its size followed by its elements, the form decodeRgbList
        // reads back.
        encodeRgbList(buf, step.colors());
        encodeRgbList(buf, step.fadeColors());
        class_9135.field_48550.encode(buf, step.burstCount());
        class_9135.field_48550.encode(buf, step.flight());
        class_9135.field_48547.encode(buf, step.trail());
        class_9135.field_48547.encode(buf, step.twinkle());
        class_9135.field_48553.encode(buf, step.dirX());
        class_9135.field_48553.encode(buf, step.dirY());
        class_9135.field_48553.encode(buf, step.dirZ());
        class_9135.field_48554.encode(buf, step.anchorCheckpoint());
    }, buf -> new FireworkShowStep(
        class_9135.field_48554.decode(buf),
        class_9135.field_48550.decode(buf),
        class_9135.field_48550.decode(buf),
        class_9135.field_48550.decode(buf),
        class_9135.field_48550.decode(buf),
        class_9135.field_48554.decode(buf),
        FireworkExplosionShape.PACKET_CODEC.decode(buf),
        decodeRgbList(buf),
        decodeRgbList(buf),
        class_9135.field_48550.decode(buf),
        class_9135.field_48550.decode(buf),
        class_9135.field_48547.decode(buf),
        class_9135.field_48547.decode(buf),
        class_9135.field_48553.decode(buf),
        class_9135.field_48553.decode(buf),
        class_9135.field_48553.decode(buf),
        class_9135.field_48554.decode(buf)
    ));

    public FireworkShowStep {
        cueId = cueId == null ? "" : cueId;
        // A null or empty colors list becomes a single 0xFFFFFF, which keeps primaryColor's index
        // 0 valid. Both lists are replaced by immutable copies.
        colors = colors == null || colors.isEmpty() ? List.of(0xFFFFFF) : List.copyOf(colors);
        fadeColors = fadeColors == null ? List.of() : List.copyOf(fadeColors);
        shape = shape == null ? FireworkExplosionShape.SMALL_BALL : shape;
        launchPadName = launchPadName == null || launchPadName.isBlank() ? "" : launchPadName;
        // A burstCount of 0 or less is raised to 1, so expandBursts emits at least one copy.
        burstCount = Math.max(1, burstCount);
        // A blank anchor becomes "", and any other anchor is stripped, so "  north " becomes
        // "north". cueId is not stripped.
        anchorCheckpoint = anchorCheckpoint == null || anchorCheckpoint.isBlank() ? "" : anchorCheckpoint.strip();
    }

    /**
     * Adapter for the codec's 16 fields. It supplies "" as the anchor, which the constructor keeps
     * as "".
     */
    private static FireworkShowStep fromCodec(String cueId, int tick, int x, int y, int z, String launchPadName, FireworkExplosionShape shape, List<Integer> colors, List<Integer> fadeColors, int burstCount, int flight, boolean trail, boolean twinkle, double dirX, double dirY, double dirZ) {
        List<Integer> decodedColors = colors.isEmpty() ? List.of(0xFFFFFF) : colors;
        return new FireworkShowStep(cueId, tick, x, y, z, launchPadName, shape, decodedColors, fadeColors, burstCount, flight, trail, twinkle, dirX, dirY, dirZ, "");
    }

    /**
     * The constructor guarantees at least one color, so index 0 exists.
     */
    public int primaryColor() {
        return colors.get(0);
    }

    private static void encodeRgbList(class_9129 buf, List<Integer> colors) {
        class_9135.field_48550.encode(buf, colors.size());
        for (int color : colors) {
            class_9135.field_59990.encode(buf, color);
        }
    }

    private static List<Integer> decodeRgbList(class_9129 buf) {
        // This count decides how many colors are read next. It is the same int that encodeRgbList
        // writes before its elements.
        int size = class_9135.field_48550.decode(buf);
        List<Integer> colors = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            colors.add(class_9135.field_59990.decode(buf));
        }
        return colors;
    }
}
