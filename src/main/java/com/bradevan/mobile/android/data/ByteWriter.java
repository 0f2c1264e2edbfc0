package com.bradevan.mobile.android.data;

import com.bradevan.mobile.android.protocol.TlvWriter;

public class ByteWriter extends TlvWriter {
	public ByteWriter(byte[] buffer, byte mode) {
		super(buffer);
	}
}
