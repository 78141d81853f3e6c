/*
 * Holds the editable state of a firework show editor. It keeps an ordered list of show steps, a
 * multi-step selection with one primary index, and the editor fields (offset, delay, colors,
 * shape, flags, direction, pattern settings) that new or edited steps are built from. Steps are
 * never changed in place: each edit builds a new FireworkShowStep and puts it at the same index.
 * Structural changes end in sortStepsByTick, which orders steps by tick and then cue id, and
 * re-finds the selected steps so the stored indices stay valid. Steps sharing a cue id form a cue,
 * which cueSummaries summarizes on demand.
 */
package net.bralatro.fireworked.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.bralatro.fireworked.show.FireworkExplosionShape;
import net.bralatro.fireworked.show.FireworkShowData;
import net.bralatro.fireworked.show.FireworkShowStep;

/**
 * Callers get the live step and selection lists from the accessors, so changing those lists from
 * outside skips the sorting and selection bookkeeping done here.
 */
final class FireworkShowEditorState {
    /**
     * Kept sorted by tick, then cue id, after every change made through this class. The selection
     * stores indices into this list.
     */
    private final List<FireworkShowStep> steps = new ArrayList<>();
    /**
     * Indices of the selected steps, kept in ascending order. They may span several cues.
     */
    private final List<Integer> selectedSteps = new ArrayList<>();
    /**
     * The primary selected index, or -1 when nothing is selected. It is the step loaded into the
     * editor, and its cue is the one the cue-wide actions change.
     */
    private int selectedStepIndex = -1;

    private int delayTicks;
    private int offsetX;
    private int offsetY;
    private int offsetZ;
    /**
     * Palette index of selectedColor, or -1 when the color was set by RGB and matches no palette
     * entry.
     */
    private int colorIndex;
    private int selectedColor;
    /**
     * An index of -1 means off, and the matching color field is then -1 too. currentColors and
     * currentFadeColors treat a negative color as absent.
     */
    private int secondaryColorIndex = -1;
    private int secondaryColor = -1;
    private int fadeColorIndex = -1;
    private int fadeColor = -1;
    /**
     * An empty string stands for no launch pad. assignLaunchPadToSelectedCue turns null into this
     * empty value.
     */
    private String launchPadName = "";
    private FireworkExplosionShape explosionShape = FireworkExplosionShape.SMALL_BALL;
    private int burstCount = 1;
    private int flight = 1;
    private boolean trail;
    private boolean twinkle;
    private double directionX;
    private double directionY;
    private double directionZ;
    /**
     * Defaults for the pattern generator. patternSpacing is kept at 1 or more by its setter, and
     * burstCount the same way by its setter.
     */
    private int patternCount = 7;
    private int patternRadius = 4;
    private int patternSpacing = 2;
    private int patternTickStep = 5;
    private double patternSpread = 0.1D;
    private FireworkPatternGenerator.PatternType selectedPattern = FireworkPatternGenerator.PatternType.LINE;

    /**
     * Seeds the primary color and then loads the stored steps. All other editor fields keep their
     * declared defaults.
     */
    FireworkShowEditorState(List<FireworkShowStep> storedSteps, int defaultColor) {
        this.selectedColor = defaultColor;
        loadSteps(storedSteps);
    }

    /**
     * Replaces the whole list. A stored step whose cue id is null or blank gets its own new random
     * id, so every step belongs to some cue. Steps that already share a non-blank id stay grouped.
     * The selection is cleared before sorting, so the sort has nothing to carry over.
     */
    void loadSteps(List<FireworkShowStep> storedSteps) {
        steps.clear();
        for (FireworkShowStep step : storedSteps) {
            steps.add(withCueId(step, normalizeCueId(step.cueId())));
        }
        clearSelection();
        sortStepsByTick();
    }

    /**
     * Stores the clicked position relative to the player by subtracting each player coordinate
     * from the target's matching component. For example, a target component of 105 with playerX
     * 100 gives offsetX 5.
     */
    void applyClickedTarget(class_2338 clickedTarget, int playerX, int playerY, int playerZ) {
        this.offsetX = clickedTarget.method_10263() - playerX;
        this.offsetY = clickedTarget.method_10264() - playerY;
        this.offsetZ = clickedTarget.method_10260() - playerZ;
    }

    /**
     * Returns the live list, not a copy.
     */
    List<FireworkShowStep> steps() {
        return steps;
    }

    List<Integer> selectedSteps() {
        return selectedSteps;
    }

    int selectedStepIndex() {
        return selectedStepIndex;
    }

    void clearSelection() {
        selectedSteps.clear();
        selectedStepIndex = -1;
    }

    /**
     * An out-of-range index is ignored and leaves the selection untouched. With toggle, a selected
     * index is removed and an unselected one is added and made primary. Without toggle this acts
     * like selectOnly.
     */
    void selectStep(int index, boolean toggleSelection) {
        if (index < 0 || index >= steps.size()) {
            return;
        }
        if (toggleSelection) {
            if (selectedSteps.contains(index)) {
                // The cast to Integer makes remove drop this value rather than the element at this
                // position.
                selectedSteps.remove((Integer) index);
                if (selectedStepIndex == index) {
                    // Because the list is ascending, the last element is the highest remaining
                    // index. For example, with [2, 5, 7] and primary 5, toggling 5 leaves [2, 7]
                    // with primary 7.
                    selectedStepIndex = selectedSteps.isEmpty() ? -1 : selectedSteps.get(selectedSteps.size() - 1);
                }
            } else {
                selectedSteps.add(index);
                selectedStepIndex = index;
            }
            selectedSteps.sort(Integer::compareTo);
            return;
        }
        selectOnly(index);
    }

    /**
     * Unlike selectStep, an out-of-range index here clears the selection instead of being ignored.
     */
    void selectOnly(int index) {
        selectedSteps.clear();
        if (index >= 0 && index < steps.size()) {
            selectedSteps.add(index);
            selectedStepIndex = index;
        } else {
            selectedStepIndex = -1;
        }
    }

    /**
     * An unknown, null or empty cue id does nothing. Without toggle, the selection becomes exactly
     * the cue's steps, and the cue's lowest index (its earliest tick after sorting) becomes
     * primary.
     */
    void selectCue(String cueId, boolean toggleSelection) {
        CueSummary cue = cueSummaryById(cueId);
        if (cue == null) {
            return;
        }
        if (!toggleSelection) {
            selectedSteps.clear();
            // stepIndices is ascending because cueSummaries walks the list in order, so no sort is
            // needed on this path.
            selectedSteps.addAll(cue.stepIndices());
            selectedStepIndex = cue.primaryStepIndex();
            return;
        }

        // A cue counts as selected only when every one of its steps is selected. A single missing
        // step makes the toggle complete the cue instead of removing it.
        boolean allSelected = true;
        for (int index : cue.stepIndices()) {
            if (!selectedSteps.contains(index)) {
                allSelected = false;
                break;
            }
        }
        if (allSelected) {
            for (int index : cue.stepIndices()) {
                selectedSteps.remove((Integer) index);
            }
            // The primary moves only if it belonged to the removed cue. It moves to the highest
            // remaining selected index, or to -1 when the selection is empty.
            if (cue.contains(selectedStepIndex)) {
                selectedStepIndex = selectedSteps.isEmpty() ? -1 : selectedSteps.get(selectedSteps.size() - 1);
            }
        } else {
            for (int index : cue.stepIndices()) {
                // Skips indices that are already selected, so partly selected cues are not added
                // twice.
                if (!selectedSteps.contains(index)) {
                    selectedSteps.add(index);
                }
            }
            selectedStepIndex = cue.primaryStepIndex();
        }
        selectedSteps.sort(Integer::compareTo);
    }

    int delayTicks() {
        return delayTicks;
    }

    void setDelayTicks(int delayTicks) {
        this.delayTicks = delayTicks;
    }

    int offsetX() {
        return offsetX;
    }

    void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    int offsetY() {
        return offsetY;
    }

    void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    int offsetZ() {
        return offsetZ;
    }

    void setOffsetZ(int offsetZ) {
        this.offsetZ = offsetZ;
    }

    int colorIndex() {
        return colorIndex;
    }

    int selectedColor() {
        return selectedColor;
    }

    int secondaryColor() {
        return secondaryColor;
    }

    int fadeColor() {
        return fadeColor;
    }

    String launchPadName() {
        return launchPadName;
    }

    FireworkExplosionShape explosionShape() {
        return explosionShape;
    }

    int burstCount() {
        return burstCount;
    }

    void setBurstCount(int burstCount) {
        // Values below 1 become 1, so 0 or a negative count still gives one burst.
        this.burstCount = Math.max(1, burstCount);
    }

    /**
     * Steps through the palette with wraparound, and a custom color (index -1) restarts at entry
     * 0. With 4 entries, index 3 goes to 0. An empty palette throws.
     */
    void cycleColor(int[] colorValues) {
        if (colorIndex < 0) {
            colorIndex = 0;
        } else {
            colorIndex = (colorIndex + 1) % colorValues.length;
        }
        selectedColor = colorValues[colorIndex];
    }

    /**
     * Unlike cycleColor, this has an off state in the cycle. With 3 entries, the index goes -1, 0,
     * 1, 2 and back to -1. The color field follows the index, or is -1 when off.
     */
    void cycleSecondaryColor(int[] colorValues) {
        if (secondaryColorIndex < 0) {
            secondaryColorIndex = 0;
        } else if (secondaryColorIndex + 1 >= colorValues.length) {
            secondaryColorIndex = -1;
        } else {
            secondaryColorIndex++;
        }
        secondaryColor = secondaryColorIndex >= 0 ? colorValues[secondaryColorIndex] : -1;
    }

    /**
     * Same cycle as the secondary color: off, each palette entry in turn, then off again.
     */
    void cycleFadeColor(int[] colorValues) {
        if (fadeColorIndex < 0) {
            fadeColorIndex = 0;
        } else if (fadeColorIndex + 1 >= colorValues.length) {
            fadeColorIndex = -1;
        } else {
            fadeColorIndex++;
        }
        fadeColor = fadeColorIndex >= 0 ? colorValues[fadeColorIndex] : -1;
    }

    /**
     * Moves to the next enum constant by ordinal, wrapping from the last constant back to the
     * first.
     */
    void cycleExplosionShape() {
        FireworkExplosionShape[] values = FireworkExplosionShape.values();
        explosionShape = values[(explosionShape.ordinal() + 1) % values.length];
    }

    /**
     * Clamps each channel to 0..255 and packs the channels as 0xRRGGBB. For example, (300, 128,
     * -5) becomes (255, 128, 0), which is 0xFF8000. colorIndex becomes -1 when no palette entry
     * equals the packed value, which switches the button label to the hex form.
     */
    void setSelectedColor(int red, int green, int blue, int[] colorValues) {
        int clampedRed = Math.max(0, Math.min(255, red));
        int clampedGreen = Math.max(0, Math.min(255, green));
        int clampedBlue = Math.max(0, Math.min(255, blue));
        selectedColor = (clampedRed << 16) | (clampedGreen << 8) | clampedBlue;
        colorIndex = findColorIndex(selectedColor, colorValues);
    }

    int flight() {
        return flight;
    }

    void setFlight(int flight) {
        this.flight = flight;
    }

    boolean trail() {
        return trail;
    }

    void setTrail(boolean trail) {
        this.trail = trail;
    }

    boolean twinkle() {
        return twinkle;
    }

    void setTwinkle(boolean twinkle) {
        this.twinkle = twinkle;
    }

    double directionX() {
        return directionX;
    }

    void setDirectionX(double directionX) {
        this.directionX = directionX;
    }

    double directionY() {
        return directionY;
    }

    void setDirectionY(double directionY) {
        this.directionY = directionY;
    }

    double directionZ() {
        return directionZ;
    }

    void setDirectionZ(double directionZ) {
        this.directionZ = directionZ;
    }

    int patternCount() {
        return patternCount;
    }

    void setPatternCount(int patternCount) {
        this.patternCount = patternCount;
    }

    int patternRadius() {
        return patternRadius;
    }

    void setPatternRadius(int patternRadius) {
        this.patternRadius = patternRadius;
    }

    int patternSpacing() {
        return patternSpacing;
    }

    void setPatternSpacing(int patternSpacing) {
        // Clamped to at least 1, so spacing is never zero or negative.
        this.patternSpacing = Math.max(1, patternSpacing);
    }

    int patternTickStep() {
        return patternTickStep;
    }

    void setPatternTickStep(int patternTickStep) {
        this.patternTickStep = patternTickStep;
    }

    double patternSpread() {
        return patternSpread;
    }

    void setPatternSpread(double patternSpread) {
        this.patternSpread = patternSpread;
    }

    FireworkPatternGenerator.PatternType selectedPattern() {
        return selectedPattern;
    }

    void setSelectedPattern(FireworkPatternGenerator.PatternType selectedPattern) {
        this.selectedPattern = selectedPattern;
    }

    /**
     * With more than one step selected, the editor payload is copied onto each selected step,
     * while tick, position, cue and anchor stay. With one valid primary, that step is rebuilt from
     * every editor field, offset and delay included. With no valid primary, a new step is appended
     * and selected.
     */
    void addOrUpdateStep(int baseX, int baseY, int baseZ) {
        if (selectedSteps.size() > 1) {
            // Indices stay valid in this loop because set replaces in place without reordering.
            // Sorting happens once, afterwards.
            for (Integer index : List.copyOf(selectedSteps)) {
                if (index < 0 || index >= steps.size()) {
                    continue;
                }
                FireworkShowStep source = steps.get(index);
                steps.set(index, copyPayloadToExisting(source));
            }
            sortStepsByTick();
            return;
        }

        // The fresh cue id means createStep finds no matching step and leaves the anchor empty. On
        // the append path the new step therefore starts as its own one-step cue with no anchor.
        FireworkShowStep updated = createStep(offsetX, offsetY, offsetZ, delayTicks, freshCueId());
        if (selectedStepIndex >= 0 && selectedStepIndex < steps.size()) {
            FireworkShowStep source = steps.get(selectedStepIndex);
            // copyStep sets the source cue id and withAnchor the source anchor, so the updated step
            // stays in its cue with the cue's anchor.
            steps.set(selectedStepIndex, withAnchor(copyStep(updated, source.cueId()), source.anchorCheckpoint()));
        } else {
            steps.add(updated);
            // Selecting before sortStepsByTick lets the sort carry the new step's selection to its
            // sorted position.
            selectOnly(steps.size() - 1);
        }
        sortStepsByTick();
    }

    /**
     * Removes every selected step. The indices are sorted in descending order first, so each
     * removal leaves the lower, not yet removed indices where they were. For example, removing [1,
     * 3] removes 3 and then 1, whereas ascending order would shift 3 onto the wrong step. No
     * re-sort is needed because removal keeps the remaining order.
     */
    void deleteSelectedSteps() {
        if (selectedSteps.isEmpty()) {
            return;
        }
        selectedSteps.sort(Comparator.reverseOrder());
        for (int index : selectedSteps) {
            if (index >= 0 && index < steps.size()) {
                // index is an int here, so remove works by position, unlike the Integer removals
                // in the selection methods.
                steps.remove(index);
            }
        }
        clearSelection();
    }

    /**
     * Without a valid primary, this falls back to addOrUpdateStep. Otherwise the editor fields
     * build a new step in the primary's cue, and createStep copies that cue's anchor onto it.
     */
    void addRocketToSelectedCue(int baseX, int baseY, int baseZ) {
        if (selectedStepIndex < 0 || selectedStepIndex >= steps.size()) {
            addOrUpdateStep(baseX, baseY, baseZ);
            return;
        }

        CueSummary cue = cueSummaryForStep(selectedStepIndex);
        FireworkShowStep added = createStep(offsetX, offsetY, offsetZ, delayTicks, cue.cueId());
        steps.add(added);
        sortStepsByTick();
        // After sorting, the new step is found again by value and becomes the only selection.
        selectOnly(indexOfStep(added));
    }

    /**
     * Removes every selected step, not only the primary. A cue left with no steps simply no longer
     * appears in cueSummaries.
     */
    void removeSelectedRocketFromCue() {
        deleteSelectedSteps();
    }

    /**
     * Writes the pad name to every step of the primary's cue, turning null into empty but not
     * stripping whitespace. It also mirrors the name into the editor field so later steps use it.
     * Tick and cue id do not change, so no re-sort is needed.
     */
    void assignLaunchPadToSelectedCue(String launchPadName) {
        if (selectedStepIndex < 0 || selectedStepIndex >= steps.size()) {
            return;
        }
        CueSummary cue = cueSummaryForStep(selectedStepIndex);
        String normalized = launchPadName == null ? "" : launchPadName;
        for (int index : cue.stepIndices()) {
            FireworkShowStep source = steps.get(index);
            steps.set(index, new FireworkShowStep(
                    source.cueId(),
                    source.tick(),
                    source.x(),
                    source.y(),
                    source.z(),
                    normalized,
                    source.shape(),
                    source.colors(),
                    source.fadeColors(),
                    source.burstCount(),
                    source.flight(),
                    source.trail(),
                    source.twinkle(),
                    source.dirX(),
                    source.dirY(),
                    source.dirZ(),
                    source.anchorCheckpoint()
            ));
        }
        this.launchPadName = normalized;
    }

    /**
     * Turns null into empty and strips surrounding whitespace, then gives every step of the
     * primary's cue the same anchor.
     */
    void assignAnchorCheckpointToSelectedCue(String anchorCheckpoint) {
        if (selectedStepIndex < 0 || selectedStepIndex >= steps.size()) {
            return;
        }

        CueSummary cue = cueSummaryForStep(selectedStepIndex);
        String normalized = anchorCheckpoint == null ? "" : anchorCheckpoint.strip();
        for (int index : cue.stepIndices()) {
            FireworkShowStep source = steps.get(index);
            steps.set(index, withAnchor(source, normalized));
        }
    }

    /**
     * Returns the anchor of the first step in list order that shares the primary's cue id. It
     * returns empty when nothing valid is selected.
     */
    String anchorCheckpointForSelectedCue() {
        if (selectedStepIndex < 0 || selectedStepIndex >= steps.size()) {
            return "";
        }

        String cueId = steps.get(selectedStepIndex).cueId();
        for (FireworkShowStep step : steps) {
            if (step.cueId().equals(cueId)) {
                return step.anchorCheckpoint();
            }
        }
        return "";
    }

    /**
     * Needs at least two selected steps. All of them move into one new cue, and any unselected
     * members stay behind in their old cues. Each step keeps its own anchor, so the new cue can
     * hold differing anchors until one is assigned cue-wide.
     */
    void groupSelectedSteps() {
        if (selectedSteps.size() < 2) {
            return;
        }
        String cueId = freshCueId();
        for (Integer index : List.copyOf(selectedSteps)) {
            if (index < 0 || index >= steps.size()) {
                continue;
            }
            steps.set(index, withCueId(steps.get(index), cueId));
        }
        // Re-sorting is needed because cue id breaks ties between equal ticks, so new ids can
        // reorder them.
        sortStepsByTick();
    }

    /**
     * Calls freshCueId once per step, so each selected step becomes a separate one-step cue.
     */
    void ungroupSelectedSteps() {
        if (selectedSteps.isEmpty()) {
            return;
        }
        for (Integer index : List.copyOf(selectedSteps)) {
            if (index < 0 || index >= steps.size()) {
                continue;
            }
            steps.set(index, withCueId(steps.get(index), freshCueId()));
        }
        sortStepsByTick();
    }

    /**
     * Copies the primary step into the editor fields. It returns false and changes nothing when
     * there is no valid primary. Palette indices are looked up again so the labels and cycling
     * continue from the loaded colors.
     */
    boolean loadSelectedStepIntoEditor(int playerX, int playerY, int playerZ, int[] colorValues) {
        if (selectedStepIndex < 0 || selectedStepIndex >= steps.size()) {
            return false;
        }

        FireworkShowStep step = steps.get(selectedStepIndex);
        delayTicks = step.tick();
        offsetX = step.x();
        offsetY = step.y();
        offsetZ = step.z();
        selectedColor = step.primaryColor();
        colorIndex = findColorIndex(step.primaryColor(), colorValues);
        // Only the step's second color becomes the secondary color; any further colors are not
        // loaded. Likewise only the first fade color is loaded.
        secondaryColor = step.colors().size() > 1 ? step.colors().get(1) : -1;
        secondaryColorIndex = findColorIndex(secondaryColor, colorValues);
        fadeColor = step.fadeColors().isEmpty() ? -1 : step.fadeColors().get(0);
        fadeColorIndex = findColorIndex(fadeColor, colorValues);
        launchPadName = step.launchPadName();
        explosionShape = step.shape();
        burstCount = step.burstCount();
        flight = step.flight();
        trail = step.trail();
        twinkle = step.twinkle();
        directionX = step.dirX();
        directionY = step.dirY();
        directionZ = step.dirZ();
        return true;
    }

    /**
     * Copies every selected step 10 ticks later. Steps that shared a cue get one common new cue
     * through the map, while steps from different cues go to different new cues. For example, a
     * selected cue at ticks 20, 20 and 40 becomes a new cue at 30, 30 and 50. The copies then
     * become the selection, and the first copy is primary.
     */
    void duplicateSelectedStep() {
        if (selectedSteps.isEmpty()) {
            return;
        }
        Map<String, String> duplicatedCueIds = new LinkedHashMap<>();
        List<FireworkShowStep> duplicates = new ArrayList<>();
        for (Integer index : selectedSteps) {
            if (index < 0 || index >= steps.size()) {
                continue;
            }
            FireworkShowStep source = steps.get(index);
            String newCueId = duplicatedCueIds.computeIfAbsent(source.cueId(), ignored -> freshCueId());
            duplicates.add(new FireworkShowStep(
                    newCueId,
                    source.tick() + 10,
                    source.x(),
                    source.y(),
                    source.z(),
                    source.launchPadName(),
                    source.shape(),
                    source.colors(),
                    source.fadeColors(),
                    source.burstCount(),
                    source.flight(),
                    source.trail(),
                    source.twinkle(),
                    source.dirX(),
                    source.dirY(),
                    source.dirZ(),
                    source.anchorCheckpoint()
            ));
        }
        steps.addAll(duplicates);
        sortStepsByTick();
        restoreSelectionBySteps(duplicates, duplicates.isEmpty() ? null : duplicates.get(0));
    }

    /**
     * Each named generator also sets selectedPattern through generatePattern, so the label methods
     * follow the last pattern generated.
     */
    void generateLinePattern(int playerX, int playerY, int playerZ) {
        generatePattern(FireworkPatternGenerator.PatternType.LINE, playerX, playerY, playerZ);
    }

    void generateCirclePattern(int playerX, int playerY, int playerZ) {
        generatePattern(FireworkPatternGenerator.PatternType.CIRCLE, playerX, playerY, playerZ);
    }

    void generateFanPattern(int playerX, int playerY, int playerZ) {
        generatePattern(FireworkPatternGenerator.PatternType.FAN, playerX, playerY, playerZ);
    }

    void generateSpiralPattern(int playerX, int playerY, int playerZ) {
        generatePattern(FireworkPatternGenerator.PatternType.SPIRAL, playerX, playerY, playerZ);
    }

    void generateWavePattern(int playerX, int playerY, int playerZ) {
        generatePattern(FireworkPatternGenerator.PatternType.WAVE, playerX, playerY, playerZ);
    }

    void generateGridPattern(int playerX, int playerY, int playerZ) {
        generatePattern(FireworkPatternGenerator.PatternType.GRID, playerX, playerY, playerZ);
    }

    void generateMirroredPattern(int playerX, int playerY, int playerZ) {
        generatePattern(FireworkPatternGenerator.PatternType.MIRROR, playerX, playerY, playerZ);
    }

    void generateChasePattern(int playerX, int playerY, int playerZ) {
        generatePattern(FireworkPatternGenerator.PatternType.CHASE, playerX, playerY, playerZ);
    }

    void generateRadialBurstRingPattern(int playerX, int playerY, int playerZ) {
        generatePattern(FireworkPatternGenerator.PatternType.RADIAL, playerX, playerY, playerZ);
    }

    void generateHeartPattern(int playerX, int playerY, int playerZ) {
        generatePattern(FireworkPatternGenerator.PatternType.HEART, playerX, playerY, playerZ);
    }

    /**
     * Generates whichever pattern is currently chosen, using the current pattern settings.
     */
    void generateSelectedPattern(int playerX, int playerY, int playerZ) {
        generatePattern(selectedPattern, playerX, playerY, playerZ);
    }

    /**
     * Shifts every selected step by delta, clamping each step at 0. For example, a shift of -30 on
     * steps at ticks 10 and 50 gives 0 and 20, which changes their spacing. The selection follows
     * the steps through the re-sort.
     */
    void shiftSelectedStepTick(int delta) {
        if (selectedSteps.isEmpty()) {
            return;
        }
        for (Integer index : List.copyOf(selectedSteps)) {
            if (index < 0 || index >= steps.size()) {
                continue;
            }
            FireworkShowStep source = steps.get(index);
            steps.set(index, new FireworkShowStep(
                    source.cueId(),
                    Math.max(0, source.tick() + delta),
                    source.x(),
                    source.y(),
                    source.z(),
                    source.launchPadName(),
                    source.shape(),
                    source.colors(),
                    source.fadeColors(),
                    source.burstCount(),
                    source.flight(),
                    source.trail(),
                    source.twinkle(),
                    source.dirX(),
                    source.dirY(),
                    source.dirZ(),
                    source.anchorCheckpoint()
            ));
        }
        sortStepsByTick();
    }

    void setSelectedStepTickFromTimeline(int tick) {
        if (selectedStepIndex < 0 || selectedStepIndex >= steps.size()) {
            return;
        }
        // The delta comes from the primary step and is applied to the whole selection, so relative
        // spacing is kept. For example, a primary at 40 and another step at 60, moved to tick 100,
        // gives delta 60 and ticks 100 and 120. A negative target is treated as 0.
        int delta = Math.max(0, tick) - steps.get(selectedStepIndex).tick();
        shiftSelectedStepTick(delta);
    }

    FireworkShowData buildData() {
        // A new ArrayList is passed, so later edits to steps do not alter the list handed to
        // fromSteps.
        return FireworkShowData.fromSteps(new ArrayList<>(steps));
    }

    /**
     * Returns the highest step tick, but never less than 240. Ticks up to 300 give 300, ticks up
     * to 100 give 240, and an empty show gives 240.
     */
    int maxTimelineTick() {
        int maxTick = 0;
        for (FireworkShowStep step : steps) {
            maxTick = Math.max(maxTick, step.tick());
        }
        return Math.max(240, maxTick);
    }

    int cueCount() {
        // Rebuilds every summary on each call.
        return cueSummaries().size();
    }

    /**
     * An out-of-range index gives the empty summary rather than null.
     */
    CueSummary cueSummaryForStep(int stepIndex) {
        if (stepIndex < 0 || stepIndex >= steps.size()) {
            return CueSummary.empty();
        }
        return cueSummaryById(steps.get(stepIndex).cueId());
    }

    /**
     * Returns null for a null or empty id, or when no step carries the id. Each call rebuilds all
     * summaries.
     */
    CueSummary cueSummaryById(String cueId) {
        if (cueId == null || cueId.isEmpty()) {
            return null;
        }

        List<CueSummary> cues = cueSummaries();
        for (CueSummary cue : cues) {
            if (cue.cueId().equals(cueId)) {
                return cue;
            }
        }
        return null;
    }

    /**
     * Groups step indices by cue id in order of first appearance, so cue numbers 1, 2 and so on
     * follow each cue's earliest step in the sorted list. For example, steps A@0, B@10, A@20 give
     * cue A (number 1, indices [0, 2], ticks 0..20) and cue B (number 2, [1], 10..10). The
     * summaries are snapshots whose indices hold only until steps next changes.
     */
    List<CueSummary> cueSummaries() {
        Map<String, List<Integer>> indicesByCue = new LinkedHashMap<>();
        for (int i = 0; i < steps.size(); i++) {
            indicesByCue.computeIfAbsent(steps.get(i).cueId(), ignored -> new ArrayList<>()).add(i);
        }

        List<CueSummary> cues = new ArrayList<>(indicesByCue.size());
        int cueNumber = 1;
        for (Map.Entry<String, List<Integer>> entry : indicesByCue.entrySet()) {
            List<Integer> indices = List.copyOf(entry.getValue());
            // Every cue has at least one index, so these start values are always replaced.
            int minTick = Integer.MAX_VALUE;
            int maxTick = Integer.MIN_VALUE;
            for (int index : indices) {
                int tick = steps.get(index).tick();
                minTick = Math.min(minTick, tick);
                maxTick = Math.max(maxTick, tick);
            }
            cues.add(new CueSummary(entry.getKey(), indices, minTick, maxTick, cueNumber++));
        }
        return cues;
    }

    /**
     * Shows the palette name when colorIndex is set, and otherwise the six-digit hex of the color.
     * For example, 0xFF8000 gives "Color: Custom #FF8000". colorNames must line up with the
     * palette used to set the index.
     */
    String colorButtonText(String[] colorNames) {
        if (colorIndex >= 0) {
            return "Color: " + colorNames[colorIndex];
        }
        return String.format(Locale.ROOT, "Color: Custom #%06X", selectedColor & 0xFFFFFF);
    }

    /**
     * The label reads "Off" whenever the secondary index is -1.
     */
    String secondaryColorButtonText(String[] colorNames) {
        if (secondaryColorIndex >= 0) {
            return "Color 2: " + colorNames[secondaryColorIndex];
        }
        return "Color 2: Off";
    }

    String fadeColorButtonText(String[] colorNames) {
        if (fadeColorIndex >= 0) {
            return "Fade: " + colorNames[fadeColorIndex];
        }
        return "Fade: Off";
    }

    /**
     * The labels change with selectedPattern so the shared numeric fields read as each pattern's
     * own parameter.
     */
    String patternCountLabel() {
        return switch (selectedPattern) {
            case CHASE -> "Steps";
            case GRID -> "Cells";
            default -> "Count";
        };
    }

    String patternRadiusLabel() {
        return switch (selectedPattern) {
            case CHASE -> "Bounds";
            case SPIRAL -> "Max Radius";
            case WAVE -> "Amplitude";
            case RADIAL -> "Ring Radius";
            case HEART -> "Size";
            default -> "Radius";
        };
    }

    String patternSpacingLabel() {
        return switch (selectedPattern) {
            case CHASE -> "Step Size";
            case GRID -> "Cell Size";
            case SPIRAL -> "Rise";
            case WAVE -> "Wave Length";
            case MIRROR -> "Mirror Gap";
            default -> "Spacing";
        };
    }

    /**
     * Only RADIAL gets its own wording; every other pattern reads "Spread".
     */
    String patternSpreadLabel() {
        return switch (selectedPattern) {
            case RADIAL -> "Burst Spread";
            case MIRROR, FAN -> "Spread";
            default -> "Spread";
        };
    }

    /**
     * Returns the name of the first palette entry equal to color, or "Custom(#RRGGBB)" when none
     * matches.
     */
    static String colorNameOf(int color, String[] colorNames, int[] colorValues) {
        for (int i = 0; i < colorValues.length; i++) {
            if (colorValues[i] == color) {
                return colorNames[i];
            }
        }
        return String.format(Locale.ROOT, "Custom(#%06X)", color & 0xFFFFFF);
    }

    /**
     * Records the pattern type and passes one fresh cue id to the generator through the context.
     * It then appends and sorts the result and selects every generated step, with the first one as
     * primary. An empty result leaves nothing selected and the primary at -1.
     */
    private void generatePattern(FireworkPatternGenerator.PatternType patternType, int playerX, int playerY, int playerZ) {
        selectedPattern = patternType;
        String cueId = freshCueId();
        List<FireworkShowStep> generated = FireworkPatternGenerator.generate(
                patternType,
                patternContext(playerX, playerY, playerZ, cueId)
        );
        steps.addAll(generated);
        sortStepsByTick();
        restoreSelectionBySteps(generated, generated.isEmpty() ? null : generated.get(0));
    }

    /**
     * Builds a step from the editor payload at the given position and tick. The anchor is taken
     * from the first existing step with the same cue id, and is empty for a cue that has no steps
     * yet.
     */
    private FireworkShowStep createStep(int x, int y, int z, int tick, String cueId) {
        String anchor = "";
        for (FireworkShowStep s : steps) {
            if (s.cueId().equals(cueId)) { anchor = s.anchorCheckpoint(); break; }
        }
        return new FireworkShowStep(
                cueId,
                tick,
                x,
                y,
                z,
                launchPadName,
                explosionShape,
                currentColors(),
                currentFadeColors(),
                burstCount,
                flight,
                trail,
                twinkle,
                directionX,
                directionY,
                directionZ,
                anchor
        );
    }

    /**
     * Keeps the step's cue, tick, position and anchor, and swaps in the editor's pad, shape,
     * colors, fade, burst, flight, flags and direction.
     */
    private FireworkShowStep copyPayloadToExisting(FireworkShowStep source) {
        return new FireworkShowStep(
                source.cueId(),
                source.tick(),
                source.x(),
                source.y(),
                source.z(),
                launchPadName,
                explosionShape,
                currentColors(),
                currentFadeColors(),
                burstCount,
                flight,
                trail,
                twinkle,
                directionX,
                directionY,
                directionZ,
                source.anchorCheckpoint()  // preserve existing anchor when editing payload
        );
    }

    /**
     * Copies every field of source except the cue id.
     */
    private FireworkShowStep copyStep(FireworkShowStep source, String cueId) {
        return new FireworkShowStep(
                cueId,
                source.tick(),
                source.x(),
                source.y(),
                source.z(),
                source.launchPadName(),
                source.shape(),
                source.colors(),
                source.fadeColors(),
                source.burstCount(),
                source.flight(),
                source.trail(),
                source.twinkle(),
                source.dirX(),
                source.dirY(),
                source.dirZ(),
                source.anchorCheckpoint()
        );
    }

    /**
     * Hands the editor offset and delay to the generator, together with the pattern settings and
     * the current payload.
     */
    private FireworkPatternGenerator.PatternContext patternContext(
            int playerX,
            int playerY,
            int playerZ,
            String cueId
    ) {
        return new FireworkPatternGenerator.PatternContext(
                cueId,
                offsetX,
                offsetY,
                offsetZ,
                delayTicks,
                patternCount,
                patternSpacing,
                patternRadius,
                patternTickStep,
                patternSpread,
                explosionShape,
                currentColors(),
                currentFadeColors(),
                burstCount,
                flight,
                trail,
                twinkle,
                directionX,
                directionY,
                directionZ
        );
    }

    /**
     * Captures the selected step objects before sorting, then maps each one back to its new index
     * afterwards. For example, a selected step at index 0 with tick 50 ends up at index 2 when two
     * steps have earlier ticks. List.sort is stable, so steps with an equal tick and cue keep
     * their relative order.
     */
    private void sortStepsByTick() {
        FireworkShowStep primarySelected = selectedStepIndex >= 0 && selectedStepIndex < steps.size()
                ? steps.get(selectedStepIndex)
                : null;
        List<FireworkShowStep> multiSelected = new ArrayList<>();
        for (int index : selectedSteps) {
            if (index >= 0 && index < steps.size()) {
                multiSelected.add(steps.get(index));
            }
        }
        steps.sort(Comparator.comparingInt(FireworkShowStep::tick).thenComparing(FireworkShowStep::cueId));
        restoreSelectionBySteps(multiSelected, primarySelected);
    }

    /**
     * Steps that cannot be found are dropped, and steps that resolve to the same index are added
     * once. The given primary maps to its own index (-1 if it is not found). Without a given
     * primary, the lowest selected index becomes primary.
     */
    private void restoreSelectionBySteps(List<FireworkShowStep> selected, FireworkShowStep primarySelected) {
        selectedSteps.clear();
        for (FireworkShowStep step : selected) {
            int index = indexOfStep(step);
            if (index >= 0 && !selectedSteps.contains(index)) {
                selectedSteps.add(index);
            }
        }
        selectedSteps.sort(Integer::compareTo);
        if (primarySelected != null) {
            selectedStepIndex = indexOfStep(primarySelected);
        } else {
            selectedStepIndex = selectedSteps.isEmpty() ? -1 : selectedSteps.get(0);
        }
    }

    /**
     * Checks identity and then equals, returning the first matching position, or -1.
     */
    private int indexOfStep(FireworkShowStep target) {
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i) == target || steps.get(i).equals(target)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The palette index of exactly this color, or -1 when the palette does not hold it.
     */
    private static int findColorIndex(int color, int[] colorValues) {
        for (int i = 0; i < colorValues.length; i++) {
            if (colorValues[i] == color) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a new list with the primary color first. The secondary is added only when it is on
     * and differs from the primary, so a secondary equal to the primary does not appear twice.
     */
    private List<Integer> currentColors() {
        List<Integer> colors = new ArrayList<>();
        colors.add(selectedColor);
        if (secondaryColor >= 0 && secondaryColor != selectedColor) {
            colors.add(secondaryColor);
        }
        return colors;
    }

    /**
     * An empty list when fade is off, otherwise a one-element list.
     */
    private List<Integer> currentFadeColors() {
        if (fadeColor < 0) {
            return List.of();
        }
        return List.of(fadeColor);
    }

    /**
     * Rebuilds the step with only the cue id replaced.
     */
    private static FireworkShowStep withCueId(FireworkShowStep step, String cueId) {
        return new FireworkShowStep(
                cueId,
                step.tick(),
                step.x(),
                step.y(),
                step.z(),
                step.launchPadName(),
                step.shape(),
                step.colors(),
                step.fadeColors(),
                step.burstCount(),
                step.flight(),
                step.trail(),
                step.twinkle(),
                step.dirX(),
                step.dirY(),
                step.dirZ(),
                step.anchorCheckpoint()
        );
    }

    /**
     * Rebuilds the step with only the anchor replaced.
     */
    private static FireworkShowStep withAnchor(FireworkShowStep step, String anchorCheckpoint) {
        return new FireworkShowStep(
                step.cueId(),
                step.tick(),
                step.x(),
                step.y(),
                step.z(),
                step.launchPadName(),
                step.shape(),
                step.colors(),
                step.fadeColors(),
                step.burstCount(),
                step.flight(),
                step.trail(),
                step.twinkle(),
                step.dirX(),
                step.dirY(),
                step.dirZ(),
                anchorCheckpoint
        );
    }

    /**
     * Keeps any non-blank id as is, and gives a null or blank id a new random one.
     */
    private static String normalizeCueId(String cueId) {
        return cueId == null || cueId.isBlank() ? freshCueId() : cueId;
    }

    private static String freshCueId() {
        // A random UUID string, which is never blank.
        return UUID.randomUUID().toString();
    }

    /**
     * A snapshot of one cue: its id, its ascending step indices, its tick range and its 1-based
     * number in cueSummaries order.
     */
    record CueSummary(String cueId, List<Integer> stepIndices, int minTick, int maxTick, int cueNumber) {
        static CueSummary empty() {
            // Has an empty id and no steps, so its primary index is -1 and it contains no index.
            return new CueSummary("", List.of(), 0, 0, 0);
        }

        int size() {
            return stepIndices.size();
        }

        int primaryStepIndex() {
            return stepIndices.isEmpty() ? -1 : stepIndices.get(0);
        }

        boolean contains(int stepIndex) {
            return stepIndices.contains(stepIndex);
        }

        /**
         * Gives the step's 1-based position within the cue, or 0 when the step is not in it. For
         * example, with indices [3, 7, 9], step 7 gives 2.
         */
        int rocketNumberFor(int stepIndex) {
            int index = stepIndices.indexOf(stepIndex);
            return index >= 0 ? index + 1 : 0;
        }
    }
}
