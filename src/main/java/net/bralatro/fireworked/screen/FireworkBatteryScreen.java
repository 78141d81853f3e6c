/*
 * Lets the player choose which named shows a battery at pos plays, and with what delay in ticks,
 * repeat count and loop flag, then sends the edited list to the server. The show list is fixed
 * when the screen is built. A show counts as on only while entries holds a record with its name.
 * Clicking a row sets selectedIndex, and every button and text field then replaces only that
 * show's record through mutateSelectedEntry. syncEntryFields copies the selected record back into
 * the widgets, and syncingFields keeps that refill from being read back as user edits.
 */
package net.bralatro.fireworked.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.bralatro.fireworked.network.SaveBatteryConfigPayload;
import net.bralatro.fireworked.show.FireworkBatteryEntry;
import net.bralatro.fireworked.show.NamedFireworkShow;

public class FireworkBatteryScreen extends class_437 {
    private static final int MARGIN = 10;
    private static final int ROW_HEIGHT = 16;

    private final class_2338 pos;
    private final List<NamedFireworkShow> shows;
    /**
     * Records are never edited in place: each change removes the old FireworkBatteryEntry and adds
     * a newly built one, looked up by show name.
     */
    private final List<FireworkBatteryEntry> entries = new ArrayList<>();

    /**
     * -1 means no row is selected, and every editing path returns early while the index is outside
     * the show list.
     */
    private int selectedIndex = -1;
    private class_342 delayTicksField;
    private class_342 repeatCountField;
    private class_4185 loopModeButton;
    /**
     * True only while syncEntryFields is writing into the fields, so the two field listeners skip
     * those writes.
     */
    private boolean syncingFields;

    public FireworkBatteryScreen(class_2338 pos, List<NamedFireworkShow> shows, List<FireworkBatteryEntry> entries) {
        super(class_2561.method_43470("Firework Battery"));
        this.pos = pos;
        // A private copy keeps row indices stable even if the caller's list changes later.
        this.shows = new ArrayList<>(shows);
        this.entries.addAll(entries);
    }

    @Override
    protected void method_25426() {
        // Bottom button row sits 24 pixels above the screen's bottom edge; the text fields sit 24
        // pixels above that row, below the hint label.
        int y = this.field_22790 - 24;
        int buttonWidth = 88;
        int gap = 4;
        // The delay field, repeat field and loop button sit 116 pixels apart with a width of 110
        // each, which leaves a 6-pixel gap between them.
        int fieldY = y - 24;

        this.delayTicksField = this.method_37063(new class_342(this.field_22793, MARGIN, fieldY, 110, 20, class_2561.method_43470("Delay")));
        this.delayTicksField.method_1880(8);
        this.delayTicksField.method_47404(class_2561.method_43470("ticks"));
        // Every text change in this field is passed to applyDelayFromField, which updates the
        // selected entry immediately.
        this.delayTicksField.method_1863(this::applyDelayFromField);

        this.repeatCountField = this.method_37063(new class_342(this.field_22793, MARGIN + 116, fieldY, 110, 20, class_2561.method_43470("Repeat")));
        this.repeatCountField.method_1880(8);
        this.repeatCountField.method_47404(class_2561.method_43470("loops"));
        this.repeatCountField.method_1863(this::applyRepeatFromField);

        this.loopModeButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Loop: false"), button -> this.toggleLoopMode())
                .method_46434(MARGIN + 232, fieldY, 110, 20)
                .method_46431());

        // The five action buttons step by buttonWidth + gap = 92 pixels, giving x = 10, 102, 194,
        // 286 and 378, while Save is anchored 98 pixels from the right edge.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Toggle Show"), button -> this.toggleSelectedShow())
                .method_46434(MARGIN, y, buttonWidth, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Delay -5t"), button -> this.shiftDelay(-5))
                .method_46434(MARGIN + (buttonWidth + gap), y, buttonWidth, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Delay +5t"), button -> this.shiftDelay(5))
                .method_46434(MARGIN + (buttonWidth + gap) * 2, y, buttonWidth, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Repeat -1"), button -> this.shiftRepeat(-1))
                .method_46434(MARGIN + (buttonWidth + gap) * 3, y, buttonWidth, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Repeat +1"), button -> this.shiftRepeat(1))
                .method_46434(MARGIN + (buttonWidth + gap) * 4, y, buttonWidth, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> this.saveAndClose())
                .method_46434(this.field_22789 - MARGIN - buttonWidth, y, buttonWidth, 20)
                .method_46431());

        // Called last because syncEntryFields does nothing until all three widgets exist, and here
        // it fills them from the current selection.
        this.syncEntryFields();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Rows start at y = 30 and are 16 pixels high, so mouseY 65 gives (65 - 30) / 16 = 2, the
        // third show. The hit area stops 72 pixels above the bottom so clicks on the field and
        // button rows reach the widgets instead.
        int startY = 30;
        int endY = this.field_22790 - 72;
        if (mouseX >= MARGIN && mouseX <= this.field_22789 - MARGIN && mouseY >= startY && mouseY <= endY) {
            int index = (int) ((mouseY - startY) / ROW_HEIGHT);
            if (index >= 0 && index < this.shows.size()) {
                this.selectedIndex = index;
                this.syncEntryFields();
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        // A full-screen translucent fill is drawn first, so everything after it draws on top.
        drawContext.method_25294(0, 0, this.field_22789, this.field_22790, 0x90000000);
        // The base render (background and widgets) comes before the texts and rows, so it cannot cover them.
        super.method_25394(drawContext, mouseX, mouseY, delta);
        drawContext.method_51439(this.field_22793, this.field_22785, MARGIN, 10, 0xFFFFFF, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Battery at " + this.pos.method_10263() + ", " + this.pos.method_10264() + ", " + this.pos.method_10260()), MARGIN, 20, 0xAAAAAA, false);
        drawContext.method_51439(this.field_22793, class_2561.method_43470("Delay, repeats and loop mode for selected row:"), MARGIN, this.field_22790 - 56, 0xAAAAAA, false);

        // Uses the same start y of 30 and ROW_HEIGHT as the hit test in method_25402, so the two
        // must be changed together.
        int y = 30;
        for (int i = 0; i < this.shows.size(); i++) {
            NamedFireworkShow show = this.shows.get(i);
            FireworkBatteryEntry entry = this.findEntry(show.name());
            boolean selected = i == this.selectedIndex;
            int color = selected ? 0xFFB0E020 : 0x55FFFFFF;
            drawContext.method_25294(MARGIN, y - 1, this.field_22789 - MARGIN, y + ROW_HEIGHT - 2, 0x44000000);
            drawContext.method_49601(MARGIN, y - 1, this.field_22789 - MARGIN * 2, ROW_HEIGHT, color);
            // A show with no entry is listed as Off, which matches how toggleSelectedShow treats
            // it.
            String status = entry == null ? "Off" : "Delay " + entry.delayTicks() + "t  Repeat " + entry.repeatCount() + "  Loop " + entry.loopMode();
            drawContext.method_51439(this.field_22793, class_2561.method_43470(show.name() + "  |  " + status), MARGIN + 4, y + 3, 0xFFFFF1C1, false);
            y += ROW_HEIGHT;
        }
    }

    /**
     * Turns the selected show on by adding a record with zero delay, zero repeats and loop off, or
     * turns it off by removing its record. The list is then re-sorted and the fields refreshed.
     */
    private void toggleSelectedShow() {
        if (this.selectedIndex < 0 || this.selectedIndex >= this.shows.size()) {
            return;
        }

        String showName = this.shows.get(this.selectedIndex).name();
        FireworkBatteryEntry existing = findEntry(showName);
        if (existing == null) {
            this.entries.add(new FireworkBatteryEntry(showName, 0, 0, false));
        } else {
            this.entries.remove(existing);
        }

        this.sortEntries();
        this.syncEntryFields();
    }

    private void shiftDelay(int delta) {
        // The delay is clamped at zero, so a delay of 3 shifted by -5 becomes 0. If the show has
        // no record yet, this creates one, which also turns the show on.
        FireworkBatteryEntry entry = this.mutateSelectedEntry((name, existing) -> new FireworkBatteryEntry(
                name,
                Math.max(0, (existing == null ? 0 : existing.delayTicks()) + delta),
                existing == null ? 0 : existing.repeatCount(),
                existing != null && existing.loopMode()
        ));
        // A null result means no row was selected and nothing changed, so the fields are refreshed
        // only after a real edit.
        if (entry != null) {
            this.syncEntryFields();
        }
    }

    private void shiftRepeat(int delta) {
        // This works like shiftDelay but for the repeat count, which is also clamped at zero and
        // also creates a record for a show that was off.
        FireworkBatteryEntry entry = this.mutateSelectedEntry((name, existing) -> new FireworkBatteryEntry(
                name,
                existing == null ? 0 : existing.delayTicks(),
                Math.max(0, (existing == null ? 0 : existing.repeatCount()) + delta),
                existing != null && existing.loopMode()
        ));
        if (entry != null) {
            this.syncEntryFields();
        }
    }

    private void toggleLoopMode() {
        // A show without a record gets a new one with loop set to true. For an existing record,
        // the loop flag is flipped.
        FireworkBatteryEntry entry = this.mutateSelectedEntry((name, existing) -> new FireworkBatteryEntry(
                name,
                existing == null ? 0 : existing.delayTicks(),
                existing == null ? 0 : existing.repeatCount(),
                existing == null || !existing.loopMode()
        ));
        if (entry != null) {
            this.syncEntryFields();
        }
    }

    private void applyDelayFromField(String value) {
        // Ignore change events fired while the fields are filled from the selected entry
        if (this.syncingFields) {
            return;
        }

        // Blank or non-numeric text leaves the entry untouched, so partly typed input does not
        // reset it. Typing a number into an off show creates its record.
        Integer parsed = this.parseNonNegative(value);
        if (parsed == null) {
            return;
        }

        // The fields are not resynced here, so a typed "-3" stays visible while the stored delay
        // becomes 0.
        this.mutateSelectedEntry((name, existing) -> new FireworkBatteryEntry(
                name,
                parsed,
                existing == null ? 0 : existing.repeatCount(),
                existing != null && existing.loopMode()
        ));
    }

    /**
     * Repeat counterpart of applyDelayFromField, with the same rules for blank, invalid and
     * negative input.
     */
    private void applyRepeatFromField(String value) {
        if (this.syncingFields) {
            return;
        }

        Integer parsed = this.parseNonNegative(value);
        if (parsed == null) {
            return;
        }

        this.mutateSelectedEntry((name, existing) -> new FireworkBatteryEntry(
                name,
                existing == null ? 0 : existing.delayTicks(),
                parsed,
                existing != null && existing.loopMode()
        ));
    }

    private void syncEntryFields() {
        if (this.delayTicksField == null || this.repeatCountField == null || this.loopModeButton == null) {
            return;
        }

        this.syncingFields = true;
        // finally clears the flag on the early return too, so later user edits are never ignored.
        try {
            if (this.selectedIndex < 0 || this.selectedIndex >= this.shows.size()) {
                this.delayTicksField.method_1852("");
                this.repeatCountField.method_1852("");
                this.loopModeButton.method_25355(class_2561.method_43470("Loop: false"));
                return;
            }

            FireworkBatteryEntry entry = this.findEntry(this.shows.get(this.selectedIndex).name());
            // A show with no record displays 0 and false, the same values a new record created by
            // the controls would start with.
            this.delayTicksField.method_1852(entry == null ? "0" : Integer.toString(entry.delayTicks()));
            this.repeatCountField.method_1852(entry == null ? "0" : Integer.toString(entry.repeatCount()));
            this.loopModeButton.method_25355(class_2561.method_43470("Loop: " + (entry != null && entry.loopMode())));
        } finally {
            this.syncingFields = false;
        }
    }

    /**
     * List.copyOf sends an unmodifiable snapshot of the entries together with the battery
     * position, and edits reach the server only through this method.
     */
    private void saveAndClose() {
        ClientPlayNetworking.send(new SaveBatteryConfigPayload(this.pos, List.copyOf(this.entries)));
        this.method_25419();
    }

    /**
     * Linear scan by exact name that returns the first match. A null result means the show is off.
     */
    private FireworkBatteryEntry findEntry(String showName) {
        for (FireworkBatteryEntry entry : this.entries) {
            if (entry.showName().equals(showName)) {
                return entry;
            }
        }
        return null;
    }

    private void sortEntries() {
        // Keeps entries ordered by show name after each add or replace, so the list that is sent
        // is name-ordered once any edit has been made.
        this.entries.sort(Comparator.comparing(FireworkBatteryEntry::showName));
    }

    /**
     * Returns null for null, blank or unparsable text, including numbers outside the int range.
     * Negative numbers are clamped to 0.
     */
    private Integer parseNonNegative(String value) {
        String trimmed = value == null ? "" : value.trim();
        if (trimmed.isEmpty()) {
            return null;
        }

        try {
            return Math.max(0, Integer.parseInt(trimmed));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Shared edit path for the selected show. It removes the current record, gives it (or null) to
     * the mutation, adds the result and re-sorts. It returns null and changes nothing when no row
     * is selected.
     */
    private FireworkBatteryEntry mutateSelectedEntry(EntryMutation mutation) {
        if (this.selectedIndex < 0 || this.selectedIndex >= this.shows.size()) {
            return null;
        }

        String showName = this.shows.get(this.selectedIndex).name();
        FireworkBatteryEntry existing = this.findEntry(showName);
        if (existing != null) {
            this.entries.remove(existing);
        }

        FireworkBatteryEntry updated = mutation.apply(showName, existing);
        this.entries.add(updated);
        this.sortEntries();
        return updated;
    }

    @FunctionalInterface
    private interface EntryMutation {
        /**
         * existing is the previous record for showName, or null when the show was off, and every
         * implementation must handle both cases.
         */
        FireworkBatteryEntry apply(String showName, FireworkBatteryEntry existing);
    }
}
