/*
 * Hands decoding to an RSMediaCodec created by createHXDecoder. The codec can only be created
 * through createDecoder(HXFormat), which stores the format for configure. The MediaFormat overload
 * always returns false. configure and all three input methods throw RuntimeException until
 * creation succeeds. renderBuffer and release quietly do nothing when there is no codec.
 */
package com.raltetix.rc.rcve.core.stream.decode;

import android.media.MediaFormat;
import android.view.Surface;

import com.raltetix.media.engine.RSMediaCodec;
import com.raltetix.util.log.RLog;

import java.nio.ByteBuffer;

public class RSDecoderSW implements IRSDecoder
{
	private RSMediaCodec mediaCodec;
	private HXFormat format;

	private boolean createDecoder()
	{
		try
		{
			mediaCodec = RSMediaCodec.createHXDecoder();
		}
		catch(RuntimeException e)
		{
			// If creation fails, mediaCodec stays null, so later configure or input calls throw.
			return false;
		}

		RLog.i("HXEngine version : " + mediaCodec.getVersionNumber());
		return true;
	}

	@Override
	public void configure(Surface surface)
	{
		if(mediaCodec == null) throw new RuntimeException("Codec error");

		mediaCodec.configure(format, surface);
		mediaCodec.start();
	}

	@Override
	public void dequeueInputBuffer(ByteBuffer data, int size)
	{
		if(mediaCodec == null) throw new RuntimeException("Codec error");
		mediaCodec.dequeueInputBuffer(data,
				size,
				0L);
	}

	@Override
	public void dequeueInputBuffer(ByteBuffer data, int size, long time)
	{
		if(mediaCodec == null) throw new RuntimeException("Codec error");
		mediaCodec.dequeueInputBuffer(data,
				size,
				time);
	}

	@Override
	public void dequeueInputBuffer(byte[] dataArray, int size)
	{
		if(mediaCodec == null) throw new RuntimeException("Codec error");

		mediaCodec.dequeueInputBuffer(dataArray,
				size,
				0L);
	}

	@Override
	public boolean renderBuffer()
	{
		if(mediaCodec != null) mediaCodec.releaseOutputBuffer();
		// This returns true even when there is no codec.
		return true;
	}

	@Override
	public void release()
	{
		RLog.i("Decoder release");

		if(mediaCodec != null)
		{
			mediaCodec.stop();
			mediaCodec.release();
		}
	}

	@Override
	public boolean createDecoder(MediaFormat mediaFormat)
	{
		return false;
	}

	@Override
	public boolean createDecoder(HXFormat rsFormat)
	{
		this.format = rsFormat;
		return createDecoder();
	}
}
