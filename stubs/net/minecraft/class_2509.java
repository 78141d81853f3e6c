// Stand-in for Minecraft's NbtOps (class_2509): the DynamicOps that codecs use to write and read NBT.
package net.minecraft;

import java.util.List;
import java.util.Map;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public final class class_2509 implements DynamicOps<class_2520> {
	public static final class_2509 field_11560 = new class_2509();

	private class_2509() {
	}

	public class_2520 createString(String value) {
		return new class_2520.StringElement(value);
	}

	public class_2520 createInt(int value) {
		return new class_2520.IntElement(value);
	}

	public class_2520 createBoolean(boolean value) {
		return new class_2520.ByteElement((byte) (value ? 1 : 0));
	}

	public class_2520 createDouble(double value) {
		return new class_2520.DoubleElement(value);
	}

	public class_2520 createList(List<class_2520> elements) {
		return new class_2520.ListElement(List.copyOf(elements));
	}

	public class_2520 createMap(Map<String, class_2520> entries) {
		class_2487 compound = new class_2487();
		entries.forEach(compound::method_10566);
		return compound;
	}

	public DataResult<String> getStringValue(class_2520 input) {
		return input instanceof class_2520.StringElement string ? DataResult.success(string.value()) : DataResult.error("Not a string: " + input);
	}

	/**
	 * Reads only byte, int and double elements; Minecraft's NBT ops also read short, long and
	 * float values, which have no element here.
	 */
	public DataResult<Number> getNumberValue(class_2520 input) {
		if (input instanceof class_2520.ByteElement number) {
			return DataResult.success(number.value());
		}
		if (input instanceof class_2520.IntElement number) {
			return DataResult.success(number.value());
		}
		if (input instanceof class_2520.DoubleElement number) {
			return DataResult.success(number.value());
		}
		return DataResult.error("Not a number: " + input);
	}

	public DataResult<List<class_2520>> getList(class_2520 input) {
		return input instanceof class_2520.ListElement list ? DataResult.success(list.elements()) : DataResult.error("Not a list: " + input);
	}

	public DataResult<Map<String, class_2520>> getMap(class_2520 input) {
		return input instanceof class_2487 compound ? DataResult.success(compound.entries()) : DataResult.error("Not a compound: " + input);
	}
}
