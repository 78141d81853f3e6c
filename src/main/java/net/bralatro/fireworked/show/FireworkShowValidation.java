/*
 * Checks show data and collects readable issue messages instead of stopping at the first problem.
 * validateLibrary adds a duplicate-name check on top of the per-show checks that validateShow also
 * runs on its own. Issues go into a Builder that drops blank or repeated messages, and build
 * freezes them into a ValidationResult.
 */
package net.bralatro.fireworked.show;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FireworkShowValidation {
    private FireworkShowValidation() {}

    public static ValidationResult validateLibrary(FireworkShowLibrary library, List<String> checkpointNames) {
        ValidationResult.Builder issues = ValidationResult.builder();
        Set<String> seenShowNames = new HashSet<>();
        for (NamedFireworkShow show : library.shows()) {
            // Names are trimmed and lower-cased before comparison, so "Finale" and " finale "
            // count as duplicates. The message quotes the second name as written.
            String normalizedName = show.name().trim().toLowerCase();
            if (!seenShowNames.add(normalizedName)) {
                issues.add("Duplicate show name: " + show.name());
            }
            validateShow(show, checkpointNames, issues);
        }
        return issues.build();
    }

    public static ValidationResult validateShow(NamedFireworkShow show, List<String> checkpointNames) {
        ValidationResult.Builder issues = ValidationResult.builder();
        validateShow(show, checkpointNames, issues);
        return issues.build();
    }

    private static void validateShow(NamedFireworkShow show, List<String> checkpointNames, ValidationResult.Builder issues) {
        // Checkpoint names are matched exactly and are case-sensitive. Cues with an empty anchor
        // skip this check.
        Set<String> knownCheckpoints = Set.copyOf(checkpointNames);
        for (FireworkCue cue : show.data().cues()) {
            if (cue.rockets().isEmpty()) {
                issues.add("Show \"" + show.name() + "\" has an empty cue at tick " + cue.tick());
            }
            if (!cue.anchorCheckpoint().isEmpty() && !knownCheckpoints.contains(cue.anchorCheckpoint())) {
                issues.add("Show \"" + show.name() + "\" uses unknown checkpoint \"" + cue.anchorCheckpoint() + "\"");
            }
            for (FireworkRocketSpec rocket : cue.rockets()) {
                // Only flight values 1 through 3 inclusive pass.
                if (rocket.flight() < 1 || rocket.flight() > 3) {
                    issues.add("Show \"" + show.name() + "\" has a rocket with invalid flight " + rocket.flight());
                }
                if (rocket.colors().isEmpty()) {
                    issues.add("Show \"" + show.name() + "\" has a rocket without colors");
                }
            }
        }
    }

    public record ValidationResult(List<String> issues) {
        public ValidationResult {
            // The list is frozen, so a result cannot change after build.
            issues = List.copyOf(issues);
        }

        public boolean isValid() {
            return issues.isEmpty();
        }

        public String firstIssue() {
            return issues.isEmpty() ? "" : issues.get(0);
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private final ArrayList<String> issues = new ArrayList<>();

            private void add(String issue) {
                // Identical messages are kept once. For example, two empty cues at tick 20 in the
                // same show produce one issue.
                if (issue != null && !issue.isBlank() && !issues.contains(issue)) {
                    issues.add(issue);
                }
            }

            private ValidationResult build() {
                return new ValidationResult(issues);
            }
        }
    }
}
