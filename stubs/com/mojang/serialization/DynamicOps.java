// Stand-in for DataFixerUpper's DynamicOps: how codecs build and read one serialized form (NBT here).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
	T createString(String value);

	T createInt(int value);

	T createBoolean(boolean value);

	T createDouble(double value);

	T createList(List<T> elements);

	T createMap(Map<String, T> entries);

	DataResult<String> getStringValue(T input);

	DataResult<Number> getNumberValue(T input);

	DataResult<List<T>> getList(T input);

	DataResult<Map<String, T>> getMap(T input);
}
