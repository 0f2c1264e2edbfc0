/*
 * Decodes a video stream in hardware through Android's MediaCodec into a Surface. One of the
 * createDecoder overloads sets the shared mediaFormat and creates a codec for mimeType, but only
 * if a decoder for that format supports adaptive playback. configure then binds the codec to the
 * output surface and starts it. Each input call waits for a free input buffer until one appears or
 * the decoder is stopped, then copies the data in and queues it. renderBuffer takes one decoded
 * buffer and sends it to the surface.
 */
package com.raltetix.rc.rcve.core.stream.decode;

import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.raltetix.util.log.RLog;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RSDecoder21 extends AbstractRSDecoder
{
	public RSDecoder21()
	{
	}

	private boolean createDecoder()
	{
		// On IOException the method returns false and videoCodec keeps its previous value.
		if(isVideoFeatureSupported("adaptive-playback"))
		{
			try
			{
				videoCodec = MediaCodec.createDecoderByType(mimeType);
			}
			catch(IOException e)
			{
				RLog.e("Not support mimeType " + mimeType);
				return false;
			}

			return true;
		}

		RLog.e("Not support feature");
		return false;
	}

	private int getBufferIndex()
	{
		try
		{
			// Each try waits up to 50000 µs (50 ms), so a stop is seen within about that time; -1
			// comes back on a stop or when the codec throws IllegalStateException.
			while(!isDecoderStop())
			{
				int index = videoCodec.dequeueInputBuffer(50000L);

				if(index >= 0)
					return index;
				else if(index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
					RLog.d("Decoder output buffers changed " + videoCodec.getOutputFormat());
				else if(index != MediaCodec.INFO_TRY_AGAIN_LATER)
					RLog.e("Unexpected result from encoder.dequeueOutputBuffers : " + index);
			}
		}
		catch(IllegalStateException e)
		{
		}

		return -1;
	}

	private boolean isVideoFeatureSupported(String feature)
	{
		// This changes the shared mediaFormat itself, so the feature flag is still set when
		// configure passes the format to the codec.
		mediaFormat.setFeatureEnabled(feature, true);

		boolean isFaild = true;
		MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);

		try
		{
			String codeName = mediaCodecList.findDecoderForFormat(mediaFormat);
			RLog.i("Decoder codec name " + codeName);

			// Only a null lookup result gives false; a RuntimeException from the lookup leaves the
			// result true.
			if(codeName == null) isFaild = false;
		}
		catch(RuntimeException e)
		{
		}

		return isFaild;
	}

	@Override
	public void configure(Surface surface)
	{
		super.configure(surface);

		try
		{
			videoCodec.configure(mediaFormat, surface, null, 0);
		}
		catch(IllegalStateException e)
		{
			throw new IllegalStateException("Configure failed");
		}

		// start runs only after configure succeeded; a failed configure has already thrown.
		videoCodec.start();
	}

	@Override
	public boolean renderBuffer()
	{
		if(videoCodec == null) return false;
		if(isDecoderStop()) return false;

		try
		{
			// With the 50 ms timeout, a call that finds no output returns true without rendering
			// anything.
			int outputBufIndex = videoCodec.dequeueOutputBuffer(bufferInfo, 50000L);

			if(outputBufIndex >= 0)
			{
				// Passing true renders the buffer to the configured surface instead of only
				// dropping it.
				videoCodec.releaseOutputBuffer(outputBufIndex, true);
			}
			else if(outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
				RLog.d("Decoder output buffers changed " + videoCodec.getOutputFormat());
			else if(outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER)
				RLog.e("Unexpected result from encoder.dequeueOutputBuffers : " + outputBufIndex);
		}
		catch(IllegalStateException e)
		{
			// false tells the caller the codec is not in a usable state.
			return false;
		}

		return true;
	}

	@Override
	public boolean createDecoder(MediaFormat mediaFormat)
	{
		this.mediaFormat = mediaFormat;
		RLog.i("Decoder format " + this.mediaFormat.toString());

		return createDecoder();
	}

	@Override
	public boolean createDecoder(HXFormat rsFormat)
	{
		// setMediaFormat fills the inherited mediaFormat from rsFormat before it is logged and
		// used.
		setMediaFormat(rsFormat);
		RLog.i("Decoder format " + mediaFormat.toString());

		return createDecoder();
	}

	@Override
	public void dequeueInputBuffer(ByteBuffer data, int size)
	{
		int bufferIndex = getBufferIndex();

		if(bufferIndex >= 0)
		{
			ByteBuffer buffer = videoCodec.getInputBuffer(bufferIndex);

			if(buffer != null)
			{
				// This copies data's remaining bytes, but the queued length is the separate size
				// argument; the presentation time is 0 and there are no flags.
				buffer.put(data);
				videoCodec.queueInputBuffer(bufferIndex,
						0,
						size,
						0,
						0);
			}

			((Buffer) data).clear();
		}
	}

	@Override
	public void dequeueInputBuffer(ByteBuffer data, int size, long time)
	{
		int bufferIndex = getBufferIndex();

		if(bufferIndex >= 0)
		{
			ByteBuffer buffer = videoCodec.getInputBuffer(bufferIndex);

			if(buffer != null)
			{
				buffer.put(data);
				videoCodec.queueInputBuffer(bufferIndex,
						0,
						size,
						time,
						0);
			}

			((Buffer) data).clear();
		}
	}

	@Override
	public void dequeueInputBuffer(byte[] dataArray, int size)
	{
		int bufferIndex = getBufferIndex();

		if(bufferIndex >= 0)
		{
			ByteBuffer buffer = videoCodec.getInputBuffer(bufferIndex);

			if(buffer != null)
			{
				// Exactly size bytes are copied from the start of the array, and the caller's
				// array is left unchanged.
				buffer.put(dataArray, 0, size);
				videoCodec.queueInputBuffer(bufferIndex,
						0,
						size,
						0,
						0);
			}
		}
	}
}
