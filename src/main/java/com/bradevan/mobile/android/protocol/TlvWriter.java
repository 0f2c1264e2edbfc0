package com.bradevan.mobile.android.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Big-endian writer of the device record: bytes, ints, and length-prefixed (2 bytes) byte strings. */
public class TlvWriter {
	protected byte[] buffer;
	protected int length;

	public TlvWriter(byte[] buffer) {
		this.buffer = buffer;
	}

	private void ensure(int more) {
		if (length + more > buffer.length) {
			buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, length + more));
		}
	}

	public void writeByte(byte value) {
		ensure(1);
		buffer[length++] = value;
	}

	public void writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			writeByte((byte) (value >>> shift));
		}
	}

	public void writeBytes(byte[] data, short len) {
		writeByte((byte) (len >> 8));
		writeByte((byte) len);
		ensure(len);
		System.arraycopy(data, 0, buffer, length, len);
		length += len;
	}

	public void writeString(String value) {
		byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
		writeBytes(bytes, (short) bytes.length);
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public int getLength() {
		return length;
	}
}
