/*
 * Shows the editor's steps as a vertical, scrollable list of fixed-height rows and turns clicks
 * and wheel input into selection and scrolling. setBounds must come before clicks or rendering,
 * because the bounds start at zero. The pixel scroll offset is shared by handleClick, render and
 * ensureVisible and is kept within 0 to stepCount·rowHeight − height. After a click selects a step
 * through the editor state, the list scrolls to keep the selected row in view.
 */
package net.bralatro.fireworked.screen;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.bralatro.fireworked.show.FireworkShowStep;

final class FireworkStepListPane {
    /**
     * handleClick divides by rowHeight, so a value of zero throws ArithmeticException there.
     */
    private final int rowHeight;
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Pixels of list content hidden above the top edge.
     */
    private int scrollOffset;

    FireworkStepListPane(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Passing zero steps makes the maximum 0, so any bounds change resets the scroll to the
        // top.
        clampScroll(0);
    }

    int y() {
        return this.y;
    }

    void resetScroll() {
        this.scrollOffset = 0;
    }

    boolean handleClick(double mouseX, double mouseY, boolean toggleSelection, FireworkShowEditorState editorState) {
        if (!contains(mouseX, mouseY)) {
            return false;
        }

        // Converts the mouse Y into list-content coordinates. For y 40, rowHeight 12, scroll 24
        // and mouseY 45, relativeY is 29 and the row is 2.
        int relativeY = (int) mouseY - this.y + this.scrollOffset;
        int index = relativeY / this.rowHeight;
        // A click inside the pane but below the last row is not consumed.
        if (index < 0 || index >= editorState.steps().size()) {
            return false;
        }

        editorState.selectStep(index, toggleSelection);
        // Scrolls to the editor's selected step index rather than to the clicked row.
        ensureVisible(editorState.selectedStepIndex(), editorState.steps().size());
        return true;
    }

    boolean handleScroll(double mouseX, double mouseY, double verticalAmount, int stepCount) {
        if (!contains(mouseX, mouseY) || this.height <= 0) {
            return false;
        }

        // Each wheel unit scrolls two rows, and a positive amount moves toward the top. With
        // rowHeight 12, an amount of -1 adds 24 pixels.
        this.scrollOffset -= (int) Math.round(verticalAmount * this.rowHeight * 2.0);
        clampScroll(stepCount);
        return true;
    }

    void ensureVisible(int selectedIndex, int stepCount) {
        // A negative index leaves the scroll unchanged.
        if (selectedIndex < 0) {
            return;
        }

        int top = selectedIndex * this.rowHeight;
        int bottom = top + this.rowHeight;
        // A row above the view is aligned to the top and a row below it is aligned to the bottom.
        // For height 60, rowHeight 12, scroll 0 and index 6, bottom is 84, so scroll becomes 24.
        if (top < this.scrollOffset) {
            this.scrollOffset = top;
        } else if (bottom > this.scrollOffset + this.height) {
            this.scrollOffset = bottom - this.height;
        }

        clampScroll(stepCount);
    }

    void render(
        class_332 drawContext,
        class_327 textRenderer,
        FireworkShowEditorState editorState,
        StepTextFormatter formatter
    ) {
        int frameX = this.x - 3;
        int frameY = this.y - 3;
        int frameWidth = this.width + 6;
        int frameHeight = this.height + 6;
        drawContext.method_25294(frameX, frameY, frameX + frameWidth, frameY + frameHeight, 0x33000000);
        drawContext.method_49601(frameX, frameY, frameWidth, frameHeight, 0xFF6E6E6E);

        List<FireworkShowStep> steps = editorState.steps();
        // This call and the one after the loop bracket the row drawing with the pane's bounds.
        drawContext.method_44379(this.x, this.y, this.x + this.width, this.y + this.height);
        for (int index = 0; index < steps.size(); index++) {
            FireworkShowStep step = steps.get(index);
            boolean selected = editorState.selectedSteps().contains(index);
            int lineY = this.y + index * this.rowHeight - this.scrollOffset;
            // Skips rows lying wholly outside the pane.
            if (lineY + this.rowHeight < this.y || lineY > this.y + this.height) {
                continue;
            }

            int rowFrameX = this.x - 1;
            int rowFrameY = lineY - 1;
            // Rows stop 10 pixels short of the right edge, which leaves room for the scrollbar
            // track drawn at width − 5.
            int rowFrameWidth = this.width - 10;
            drawContext.method_25294(
                rowFrameX,
                rowFrameY,
                rowFrameX + rowFrameWidth,
                rowFrameY + this.rowHeight,
                0x66000000
            );
            drawContext.method_49601(
                rowFrameX,
                rowFrameY,
                rowFrameWidth,
                this.rowHeight,
                selected ? 0xFFB0E020 : 0xFFE0B020
            );
            drawContext.method_51439(textRenderer, formatter.format(index, step), this.x + 2, lineY + 2, 0xFFFFF1C1, false);
        }
        drawContext.method_44380();

        int contentHeight = steps.size() * this.rowHeight;
        if (contentHeight > this.height) {
            int trackX = this.x + this.width - 5;
            drawContext.method_25294(trackX, this.y, trackX + 3, this.y + this.height, 0x55000000);
            // The thumb length is the visible fraction of the track, at least 12 pixels. For
            // height 60 and content 120 it is 30.
            int thumbHeight = Math.max(12, (int) Math.round((double) this.height / contentHeight * this.height));
            // The minimum of 1 keeps the division below from being by zero. For scroll 30,
            // thumbOffset is 30/60·(60−30) = 15.
            int maxScroll = Math.max(1, contentHeight - this.height);
            int thumbOffset = (int) Math.round((double) this.scrollOffset / maxScroll * (this.height - thumbHeight));
            drawContext.method_25294(trackX, this.y + thumbOffset, trackX + 3, this.y + thumbOffset + thumbHeight, 0xFFD0D0D0);
        }
    }

    private boolean contains(double mouseX, double mouseY) {
        // The edges count as inside.
        return mouseX >= this.x && mouseX <= this.x + this.width && mouseY >= this.y && mouseY <= this.y + this.height;
    }

    private void clampScroll(int stepCount) {
        int maxScroll = Math.max(0, stepCount * this.rowHeight - this.height);
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, maxScroll));
    }

    @FunctionalInterface
    interface StepTextFormatter {
        class_2561 format(int index, FireworkShowStep step);
    }
}
