// Stand-in for Minecraft's NbtCompound (class_2487): named NBT values.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
	private final Map<String, class_2520> entries = new LinkedHashMap<>();

	public boolean method_10545(String key) {
		return this.entries.containsKey(key);
	}

	public class_2520 method_10566(String key, class_2520 element) {
		return this.entries.put(key, element);
	}

	public class_2520 method_10580(String key) {
		return this.entries.get(key);
	}

	public Map<String, class_2520> entries() {
		return this.entries;
	}

	public byte type() {
		return COMPOUND;
	}

	public void write(DataOutput output) throws IOException {
		// Writes an entry count, then each name before its type, unlike Minecraft, which writes
		// type, name and payload and ends with an end tag.
		output.writeInt(this.entries.size());
		for (Map.Entry<String, class_2520> entry : this.entries.entrySet()) {
			output.writeUTF(entry.getKey());
			output.writeByte(entry.getValue().type());
			entry.getValue().write(output);
		}
	}

	static class_2487 readBody(DataInput input) throws IOException {
		class_2487 compound = new class_2487();
		int size = input.readInt();
		for (int i = 0; i < size; i++) {
			String key = input.readUTF();
			compound.method_10566(key, class_2520.read(input.readByte(), input));
		}
		return compound;
	}
}
