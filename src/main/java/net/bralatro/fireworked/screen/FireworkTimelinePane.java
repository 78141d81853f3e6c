/*
 * Draws a horizontal timeline that maps ticks 0 to maxTimelineTick linearly onto its width, with
 * one marker per cue summary. A click within 3 ticks of a cue's tick range selects that cue. A
 * click anywhere else passes the clicked tick to the editor state to move the selected step.
 * setBounds must come first, and labelGap sets how far above the bar the caption is drawn.
 */
package net.bralatro.fireworked.screen;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

final class FireworkTimelinePane {
    private int x;
    private int y;
    private int width;
    private int height;
    private int labelGap;

    void setBounds(int x, int y, int width, int height, int labelGap) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.labelGap = labelGap;
    }

    boolean handleClick(double mouseX, double mouseY, boolean toggleSelection, FireworkShowEditorState editorState) {
        if (!contains(mouseX, mouseY) || editorState.steps().isEmpty()) {
            // Inside the pane with no steps, the click is consumed without any action. Outside the
            // pane it returns false.
            return contains(mouseX, mouseY);
        }

        int maxTick = Math.max(1, editorState.maxTimelineTick());
        // For width 200 and maxTick 100, a click 50 pixels in maps to tick 25.
        int clickedTick = (int) Math.round(((mouseX - this.x) / this.width) * maxTick);
        List<FireworkShowEditorState.CueSummary> cues = editorState.cueSummaries();
        FireworkShowEditorState.CueSummary nearestCue = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (FireworkShowEditorState.CueSummary cue : cues) {
            // Distance is zero inside a cue's range and is otherwise the gap to the nearer end.
            // Because the comparison is strict, ties go to the earlier cue.
            int distance = clickedTick < cue.minTick()
                ? cue.minTick() - clickedTick
                : Math.max(0, clickedTick - cue.maxTick());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestCue = cue;
            }
        }

        if (nearestCue != null && nearestDistance <= 3) {
            editorState.selectCue(nearestCue.cueId(), toggleSelection);
            return true;
        }

        editorState.setSelectedStepTickFromTimeline(clickedTick);
        return true;
    }

    void render(
        class_332 drawContext,
        class_327 textRenderer,
        FireworkShowEditorState editorState
    ) {
        drawContext.method_51439(
            textRenderer,
            class_2561.method_43470("Timeline: click marker to select, empty space moves selected step"),
            this.x,
            this.y - this.labelGap,
            0xAAAAAA,
            false
        );

        drawContext.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, 0x55000000);
        drawContext.method_49601(this.x, this.y, this.width, this.height, 0xFFB0B0B0);

        List<FireworkShowEditorState.CueSummary> cues = editorState.cueSummaries();
        if (cues.isEmpty()) {
            return;
        }

        int maxTick = Math.max(1, editorState.maxTimelineTick());
        FireworkShowEditorState.CueSummary selectedCue = editorState.cueSummaryForStep(editorState.selectedStepIndex());

        for (FireworkShowEditorState.CueSummary cue : cues) {
            // For maxTick 100 and width 200, a cue starting at tick 10 starts 20 pixels in.
            int startX = this.x + (int) Math.round((cue.minTick() / (double) maxTick) * this.width);
            int endX = this.x + (int) Math.round((cue.maxTick() / (double) maxTick) * this.width);
            boolean selected = cue.cueId().equals(selectedCue.cueId());
            int markerColor = selected ? 0xFFFFD24A : 0xFFFFFFFF;
            // A cue whose start and end share a pixel still gets a marker 1 pixel wide.
            int markerEndX = Math.max(startX + 1, endX + 1);
            drawContext.method_25294(startX, this.y + 2, markerEndX, this.y + this.height - 2, markerColor);
            // Cues of size above 1 show that number just to the right of their marker.
            if (cue.size() > 1) {
                drawContext.method_51439(
                    textRenderer,
                    class_2561.method_43470(Integer.toString(cue.size())),
                    markerEndX + 3,
                    this.y + 3,
                    0xFFB8E986,
                    false
                );
            }
        }
    }

    private boolean contains(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseX <= this.x + this.width && mouseY >= this.y && mouseY <= this.y + this.height;
    }
}
