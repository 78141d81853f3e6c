/*
 * Runs timed firework playbacks on the server. A non-empty start call first stops any playback
 * with the same world and source key, then stores a new ActiveShow in the shared ACTIVE_SHOWS list
 * and fires the steps that are already due. The end-of-tick handler advances every show's elapsed
 * ticks, spawns the steps whose tick has been reached, and then either restarts or drops shows
 * that have used up their steps. Player shows are keyed "player:<uuid>:<hand>" and battery shows
 * "battery:<packed pos>:<entry>", so the stop methods match shows by key equality or by prefix.
 */
package net.bralatro.fireworked.show;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1671;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_9283;
import net.minecraft.class_9284;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class FireworkShowPlaybackManager {
    /**
     * Shared by every start, stop and tick call. During tick, shows are removed through the
     * iterator so that the list is not modified behind an active loop.
     */
    private static final List<ActiveShow> ACTIVE_SHOWS = new ArrayList<>();

    private FireworkShowPlaybackManager() {}

    /**
     * Call this once. Each registration runs tick again, so registering twice would advance every
     * show by two ticks per server tick.
     */
    public static void registerTickHandler() {
        ServerTickEvents.END_SERVER_TICK.register(FireworkShowPlaybackManager::tick);
    }

    /**
     * An empty cue list returns before stop, so a show already running for this hand keeps
     * playing. Cues are expanded into one step per burst, and the steps are sorted because
     * spawnDue stops at the first step that is not yet due. Steps with tick 0 or less fire inside
     * this call.
     */
    public static void start(class_3218 world, UUID ownerId, class_1268 hand, List<FireworkCue> cues, int originX, int originY, int originZ, int repeatCount, boolean loopMode, CheckpointResolver resolver) {
        if (cues.isEmpty()) {
            return;
        }
        stop(world, ownerId, hand);
        ActiveShow show = new ActiveShow(world.method_27983(), "player:" + ownerId + ":" + hand.name(), expandCues(cues, originX, originY, originZ, resolver), repeatCount, loopMode);
        show.steps.sort(Comparator.comparingInt(FireworkShowStep::tick));
        ACTIVE_SHOWS.add(show);
        show.spawnDue(world.method_8503());
    }

    /** Starts a firing show at a battery block using the default firing list. */
    public static void startBattery(class_3218 world, class_2338 pos, List<FireworkShowStep> steps, int repeatCount, boolean loopMode) {
        startBatteryEntry(world, pos, "default", steps, repeatCount, loopMode);
    }

    /** Starts the given entry's firing list at a battery block, replacing any prior
     *  playback of the same entry. Different entries on the same battery can run
     *  concurrently. */
    public static void startBatteryEntry(class_3218 world, class_2338 pos, String entryKey, List<FireworkShowStep> steps, int repeatCount, boolean loopMode) {
        if (steps.isEmpty()) {
            return;
        }
        stopBatteryEntry(world, pos, entryKey);
        // The steps are copied into a new list because the show sorts its list in place, and the
        // caller's list may be shared or unmodifiable.
        ActiveShow show = new ActiveShow(world.method_27983(), batterySourceKey(pos, entryKey), new ArrayList<>(steps), repeatCount, loopMode);
        show.steps.sort(Comparator.comparingInt(FireworkShowStep::tick));
        ACTIVE_SHOWS.add(show);
        show.spawnDue(world.method_8503());
    }

    /** Stops every running playback of any entry at the given battery block. */
    public static void stopBattery(class_3218 world, class_2338 pos) {
        // The prefix ends with ":", so position 12 does not also stop shows at position 123
        // ("battery:123:default" does not start with "battery:12:").
        String prefix = batterySourcePrefix(pos);
        ACTIVE_SHOWS.removeIf(show -> show.worldKey.equals(world.method_27983()) && show.sourceKey.startsWith(prefix));
    }

    /** Stops only the given entry's running playback at a battery block. */
    public static void stopBatteryEntry(class_3218 world, class_2338 pos, String entryKey) {
        String sourceKey = batterySourceKey(pos, entryKey);
        ACTIVE_SHOWS.removeIf(show -> show.worldKey.equals(world.method_27983()) && show.sourceKey.equals(sourceKey));
    }

    public static void stop(class_3218 world, UUID ownerId, class_1268 hand) {
        ACTIVE_SHOWS.removeIf(show -> show.worldKey.equals(world.method_27983()) && show.sourceKey.equals("player:" + ownerId + ":" + hand.name()));
    }

    /**
     * elapsedTicks is incremented before spawning, so a step at tick 5 fires on the fifth server
     * tick after start. After a restart, the next tick sets elapsed to 1, so tick-0 and tick-1
     * steps fire together. Example: steps at ticks 0 and 10 with repeatCount 1 play twice, and
     * then the show is removed.
     */
    private static void tick(MinecraftServer server) {
        Iterator<ActiveShow> iterator = ACTIVE_SHOWS.iterator();
        while (iterator.hasNext()) {
            ActiveShow show = iterator.next();
            show.elapsedTicks++;
            show.spawnDue(server);
            if (show.finished()) {
                if (show.shouldRepeat()) {
                    show.restart();
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Builds a class_1799 whose class_9283 carries the step's shape, colors, fade colors, trail
     * and twinkle, adds the flight value, and places the class_1671 at x+0.5, y+0.5, z+0.5 (the
     * middle of the integer cell). dirX, dirY and dirZ are passed to method_18800 before the
     * entity is handed to the world.
     */
    private static void spawnStep(class_3218 world, FireworkShowStep step) {
        class_1799 stack = new class_1799(class_1802.field_8639);
        class_9283 explosion = new class_9283(step.shape().vanillaType(), new IntArrayList(step.colors()), new IntArrayList(step.fadeColors()), step.trail(), step.twinkle());
        stack.method_57379(class_9334.field_49616, new class_9284(step.flight(), List.of(explosion)));
        class_1671 entity = new class_1671(world, step.x() + 0.5, step.y() + 0.5, step.z() + 0.5, stack);
        entity.method_18800(step.dirX(), step.dirY(), step.dirZ());
        world.method_8649(entity);
    }

    /**
     * A null resolver becomes CheckpointResolver.NONE. Steps come out in cue order, then rocket
     * order, then burst copies. The result is not sorted by tick, so callers must sort it before
     * playback.
     */
    public static List<FireworkShowStep> expandCues(List<FireworkCue> cues, int originX, int originY, int originZ, CheckpointResolver resolver) {
        if (resolver == null) {
            resolver = CheckpointResolver.NONE;
        }
        List<FireworkShowStep> expanded = new ArrayList<>();
        for (FireworkCue cue : cues) {
            expanded.addAll(expandBursts(expandCue(cue, originX, originY, originZ, resolver)));
        }
        return expanded;
    }

    /**
     * Anchor offsets are looked up only when the cue names a checkpoint. Example: origin
     * (100,64,0), anchor offset (5,0,-2) and cue offset (1,2,3) give position (106,66,1). The
     * launch pad name is always "".
     */
    private static List<FireworkShowStep> expandCue(FireworkCue cue, int originX, int originY, int originZ, CheckpointResolver resolver) {
        int ax = 0;
        int ay = 0;
        int az = 0;
        if (!cue.anchorCheckpoint().isEmpty()) {
            ax = resolver.getDx(cue.anchorCheckpoint());
            ay = resolver.getDy(cue.anchorCheckpoint());
            az = resolver.getDz(cue.anchorCheckpoint());
        }
        List<FireworkShowStep> steps = new ArrayList<>(cue.rockets().size());
        for (FireworkRocketSpec rocket : cue.rockets()) {
            steps.add(rocket.toStep(cue.cueId(), cue.tick(), originX + ax + cue.x(), originY + ay + cue.y(), originZ + az + cue.z(), "", cue.anchorCheckpoint()));
        }
        return steps;
    }

    /**
     * A step with burstCount 3 becomes three identical steps with burstCount 1 at the same tick
     * and position, so all three spawn in the same tick.
     */
    private static List<FireworkShowStep> expandBursts(List<FireworkShowStep> steps) {
        List<FireworkShowStep> expanded = new ArrayList<>();
        for (FireworkShowStep step : steps) {
            for (int i = 0; i < step.burstCount(); i++) {
                expanded.add(new FireworkShowStep(step.cueId(), step.tick(), step.x(), step.y(), step.z(), step.launchPadName(), step.shape(), step.colors(), step.fadeColors(), 1, step.flight(), step.trail(), step.twinkle(), step.dirX(), step.dirY(), step.dirZ(), step.anchorCheckpoint()));
            }
        }
        return expanded;
    }

    /**
     * Mutable playback cursor for one source. steps must stay sorted by tick, and nextIndex points
     * at the first step not yet spawned.
     */
    private static final class ActiveShow {
        private final class_5321<class_1937> worldKey;
        private final String sourceKey;
        private final List<FireworkShowStep> steps;
        private final int repeatCount;
        private final boolean loopMode;
        private int completedLoops = 0;
        private int elapsedTicks = 0;
        private int nextIndex = 0;

        private ActiveShow(class_5321<class_1937> worldKey, String sourceKey, List<FireworkShowStep> steps, int repeatCount, boolean loopMode) {
            this.worldKey = worldKey;
            this.sourceKey = sourceKey;
            this.steps = steps;
            // A negative repeatCount is treated as 0, which means the show plays once.
            this.repeatCount = Math.max(0, repeatCount);
            this.loopMode = loopMode;
        }

        private void spawnDue(MinecraftServer server) {
            class_3218 world = server.method_3847(worldKey);
            if (world == null) {
                // When the world key no longer resolves, every step is marked as consumed so that
                // finished() reports true.
                nextIndex = steps.size();
                return;
            }
            while (nextIndex < steps.size() && steps.get(nextIndex).tick() <= elapsedTicks) {
                spawnStep(world, steps.get(nextIndex));
                nextIndex++;
            }
        }

        private boolean finished() {
            return nextIndex >= steps.size();
        }

        private void restart() {
            completedLoops++;
            elapsedTicks = 0;
            nextIndex = 0;
        }

        /**
         * loopMode ignores repeatCount. Otherwise the show plays repeatCount + 1 times in total,
         * because completedLoops is counted only on restart.
         */
        private boolean shouldRepeat() {
            return loopMode || completedLoops < repeatCount;
        }
    }

    // ── Battery key helpers ─────────────────────────────────────────
    // All battery playbacks share the "battery:<packed position>:" source prefix;
    // the entry key is appended after it so each entry gets its own source key.

    private static String batterySourcePrefix(class_2338 pos) {
        return "battery:" + pos.method_10063() + ":";
    }

    private static String batterySourceKey(class_2338 pos, String entryKey) {
        return batterySourcePrefix(pos) + entryKey;
    }
}
