// Stand-in for Fabric Loader: reads fabric.mod.json from the classpath and runs the `main`, then the `client` entrypoints.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;

public final class Loader {
	private Loader() {
	}

	/**
	 * Starts every mod on the classpath as a fresh game process would: callbacks and payloads registered by an
	 * earlier start in this JVM are dropped first, then each mod's lang file is read and its entrypoints run.
	 */
	public static void startMods() throws IOException, ReflectiveOperationException {
		ServerTickEvents.END_SERVER_TICK.clear();
		ItemGroupEvents.events().clear();
		PayloadTypeRegistry.reset();
		ServerPlayNetworking.reset();
		ClientPlayNetworking.reset();
		ClassLoader classLoader = Loader.class.getClassLoader();
		for (URL url : Collections.list(classLoader.getResources("fabric.mod.json"))) {
			JsonObject mod;
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				mod = JsonParser.parseReader(reader).getAsJsonObject();
			}
			loadLanguage(classLoader, mod.get("id").getAsString());
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			// Each mod runs main then client here; Fabric Loader runs every main first, and allows
			// missing lists.
			for (JsonElement name : entrypoints.getAsJsonArray("main")) {
				((ModInitializer) create(classLoader, name)).onInitialize();
			}
			for (JsonElement name : entrypoints.getAsJsonArray("client")) {
				((ClientModInitializer) create(classLoader, name)).onInitializeClient();
			}
		}
	}

	private static Object create(ClassLoader classLoader, JsonElement name) throws ReflectiveOperationException {
		return Class.forName(name.getAsString(), true, classLoader).getDeclaredConstructor().newInstance();
	}

	private static void loadLanguage(ClassLoader classLoader, String modId) throws IOException {
		try (InputStream input = classLoader.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
			if (input == null) {
				return;
			}
			JsonObject lang = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> entry : lang.entrySet()) {
				class_2561.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString());
			}
		}
	}
}
