// Stand-in for Minecraft's NbtIo (class_2507): reads and writes a compound as a gzip-compressed file.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
	private class_2507() {
	}

	public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
		try (DataInputStream input = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
			// Ignores the size tracker and reads no root name after the type byte, unlike
			// Minecraft's compressed NBT files.
			if (input.readByte() != class_2520.COMPOUND) {
				throw new IOException("Not a compound: " + path);
			}
			return class_2487.readBody(input);
		}
	}

	public static void method_30614(class_2487 compound, Path path) throws IOException {
		try (DataOutputStream output = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
			output.writeByte(class_2520.COMPOUND);
			compound.write(output);
		}
	}
}
