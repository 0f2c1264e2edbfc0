package com.lordara.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A class implementing <code>BASE64 encoding</code> output stream.
 *
 */
public class PEMOutputStream extends FilterOutputStream {
	/**
	 * Each 3 plain bytes become 4 Base64 characters.
	 */
	private byte[] encodedBuffer = new byte[4]; // Where to put encoded stream
	private byte[] plainBuffer = new byte[3]; // input buffer
	private int bufferedCount = 0;
	private int lineLength = 0;
	private byte[] header;
	private byte[] footer;

	public PEMOutputStream(OutputStream dest) throws IOException {
		super(dest);
	}

	/**
	 * The header goes to dest at once. The footer is held back until flush.
	 */
	public PEMOutputStream(OutputStream dest, String certificateType) throws IOException {
		super(dest);
		this.header = new String("-----BEGIN " + certificateType + "-----\n").getBytes();
		this.footer = new String("-----END " + certificateType + "-----\n").getBytes();
		dest.write(this.header);
	}

	@Override
	public void close() throws IOException {
		// FilterOutputStream.close flushes before closing the underlying stream, so closing writes
		// the tail block and footer.
		super.close();
		bufferedCount = 0;
	}

	@Override
	public void flush() throws IOException {
		// 1 or 2 leftover bytes are encoded as a final 4-character block.
		if (bufferedCount > 0) {
			Base64Util.encodeBlock(plainBuffer, bufferedCount, encodedBuffer);
			out.write(encodedBuffer, 0, 4);
			bufferedCount = 0;
		}

		/* PEM 데이터의 마지막 행은 buffering에 상관없이 무조건 "\n"을 write 한다. */
		out.write('\n');

		if (footer != null) {
			out.write(footer);
			footer = null; /* footer를 한번 쓰고 나면 매번 footer를 출력하는 것을 방지하기 위해 null 처리한다 */
		}
	}

	@Override
	public void write(int b) throws IOException {
		plainBuffer[bufferedCount] = (byte) b;
		bufferedCount++;

		if (bufferedCount >= plainBuffer.length) { /* buffer가 꽉찾을때 */

			Base64Util.encodeBlock(plainBuffer, plainBuffer.length, encodedBuffer);

			out.write(encodedBuffer, 0, 4);
			lineLength += 4;

			bufferedCount = 0;

			// 16 blocks of 4 characters give 64 characters per line.
			if (lineLength == 64) { /* 64 byte씩 줄바꿈 한다 */
				out.write('\n');
				lineLength = 0;
			}
		}
	}

	@Override
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	@Override
	public void write(byte[] b, int offset, int len) throws IOException {
		// Each byte goes through write(int), so buffering and line breaks apply the same way to
		// every write path.
		for (int index = offset; index < offset + len; index++) {
			write(b[index]);
		}
	}

}
