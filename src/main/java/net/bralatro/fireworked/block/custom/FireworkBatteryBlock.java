/*
 * Implements a block with a block entity that holds a list of battery entries, plus a POWERED
 * state tracking its redstone input. On a rising edge it looks up each entry's show by name in the
 * global library, shifts the show's expanded steps by the entry's delay and hands them to the
 * playback manager under the block's position. On a falling edge it stops every show under that
 * position. Using the block on the server sends the player the global show list and the current
 * entries for the battery screen, and the SaveBatteryConfig receiver writes edited entries back.
 */
package net.bralatro.fireworked.block.custom;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9904;
import net.bralatro.fireworked.block.entity.FireworkBatteryBlockEntity;
import net.bralatro.fireworked.network.OpenBatteryScreenPayload;
import net.bralatro.fireworked.show.CheckpointResolver;
import net.bralatro.fireworked.show.FireworkBatteryEntry;
import net.bralatro.fireworked.show.FireworkCheckpointStorage;
import net.bralatro.fireworked.show.FireworkGlobalShowStorage;
import net.bralatro.fireworked.show.FireworkShowLibrary;
import net.bralatro.fireworked.show.FireworkShowPlaybackManager;
import net.bralatro.fireworked.show.FireworkShowStep;
import net.bralatro.fireworked.show.NamedFireworkShow;

// Dieser Block speichert mehrere Shows und führt sie nach Redstone-Signal zeitlich versetzt aus.
public class FireworkBatteryBlock extends class_2248 implements class_2343 {
    /**
     * Stores the last redstone input the block saw, so neighbor updates can tell a rising edge
     * from a falling one.
     */
    public static final class_2746 POWERED = class_2741.field_12484;

    public FireworkBatteryBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state is unpowered, so the first neighbor update that finds power counts as
        // a rising edge.
        method_9590(method_9564().method_11657(POWERED, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(POWERED);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new FireworkBatteryBlockEntity(pos, state);
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_9904 wireOrientation, boolean notify) {
        super.method_9612(state, world, pos, sourceBlock, wireOrientation, notify);
        // When the input matches the stored state, the method returns early. This keeps repeated
        // neighbor updates from restarting the shows while the signal stays on.
        boolean powered = world.method_49803(pos);
        if (state.method_11654(POWERED) == powered) {
            return;
        }

        // The old value is read before the new state is written, because the branches below need
        // both the old and the new value.
        boolean wasPowered = state.method_11654(POWERED);
        world.method_8652(pos, state.method_11657(POWERED, powered), 2);
        // The new state is stored on both sides, but shows start only on a server world whose
        // block entity at this position is a battery.
        if (!wasPowered && powered && world.method_8321(pos) instanceof FireworkBatteryBlockEntity battery && world instanceof class_3218 serverWorld) {
            // Startet alle Shows der Batterie, damit ein Redstonesignal jede Sequenz versetzt auslöst.
            trigger(serverWorld, pos, battery);
        } else if (wasPowered && !powered && world instanceof class_3218 serverWorld) {
            // Bricht ALLE Batterie-Shows bei Signalende ab.
            FireworkShowPlaybackManager.stopBattery(serverWorld, pos);
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // A payload is sent only when all three checks hold. On the client, or when the block
        // entity is not a battery, nothing is sent, yet the same result is returned either way.
        if (world instanceof class_3218 serverWorld && world.method_8321(pos) instanceof FireworkBatteryBlockEntity battery && player instanceof class_3222 serverPlayer) {
            // Öffnet das Batterie-Fenster mit allen Shows der globalen Bibliothek, damit man sie kombinieren kann.
            ServerPlayNetworking.send(
                    serverPlayer,
                    new OpenBatteryScreenPayload(
                            pos,
                            FireworkGlobalShowStorage.get(serverWorld.method_8503()).shows(),
                            battery.entries()
                    )
            );
        }

        return class_1269.field_5812;
    }

    /**
     * Sorts a copy of the entries by delay, so the list returned by entries() is left unchanged.
     */
    private static void trigger(class_3218 world, class_2338 pos, FireworkBatteryBlockEntity battery) {
        FireworkShowLibrary library = FireworkGlobalShowStorage.get(world.method_8503());
        List<FireworkBatteryEntry> entries = new ArrayList<>(battery.entries());
        entries.sort(Comparator.comparingInt(FireworkBatteryEntry::delayTicks));
        CheckpointResolver checkpointResolver = FireworkCheckpointStorage.resolver(world.method_8503());
        // Stoppt vorherige Batteriesegmente sofort, damit erneute Signale eine frische Mehrfach-Show starten.
        FireworkShowPlaybackManager.stopBattery(world, pos);
        // The index advances for every entry in sorted order, skipped ones included. Since
        // List.sort is stable, entries ("A",40), ("B",0), ("A",0) become sequences B:0, A:1 and
        // A:2.
        int entryIndex = 0;
        for (FireworkBatteryEntry entry : entries) {
            NamedFireworkShow show = findShow(library, entry.showName());
            // An entry whose show name is not in the global library starts nothing but still uses
            // up its index.
            if (show == null) {
                entryIndex++;
                continue;
            }

            List<FireworkShowStep> steps = new ArrayList<>();
            // Cues are expanded with the block's coordinates as origin. Each step is copied with
            // only its tick shifted by the entry's delay, so a step at tick 10 with delay 40 runs
            // at tick 50.
            for (FireworkShowStep step : FireworkShowPlaybackManager.expandCues(show.data().cues(), pos.method_10263(), pos.method_10264(), pos.method_10260(), checkpointResolver)) {
                steps.add(new FireworkShowStep(step.cueId(), step.tick() + entry.delayTicks(), step.x(), step.y(), step.z(), step.launchPadName(), step.shape(), step.colors(), step.fadeColors(), step.burstCount(), step.flight(), step.trail(), step.twinkle(), step.dirX(), step.dirY(), step.dirZ(), step.anchorCheckpoint()));
            }
            // Nutzt indexbasierte Sequenz-IDs, damit gleiche Show-Namen parallel laufen können.
            FireworkShowPlaybackManager.startBatteryEntry(world, pos, entry.showName() + ":" + entryIndex, steps, entry.repeatCount(), entry.loopMode());
            entryIndex++;
        }
    }

    /**
     * Scans the library in order and returns the first show whose name matches exactly, so with
     * duplicate names the earlier show wins. Returns null when no name matches, which trigger
     * treats as a skip.
     */
    private static NamedFireworkShow findShow(FireworkShowLibrary library, String showName) {
        for (NamedFireworkShow show : library.shows()) {
            if (show.name().equals(showName)) {
                return show;
            }
        }
        return null;
    }
}
