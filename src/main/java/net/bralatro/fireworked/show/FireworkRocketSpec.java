/*
 * Holds one rocket of a cue as offsets from the cue's tick and anchor position, together with its
 * explosion look and launch direction. CODEC reads and writes named fields for saved data and
 * fills defaults for the optional ones. PACKET_CODEC writes the same fields in a fixed order, and
 * its decoder reads them back in that order. fromStep turns an absolute show step into this
 * relative form, and toStep adds a base tick and position back, so a round trip with the same
 * bases returns the original tick and coordinates.
 */
package net.bralatro.fireworked.show;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record FireworkRocketSpec(
    int tickOffset,
    int offsetX,
    int offsetY,
    int offsetZ,
    FireworkExplosionShape shape,
    List<Integer> colors,
    List<Integer> fadeColors,
    int burstCount,
    int flight,
    boolean trail,
    boolean twinkle,
    double dirX,
    double dirY,
    double dirZ
) {
    /**
     * Missing optional fields get defaults: tick_offset 0, the small-ball shape, a single 0xFFFFFF
     * color, no fade colors, one burst and an upward direction of (0, 1, 0). The offsets, flight,
     * trail and twinkle have no default and must be present.
     */
    public static final Codec<FireworkRocketSpec> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.INT.optionalFieldOf("tick_offset", 0).forGetter(FireworkRocketSpec::tickOffset),
        Codec.INT.fieldOf("offset_x").forGetter(FireworkRocketSpec::offsetX),
        Codec.INT.fieldOf("offset_y").forGetter(FireworkRocketSpec::offsetY),
        Codec.INT.fieldOf("offset_z").forGetter(FireworkRocketSpec::offsetZ),
        FireworkExplosionShape.CODEC.optionalFieldOf("shape", FireworkExplosionShape.SMALL_BALL).forGetter(FireworkRocketSpec::shape),
        Codec.INT.listOf().optionalFieldOf("colors", List.of(0xFFFFFF)).forGetter(FireworkRocketSpec::colors),
        Codec.INT.listOf().optionalFieldOf("fade_colors", List.of()).forGetter(FireworkRocketSpec::fadeColors),
        Codec.INT.optionalFieldOf("burst_count", 1).forGetter(FireworkRocketSpec::burstCount),
        Codec.INT.fieldOf("flight").forGetter(FireworkRocketSpec::flight),
        Codec.BOOL.fieldOf("trail").forGetter(FireworkRocketSpec::trail),
        Codec.BOOL.fieldOf("twinkle").forGetter(FireworkRocketSpec::twinkle),
        Codec.DOUBLE.optionalFieldOf("dir_x", 0.0).forGetter(FireworkRocketSpec::dirX),
        Codec.DOUBLE.optionalFieldOf("dir_y", 1.0).forGetter(FireworkRocketSpec::dirY),
        Codec.DOUBLE.optionalFieldOf("dir_z", 0.0).forGetter(FireworkRocketSpec::dirZ)
    ).apply(instance, FireworkRocketSpec::new));

    public static final class_9139<class_9129, FireworkRocketSpec> PACKET_CODEC = class_9139.method_56438(
        (spec, buf) -> {
            // The write order here must match, field for field, the constructor argument order in
            // the decoder below. Swapping two fields of the same type would not fail; it would
            // silently swap their values.
            class_9135.field_48550.encode(buf, spec.tickOffset());
            class_9135.field_48550.encode(buf, spec.offsetX());
            class_9135.field_48550.encode(buf, spec.offsetY());
            class_9135.field_48550.encode(buf, spec.offsetZ());
            FireworkExplosionShape.PACKET_CODEC.encode(buf, spec.shape());
            // Each color list is written with its length first, so the decoder knows how many
            // entries to read before the next field starts.
            encodeRgbList(buf, spec.colors());
            encodeRgbList(buf, spec.fadeColors());
            class_9135.field_48550.encode(buf, spec.burstCount());
            class_9135.field_48550.encode(buf, spec.flight());
            class_9135.field_48547.encode(buf, spec.trail());
            class_9135.field_48547.encode(buf, spec.twinkle());
            class_9135.field_48553.encode(buf, spec.dirX());
            class_9135.field_48553.encode(buf, spec.dirY());
            class_9135.field_48553.encode(buf, spec.dirZ());
        },
        buf -> new FireworkRocketSpec(
            class_9135.field_48550.decode(buf),
            class_9135.field_48550.decode(buf),
            class_9135.field_48550.decode(buf),
            class_9135.field_48550.decode(buf),
            FireworkExplosionShape.PACKET_CODEC.decode(buf),
            decodeRgbList(buf),
            decodeRgbList(buf),
            class_9135.field_48550.decode(buf),
            class_9135.field_48550.decode(buf),
            class_9135.field_48547.decode(buf),
            class_9135.field_48547.decode(buf),
            class_9135.field_48553.decode(buf),
            class_9135.field_48553.decode(buf),
            class_9135.field_48553.decode(buf)
        )
    );

    /**
     * Every instance passes through here, whether it comes from a codec or from a caller. A null
     * shape becomes SMALL_BALL, and a null or empty color list becomes the single 0xFFFFFF. Both
     * lists are copied into unmodifiable ones. burstCount is raised to at least 1, so both 0 and
     * -3 become 1.
     */
    public FireworkRocketSpec {
        shape = shape == null ? FireworkExplosionShape.SMALL_BALL : shape;
        colors = colors == null || colors.isEmpty() ? List.of(0xFFFFFF) : List.copyOf(colors);
        fadeColors = fadeColors == null ? List.of() : List.copyOf(fadeColors);
        burstCount = Math.max(1, burstCount);
    }

    /**
     * Each offset is the step value minus the base. For example, a step at tick 120 and x 10, with
     * base tick 100 and base x 4, gives tickOffset 20 and offsetX 6. An offset is negative when
     * the base lies past the step.
     */
    public static FireworkRocketSpec fromStep(FireworkShowStep step, int baseTick, int baseX, int baseY, int baseZ) {
        return new FireworkRocketSpec(
            step.tick() - baseTick,
            step.x() - baseX,
            step.y() - baseY,
            step.z() - baseZ,
            step.shape(),
            step.colors(),
            step.fadeColors(),
            step.burstCount(),
            step.flight(),
            step.trail(),
            step.twinkle(),
            step.dirX(),
            step.dirY(),
            step.dirZ()
        );
    }

    /**
     * Cue id, launch pad name and anchor checkpoint are all left as empty strings.
     */
    public FireworkShowStep toStep(int tick, int baseX, int baseY, int baseZ) {
        return this.toStep("", tick, baseX, baseY, baseZ, "", "");
    }

    /**
     * Reverses fromStep by adding the stored offsets to the given tick and base position. The
     * shape, the lists and the flags are passed on as the record holds them.
     */
    public FireworkShowStep toStep(String cueId, int tick, int baseX, int baseY, int baseZ, String launchPadName, String anchorCheckpoint) {
        return new FireworkShowStep(
            cueId,
            tick + this.tickOffset,
            baseX + this.offsetX,
            baseY + this.offsetY,
            baseZ + this.offsetZ,
            launchPadName,
            this.shape,
            this.colors,
            this.fadeColors,
            this.burstCount,
            this.flight,
            this.trail,
            this.twinkle,
            this.dirX,
            this.dirY,
            this.dirZ,
            anchorCheckpoint
        );
    }

    /**
     * The list length is written with the int codec used for the other fields, and each color is
     * written with a separate codec. decodeRgbList must read them the same way.
     */
    private static void encodeRgbList(class_9129 buf, List<Integer> colors) {
        class_9135.field_48550.encode(buf, colors.size());
        for (int color : colors) {
            class_9135.field_59990.encode(buf, color);
        }
    }

    /**
     * A size of zero gives an empty list. The record constructor then turns an empty colors list
     * into the white default but keeps an empty fade list empty. The mutable list returned here is
     * copied by that constructor.
     */
    private static List<Integer> decodeRgbList(class_9129 buf) {
        int size = class_9135.field_48550.decode(buf);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            colors.add(class_9135.field_59990.decode(buf));
        }
        return colors;
    }
}
