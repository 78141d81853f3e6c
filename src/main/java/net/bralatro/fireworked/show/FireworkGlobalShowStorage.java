package net.bralatro.fireworked.show;

import com.mojang.serialization.DataResult;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2509;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;
import net.bralatro.fireworked.Fireworked;

/**
 * Persists the full show library in {@code fireworked_shows.dat} under the server's
 * data folder.
 *
 * <p>An in-memory cache per {@link MinecraftServer} instance avoids repeated disk reads.
 */
public final class FireworkGlobalShowStorage
{
	private static final String FILE_NAME = "fireworked_shows.dat";
	/**
	 * This is keyed per server instance, so every show read for that server after the first comes
	 * from memory.
	 */
	private static final Map<MinecraftServer, FireworkShowLibrary> CACHE = new HashMap<>();
	
	private FireworkGlobalShowStorage() {}
	
	public static FireworkShowLibrary get(MinecraftServer server)
	{
		// A load that returns EMPTY is cached too, so the file is not read again for that server.
		return CACHE.computeIfAbsent(server, FireworkGlobalShowStorage::load);
	}
	
	public static void set(MinecraftServer server, FireworkShowLibrary library)
	{
		// The cache is updated before the save, so a save that fails and is only logged still
		// leaves the new library in use.
		CACHE.put(server, library);
		save(server, library);
	}
	
	private static FireworkShowLibrary load(MinecraftServer server)
	{
		Path path = storagePath(server);
		if (!Files.exists(path))
		{
			// A missing file, or one without a "library" tag, yields EMPTY without being set
			// aside.
			return FireworkShowLibrary.EMPTY;
		}
		try
		{
			class_2487 nbt = class_2507.method_30613(path, class_2505.method_53898());
			if (nbt == null || !nbt.method_10545("library"))
			{
				return FireworkShowLibrary.EMPTY;
			}
			DataResult<FireworkShowLibrary> result = FireworkShowLibrary.CODEC.parse(
					class_2509.field_11560,
					nbt.method_10580("library")
			);
			// A parse failure is turned into an IOException so it takes the same set-aside path as
			// a read failure.
			return result.result().orElseThrow(() -> new IOException("Unparsable firework show library"));
		}
		catch (IOException exception)
		{
			// The unreadable file is set aside, so the next save cannot overwrite the shows it holds.
			Fireworked.LOGGER.warn("Failed to load firework shows", exception);
			setAside(path);
			return FireworkShowLibrary.EMPTY;
		}
	}
	
	private static void save(MinecraftServer server, FireworkShowLibrary library)
	{
		Path path = storagePath(server);
		try
		{
			Files.createDirectories(path.getParent());
			class_2487 nbt = new class_2487();
			FireworkShowLibrary.CODEC.encodeStart(class_2509.field_11560, library)
					.result()
					.ifPresent(encoded -> nbt.method_10566("library", encoded));
			class_2507.method_30614(nbt, path);
		}
		catch (IOException exception)
		{
			Fireworked.LOGGER.error("Failed to save firework shows", exception);
		}
	}
	
	/**
	 * Moves a data file that failed to load to its name plus {@code .unreadable}; the checkpoint
	 * storage does the same with its file.
	 */
	static void setAside(Path path)
	{
		try
		{
			// Replaces any earlier ".unreadable" copy, so only the latest failed file is kept. If
			// the move fails, the next save overwrites the original.
			Files.move(path, path.resolveSibling(path.getFileName() + ".unreadable"), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException exception)
		{
			Fireworked.LOGGER.error("Failed to set " + path + " aside", exception);
		}
	}
	
	private static Path storagePath(MinecraftServer server)
	{
		return server.method_27050(class_5218.field_24188).resolve("data").resolve(FILE_NAME);
	}
}
