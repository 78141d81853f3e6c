/*
 * Keeps one base position and a set of named checkpoints, each stored as an offset from that base,
 * in a single data file. Every public method reloads the file through load, so no state is held
 * between calls. The mutating methods follow a load, change, save sequence, and each write
 * replaces the whole file. resolver reads the file once and answers later lookups from that
 * snapshot, so checkpoints added afterwards are not seen until a new resolver is requested. A file
 * that fails to parse is moved aside and treated as empty.
 */
package net.bralatro.fireworked.show;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2509;
import net.minecraft.class_5218;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;
import net.bralatro.fireworked.Fireworked;

/**
 * Persists base position and named checkpoints in {@code fireworked_checkpoints.dat}
 * under the server data folder.
 */
public final class FireworkCheckpointStorage
{
	private static final String FILE_NAME = "fireworked_checkpoints.dat";
	
	/**
	 * Mutable storage snapshot: optional base plus name-to-relative-position map.
	 */
	private static final class Data
	{
		/**
		 * Null until setBase runs; while it is null, the resolver returns zero for every name and
		 * addCheckpointAtBlock refuses to add.
		 */
		private class_2338 base;
		/**
		 * Values are offsets from base, not world positions, so moving the base shifts every
		 * checkpoint with it.
		 */
		private final Map<String, class_2338> checkpoints = new LinkedHashMap<>();
	}
	
	/**
	 * All three coordinates are required; a stored position missing any of them fails to parse and
	 * sends load into its set-aside path.
	 */
	private static final Codec<class_2338> BLOCK_POS_CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.INT.fieldOf("x").forGetter(class_2338::method_10263),
			Codec.INT.fieldOf("y").forGetter(class_2338::method_10264),
			Codec.INT.fieldOf("z").forGetter(class_2338::method_10260)
	).apply(instance, class_2338::new));
	
	/**
	 * The checkpoint name is the map key, so names are unique in the file.
	 */
	private static final Codec<Map<String, class_2338>> CHECKPOINTS_CODEC = Codec.unboundedMap(
			Codec.STRING,
			BLOCK_POS_CODEC
	);
	
	public static final Codec<CheckpointEntry> CHECKPOINT_ENTRY_CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.fieldOf("name").forGetter(CheckpointEntry::name),
			BLOCK_POS_CODEC.fieldOf("relative_pos").forGetter(CheckpointEntry::relativePos)
	).apply(instance, CheckpointEntry::new));

	/**
	 * Writes the name before the position; the decoder below reads them in that same order, so
	 * both sides must change together.
	 */
	public static final class_9139<class_9129, CheckpointEntry> CHECKPOINT_ENTRY_PACKET_CODEC = class_9139.method_56438(
			(entry, buf) -> {
				class_9135.field_48554.encode(buf, entry.name());
				class_2338.field_48404.encode(buf, entry.relativePos());
			},
			buf -> new CheckpointEntry(
					class_9135.field_48554.decode(buf),
					class_2338.field_48404.decode(buf)
			)
	);
	
	public record CheckpointEntry(String name, class_2338 relativePos)
	{
		public CheckpointEntry
		{
			// Strips surrounding whitespace, so " A " and "A" become the same name; a null
			// position is replaced by class_2338.field_10980.
			name = name == null ? "" : name.strip();
			relativePos = relativePos == null ? class_2338.field_10980 : relativePos.method_10062();
		}
	}
	
	private FireworkCheckpointStorage() {}
	
	/**
	 * Snapshot resolver over the current on-disk checkpoint data.
	 */
	public static CheckpointResolver resolver(MinecraftServer server)
	{
		// Loaded once here; the anonymous resolver captures this object, so its lookups never
		// touch the disk again.
		Data data = load(server);
		return new CheckpointResolver()
		{
			@Override
			public int getDx(String checkpointName)
			{
				// An empty name, a missing base or an unknown name all give zero; the name must
				// not be null, since isEmpty is called on it.
				if (checkpointName.isEmpty() || data.base == null)
				{
					return 0;
				}
				class_2338 rel = data.checkpoints.get(checkpointName);
				return rel == null ? 0 : rel.method_10263();
			}
			
			@Override
			public int getDy(String checkpointName)
			{
				if (checkpointName.isEmpty() || data.base == null)
				{
					return 0;
				}
				class_2338 rel = data.checkpoints.get(checkpointName);
				return rel == null ? 0 : rel.method_10264();
			}
			
			@Override
			public int getDz(String checkpointName)
			{
				if (checkpointName.isEmpty() || data.base == null)
				{
					return 0;
				}
				class_2338 rel = data.checkpoints.get(checkpointName);
				return rel == null ? 0 : rel.method_10260();
			}
		};
	}
	
	public static class_2338 getBase(MinecraftServer server)
	{
		// Returns null when no base has been set or the file could not be read.
		return load(server).base;
	}
	
	public static void setBase(MinecraftServer server, class_2338 pos)
	{
		Data data = load(server);
		// Only the base changes; the stored offsets stay as they are.
		data.base = pos.method_10062();
		save(server, data);
	}
	
	/**
	 * Adds a checkpoint at the given world block, storing coordinates relative to the base.
	 *
	 * @param server    controlling server
	 * @param blockPos  world position of the new checkpoint (must have base set already)
	 * @return the assigned unique name, or {@code null} if no base is configured
	 */
	public static String addCheckpointAtBlock(MinecraftServer server, class_2338 blockPos)
	{
		Data data = load(server);
		if (data.base == null)
		{
			return null;
		}
		String key = nextCheckpointName(data);
		// Example: base (10, 64, -5) and block (13, 70, -5) store the offset (3, 6, 0) under the
		// lowest free "Checkpoint n" name.
		data.checkpoints.put(key, new class_2338(
				blockPos.method_10263() - data.base.method_10263(),
				blockPos.method_10264() - data.base.method_10264(),
				blockPos.method_10260() - data.base.method_10260()
		));
		save(server, data);
		return key;
	}
	
	public static List<String> checkpointNames(MinecraftServer server)
	{
		List<String> names = new ArrayList<>(load(server).checkpoints.keySet());
		// Sorted case-insensitively on every call, so the order of entries in the file is never
		// exposed; the returned list is unmodifiable.
		names.sort(String::compareToIgnoreCase);
		return List.copyOf(names);
	}
	
	public static List<CheckpointEntry> checkpointEntries(MinecraftServer server)
	{
		List<CheckpointEntry> entries = new ArrayList<>();
		for (Map.Entry<String, class_2338> entry : load(server).checkpoints.entrySet())
		{
			entries.add(new CheckpointEntry(entry.getKey(), entry.getValue()));
		}
		// Uses the same case-insensitive order as checkpointNames, so the two lists line up.
		entries.sort(Comparator.comparing(CheckpointEntry::name, String.CASE_INSENSITIVE_ORDER));
		return List.copyOf(entries);
	}
	
	public static void replaceCheckpoints(MinecraftServer server, List<CheckpointEntry> entries)
	{
		Data data = load(server);
		// The base is kept; only the checkpoint set is replaced, and stored checkpoints absent
		// from the list are dropped.
		data.checkpoints.clear();
		// generatedIndex advances once per stored entry and once per collision. Trace: ["A", "A",
		// ""] stores "A", then "Checkpoint 3" for the duplicate, then "Checkpoint 4" for the blank
		// name.
		int generatedIndex = 1;
		for (CheckpointEntry entry : entries)
		{
			if (entry == null)
			{
				continue;
			}
			String normalizedName = normalizeCheckpointName(entry.name(), generatedIndex);
			// A generated name can also collide with an earlier explicit name such as "Checkpoint
			// 3", so the check repeats until a free name is found.
			while (data.checkpoints.containsKey(normalizedName))
			{
				generatedIndex++;
				// Duplicate names fall back to a generated name so the loop can end
				normalizedName = normalizeCheckpointName(null, generatedIndex);
			}
			generatedIndex++;
			data.checkpoints.put(normalizedName, entry.relativePos().method_10062());
		}
		save(server, data);
	}
	
	/**
	 * Lowest positive index {@code n} such that "Checkpoint n" is unused.
	 */
	private static String nextCheckpointName(Data data)
	{
		int i = 1;
		// Fills gaps: with "Checkpoint 1" and "Checkpoint 3" present, this returns "Checkpoint 2".
		while (data.checkpoints.containsKey("Checkpoint " + i))
		{
			i++;
		}
		return "Checkpoint " + i;
	}
	
	private static Data load(MinecraftServer server)
	{
		Path path = storagePath(server);
		// A missing file is the normal state before the first save and is not set aside.
		if (!Files.exists(path))
		{
			return new Data();
		}
		try
		{
			class_2487 nbt = class_2507.method_30613(path, class_2505.method_53898());
			if (nbt == null)
			{
				return new Data();
			}
			Data data = new Data();
			// Each key is optional; a file holding only checkpoints loads with a null base.
			if (nbt.method_10545("base"))
			{
				// A parse failure is turned into an IOException so it shares the set-aside
				// handling below.
				data.base = BLOCK_POS_CODEC.parse(class_2509.field_11560, nbt.method_10580("base")).result().orElseThrow(() -> new IOException("Unparsable checkpoint base"));
			}
			if (nbt.method_10545("checkpoints"))
			{
				data.checkpoints.putAll(CHECKPOINTS_CODEC
						.parse(class_2509.field_11560, nbt.method_10580("checkpoints"))
						.result()
						.orElseThrow(() -> new IOException("Unparsable checkpoints")));
			}
			return data;
		}
		catch (IOException exception)
		{
			// The unreadable file is set aside, so the next save cannot overwrite the base and checkpoints it holds.
			Fireworked.LOGGER.warn("Failed to load firework checkpoints", exception);
			FireworkGlobalShowStorage.setAside(path);
			return new Data();
		}
	}
	
	private static void save(MinecraftServer server, Data data)
	{
		Path path = storagePath(server);
		try
		{
			Files.createDirectories(path.getParent());
			class_2487 nbt = new class_2487();
			// A null base and an empty map are left out rather than written empty, matching the
			// optional keys load accepts; if encoding fails, that key is omitted without an error.
			if (data.base != null)
			{
				BLOCK_POS_CODEC.encodeStart(class_2509.field_11560, data.base)
						.result()
						.ifPresent(encoded -> nbt.method_10566("base", encoded));
			}
			if (!data.checkpoints.isEmpty())
			{
				CHECKPOINTS_CODEC.encodeStart(class_2509.field_11560, data.checkpoints)
						.result()
						.ifPresent(encoded -> nbt.method_10566("checkpoints", encoded));
			}
			// A write failure is only logged, so callers cannot tell that the change was lost.
			class_2507.method_30614(nbt, path);
		}
		catch (IOException exception)
		{
			Fireworked.LOGGER.error("Failed to save firework checkpoints", exception);
		}
	}
	
	private static Path storagePath(MinecraftServer server)
	{
		// Resolves to the same data folder that holds the show library file.
		return server.method_27050(class_5218.field_24188).resolve("data").resolve(FILE_NAME);
	}

	/**
	 * A null or blank name becomes "Checkpoint " plus fallbackIndex; any other name is trimmed.
	 */
	private static String normalizeCheckpointName(String name, int fallbackIndex)
	{
		if (name == null)
		{
			return "Checkpoint " + fallbackIndex;
		}
		String trimmed = name.trim();
		return trimmed.isEmpty() ? "Checkpoint " + fallbackIndex : trimmed;
	}
}
