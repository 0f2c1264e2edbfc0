/*
 * Output stream that discards every byte written to it and keeps no state.
 */
package com.zenvatra.saib.pki.io;

import java.io.OutputStream;

class NullOutputStream extends OutputStream {

	@Override
	public void write(int oneByte) {}	
	@Override
	public void write (byte[] buffer) {}
	@Override
	public void write(byte[] buffer, int offset, int len) {}
	
}
