/*
 * Builds an editor screen for a library of named firework shows held on an item, with launch pads,
 * a repeat count and a loop flag. The constructor copies the library into mutable lists, and
 * editorState holds the steps of the active show. Method_25426 lays out four columns of sliders
 * and buttons, with a step list pane and a timeline pane below them. Each control writes into
 * editorState or the screen's fields, then re-reads its label. Before switching, saving or
 * starting, the editor's steps are folded back into the active show through
 * syncActiveShowFromEditor. Saving, starting and stopping each send a FireworkShowPayload built
 * from a fresh library snapshot.
 */
package net.bralatro.fireworked.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.bralatro.fireworked.component.ModComponents;
import net.bralatro.fireworked.network.FireworkShowPayload;
import net.bralatro.fireworked.show.FireworkLaunchPad;
import net.bralatro.fireworked.show.FireworkShowData;
import net.bralatro.fireworked.show.FireworkShowLibrary;
import net.bralatro.fireworked.show.FireworkShowValidation;
import net.bralatro.fireworked.show.NamedFireworkShow;

/**
 * Firework Show editor.
 *
 * Supports single-shot shows and repeating/looped scripts with delays
 * between shots.
 */
public class FireworkShowScreen extends class_437 {
    /**
     * Lower bound of the direction sliders on every axis; rangeToSlider and sliderToRange map the
     * interval -2.0..2.0 onto a slider position of 0..1.
     */
    private static final double MIN_DIRECTION = -2.0;
    private static final double MAX_DIRECTION = 2.0;
    /**
     * Inset used on every side for the columns, the step list and the timeline, and also as the x
     * position of the info text.
     */
    private static final int SCREEN_MARGIN = 6;
    /**
     * Height of one step row; it is also the smallest height the step list pane is given when
     * little vertical room is left.
     */
    private static final int STEP_ROW_HEIGHT = 14;
    private static final int TIMELINE_BOTTOM_MARGIN = 6;
    private static final int TIMELINE_DEFAULT_HEIGHT = 16;

    /**
     * Index-aligned with COLOR_VALUES: the name at index i labels the value at index i, so both
     * arrays must keep the same length and order.
     */
    private static final String[] COLOR_NAMES = {"Red", "Green", "Blue", "Yellow", "Purple", "White", "Orange"};
    /**
     * Preset colors that the color buttons cycle through; entry 0 is the starting color passed to
     * the editor state.
     */
    private static final int[] COLOR_VALUES = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0xFFFFFF, 0xFFAA00};

    private final class_1657 player;
    private final class_1799 item;
    private final class_1268 hand;
    /**
     * Holds the steps being edited, the selection, the current field values and the pattern
     * settings. Every slider and button reads from and writes to it.
     */
    private final FireworkShowEditorState editorState;
    /**
     * Mutable copy of the library's shows; activeShowIndex must always point into it, and
     * deleteShow keeps at least one entry in it.
     */
    private final List<NamedFireworkShow> shows;
    /**
     * Mutable copy of the library's launch pads, used to turn show data into steps and back.
     */
    private final List<FireworkLaunchPad> launchPads;
    /**
     * Known checkpoint names; a cue anchor that is not in this list is shown with a trailing "?",
     * and the names are passed to validation.
     */
    private final List<String> checkpointNames;
    private final FireworkStepListPane stepListPane = new FireworkStepListPane(STEP_ROW_HEIGHT);
    private final FireworkTimelinePane timelinePane = new FireworkTimelinePane();

    private LabeledSlider delaySlider;
    private LabeledSlider offsetXSlider;
    private LabeledSlider offsetYSlider;
    private LabeledSlider offsetZSlider;
    private LabeledSlider burstSlider;
    private LabeledSlider flightSlider;
    private LabeledSlider directionXSlider;
    private LabeledSlider directionYSlider;
    private LabeledSlider directionZSlider;
    private LabeledSlider redSlider;
    private LabeledSlider greenSlider;
    private LabeledSlider blueSlider;
    private LabeledSlider patternCountSlider;
    private LabeledSlider patternRadiusSlider;
    private LabeledSlider patternSpacingSlider;
    private LabeledSlider patternTickStepSlider;
    private LabeledSlider patternSpreadSlider;
    private LabeledSlider repeatSlider;
    private class_4185 shapeButton;
    private class_4185 colorButton;
    private class_4185 secondaryColorButton;
    private class_4185 fadeColorButton;
    private class_4185 trailButton;
    private class_4185 twinkleButton;
    private class_342 showNameField;
    private class_342 padNameField;
    private class_4185 anchorCheckpointButton;
    private int controlHeight;
    private int rowGap;
    private int sectionGap;
    private int stepSectionGap;
    private int timelineLabelGap;
    /**
     * Index of the show in shows whose steps are currently loaded into editorState.
     */
    private int activeShowIndex;
    /**
     * -1 when there are no pads; otherwise an index into launchPads.
     */
    private int selectedPadIndex;
    /**
     * Repeat count carried into every library this screen builds; the repeat slider sets it in the
     * range 0..10.
     */
    private int repeatCount;
    /**
     * Flipped by the "Infinite" button and carried into every library this screen builds.
     */
    private boolean loopMode;

    /**
     * Set only by the constructor, when a clicked block is given; it chooses which hint text
     * method_25394 draws.
     */
    private boolean openedFromBlockClick = false;
    private int clickedTargetX;
    private int clickedTargetY;
    private int clickedTargetZ;

    public FireworkShowScreen(class_1657 player, class_1799 item, class_1268 hand) {
        // Reads the library from the item's FIREWORK_SHOW component, with
        // FireworkShowLibrary.EMPTY as the default, and passes no checkpoint names and no clicked
        // block.
        this(player, item, hand, item.method_58695(ModComponents.FIREWORK_SHOW, FireworkShowLibrary.EMPTY), List.of(), null);
    }

    public FireworkShowScreen(class_1657 player, class_1799 item, class_1268 hand, class_2338 clickedTarget) {
        // Same as the constructor above, but with a clicked block, so the editor's target starts
        // relative to that block.
        this(player, item, hand, item.method_58695(ModComponents.FIREWORK_SHOW, FireworkShowLibrary.EMPTY), List.of(), clickedTarget);
    }

    /**
     * Used when the caller already holds a library and a list of checkpoint names; no clicked
     * block is applied.
     */
    public FireworkShowScreen(class_1657 player, class_1799 item, class_1268 hand, FireworkShowLibrary library, List<String> checkpointNames) {
        this(player, item, hand, library, checkpointNames, null);
    }

    /**
     * Every other constructor ends here, so all shared setup happens once in this one.
     */
    public FireworkShowScreen(class_1657 player, class_1799 item, class_1268 hand, FireworkShowLibrary library, List<String> checkpointNames, class_2338 clickedTarget) {
        super(class_2561.method_43470("Firework Show").method_27692(class_124.field_1065));
        this.player = player;
        this.item = item;
        this.hand = hand;
        // The lists are copied into new ArrayLists, so adding, removing or renaming shows and pads
        // here does not change the lists of the library that was passed in.
        this.checkpointNames = new ArrayList<>(checkpointNames);
        this.shows = new ArrayList<>(library.shows());
        this.launchPads = new ArrayList<>(library.pads());
        // Taken as given; currentShow() relies on this index being valid for the copied shows
        // list.
        this.activeShowIndex = library.activeIndex();
        this.selectedPadIndex = this.launchPads.isEmpty() ? -1 : 0;
        this.repeatCount = library.repeatCount();
        this.loopMode = library.loopMode();
        // The active show's data is expanded into editable steps against the copied pads, and the
        // first preset color starts as the selected color.
        this.editorState = new FireworkShowEditorState(library.activeShow().data().steps(this.launchPads), COLOR_VALUES[0]);

        // With a clicked block, its coordinates are stored for the hint text, and editorState gets
        // both the block and the player's position values so it can set a target relative to them.
        if (clickedTarget != null) {
            this.openedFromBlockClick = true;
            this.clickedTargetX = clickedTarget.method_10263();
            this.clickedTargetY = clickedTarget.method_10264();
            this.clickedTargetZ = clickedTarget.method_10260();
            editorState.applyClickedTarget(clickedTarget, player.method_31477(), player.method_31478(), player.method_31479());
        }
    }

    @Override
    protected void method_25426() {
        // Control sizes come in three tiers picked from field_22790: below 280, from 280 to 339,
        // and 340 or more. For example, 300 gives controlHeight 18, rowGap 3 and sectionGap 6.
        controlHeight = field_22790 < 280 ? 16 : (field_22790 < 340 ? 18 : 20);
        rowGap = field_22790 < 280 ? 2 : (field_22790 < 340 ? 3 : 4);
        sectionGap = field_22790 < 280 ? 5 : (field_22790 < 340 ? 6 : 8);
        // These two gaps have only two tiers, so with 300 both are 12, and with 250 they are 8 and
        // 10.
        stepSectionGap = field_22790 < 280 ? 8 : 12;
        timelineLabelGap = field_22790 < 280 ? 10 : 12;
        // The panel is never narrower than 140, even when field_22789 minus both margins would be
        // smaller.
        int panelWidth = Math.max(140, field_22789 - SCREEN_MARGIN * 2);
        int columnGap = sectionGap;
        int columns = 4;
        // Four equal columns separated by sectionGap. For example, field_22789 = 480 and a gap of
        // 6 give panelWidth 468 and columnWidth (468 - 18) / 4 = 112, with a minimum of 100.
        int columnWidth = Math.max(100, (panelWidth - columnGap * (columns - 1)) / columns);
        int leftX = SCREEN_MARGIN;
        // Continuing the example, the columns start at x = 6, 124, 242 and 360: editor, actions,
        // patterns and shows, in that order.
        int middleX = leftX + columnWidth + columnGap;
        int middleRightX = leftX + (columnWidth + columnGap) * 2;
        int rightX = leftX + (columnWidth + columnGap) * 3;
        int topY = SCREEN_MARGIN;

        // Each layout method builds its controls from topY down and returns the y of its last
        // row's bottom edge; the tallest column decides where the step list starts.
        int editorBottom = layoutEditorSection(leftX, topY, columnWidth);
        int actionBottom = layoutActionSection(middleX, topY, columnWidth);
        int patternBottom = layoutPatternSection(middleRightX, topY, columnWidth);
        int showBottom = layoutShowSection(rightX, topY, columnWidth);
        int contentBottom = Math.max(Math.max(editorBottom, actionBottom), Math.max(patternBottom, showBottom));

        int timelineX = SCREEN_MARGIN;
        int timelineHeight = TIMELINE_DEFAULT_HEIGHT;
        int timelineWidth = Math.max(80, field_22789 - SCREEN_MARGIN * 2);
        // The timeline is pinned to the bottom edge: with field_22790 = 300 it starts at y = 300 -
        // 6 - 16 = 278.
        int timelineY = field_22790 - TIMELINE_BOTTOM_MARGIN - timelineHeight;
        timelinePane.setBounds(timelineX, timelineY, timelineWidth, timelineHeight, timelineLabelGap);

        // The step list fills the space between the widget columns and the timeline, keeping room
        // for the timeline label.
        int stepListY = contentBottom + stepSectionGap;
        int stepListWidth = field_22789 - SCREEN_MARGIN * 2;
        // For example, with contentBottom 200 and gaps of 12, stepListY is 212 and the height is
        // 278 - 12 - 12 - 212 = 42. When there is no room left, it falls back to one row of 14.
        int stepListHeight = Math.max(STEP_ROW_HEIGHT, timelineY - timelineLabelGap - stepSectionGap - stepListY);
        stepListPane.setBounds(SCREEN_MARGIN, stepListY, stepListWidth, stepListHeight);
    }

    /**
     * Builds the step editor column and returns its bottom y. Every slider here uses a linear
     * mapping in method_25344 and the matching inverse in setSliderValue, and
     * refreshEditorControls repeats those inverses, so a changed range must be changed in all
     * three places.
     */
    private int layoutEditorSection(int x, int y, int width) {
        int tripleGap = 3;
        // Splits the column into three parts with gaps of 3; the last part absorbs the rounding
        // remainder. For example, width 112 gives 35, 35 and 36.
        int tripleWidth = (width - tripleGap * 2) / 3;
        int tripleThirdWidth = width - tripleWidth * 2 - tripleGap * 2;
        delaySlider = method_37063(new LabeledSlider(x, y, tripleWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470("Delay: " + editorState.delayTicks() + "t");
            }

            @Override
            protected void method_25344() {
                // The delay spans 0..240 ticks, so a slider position of 0.5 gives 120t. The
                // setSliderValue call below uses the inverse mapping.
                editorState.setDelayTicks((int) Math.round(field_22753 * 240.0));
                refresh();
            }
        });
        // Sets the starting position from the current delay; for example, 60 ticks gives 0.25.
        delaySlider.setSliderValue(editorState.delayTicks() / 240.0);

        burstSlider = method_37063(new LabeledSlider(x + tripleWidth + tripleGap, y, tripleWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470("Burst: " + editorState.burstCount());
            }

            @Override
            protected void method_25344() {
                // Burst spans 1..16. For example, position 0.5 gives round(8.5) = 9, and the
                // inverse below maps 9 back to 8 / 15, about 0.53.
                editorState.setBurstCount((int) Math.round(1 + field_22753 * 15));
                refresh();
            }
        });
        burstSlider.setSliderValue((editorState.burstCount() - 1) / 15.0);

        flightSlider = method_37063(new LabeledSlider(x + tripleWidth * 2 + tripleGap * 2, y, tripleWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470("Flight: " + editorState.flight());
            }

            @Override
            protected void method_25344() {
                // Flight is clamped to 1..3, so positions below about 0.17 still give 1. Position
                // 0.5 gives round(1.5) = 2, which the inverse below maps back to 0.5.
                editorState.setFlight(Math.max(1, Math.min(3, (int) Math.round(field_22753 * 3))));
                refresh();
            }
        });
        flightSlider.setSliderValue((editorState.flight() - 1) / 2.0);
        y += controlHeight + rowGap;

        offsetXSlider = method_37063(new LabeledSlider(x, y, tripleWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470("Off X: " + editorState.offsetX());
            }

            @Override
            protected void method_25344() {
                // Offsets span -32..32. For example, position 0.25 gives round(16 - 32) = -16, and
                // the inverse gives (-16 + 32) / 64 = 0.25 again.
                editorState.setOffsetX((int) Math.round(field_22753 * 64.0 - 32.0));
                refresh();
            }
        });
        offsetXSlider.setSliderValue((editorState.offsetX() + 32) / 64.0);

        offsetYSlider = method_37063(new LabeledSlider(x + tripleWidth + tripleGap, y, tripleWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470("Off Y: " + editorState.offsetY());
            }

            @Override
            protected void method_25344() {
                editorState.setOffsetY((int) Math.round(field_22753 * 64.0 - 32.0));
                refresh();
            }
        });
        offsetYSlider.setSliderValue((editorState.offsetY() + 32) / 64.0);

        offsetZSlider = method_37063(new LabeledSlider(x + tripleWidth * 2 + tripleGap * 2, y, tripleThirdWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470("Off Z: " + editorState.offsetZ());
            }

            @Override
            protected void method_25344() {
                editorState.setOffsetZ((int) Math.round(field_22753 * 64.0 - 32.0));
                refresh();
            }
        });
        offsetZSlider.setSliderValue((editorState.offsetZ() + 32) / 64.0);
        y += controlHeight + rowGap;

        directionXSlider = method_37063(new LabeledSlider(x, y, tripleWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470(String.format(Locale.ROOT, "Dir X: %.1f", editorState.directionX()));
            }

            @Override
            protected void method_25344() {
                // The position is scaled onto -2.0..2.0 and rounded to one decimal. For example,
                // 0.8 gives -2 + 4 * 0.8 = 1.2.
                editorState.setDirectionX(roundToTenths(sliderToRange(field_22753, MIN_DIRECTION, MAX_DIRECTION)));
                refresh();
            }
        });
        directionXSlider.setSliderValue(rangeToSlider(editorState.directionX(), MIN_DIRECTION, MAX_DIRECTION));

        directionYSlider = method_37063(new LabeledSlider(x + tripleWidth + tripleGap, y, tripleWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470(String.format(Locale.ROOT, "Dir Y: %.1f", editorState.directionY()));
            }

            @Override
            protected void method_25344() {
                editorState.setDirectionY(roundToTenths(sliderToRange(field_22753, MIN_DIRECTION, MAX_DIRECTION)));
                refresh();
            }
        });
        directionYSlider.setSliderValue(rangeToSlider(editorState.directionY(), MIN_DIRECTION, MAX_DIRECTION));

        directionZSlider = method_37063(new LabeledSlider(x + tripleWidth * 2 + tripleGap * 2, y, tripleThirdWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470(String.format(Locale.ROOT, "Dir Z: %.1f", editorState.directionZ()));
            }

            @Override
            protected void method_25344() {
                editorState.setDirectionZ(roundToTenths(sliderToRange(field_22753, MIN_DIRECTION, MAX_DIRECTION)));
                refresh();
            }
        });
        directionZSlider.setSliderValue(rangeToSlider(editorState.directionZ(), MIN_DIRECTION, MAX_DIRECTION));
        y += controlHeight + rowGap;

        // The click handler cycles the shape inside shapeButtonTextAfterCycle, so the state change
        // and the new label happen in one call.
        shapeButton = method_37063(class_4185.method_46430(shapeButtonText(), button -> button.method_25355(shapeButtonTextAfterCycle()))
                .method_46434(x, y, width, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        // Cycling the preset color also moves the three channel sliders, so they show the new
        // color's components.
        colorButton = method_37063(class_4185.method_46430(colorButtonText(), button -> {
            editorState.cycleColor(COLOR_VALUES);
            syncColorChannelSliders();
            button.method_25355(colorButtonText());
        }).method_46434(x, y, width, controlHeight).method_46431());
        y += controlHeight + rowGap;

        int rgbGap = 3;
        // Same three-way split as the sliders above, with the remainder going to the blue slider.
        int rgbWidth = (width - rgbGap * 2) / 3;
        int rgbThirdWidth = width - rgbWidth * 2 - rgbGap * 2;
        redSlider = method_37063(new LabeledSlider(x, y, rgbWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                // Red is bits 16..23 of the packed color. For example, the "Orange" preset gives
                // 255, and its green, in bits 8..15, gives 170.
                return class_2561.method_43470("R:" + ((editorState.selectedColor() >> 16) & 0xFF));
            }

            @Override
            protected void method_25344() {
                // Only the red channel comes from this slider; green and blue are taken from the
                // current color, so one drag changes a single component.
                int red = (int) Math.round(field_22753 * 255.0);
                setSelectedColor(red, (editorState.selectedColor() >> 8) & 0xFF, editorState.selectedColor() & 0xFF);
                refresh();
            }
        });
        greenSlider = method_37063(new LabeledSlider(x + rgbWidth + rgbGap, y, rgbWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470("G:" + ((editorState.selectedColor() >> 8) & 0xFF));
            }

            @Override
            protected void method_25344() {
                int green = (int) Math.round(field_22753 * 255.0);
                setSelectedColor((editorState.selectedColor() >> 16) & 0xFF, green, editorState.selectedColor() & 0xFF);
                refresh();
            }
        });
        blueSlider = method_37063(new LabeledSlider(x + rgbWidth * 2 + rgbGap * 2, y, rgbThirdWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470("B:" + (editorState.selectedColor() & 0xFF));
            }

            @Override
            protected void method_25344() {
                int blue = (int) Math.round(field_22753 * 255.0);
                setSelectedColor((editorState.selectedColor() >> 16) & 0xFF, (editorState.selectedColor() >> 8) & 0xFF, blue);
                refresh();
            }
        });
        // Runs only after all three channel sliders exist, because syncColorChannelSliders does
        // nothing while any of them is still null.
        syncColorChannelSliders();
        y += controlHeight + rowGap;

        int toggleGap = 4;
        // Splits the column into two parts with a gap of 4, and the second part takes the odd
        // pixel. For example, width 112 gives 54 and 54, and width 113 gives 54 and 55.
        int toggleWidth = (width - toggleGap) / 2;
        int secondToggleWidth = width - toggleWidth - toggleGap;
        // Like the shape button, the cycle happens inside the text method that the click handler
        // calls.
        secondaryColorButton = method_37063(class_4185.method_46430(secondaryColorButtonText(), button -> button.method_25355(secondaryColorButtonTextAfterCycle()))
                .method_46434(x, y, toggleWidth, controlHeight)
                .method_46431());
        fadeColorButton = method_37063(class_4185.method_46430(fadeColorButtonText(), button -> button.method_25355(fadeColorButtonTextAfterCycle()))
                .method_46434(x + toggleWidth + toggleGap, y, secondToggleWidth, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        // The toggle flips the state first and then rebuilds its label from the new value, so the
        // label always matches the state.
        trailButton = method_37063(class_4185.method_46430(class_2561.method_43470("Trail: " + editorState.trail()), button -> {
            editorState.setTrail(!editorState.trail());
            button.method_25355(class_2561.method_43470("Trail: " + editorState.trail()));
        }).method_46434(x, y, toggleWidth, controlHeight).method_46431());
        twinkleButton = method_37063(class_4185.method_46430(class_2561.method_43470("Twinkle: " + editorState.twinkle()), button -> {
            editorState.setTwinkle(!editorState.twinkle());
            button.method_25355(class_2561.method_43470("Twinkle: " + editorState.twinkle()));
        }).method_46434(x + toggleWidth + toggleGap, y, secondToggleWidth, controlHeight).method_46431());
        y += controlHeight + rowGap;

        // Stores the editor's current values as a step, using the player's position values;
        // afterwards the list scrolls to the selected step.
        method_37063(class_4185.method_46430(class_2561.method_43470("Add/Update Step"), button -> addOrUpdateStep())
                .method_46434(x, y, width, controlHeight)
                .method_46431());
        y += controlHeight;
        return y;
    }

    /**
     * Builds the action column: rocket and cue edits, repeat and loop settings, timeline nudges,
     * and save, start and stop.
     */
    private int layoutActionSection(int x, int y, int width) {
        int pairGap = 4;
        int pairWidth = (width - pairGap) / 2;
        int secondPairWidth = width - pairWidth - pairGap;
        int tripleGap = 3;
        int tripleWidth = (width - tripleGap * 2) / 3;
        int tripleThirdWidth = width - tripleWidth * 2 - tripleGap * 2;

        method_37063(class_4185.method_46430(class_2561.method_43470("Add Rocket"), button -> addRocketToSelectedCue())
                .method_46434(x, y, pairWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Remove Rocket"), button -> removeSelectedRocketFromCue())
                .method_46434(x + pairWidth + pairGap, y, secondPairWidth, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        method_37063(class_4185.method_46430(class_2561.method_43470("Duplicate Selected"), button -> duplicateSelectedStep())
                .method_46434(x, y, pairWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Delete Selected"), button -> deleteSelectedStep())
                .method_46434(x + pairWidth + pairGap, y, secondPairWidth, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        method_37063(class_4185.method_46430(class_2561.method_43470("Group Selected"), button -> groupSelectedSteps())
                .method_46434(x, y, pairWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Ungroup Selected"), button -> ungroupSelectedSteps())
                .method_46434(x + pairWidth + pairGap, y, secondPairWidth, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        method_37063(class_4185.method_46430(class_2561.method_43470("Clear All"), button -> {
            // Empties the step list in place and clears the selection, without reloading the
            // editor controls; the current field values stay as they are.
            editorState.steps().clear();
            editorState.clearSelection();
            stepListPane.resetScroll();
        }).method_46434(x, y, width, controlHeight).method_46431());
        y += controlHeight + rowGap;

        repeatSlider = method_37063(new LabeledSlider(x, y, pairWidth, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470("Repeats: " + repeatCount);
            }

            @Override
            protected void method_25344() {
                // Repeats span 0..10 in whole steps. For example, position 0.35 gives round(3.5) =
                // 4.
                repeatCount = (int) Math.round(field_22753 * 10);
                refresh();
            }
        });
        repeatSlider.setSliderValue(repeatCount / 10.0);
        method_37063(class_4185.method_46430(class_2561.method_43470("Infinite: " + loopMode), button -> {
            loopMode = !loopMode;
            button.method_25355(class_2561.method_43470("Infinite: " + loopMode));
        }).method_46434(x + pairWidth + pairGap, y, secondPairWidth, controlHeight).method_46431());
        y += controlHeight + rowGap;

        method_37063(class_4185.method_46430(class_2561.method_43470("Timeline -5t"), button -> shiftSelectedStepTick(-5))
                .method_46434(x, y, pairWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Timeline +5t"), button -> shiftSelectedStepTick(5))
                .method_46434(x + pairWidth + pairGap, y, secondPairWidth, controlHeight)
                .method_46431());
        // Moves down two rows, so one row stays empty between the timeline buttons and Save Show.
        y += controlHeight * 2 + rowGap * 2;

        method_37063(class_4185.method_46430(class_2561.method_43470("Save Show"), button -> saveShow())
                .method_46434(x, y, width, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        // Start Show takes the wider left part of the row and Stop sits on the right, in a part
        // tripleThirdWidth wide.
        method_37063(class_4185.method_46430(class_2561.method_43470("Start Show").method_27692(class_124.field_1054), button -> startShow())
                .method_46434(x, y, tripleThirdWidth * 2 + tripleGap, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Stop"), button -> stopShow())
                .method_46434(x + tripleWidth * 2 + tripleGap * 2, y, tripleThirdWidth, controlHeight)
                .method_46431());
        y += controlHeight;
        return y;
    }

    /**
     * Builds the show column: moving between shows, naming them, creating, copying and deleting
     * them, and choosing the cue's checkpoint anchor.
     */
    private int layoutShowSection(int x, int y, int width) {
        int pairGap = 4;
        int pairWidth = (width - pairGap) / 2;
        int secondPairWidth = width - pairWidth - pairGap;

        method_37063(class_4185.method_46430(class_2561.method_43470("Prev Show"), button -> switchShow(-1))
                .method_46434(x, y, pairWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Next Show"), button -> switchShow(1))
                .method_46434(x + pairWidth + pairGap, y, secondPairWidth, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        showNameField = method_37063(new class_342(field_22793, x, y, pairWidth, controlHeight, class_2561.method_43470("Show Name")));
        showNameField.method_1880(32);
        showNameField.method_1852(currentShow().name());
        // Typing renames the show without rewriting the field, so spaces and an empty field can be typed.
        showNameField.method_1863(name -> shows.set(activeShowIndex, new NamedFireworkShow(normalizeShowName(name), currentShow().data())));
        // Apply Name normalizes what was typed and writes the normalized text back into the field,
        // for example turning "  Finale " into "Finale".
        method_37063(class_4185.method_46430(class_2561.method_43470("Apply Name"), button -> renameActiveShow(showNameField.method_1882()))
                .method_46434(x + pairWidth + pairGap, y, secondPairWidth, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        method_37063(class_4185.method_46430(class_2561.method_43470("New Show"), button -> createShow())
                .method_46434(x, y, pairWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Duplicate Show"), button -> duplicateShow())
                .method_46434(x + pairWidth + pairGap, y, secondPairWidth, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        method_37063(class_4185.method_46430(class_2561.method_43470("Delete Show"), button -> deleteShow())
                .method_46434(x, y, width, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        // The label shows the anchor of the selected cue, and each click moves it to the next
        // checkpoint option.
        anchorCheckpointButton = method_37063(class_4185.method_46430(checkpointButtonText(), button -> cycleSelectedCueCheckpoint())
                .method_46434(x, y, width, controlHeight)
                .method_46431());
        y += controlHeight;
        return y;
    }

    /**
     * Builds the pattern column: nine type buttons, a Generate button, and five sliders for the
     * pattern's parameters.
     */
    private int layoutPatternSection(int x, int y, int width) {
        int buttonGap = 3;
        int buttonWidth = (width - buttonGap * 2) / 3;
        int thirdButtonWidth = width - buttonWidth * 2 - buttonGap * 2;

        // Each label is built only when its button is created, so the "> " marker shows the
        // pattern that was selected at that time.
        method_37063(class_4185.method_46430(patternButtonText(FireworkPatternGenerator.PatternType.LINE),
                        button -> selectPattern(FireworkPatternGenerator.PatternType.LINE))
                .method_46434(x, y, buttonWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(patternButtonText(FireworkPatternGenerator.PatternType.CIRCLE),
                        button -> selectPattern(FireworkPatternGenerator.PatternType.CIRCLE))
                .method_46434(x + buttonWidth + buttonGap, y, buttonWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(patternButtonText(FireworkPatternGenerator.PatternType.FAN),
                        button -> selectPattern(FireworkPatternGenerator.PatternType.FAN))
                .method_46434(x + buttonWidth * 2 + buttonGap * 2, y, thirdButtonWidth, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        method_37063(class_4185.method_46430(patternButtonText(FireworkPatternGenerator.PatternType.SPIRAL),
                        button -> selectPattern(FireworkPatternGenerator.PatternType.SPIRAL))
                .method_46434(x, y, buttonWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(patternButtonText(FireworkPatternGenerator.PatternType.WAVE),
                        button -> selectPattern(FireworkPatternGenerator.PatternType.WAVE))
                .method_46434(x + buttonWidth + buttonGap, y, buttonWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(patternButtonText(FireworkPatternGenerator.PatternType.GRID),
                        button -> selectPattern(FireworkPatternGenerator.PatternType.GRID))
                .method_46434(x + buttonWidth * 2 + buttonGap * 2, y, thirdButtonWidth, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        method_37063(class_4185.method_46430(patternButtonText(FireworkPatternGenerator.PatternType.MIRROR),
                        button -> selectPattern(FireworkPatternGenerator.PatternType.MIRROR))
                .method_46434(x, y, buttonWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(patternButtonText(FireworkPatternGenerator.PatternType.CHASE),
                        button -> selectPattern(FireworkPatternGenerator.PatternType.CHASE))
                .method_46434(x + buttonWidth + buttonGap, y, buttonWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(patternButtonText(FireworkPatternGenerator.PatternType.RADIAL),
                        button -> selectPattern(FireworkPatternGenerator.PatternType.RADIAL))
                .method_46434(x + buttonWidth * 2 + buttonGap * 2, y, thirdButtonWidth, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        method_37063(class_4185.method_46430(patternButtonText(FireworkPatternGenerator.PatternType.HEART),
                        button -> selectPattern(FireworkPatternGenerator.PatternType.HEART))
                .method_46434(x, y, buttonWidth, controlHeight)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Generate Pattern"), button -> generateSelectedPattern())
                .method_46434(x + buttonWidth + buttonGap * 2, y, buttonWidth * 2, controlHeight)
                .method_46431());
        y += controlHeight + rowGap;

        patternCountSlider = method_37063(new LabeledSlider(x, y, width, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                // The label text comes from editorState, so the same slider can show a different
                // caption for each pattern type.
                return class_2561.method_43470(editorState.patternCountLabel() + ": " + editorState.patternCount());
            }

            @Override
            protected void method_25344() {
                // Count spans 1..21. For example, position 0.5 gives round(11) = 11.
                editorState.setPatternCount((int) Math.round(1 + field_22753 * 20));
                refresh();
            }
        });
        patternCountSlider.setSliderValue((editorState.patternCount() - 1) / 20.0);
        y += controlHeight + rowGap;

        patternRadiusSlider = method_37063(new LabeledSlider(x, y, width, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470(editorState.patternRadiusLabel() + ": " + editorState.patternRadius());
            }

            @Override
            protected void method_25344() {
                // The radius is never below 1: positions under 0.05 round to 0 and are raised to
                // 1.
                editorState.setPatternRadius(Math.max(1, (int) Math.round(field_22753 * 10)));
                refresh();
            }
        });
        patternRadiusSlider.setSliderValue(editorState.patternRadius() / 10.0);
        y += controlHeight + rowGap;

        patternSpacingSlider = method_37063(new LabeledSlider(x, y, width, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470(editorState.patternSpacingLabel() + ": " + editorState.patternSpacing());
            }

            @Override
            protected void method_25344() {
                // Spacing spans 1..10. For example, position 1.0 gives 10.
                editorState.setPatternSpacing((int) Math.round(1 + field_22753 * 9));
                refresh();
            }
        });
        patternSpacingSlider.setSliderValue((editorState.patternSpacing() - 1) / 9.0);
        y += controlHeight + rowGap;

        patternTickStepSlider = method_37063(new LabeledSlider(x, y, width, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470("Tick Step: " + editorState.patternTickStep());
            }

            @Override
            protected void method_25344() {
                editorState.setPatternTickStep((int) Math.round(1 + field_22753 * 20));
                refresh();
            }
        });
        patternTickStepSlider.setSliderValue((editorState.patternTickStep() - 1) / 20.0);
        y += controlHeight + rowGap;

        patternSpreadSlider = method_37063(new LabeledSlider(x, y, width, controlHeight) {
            @Override
            protected class_2561 messageForCurrentValue() {
                return class_2561.method_43470(String.format(Locale.ROOT, "%s: %.2f", editorState.patternSpreadLabel(), editorState.patternSpread()));
            }

            @Override
            protected void method_25344() {
                // Spread is continuous in 0..0.5 with no rounding. Position 0.3 gives 0.15, and
                // the label shows it with two decimals.
                editorState.setPatternSpread(field_22753 * 0.5);
                refresh();
            }
        });
        patternSpreadSlider.setSliderValue(editorState.patternSpread() / 0.5);
        y += controlHeight;
        return y;
    }

    /**
     * Adds or updates a step from the editor values and the player's position values, then scrolls
     * so the selected step is in view.
     */
    private void addOrUpdateStep() {
        editorState.addOrUpdateStep(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
    }

    /**
     * Only the steps change here; the scroll position and the editor controls are left as they
     * are.
     */
    private void deleteSelectedStep() {
        editorState.deleteSelectedSteps();
    }

    /**
     * Grouping can change which step is selected, so the pane scrolls to it and the editor reloads
     * its values.
     */
    private void groupSelectedSteps() {
        editorState.groupSelectedSteps();
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void ungroupSelectedSteps() {
        editorState.ungroupSelectedSteps();
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    /**
     * Adds a rocket to the selected cue at the player's position values, then shows the rocket's
     * values in the controls.
     */
    private void addRocketToSelectedCue() {
        editorState.addRocketToSelectedCue(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void removeSelectedRocketFromCue() {
        editorState.removeSelectedRocketFromCue();
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    /**
     * Copies the selected step into editorState's fields, then moves every control to match. If
     * editorState returns false, the controls are left untouched.
     */
    private void loadSelectedStepIntoEditor() {
        if (!editorState.loadSelectedStepIntoEditor(player.method_31477(), player.method_31478(), player.method_31479(), COLOR_VALUES)) return;
        refreshEditorControls();
        syncAnchorCheckpointControls();
    }

    private void syncAnchorCheckpointControls() {
        // Checks for null because this can run before method_25426 has built the button.
        if (anchorCheckpointButton != null) anchorCheckpointButton.method_25355(checkpointButtonText());
    }

    /**
     * Moves every control to the values in editorState, using the inverse mappings from the layout
     * methods. It assumes all of these controls have already been built.
     */
    private void refreshEditorControls() {
        delaySlider.setSliderValue(editorState.delayTicks() / 240.0);
        offsetXSlider.setSliderValue((editorState.offsetX() + 32) / 64.0);
        offsetYSlider.setSliderValue((editorState.offsetY() + 32) / 64.0);
        offsetZSlider.setSliderValue((editorState.offsetZ() + 32) / 64.0);
        burstSlider.setSliderValue((editorState.burstCount() - 1) / 15.0);
        flightSlider.setSliderValue((editorState.flight() - 1) / 2.0);
        directionXSlider.setSliderValue(rangeToSlider(editorState.directionX(), MIN_DIRECTION, MAX_DIRECTION));
        directionYSlider.setSliderValue(rangeToSlider(editorState.directionY(), MIN_DIRECTION, MAX_DIRECTION));
        directionZSlider.setSliderValue(rangeToSlider(editorState.directionZ(), MIN_DIRECTION, MAX_DIRECTION));
        shapeButton.method_25355(shapeButtonText());
        colorButton.method_25355(colorButtonText());
        secondaryColorButton.method_25355(secondaryColorButtonText());
        fadeColorButton.method_25355(fadeColorButtonText());
        syncColorChannelSliders();
        trailButton.method_25355(class_2561.method_43470("Trail: " + editorState.trail()));
        twinkleButton.method_25355(class_2561.method_43470("Twinkle: " + editorState.twinkle()));
        refreshPatternControls();
        syncAnchorCheckpointControls();
    }

    private class_2561 shapeButtonText() {
        return class_2561.method_43470("Shape: " + editorState.explosionShape().displayName());
    }

    /**
     * Changes state as a side effect: it cycles the explosion shape and then returns the new
     * label.
     */
    private class_2561 shapeButtonTextAfterCycle() {
        editorState.cycleExplosionShape();
        return shapeButtonText();
    }

    private class_2561 colorButtonText() {
        return class_2561.method_43470(editorState.colorButtonText(COLOR_NAMES));
    }

    private class_2561 secondaryColorButtonText() {
        return class_2561.method_43470(editorState.secondaryColorButtonText(COLOR_NAMES));
    }

    private class_2561 secondaryColorButtonTextAfterCycle() {
        editorState.cycleSecondaryColor(COLOR_VALUES);
        return secondaryColorButtonText();
    }

    private class_2561 fadeColorButtonText() {
        return class_2561.method_43470(editorState.fadeColorButtonText(COLOR_NAMES));
    }

    private class_2561 fadeColorButtonTextAfterCycle() {
        editorState.cycleFadeColor(COLOR_VALUES);
        return fadeColorButtonText();
    }

    /**
     * Packs the three channels through editorState and relabels the color button; the button is
     * null-checked because it may not exist yet.
     */
    private void setSelectedColor(int red, int green, int blue) {
        editorState.setSelectedColor(red, green, blue, COLOR_VALUES);
        if (colorButton != null) colorButton.method_25355(colorButtonText());
    }

    private void syncColorChannelSliders() {
        // During layout the channel sliders are created one by one; returning early until all
        // three exist prevents a null dereference.
        if (redSlider == null || greenSlider == null || blueSlider == null) return;
        // Each channel is shifted down and masked to 0..255, then divided by 255. For example, 170
        // gives about 0.67.
        redSlider.setSliderValue(((editorState.selectedColor() >> 16) & 0xFF) / 255.0);
        greenSlider.setSliderValue(((editorState.selectedColor() >> 8) & 0xFF) / 255.0);
        blueSlider.setSliderValue((editorState.selectedColor() & 0xFF) / 255.0);
    }

    private void duplicateSelectedStep() {
        editorState.duplicateSelectedStep();
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void generateLinePattern() {
        editorState.generateLinePattern(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void generateCirclePattern() {
        editorState.generateCirclePattern(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void generateFanPattern() {
        editorState.generateFanPattern(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void generateSpiralPattern() {
        editorState.generateSpiralPattern(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void generateWavePattern() {
        editorState.generateWavePattern(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void generateGridPattern() {
        editorState.generateGridPattern(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void generateMirroredPattern() {
        editorState.generateMirroredPattern(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void generateChasePattern() {
        editorState.generateChasePattern(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void generateRadialBurstRingPattern() {
        editorState.generateRadialBurstRingPattern(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    /**
     * Runs whichever pattern type is selected, from the player's position values, then brings the
     * selection into view and loads it into the controls.
     */
    private void generateSelectedPattern() {
        editorState.generateSelectedPattern(player.method_31477(), player.method_31478(), player.method_31479());
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    /**
     * Moves the selected step by delta ticks; the timeline buttons pass -5 or +5.
     */
    private void shiftSelectedStepTick(int delta) {
        editorState.shiftSelectedStepTick(delta);
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    private void setSelectedStepTickFromTimeline(int tick) {
        editorState.setSelectedStepTickFromTimeline(tick);
        ensureSelectedStepVisible();
        loadSelectedStepIntoEditor();
    }

    /**
     * Folds the editor into the active show first, so unsaved edits are included. Validation
     * covers every show against the known checkpoints. If it fails, nothing is stored or sent.
     */
    private void saveShow() {
        syncActiveShowFromEditor();
        FireworkShowLibrary library = buildLibrary();
        FireworkShowValidation.ValidationResult validation = FireworkShowValidation.validateLibrary(library, checkpointNames);
        if (!validation.isValid()) {
            showValidationError("Cannot save", validation);
            return;
        }
        // On success the library is written onto the local item stack and also sent as SAVE,
        // together with the hand that holds it.
        item.method_57379(ModComponents.FIREWORK_SHOW, library);
        ClientPlayNetworking.send(new FireworkShowPayload(FireworkShowPayload.Action.SAVE, hand, library));
    }

    /**
     * Validates only the active show, so problems in other shows do not block starting it. This
     * action does not write the library onto the item.
     */
    private void startShow() {
        syncActiveShowFromEditor();
        FireworkShowLibrary library = buildLibrary();
        FireworkShowValidation.ValidationResult validation = FireworkShowValidation.validateShow(library.activeShow(), checkpointNames);
        if (!validation.isValid()) {
            showValidationError("Cannot start", validation);
            return;
        }
        ClientPlayNetworking.send(new FireworkShowPayload(FireworkShowPayload.Action.START, hand, library));
    }

    /**
     * Stop sends a snapshot of the library with no sync and no validation.
     */
    private void stopShow() {
        ClientPlayNetworking.send(new FireworkShowPayload(FireworkShowPayload.Action.STOP, hand, buildLibrary()));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here. The step list is tried first, so a click that both panes
        // accept is taken by the list, and the timeline is never reached.
        if (button == 0) {
            // Passes the result of method_25441 with the click. When a pane takes the click, the
            // new selection is loaded into the controls and scrolled into view.
            if (stepListPane.handleClick(mouseX, mouseY, method_25441(), editorState)) {
                loadSelectedStepIntoEditor();
                ensureSelectedStepVisible();
                return true;
            }
            if (timelinePane.handleClick(mouseX, mouseY, method_25441(), editorState)) {
                loadSelectedStepIntoEditor();
                ensureSelectedStepVisible();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The step list gets the scroll event first, with the current step count so it can limit
        // the scroll; anything it does not take goes to the base handler.
        if (stepListPane.handleScroll(mouseX, mouseY, verticalAmount, editorState.steps().size())) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        drawContext.method_25294(0, 0, field_22789, field_22790, 0x90000000);
        // The base render (background and widgets) comes before the texts and panes, so it cannot cover them.
        super.method_25394(drawContext, mouseX, mouseY, delta);

        int infoY = stepListPane.y() - 20;
        // The summary is looked up before the check below, but its values are only used when a
        // step is selected.
        FireworkShowEditorState.CueSummary selectedCue = editorState.cueSummaryForStep(editorState.selectedStepIndex());
        String selectedLabel = editorState.selectedStepIndex() >= 0
                ? "Selected: " + editorState.selectedSteps().size() + " step(s)  cue " + selectedCue.cueNumber() + "/" + editorState.cueCount()
                + "  ticks " + selectedCue.minTick() + "-" + selectedCue.maxTick() + " (" + selectedCue.size() + " rockets)"
                : "Selected: none";
        drawContext.method_51439(field_22793, class_2561.method_43470(selectedLabel), SCREEN_MARGIN, infoY, 0xFFFFFF, false);
        if (openedFromBlockClick) {
            drawContext.method_51439(field_22793, class_2561.method_43470("Relative target set from click"), 186, infoY, 0x99FF99, false);
        } else {
            drawContext.method_51439(field_22793, class_2561.method_43470("Offsets vs. player; checkpoint-base is player when playing."), 186, infoY, 0xAAAAAA, false);
        }

        // Builds each row's text from the step's cue summary. For example, the 2nd rocket of a
        // 3-rocket cue reads "rocket 2/3".
        stepListPane.render(drawContext, field_22793, editorState, (index, step) -> {
            FireworkShowEditorState.CueSummary cue = editorState.cueSummaryForStep(index);
            int rocketNumber = cue.rocketNumberFor(index);
            return class_2561.method_43470("Cue " + cue.cueNumber() + "/" + editorState.cueCount()
                    + "  rocket " + rocketNumber + "/" + cue.size()
                    + "  t=" + step.tick()
                    + "  (" + step.x() + ", " + step.y() + ", " + step.z() + ")"
                    + "  Shape=" + step.shape().displayName()
                    + "  Colors=" + colorListNameOf(step.colors())
                    + "  Fade=" + colorListNameOf(step.fadeColors())
                    + "  Burst=" + step.burstCount()
                    + "  Flight=" + step.flight()
                    + "  Trail=" + step.trail()
                    + "  Twinkle=" + step.twinkle()
                    + String.format(Locale.ROOT, "  Dir=(%.1f, %.1f, %.1f)", step.dirX(), step.dirY(), step.dirZ()));
        });

        // Drawn last, so it sits on top of the earlier text and the widgets.
        timelinePane.render(drawContext, field_22793, editorState);
    }

    /**
     * Looks the color up in the preset arrays through editorState's helper.
     */
    private static String colorNameOf(int color) {
        return FireworkShowEditorState.colorNameOf(color, COLOR_NAMES, COLOR_VALUES);
    }

    private static String colorListNameOf(List<Integer> colors) {
        // An empty list reads "None"; otherwise the names are joined with "/". For example, the
        // Red and Blue presets give "Red/Blue".
        if (colors.isEmpty()) return "None";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < colors.size(); i++) {
            if (i > 0) builder.append('/');
            builder.append(colorNameOf(colors.get(i)));
        }
        return builder.toString();
    }

    /**
     * Passes the selected index and the total step count, so the pane can scroll the selected row
     * into view.
     */
    private void ensureSelectedStepVisible() {
        stepListPane.ensureVisible(editorState.selectedStepIndex(), editorState.steps().size());
    }

    private void switchPad(int delta) {
        if (launchPads.isEmpty()) {
            selectedPadIndex = -1;
            if (padNameField != null) padNameField.method_1852("");
            return;
        }
        selectedPadIndex = Math.floorMod(selectedPadIndex + delta, launchPads.size());
        if (padNameField != null && currentPad() != null) padNameField.method_1852(currentPad().name());
    }

    private void renameSelectedPad(String name) {
        if (currentPad() == null) return;
        String normalized = normalizePadName(name);
        FireworkLaunchPad currentPad = currentPad();
        launchPads.set(selectedPadIndex, new FireworkLaunchPad(normalized, currentPad.x(), currentPad.y(), currentPad.z()));
        if (padNameField != null && !padNameField.method_1882().equals(normalized)) padNameField.method_1852(normalized);
    }

    private void deleteSelectedPad() {
        FireworkLaunchPad pad = currentPad();
        if (pad == null) return;
        clearCuePadBindings(pad.name());
        launchPads.remove(selectedPadIndex);
        selectedPadIndex = launchPads.isEmpty() ? -1 : Math.max(0, Math.min(selectedPadIndex, launchPads.size() - 1));
        if (padNameField != null) padNameField.method_1852(currentPad() != null ? currentPad().name() : "");
        loadSelectedStepIntoEditor();
    }

    private void bindSelectedCueToPad() {
        FireworkLaunchPad pad = currentPad();
        if (pad == null) return;
        editorState.assignLaunchPadToSelectedCue(pad.name());
        loadSelectedStepIntoEditor();
    }

    private void clearSelectedCuePad() {
        editorState.assignLaunchPadToSelectedCue("");
        loadSelectedStepIntoEditor();
    }

    private void clearCuePadBindings(String padName) {
        List<String> cueIds = new ArrayList<>();
        for (int i = 0; i < editorState.steps().size(); i++) {
            if (editorState.steps().get(i).launchPadName().equals(padName)) {
                String cueId = editorState.steps().get(i).cueId();
                if (!cueIds.contains(cueId)) cueIds.add(cueId);
            }
        }
        for (String cueId : cueIds) {
            editorState.selectCue(cueId, false);
            editorState.assignLaunchPadToSelectedCue("");
        }
    }

    private void refreshPatternControls() {
        // All five pattern sliders are built together in one layout method, so checking the first
        // one is enough to know the others exist.
        if (patternCountSlider == null) return;
        patternCountSlider.refresh();
        patternRadiusSlider.refresh();
        patternSpacingSlider.refresh();
        patternTickStepSlider.refresh();
        patternSpreadSlider.refresh();
    }

    /**
     * Records the chosen pattern type, then calls method_41843.
     */
    private void selectPattern(FireworkPatternGenerator.PatternType patternType) {
        editorState.setSelectedPattern(patternType);
        method_41843();
    }

    private class_2561 patternButtonText(FireworkPatternGenerator.PatternType patternType) {
        // Puts "> " in front of the label of the pattern type that is currently selected.
        return class_2561.method_43470((editorState.selectedPattern() == patternType ? "> " : "") + patternType.label());
    }

    /**
     * Saves the editor into the current show first, so switching keeps its edits. floorMod wraps
     * in both directions: with 3 shows, index 0 and delta -1 give 2.
     */
    private void switchShow(int delta) {
        syncActiveShowFromEditor();
        activeShowIndex = Math.floorMod(activeShowIndex + delta, shows.size());
        loadActiveShowIntoEditor();
    }

    /**
     * Saves the editor into the current show, appends an empty show with a name not used yet, and
     * makes the new show active.
     */
    private void createShow() {
        syncActiveShowFromEditor();
        String name = nextGeneratedShowName();
        shows.add(new NamedFireworkShow(name, FireworkShowData.EMPTY));
        activeShowIndex = shows.size() - 1;
        loadActiveShowIntoEditor();
    }

    private void duplicateShow() {
        syncActiveShowFromEditor();
        NamedFireworkShow current = currentShow();
        // The copy is inserted right after the original, and the index then moves to it, so the
        // copy becomes the show being edited.
        shows.add(activeShowIndex + 1, new NamedFireworkShow(current.name() + " Copy", current.data()));
        activeShowIndex++;
        loadActiveShowIntoEditor();
    }

    /**
     * The last remaining show is never removed; it is replaced by an empty "Show 1". Otherwise the
     * index is clamped, so deleting the last entry selects the one before it.
     */
    private void deleteShow() {
        // The editor is not synced here, since the active show is either discarded or replaced.
        if (shows.size() <= 1) {
            shows.set(0, new NamedFireworkShow("Show 1", FireworkShowData.EMPTY));
            activeShowIndex = 0;
        } else {
            shows.remove(activeShowIndex);
            activeShowIndex = Math.max(0, Math.min(activeShowIndex, shows.size() - 1));
        }
        loadActiveShowIntoEditor();
    }

    /**
     * Keeps the show's data and swaps only its name. The field is rewritten only when its text
     * differs, to avoid needless updates.
     */
    private void renameActiveShow(String name) {
        String normalized = normalizeShowName(name);
        NamedFireworkShow current = currentShow();
        shows.set(activeShowIndex, new NamedFireworkShow(normalized, current.data()));
        if (showNameField != null && !showNameField.method_1882().equals(normalized)) {
            showNameField.method_1852(normalized);
        }
    }

    /**
     * Rebuilds the active show's data from the editor's current steps and pads, and keeps its
     * name. Switching, copying, saving and starting all call this first.
     */
    private void syncActiveShowFromEditor() {
        NamedFireworkShow current = currentShow();
        shows.set(activeShowIndex, new NamedFireworkShow(current.name(), FireworkShowData.fromSteps(editorState.steps(), launchPads)));
    }

    /**
     * Loads the active show's steps, returns the list to the top, puts its name in the field and
     * moves the controls. The field is null-checked because this can run before layout.
     */
    private void loadActiveShowIntoEditor() {
        editorState.loadSteps(currentShow().data().steps(launchPads));
        stepListPane.resetScroll();
        if (showNameField != null) {
            showNameField.method_1852(currentShow().name());
        }
        refreshEditorControls();
    }

    /**
     * The lists are copied, so a library that was sent or stored does not change with later edits
     * on this screen.
     */
    private FireworkShowLibrary buildLibrary() {
        return new FireworkShowLibrary(new ArrayList<>(shows), activeShowIndex, new ArrayList<>(launchPads), repeatCount, loopMode);
    }

    private NamedFireworkShow currentShow() {
        return shows.get(activeShowIndex);
    }

    /**
     * Starts at one past the show count and counts up until the name is free. For example, with
     * "Show 1" and "Show 3", it tries "Show 3" and then returns "Show 4".
     */
    private String nextGeneratedShowName() {
        int index = shows.size() + 1;
        String name = "Show " + index;
        while (hasShowName(name)) {
            index++;
            name = "Show " + index;
        }
        return name;
    }

    private boolean hasShowName(String name) {
        for (NamedFireworkShow show : shows) {
            // The comparison ignores case, so "show 2" blocks "Show 2".
            if (show.name().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private static String normalizeShowName(String name) {
        // Null, empty and all-space input become "Show"; any other text is trimmed, so a show name
        // is never blank.
        if (name == null) return "Show";
        String trimmed = name.trim();
        return trimmed.isEmpty() ? "Show" : trimmed;
    }

    private FireworkLaunchPad currentPad() {
        // Returns null instead of throwing when no pad is selected or the index is out of range.
        if (selectedPadIndex < 0 || selectedPadIndex >= launchPads.size()) return null;
        return launchPads.get(selectedPadIndex);
    }

    private static String normalizePadName(String name) {
        if (name == null) return "Pad";
        String trimmed = name.trim();
        return trimmed.isEmpty() ? "Pad" : trimmed;
    }

    private class_2561 checkpointButtonText() {
        // An empty anchor means the base position; a name that is not among the known checkpoints
        // is still shown, with " ?" after it.
        String checkpoint = editorState.anchorCheckpointForSelectedCue();
        if (checkpoint.isEmpty()) return class_2561.method_43470("Checkpoint: Base");
        if (!checkpointNames.contains(checkpoint)) return class_2561.method_43470("Checkpoint: " + checkpoint + " ?");
        return class_2561.method_43470("Checkpoint: " + checkpoint);
    }

    /**
     * Moves to the next entry in checkpointOptions and wraps. With options "", "A" and "B", "B" is
     * at index 2 and gives (2 + 1 + 3) % 3 = 0, which is the base. An unknown anchor has index -1
     * and also goes to the base.
     */
    private void cycleSelectedCueCheckpoint() {
        List<String> options = checkpointOptions();
        String current = editorState.anchorCheckpointForSelectedCue();
        int index = options.indexOf(current);
        setSelectedCueCheckpoint(options.get((index + 1 + options.size()) % options.size()));
    }

    private void setSelectedCueCheckpoint(String checkpointName) {
        editorState.assignAnchorCheckpointToSelectedCue(checkpointName);
        syncAnchorCheckpointControls();
    }

    /**
     * The empty string comes first as the base option, followed by the checkpoint names in their
     * given order.
     */
    private List<String> checkpointOptions() {
        List<String> options = new ArrayList<>();
        options.add("");
        options.addAll(checkpointNames);
        return options;
    }

    private void showValidationError(String prefix, FireworkShowValidation.ValidationResult validation) {
        // Shows only the first issue and a count of the rest. For example, three issues give
        // "Cannot save: <first> (+2 more)". Nothing is shown when player is null.
        if (player != null) {
            String message = prefix + ": " + validation.firstIssue();
            if (validation.issues().size() > 1) {
                message = message + " (+" + (validation.issues().size() - 1) + " more)";
            }
            player.method_7353(class_2561.method_43470(message), true);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Clamps into the range and then normalizes. For example, 1.0 in -2..2 gives (1 + 2) / 4 =
     * 0.75, and 3.0 is clamped to 2.0, which gives 1.0.
     */
    private static double rangeToSlider(double value, double min, double max) {
        double clamped = Math.max(min, Math.min(max, value));
        return (clamped - min) / (max - min);
    }

    /**
     * Inverse of rangeToSlider, but without clamping. For example, 0.75 in -2..2 gives -2 + 4 *
     * 0.75 = 1.0.
     */
    private static double sliderToRange(double sliderValue, double min, double max) {
        return min + (max - min) * sliderValue;
    }

    /**
     * Multiplies by 10, rounds to the nearest whole number, and divides back. For example, 1.26
     * gives 12.6, then 13, then 1.3.
     */
    private static double roundToTenths(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    /**
     * Slider whose label is always rebuilt from messageForCurrentValue. It starts with empty text
     * at position 0.0, until setSliderValue gives it a real position.
     */
    private static abstract class LabeledSlider extends class_357 {
        private LabeledSlider(int x, int y, int width, int height) {
            super(x, y, width, height, class_2561.method_43473(), 0.0);
        }

        protected abstract class_2561 messageForCurrentValue();

        protected void refresh() {
            method_25355(messageForCurrentValue());
        }

        /**
         * Clamps the value into 0..1 before storing it, so a value out of range from editorState
         * cannot push the slider past its ends. It then redraws the label.
         */
        protected void setSliderValue(double value) {
            field_22753 = Math.max(0.0, Math.min(1.0, value));
            refresh();
        }

        /**
         * Delegates to refresh, so the text shown always comes from messageForCurrentValue.
         */
        protected void method_25346() {
            refresh();
        }
    }
}
