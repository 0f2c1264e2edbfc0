package com.lordara.util;

import java.io.OutputStream;

/**
 * This class is a wrapper class around {@link java.io.OutputStream}.
 *
 */
public class BufferedOutputStream extends com.lordara.core.util.BufferedOutputStream {
	/**
	 * Creates a buffered output stream with the default buffer size.
	 *
	 * @param out The output stream.
	 */
	public BufferedOutputStream(OutputStream out) {
		// All buffering is done by the superclass. This class only passes the stream and size
		// through.
		super(out);
	}

	/**
	 * Creates a buffered output stream with a user-specified size.
	 *
	 * @param out The output stream.
	 * @param size Buffer size in bytes.
	 */
	public BufferedOutputStream(OutputStream out, int size) {
		super(out, size);
	}

}
