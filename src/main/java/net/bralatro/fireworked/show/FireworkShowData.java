/*
 * Holds a show as a list of cues, kept sorted by tick and then by cue id, and converts between
 * that form and a flat list of show steps. fromSteps groups steps into cues, each with an anchor
 * position and per-rocket offsets, while steps expands every cue back into steps through
 * FireworkCue.expandSteps. CODEC uses fromSteps only when saved data has no cues but has older
 * flat steps. PACKET_CODEC sends cues only.
 */
package net.bralatro.fireworked.show;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record FireworkShowData(List<FireworkCue> cues) {
    public static final FireworkShowData EMPTY = new FireworkShowData(List.of());

    /**
     * Because sorting happens in the constructor, every instance, including decoded ones, has its
     * cues ordered by tick, with ties broken by cue id, in a new list.
     */
    public FireworkShowData {
        cues = cues == null
            ? List.of()
            : cues.stream()
                .sorted(Comparator.comparingInt(FireworkCue::tick).thenComparing(FireworkCue::cueId))
                .toList();
    }

    // "steps" is only read, to convert older data; it is always written empty
    public static final Codec<FireworkShowData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        FireworkCue.CODEC.listOf().optionalFieldOf("cues", List.of()).forGetter(FireworkShowData::cues),
        FireworkShowStep.CODEC.listOf().optionalFieldOf("steps", List.of()).forGetter(data -> List.of())
    ).apply(instance, FireworkShowData::fromCodec));

    /**
     * Builds on the cue packet codec and maps to and from this record through the constructor and
     * cues(), so decoded cues are sorted again.
     */
    public static final class_9139<class_9129, FireworkShowData> PACKET_CODEC =
        FireworkCue.PACKET_CODEC.method_56433(class_9135.method_56363()).method_56432(FireworkShowData::new, FireworkShowData::cues);

    public static FireworkShowData fromSteps(List<FireworkShowStep> steps) {
        return fromSteps(steps, List.of());
    }

    public static FireworkShowData fromSteps(List<FireworkShowStep> steps, List<FireworkLaunchPad> pads) {
        // An empty input returns the shared EMPTY instance.
        if (steps.isEmpty()) {
            return EMPTY;
        }

        // LinkedHashMap keeps groups in the order their keys first appear, and the steps inside
        // each group stay in input order. That order decides which step becomes the anchor.
        Map<String, List<FireworkShowStep>> stepsByCue = new LinkedHashMap<>();
        for (FireworkShowStep step : steps) {
            String key = effectiveCueId(step);
            stepsByCue.computeIfAbsent(key, ignored -> new ArrayList<>()).add(step);
        }

        List<FireworkCue> cues = new ArrayList<>(stepsByCue.size());
        for (Map.Entry<String, List<FireworkShowStep>> entry : stepsByCue.entrySet()) {
            List<FireworkShowStep> cueSteps = entry.getValue();
            // The first step of a group is the anchor: its position becomes the cue position and
            // its launch pad name the cue's pad. The cue tick is the smallest tick in the group,
            // so no rocket gets a negative tickOffset. For example, an anchor at tick 40 and x 5
            // plus a step at tick 30 and x 8 give cue tick 30, with rocket offsets (tick 10, x 0)
            // and (tick 0, x 3).
            FireworkShowStep anchor = cueSteps.get(0);
            int cueTick = anchor.tick();
            for (FireworkShowStep step : cueSteps) {
                cueTick = Math.min(cueTick, step.tick());
            }
            int cueX = anchor.x();
            int cueY = anchor.y();
            int cueZ = anchor.z();
            List<FireworkRocketSpec> rockets = new ArrayList<>(cueSteps.size());
            for (FireworkShowStep step : cueSteps) {
                rockets.add(FireworkRocketSpec.fromStep(step, cueTick, anchor.x(), anchor.y(), anchor.z()));
            }
            // The first non-empty anchorCheckpoint among the group's steps is used. If no step has
            // one, the cue gets an empty name.
            String anchorName = "";
            for (FireworkShowStep step : cueSteps) {
                if (!step.anchorCheckpoint().isEmpty()) {
                    anchorName = step.anchorCheckpoint();
                    break;
                }
            }
            cues.add(new FireworkCue(entry.getKey(), cueTick, cueX, cueY, cueZ, anchor.launchPadName(), anchorName, rockets));
        }
        return new FireworkShowData(cues);
    }

    public List<FireworkShowStep> steps() {
        return steps(List.of());
    }

    public List<FireworkShowStep> steps(List<FireworkLaunchPad> pads) {
        return steps(pads, 0, 0, 0);
    }

    /**
     * Steps come out cue by cue in sorted cue order. The pads and checkpoint deltas are handed
     * unchanged to each cue's expandSteps.
     */
    public List<FireworkShowStep> steps(List<FireworkLaunchPad> pads, int checkpointDx, int checkpointDy, int checkpointDz) {
        List<FireworkShowStep> steps = new ArrayList<>();
        for (FireworkCue cue : this.cues) {
            steps.addAll(cue.expandSteps(pads, checkpointDx, checkpointDy, checkpointDz));
        }
        return steps;
    }

    /**
     * Stored cues take precedence. Legacy steps are used only when no cues were stored, and if
     * both are empty, fromSteps returns EMPTY.
     */
    private static FireworkShowData fromCodec(List<FireworkCue> cues, List<FireworkShowStep> legacySteps) {
        if (!cues.isEmpty()) {
            return new FireworkShowData(cues);
        }
        return fromSteps(legacySteps);
    }

    // Steps without a cue id are grouped by tick and launch pad
    private static String effectiveCueId(FireworkShowStep step) {
        if (!step.cueId().isEmpty()) {
            return step.cueId();
        }
        // For example, a step at tick 40 on pad A gets the key legacy:40:A, so all id-less steps
        // sharing that tick and pad become one cue.
        return "legacy:" + step.tick() + ":" + step.launchPadName();
    }
}
