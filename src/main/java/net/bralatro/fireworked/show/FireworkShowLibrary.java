/*
 * Holds a list of named shows, the index of the active one, the launch pads, and repeat and loop
 * settings. The constructor keeps at least one show and clamps activeIndex into range, so
 * activeShow can index the list directly. CODEC reads the current layout. When no shows are
 * stored, it builds a single show named "Show 1" from older top-level cues or steps. PACKET_CODEC
 * writes shows and pads as counted sequences, and its decoder reads everything back in the same
 * order.
 */
package net.bralatro.fireworked.show;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record FireworkShowLibrary(
    List<NamedFireworkShow> shows,
    int activeIndex,
    List<FireworkLaunchPad> pads,
    int repeatCount,
    boolean loopMode
) {
    public static final FireworkShowLibrary EMPTY = new FireworkShowLibrary(
        List.of(new NamedFireworkShow("Show 1", FireworkShowData.EMPTY)),
        0,
        List.of(),
        0,
        false
    );

    // "cues" and "steps" are only read, to convert older single-show data; they are always written empty
    public static final Codec<FireworkShowLibrary> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        NamedFireworkShow.CODEC.listOf().optionalFieldOf("shows", List.of()).forGetter(FireworkShowLibrary::shows),
        Codec.INT.optionalFieldOf("active_index", 0).forGetter(FireworkShowLibrary::activeIndex),
        FireworkLaunchPad.CODEC.listOf().optionalFieldOf("pads", List.of()).forGetter(FireworkShowLibrary::pads),
        Codec.INT.optionalFieldOf("repeat_count", 0).forGetter(FireworkShowLibrary::repeatCount),
        Codec.BOOL.optionalFieldOf("loop_mode", false).forGetter(FireworkShowLibrary::loopMode),
        FireworkCue.CODEC.listOf().optionalFieldOf("cues", List.of()).forGetter(data -> List.of()),
        FireworkShowStep.CODEC.listOf().optionalFieldOf("steps", List.of()).forGetter(data -> List.of())
    ).apply(instance, FireworkShowLibrary::fromCodec));

    public static final class_9139<class_9129, FireworkShowLibrary> PACKET_CODEC = class_9139.method_56438(
        (library, buf) -> {
            // Each list is written as its size followed by its elements. The order (shows,
            // activeIndex, pads, repeatCount, loopMode) must be the same in the decoder below.
            class_9135.field_48550.encode(buf, library.shows().size());
            for (NamedFireworkShow show : library.shows()) {
                NamedFireworkShow.PACKET_CODEC.encode(buf, show);
            }
            class_9135.field_48550.encode(buf, library.activeIndex());
            class_9135.field_48550.encode(buf, library.pads().size());
            for (FireworkLaunchPad pad : library.pads()) {
                FireworkLaunchPad.PACKET_CODEC.encode(buf, pad);
            }
            class_9135.field_48550.encode(buf, library.repeatCount());
            class_9135.field_48547.encode(buf, library.loopMode());
        },
        buf -> {
            int count = class_9135.field_48550.decode(buf);
            List<NamedFireworkShow> shows = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                shows.add(NamedFireworkShow.PACKET_CODEC.decode(buf));
            }
            int activeIndex = class_9135.field_48550.decode(buf);
            int padCount = class_9135.field_48550.decode(buf);
            List<FireworkLaunchPad> pads = new ArrayList<>();
            for (int i = 0; i < padCount; i++) {
                pads.add(FireworkLaunchPad.PACKET_CODEC.decode(buf));
            }
            int repeatCount = class_9135.field_48550.decode(buf);
            boolean loopMode = class_9135.field_48547.decode(buf);
            // Decoded values pass through the constructor, so an empty show list or an
            // out-of-range activeIndex from the buffer is corrected here as well.
            return new FireworkShowLibrary(shows, activeIndex, pads, repeatCount, loopMode);
        }
    );

    /**
     * The show list is replaced before activeIndex is clamped, so the clamp uses the final size.
     * With 3 shows, an index of 7 becomes 2 and -1 becomes 0. With the default single show, any
     * index becomes 0. A negative repeatCount becomes 0.
     */
    public FireworkShowLibrary {
        shows = shows == null || shows.isEmpty()
            ? List.of(new NamedFireworkShow("Show 1", FireworkShowData.EMPTY))
            : List.copyOf(shows);
        activeIndex = Math.max(0, Math.min(activeIndex, shows.size() - 1));
        pads = pads == null ? List.of() : List.copyOf(pads);
        repeatCount = Math.max(0, repeatCount);
    }

    public NamedFireworkShow activeShow() {
        // This cannot go out of range, because the constructor guarantees at least one show and
        // keeps activeIndex between 0 and size minus 1.
        return this.shows.get(this.activeIndex);
    }

    public static FireworkShowLibrary singleShow(String name, FireworkShowData data) {
        // Puts the given show at index 0, with no pads, a repeatCount of 0 and loop mode off.
        return new FireworkShowLibrary(List.of(new NamedFireworkShow(name, data)), 0, List.of(), 0, false);
    }

    private static FireworkShowLibrary fromCodec(
        List<NamedFireworkShow> shows,
        int activeIndex,
        List<FireworkLaunchPad> pads,
        int repeatCount,
        boolean loopMode,
        List<FireworkCue> legacyCues,
        List<FireworkShowStep> legacySteps
    ) {
        // A non-empty stored shows list wins, and the legacy fields are ignored. Otherwise legacy
        // cues are preferred over legacy steps, and pads and the repeat and loop settings are
        // still kept.
        if (!shows.isEmpty()) {
            return new FireworkShowLibrary(shows, activeIndex, pads, repeatCount, loopMode);
        }
        FireworkShowData legacyData;
        if (!legacyCues.isEmpty()) {
            legacyData = new FireworkShowData(legacyCues);
        } else {
            legacyData = FireworkShowData.fromSteps(legacySteps);
        }
        // The stored activeIndex is dropped for 0, since the converted library holds only one
        // show.
        return new FireworkShowLibrary(List.of(new NamedFireworkShow("Show 1", legacyData)), 0, pads, repeatCount, loopMode);
    }
}
