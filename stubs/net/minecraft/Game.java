// Stand-in for the Minecraft game in single-player: an integrated server and a client in one process, driven by typed commands.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.Loader;
import net.minecraft.server.MinecraftServer;

public final class Game {
	private static final String WORLD_FILE = "blocks.dat";

	private final PrintStream out;
	private final MinecraftServer server;
	private final class_310 client;

	/** Starts the mods, then the integrated server on the world folder and the client, and loads the saved blocks. */
	public Game(Path worldDir, PrintStream out) throws IOException, ReflectiveOperationException {
		this.out = out;
		Loader.startMods();
		this.server = new MinecraftServer(worldDir, UUID.randomUUID(), out);
		this.client = new class_310(this.server, out);
		this.server.player().setPosition(0.5, 64, 0.5);
		this.client.field_1724.setPosition(0.5, 64, 0.5);
		load();
	}

	public static void main(String[] args) throws Exception {
		Game game = new Game(Path.of(args.length > 0 ? args[0] : "run/world"), System.out);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = input.readLine()) != null) {
			if (!game.run(line)) {
				return;
			}
		}
		game.run("quit");
	}

	public MinecraftServer server() {
		return this.server;
	}

	public class_310 client() {
		return this.client;
	}

	/** Runs one typed command; false once the game has quit. */
	public boolean run(String line) throws IOException {
		String trimmed = line.strip();
		if (trimmed.isEmpty() || trimmed.startsWith("#")) {
			return true;
		}
		List<String> words = split(trimmed);
		String command = words.get(0);
		try {
			switch (command) {
				case "give" -> give(words);
				case "sneak" -> {
					this.server.player().setSneaking(words.get(1).equals("on"));
					this.client.field_1724.setSneaking(words.get(1).equals("on"));
				}
				case "pos" -> {
					class_2338 pos = pos(words, 1);
					this.server.player().setPosition(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
					this.client.field_1724.setPosition(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
				}
				case "use" -> use(hand(words, 1));
				case "useon" -> useOn(pos(words, 1), hand(words, 4));
				case "place" -> place(pos(words, 1));
				case "power" -> this.server.overworld().setPowered(pos(words, 1), words.get(4).equals("on"));
				case "tick" -> {
					int count = words.size() > 1 ? Integer.parseInt(words.get(1)) : 1;
					for (int i = 0; i < count; i++) {
						this.server.advanceTick();
						for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) {
							listener.onEndTick(this.server);
						}
						runTasks();
					}
				}
				case "screen" -> printScreen();
				case "press" -> press(trimmed.substring("press".length()).strip());
				case "click" -> {
					class_437.setControlDown(words.size() > 3 && words.get(3).equals("ctrl"));
					try {
						screen().method_25402(Double.parseDouble(words.get(1)), Double.parseDouble(words.get(2)), 0);
					} finally {
						class_437.setControlDown(false);
					}
				}
				case "scroll" -> screen().method_25401(Double.parseDouble(words.get(1)), Double.parseDouble(words.get(2)), 0, Double.parseDouble(words.get(3)));
				case "type" -> type(words.get(1), words.size() > 2 ? String.join(" ", words.subList(2, words.size())) : "");
				case "slide" -> slide(words.get(1), Double.parseDouble(words.get(2)));
				case "close" -> screen().method_25419();
				case "creative" -> creative();
				case "quit" -> {
					save();
					return false;
				}
				default -> this.out.println("[error] unknown command: " + command);
			}
		} catch (IndexOutOfBoundsException | NumberFormatException exception) {
			this.out.println("[error] bad command: " + trimmed);
		} catch (IllegalStateException exception) {
			this.out.println("[error] " + exception.getMessage());
		}
		runTasks();
		return true;
	}

	/** Runs the server's and the client's queued tasks until neither has any left. */
	private void runTasks() {
		boolean ran = true;
		while (ran) {
			// The non-short-circuit | drains both queues on every pass, and the loop repeats while
			// either one ran. Tasks that queue more tasks on the other side therefore all finish
			// before a command returns, whereas the game runs the server and the client on threads
			// of their own.
			ran = this.server.runTasks() | this.client.runTasks();
		}
	}

	private void give(List<String> words) {
		class_1792 item = class_7923.field_41178.get(class_2960.parse(words.get(1)));
		if (item == null) {
			throw new IllegalStateException("no item " + words.get(1));
		}
		class_1268 hand = hand(words, 2);
		this.server.player().setStackInHand(hand, new class_1799(item));
		this.client.field_1724.setStackInHand(hand, new class_1799(item));
	}

	/** The client acts first, then the server, each with its own player and world. */
	private void use(class_1268 hand) {
		class_1799 stack = this.client.field_1724.method_5998(hand);
		if (!stack.isEmpty()) {
			stack.getItem().method_7836(this.client.world, this.client.field_1724, hand);
		}
		runTasks();
		class_1799 serverStack = this.server.player().method_5998(hand);
		if (!serverStack.isEmpty()) {
			serverStack.getItem().method_7836(this.server.overworld(), this.server.player(), hand);
		}
	}

	private void useOn(class_2338 pos, class_1268 hand) {
		useOn(this.client.world, this.client.field_1724, pos, hand);
		runTasks();
		useOn(this.server.overworld(), this.server.player(), pos, hand);
	}

	/** The block's own use comes first unless the player sneaks; the item's use on the block only if the block did not take the click. */
	private static void useOn(class_1937 world, class_1657 player, class_2338 pos, class_1268 hand) {
		class_2680 state = world.method_8320(pos);
		// Sneaking skips the block's use here even with empty hands; the game skips it only when
		// the sneaking player holds something in either hand.
		if (!player.method_5715() && state.getBlock().method_55766(state, world, pos, player, new class_3965(pos)).isAccepted()) {
			return;
		}
		class_1799 stack = player.method_5998(hand);
		if (!stack.isEmpty()) {
			stack.getItem().method_7884(new class_1838(world, player, hand, pos));
		}
	}

	private void place(class_2338 pos) {
		if (!(this.server.player().method_5998(class_1268.MAIN_HAND).getItem() instanceof class_1747 blockItem)) {
			throw new IllegalStateException("no block in the main hand");
		}
		// The block's default state goes straight into the server's world, without running the
		// item use through which the game places a block.
		this.server.overworld().method_8652(pos, blockItem.getBlock().method_9564(), 3);
	}

	private class_437 screen() {
		class_437 screen = this.client.screen();
		if (screen == null) {
			throw new IllegalStateException("no screen is open");
		}
		return screen;
	}

	private void printScreen() {
		class_437 screen = this.client.screen();
		if (screen == null) {
			this.out.println("[screen] none");
			return;
		}
		class_332 context = new class_332();
		screen.method_25394(context, -1, -1, 0);
		this.out.println("[screen] " + screen.getTitle().getString());
		for (String line : context.lines()) {
			this.out.println("  " + line);
		}
	}

	private void press(String label) {
		for (class_364 child : screen().children()) {
			if (child instanceof class_4185 && child.getMessage().getString().equals(label)) {
				screen().method_25402(child.centerX(), child.centerY(), 0);
				return;
			}
		}
		throw new IllegalStateException("no button " + label);
	}

	private void type(String label, String text) {
		for (class_364 child : screen().children()) {
			if (child instanceof class_342 field && child.getMessage().getString().equals(label)) {
				screen().method_25402(child.centerX(), child.centerY(), 0);
				if (!field.isFocused()) {
					throw new IllegalStateException("field " + label + " did not take the click");
				}
				field.type(text);
				return;
			}
		}
		throw new IllegalStateException("no field " + label);
	}

	private void slide(String label, double value) {
		for (class_364 child : screen().children()) {
			if (child instanceof class_357 slider && child.getMessage().getString().startsWith(label)) {
				screen().method_25402(slider.mouseXFor(Math.max(0, Math.min(1, value))), child.centerY(), 0);
				return;
			}
		}
		throw new IllegalStateException("no slider " + label);
	}

	private void creative() {
		for (Map.Entry<class_5321<?>, Event<ItemGroupEvents.ModifyEntries>> group : ItemGroupEvents.events().entrySet()) {
			FabricItemGroupEntries entries = new FabricItemGroupEntries();
			for (ItemGroupEvents.ModifyEntries listener : group.getValue().listeners()) {
				listener.modifyEntries(entries);
			}
			for (class_1935 entry : entries.entries()) {
				boolean block = entry instanceof class_2248;
				class_2960 id = block ? class_7923.field_41175.getId(entry) : class_7923.field_41178.getId(entry);
				String name = class_2561.method_43471((block ? "block." : "item.") + id.namespace() + "." + id.path()).getString();
				this.out.println("[creative] " + group.getKey().value() + ": " + id + " (" + name + ")");
			}
		}
	}

	/** Writes every placed block, its block entity through its own save, and the powered positions. */
	private void save() throws IOException {
		// Everything is written to a single file of its own, blocks.dat, rather than the game's
		// region files, so only block states, block entities and powered positions survive a quit.
		class_3218 world = this.server.overworld();
		List<class_2520> blocks = new ArrayList<>();
		for (Map.Entry<class_2338, class_2680> entry : world.states().entrySet()) {
			class_2487 block = new class_2487();
			block.method_10566("pos", posElement(entry.getKey()));
			block.method_10566("id", new class_2520.StringElement(class_7923.field_41175.getId(entry.getValue().getBlock()).toString()));
			class_2487 properties = new class_2487();
			entry.getValue().values().forEach((property, value) -> properties.method_10566(property.name(), new class_2520.StringElement(value.toString())));
			block.method_10566("properties", properties);
			class_2586 blockEntity = world.method_8321(entry.getKey());
			if (blockEntity != null) {
				block.method_10566("block_entity", blockEntity.method_38244(class_7225.class_7874.NONE));
			}
			blocks.add(block);
		}
		List<class_2520> powered = new ArrayList<>();
		for (class_2338 pos : world.powered()) {
			powered.add(posElement(pos));
		}
		class_2487 nbt = new class_2487();
		nbt.method_10566("blocks", new class_2520.ListElement(blocks));
		nbt.method_10566("powered", new class_2520.ListElement(powered));
		Path file = this.server.method_27050(class_5218.field_24188).resolve(WORLD_FILE);
		Files.createDirectories(file.getParent());
		class_2507.method_30614(nbt, file);
	}

	/** Reads back what save wrote; each block entity loads through its own load. */
	private void load() throws IOException {
		Path file = this.server.method_27050(class_5218.field_24188).resolve(WORLD_FILE);
		if (!Files.exists(file)) {
			return;
		}
		class_2487 nbt = class_2507.method_30613(file, class_2505.method_53898());
		class_3218 world = this.server.overworld();
		for (class_2520 element : ((class_2520.ListElement) nbt.method_10580("blocks")).elements()) {
			class_2487 block = (class_2487) element;
			class_2248 type = class_7923.field_41175.get(class_2960.parse(((class_2520.StringElement) block.method_10580("id")).value()));
			if (type == null) {
				continue;
			}
			class_2680 state = type.method_9564();
			for (Map.Entry<String, class_2520> property : ((class_2487) block.method_10580("properties")).entries().entrySet()) {
				state = withValue(state, property.getKey(), ((class_2520.StringElement) property.getValue()).value());
			}
			class_2338 pos = readPos(block.method_10580("pos"));
			world.method_8652(pos, state, 2);
			class_2586 blockEntity = world.method_8321(pos);
			if (blockEntity != null && block.method_10545("block_entity")) {
				blockEntity.read((class_2487) block.method_10580("block_entity"));
			}
		}
		for (class_2520 element : ((class_2520.ListElement) nbt.method_10580("powered")).elements()) {
			world.powered().add(readPos(element));
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static class_2680 withValue(class_2680 state, String name, String value) {
		for (class_2769<?> property : state.values().keySet()) {
			if (property.name().equals(name)) {
				return state.method_11657((class_2769) property, (Comparable) property.parse(value));
			}
		}
		return state;
	}

	private static class_2520 posElement(class_2338 pos) {
		return new class_2520.ListElement(List.of(new class_2520.IntElement(pos.method_10263()), new class_2520.IntElement(pos.method_10264()), new class_2520.IntElement(pos.method_10260())));
	}

	private static class_2338 readPos(class_2520 element) {
		List<class_2520> xyz = ((class_2520.ListElement) element).elements();
		return new class_2338(((class_2520.IntElement) xyz.get(0)).value(), ((class_2520.IntElement) xyz.get(1)).value(), ((class_2520.IntElement) xyz.get(2)).value());
	}

	private static class_2338 pos(List<String> words, int start) {
		return new class_2338(Integer.parseInt(words.get(start)), Integer.parseInt(words.get(start + 1)), Integer.parseInt(words.get(start + 2)));
	}

	private static class_1268 hand(List<String> words, int index) {
		return words.size() > index && words.get(index).equals("off") ? class_1268.OFF_HAND : class_1268.MAIN_HAND;
	}

	/** Splits on spaces; double quotes keep a label with spaces together. */
	private static List<String> split(String line) {
		List<String> words = new ArrayList<>();
		StringBuilder word = new StringBuilder();
		boolean quoted = false;
		boolean any = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				any = true;
			} else if (c == ' ' && !quoted) {
				if (any) {
					words.add(word.toString());
				}
				word.setLength(0);
				any = false;
			} else {
				word.append(c);
				any = true;
			}
		}
		if (any) {
			words.add(word.toString());
		}
		return words;
	}
}
