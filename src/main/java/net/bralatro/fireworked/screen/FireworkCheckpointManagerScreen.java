/*
 * Edits a list of named checkpoints, each holding a position relative to a base, and sends the
 * whole list to the server on Save. The left column is a scrolling eight-slot list, and the right
 * column holds a name field and three coordinate fields bound to the selected row. Field text is
 * written back to the list only by persistSelectedFields, which runs before a selection change and
 * before saving. loadSelectedIntoFields then refills the fields, so any selection change must call
 * the two in that order. The base is shown as a label only and is not part of the sent payload.
 */
package net.bralatro.fireworked.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.bralatro.fireworked.network.SaveCheckpointManagerPayload;
import net.bralatro.fireworked.show.FireworkCheckpointStorage;

public class FireworkCheckpointManagerScreen extends class_437 {
    private static final int MARGIN = 12;
    private static final int ROW_HEIGHT = 20;
    private static final int GAP = 4;
    private static final int VISIBLE_ROWS = 8;
    private static final int LIST_WIDTH = 210;

    private final class_2338 base;
    /**
     * Filled from the constructor argument, and the first checkpoint is selected when the list is
     * not empty.
     */
    private final List<FireworkCheckpointStorage.CheckpointEntry> checkpoints = new ArrayList<>();

    private class_342 nameField;
    private class_342 xField;
    private class_342 yField;
    private class_342 zField;
    private int selectedIndex = -1;
    /**
     * Index of the checkpoint shown in the top slot, kept between 0 and max(0, size - 8).
     */
    private int scrollOffset;

    public FireworkCheckpointManagerScreen(class_2338 base, List<FireworkCheckpointStorage.CheckpointEntry> checkpoints) {
        super(class_2561.method_43470("Checkpoint Manager"));
        this.base = base;
        this.checkpoints.addAll(checkpoints);
        if (!this.checkpoints.isEmpty()) {
            this.selectedIndex = 0;
        }
    }

    @Override
    protected void method_25426() {
        // The right column starts at 12 + 210 + 12 = 234, and fieldWidth never drops below 120
        // even on narrow screens.
        int x = MARGIN + LIST_WIDTH + 12;
        int fieldWidth = Math.max(120, this.field_22789 - x - MARGIN);
        int y = 30;

        this.nameField = this.method_37063(new class_342(this.field_22793, x, y, fieldWidth, ROW_HEIGHT, class_2561.method_43470("Name")));
        this.nameField.method_1880(64);
        y += 24;

        // With fieldWidth 121, coordWidth = (121 - 8) / 3 = 37 and lastWidth = 121 - 74 - 8 = 39.
        // The last field takes the rounding remainder so the row ends exactly at fieldWidth.
        int coordWidth = (fieldWidth - (GAP * 2)) / 3;
        int lastWidth = fieldWidth - (coordWidth * 2) - (GAP * 2);
        this.xField = this.method_37063(new class_342(this.field_22793, x, y, coordWidth, ROW_HEIGHT, class_2561.method_43470("dx")));
        this.yField = this.method_37063(new class_342(this.field_22793, x + coordWidth + GAP, y, coordWidth, ROW_HEIGHT, class_2561.method_43470("dy")));
        this.zField = this.method_37063(new class_342(this.field_22793, x + ((coordWidth + GAP) * 2), y, lastWidth, ROW_HEIGHT, class_2561.method_43470("dz")));
        y += 24;

        int buttonWidth = (fieldWidth - GAP) / 2;
        // Same remainder handling for the two-button row: the Save button absorbs any odd pixel.
        int lastButtonWidth = fieldWidth - buttonWidth - GAP;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Delete"), button -> this.deleteSelected())
                .method_46434(x, y, buttonWidth, ROW_HEIGHT)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> this.saveAndClose())
                .method_46434(x + buttonWidth + GAP, y, lastButtonWidth, ROW_HEIGHT)
                .method_46431());
        y += 24;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> this.method_25419())
                .method_46434(x, y, fieldWidth, ROW_HEIGHT)
                .method_46431());

        // Runs after the fields exist, because loadSelectedIntoFields returns immediately while
        // nameField is null.
        this.loadSelectedIntoFields();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // The Close button and saveAndClose both end here, and neither path saves field edits on
        // its own.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(null);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only mouse button 0 can select a row, and other buttons or misses go to the base
        // handler.
        if (button == 0 && this.trySelectRow(mouseX, mouseY)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // With 11 checkpoints, maxOffset is 3. Signum moves exactly one row per wheel event
        // whatever the amount, and a positive amount scrolls toward the top. The 8 × 24 pixel hit
        // area matches the list's row spacing.
        int maxOffset = Math.max(0, this.checkpoints.size() - VISIBLE_ROWS);
        if (maxOffset > 0 && mouseX >= MARGIN && mouseX <= MARGIN + LIST_WIDTH && mouseY >= 30 && mouseY <= 30 + (VISIBLE_ROWS * 24)) {
            this.scrollOffset = Math.max(0, Math.min(maxOffset, this.scrollOffset - (int) Math.signum(verticalAmount)));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        super.method_25394(drawContext, mouseX, mouseY, delta);
        drawContext.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);
        drawContext.method_51439(this.field_22793, class_2561.method_43470(this.baseLabel()), MARGIN, 14, 0xAAAAAA, false);

        this.renderCheckpointList(drawContext);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Name"), MARGIN + LIST_WIDTH + 12, 34, 0xFFFFFF, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Relative coordinates"), MARGIN + LIST_WIDTH + 12, 58, 0xFFFFFF, false);
    }

    private void renderCheckpointList(class_332 drawContext) {
        int x = MARGIN;
        int y = 30;
        int rowSpacing = ROW_HEIGHT + GAP;
        // The backdrop always covers all eight slots, and slots past the end of the list get only
        // a faint fill.
        drawContext.method_25294(x - 2, y - 2, x + LIST_WIDTH + 2, y + rowSpacing * VISIBLE_ROWS, 0x55000000);

        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int index = this.scrollOffset + row;
            int rowY = y + row * rowSpacing;
            if (index >= this.checkpoints.size()) {
                drawContext.method_25294(x, rowY, x + LIST_WIDTH, rowY + ROW_HEIGHT, 0x22000000);
                continue;
            }

            FireworkCheckpointStorage.CheckpointEntry entry = this.checkpoints.get(index);
            int color = index == this.selectedIndex ? 0xAA335577 : 0x44000000;
            drawContext.method_25294(x, rowY, x + LIST_WIDTH, rowY + ROW_HEIGHT, color);
            drawContext.method_51439(this.field_22793, class_2561.method_43470(entry.name()), x + 4, rowY + 3, 0xFFFFFF, false);
            class_2338 relative = entry.relativePos();
            // Each row shows two lines: the name 3 pixels below the row top and the relative
            // coordinates 12 pixels below it.
            drawContext.method_51439(this.field_22793, class_2561.method_43470(relative.method_10263() + ", " + relative.method_10264() + ", " + relative.method_10260()), x + 4, rowY + 12, 0xBBBBBB, false);
        }
    }

    private boolean trySelectRow(double mouseX, double mouseY) {
        int x = MARGIN;
        int y = 30;
        if (mouseX < x || mouseX > x + LIST_WIDTH || mouseY < y) {
            return false;
        }

        // Each slot is 24 pixels including the gap, so mouseY 80 gives (80 - 30) / 24 = 2, the
        // third visible slot at index scrollOffset + 2. Clicks in the gap count toward the row
        // above.
        int row = (int) ((mouseY - y) / (ROW_HEIGHT + GAP));
        if (row < 0 || row >= VISIBLE_ROWS) {
            return false;
        }

        int index = this.scrollOffset + row;
        if (index < 0 || index >= this.checkpoints.size()) {
            return false;
        }

        // Saves the field text into the old row before switching; switching first would write it
        // onto the newly selected row.
        this.persistSelectedFields();
        this.selectedIndex = index;
        this.loadSelectedIntoFields();
        return true;
    }

    /**
     * Field edits to the removed row are discarded. The selection stays on the same index, which
     * now holds the next checkpoint, or falls back to the new last one: deleting index 4 of 5
     * selects index 3. Scrolling is then clamped to the shorter list.
     */
    private void deleteSelected() {
        if (this.selectedIndex < 0 || this.selectedIndex >= this.checkpoints.size()) {
            return;
        }

        this.checkpoints.remove(this.selectedIndex);
        if (this.checkpoints.isEmpty()) {
            this.selectedIndex = -1;
        } else {
            this.selectedIndex = Math.min(this.selectedIndex, this.checkpoints.size() - 1);
        }

        int maxOffset = Math.max(0, this.checkpoints.size() - VISIBLE_ROWS);
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, maxOffset));
        this.loadSelectedIntoFields();
    }

    private void saveAndClose() {
        // Persisting first makes sure unsaved field edits are included in the list that is sent.
        this.persistSelectedFields();
        ClientPlayNetworking.send(new SaveCheckpointManagerPayload(List.copyOf(this.checkpoints)));
        this.method_25419();
    }

    private void persistSelectedFields() {
        if (this.selectedIndex < 0 || this.selectedIndex >= this.checkpoints.size() || this.nameField == null) {
            return;
        }

        FireworkCheckpointStorage.CheckpointEntry current = this.checkpoints.get(this.selectedIndex);
        // The name is stored exactly as typed, while each coordinate that fails to parse keeps its
        // stored value, so "abc" in the x field leaves x unchanged.
        this.checkpoints.set(this.selectedIndex, new FireworkCheckpointStorage.CheckpointEntry(
                this.nameField.method_1882(),
                new class_2338(
                        this.parseInt(this.xField, current.relativePos().method_10263()),
                        this.parseInt(this.yField, current.relativePos().method_10264()),
                        this.parseInt(this.zField, current.relativePos().method_10260())
                )
        ));
    }

    private void loadSelectedIntoFields() {
        if (this.nameField == null) {
            return;
        }

        // With no selection the fields are blanked and passed false through method_1888. They are
        // passed true again below once a row is selected.
        if (this.selectedIndex < 0 || this.selectedIndex >= this.checkpoints.size()) {
            this.nameField.method_1852("");
            this.xField.method_1852("");
            this.yField.method_1852("");
            this.zField.method_1852("");
            this.nameField.method_1888(false);
            this.xField.method_1888(false);
            this.yField.method_1888(false);
            this.zField.method_1888(false);
            return;
        }

        FireworkCheckpointStorage.CheckpointEntry current = this.checkpoints.get(this.selectedIndex);
        this.nameField.method_1888(true);
        this.xField.method_1888(true);
        this.yField.method_1888(true);
        this.zField.method_1888(true);
        this.nameField.method_1852(current.name());
        this.xField.method_1852(Integer.toString(current.relativePos().method_10263()));
        this.yField.method_1852(Integer.toString(current.relativePos().method_10264()));
        this.zField.method_1852(Integer.toString(current.relativePos().method_10260()));
    }

    /**
     * Surrounding spaces are trimmed. Non-numeric or out-of-range text returns the fallback
     * instead of throwing.
     */
    private int parseInt(class_342 field, int fallback) {
        try {
            return Integer.parseInt(field.method_1882().trim());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private String baseLabel() {
        // The base may be null, and it is used only to build this label.
        if (this.base == null) {
            return "Base: not set";
        }
        return "Base: " + this.base.method_10263() + ", " + this.base.method_10264() + ", " + this.base.method_10260();
    }
}
