// Stand-in for Minecraft's NbtElement (class_2520): one NBT value, and the plain value kinds besides compounds.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public interface class_2520 {
	byte COMPOUND = 10;

	byte type();

	void write(DataOutput output) throws IOException;

	/**
	 * Reads only byte, int, double, string, list and compound tags; any other type, such as short,
	 * long or float in Minecraft, throws here.
	 */
	static class_2520 read(byte type, DataInput input) throws IOException {
		switch (type) {
			case 1:
				return new ByteElement(input.readByte());
			case 3:
				return new IntElement(input.readInt());
			case 6:
				return new DoubleElement(input.readDouble());
			case 8:
				return new StringElement(input.readUTF());
			case 9: {
				int size = input.readInt();
				List<class_2520> elements = new ArrayList<>(size);
				for (int i = 0; i < size; i++) {
					elements.add(read(input.readByte(), input));
				}
				return new ListElement(elements);
			}
			case COMPOUND:
				return class_2487.readBody(input);
			default:
				throw new IOException("Unknown NBT type " + type);
		}
	}

	record ByteElement(byte value) implements class_2520 {
		public byte type() {
			return 1;
		}

		public void write(DataOutput output) throws IOException {
			output.writeByte(this.value);
		}
	}

	record IntElement(int value) implements class_2520 {
		public byte type() {
			return 3;
		}

		public void write(DataOutput output) throws IOException {
			output.writeInt(this.value);
		}
	}

	record DoubleElement(double value) implements class_2520 {
		public byte type() {
			return 6;
		}

		public void write(DataOutput output) throws IOException {
			output.writeDouble(this.value);
		}
	}

	record StringElement(String value) implements class_2520 {
		public byte type() {
			return 8;
		}

		public void write(DataOutput output) throws IOException {
			output.writeUTF(this.value);
		}
	}

	/** Each element carries its own type, so a list may mix kinds. */
	record ListElement(List<class_2520> elements) implements class_2520 {
		public byte type() {
			return 9;
		}

		public void write(DataOutput output) throws IOException {
			// Writes the count and then a type byte per element, unlike Minecraft, which writes
			// one element type before the count.
			output.writeInt(this.elements.size());
			for (class_2520 element : this.elements) {
				output.writeByte(element.type());
				element.write(output);
			}
		}
	}
}
