/*
 * Sends encoded video from this device over the stream channel and owns the encoder thread that
 * produces it. Channel state drives the encoder: reaching CONNECTED starts a fresh VEEncoder, and
 * DISCONNECTING finishes it. The bitrate and camera or document switches do nothing while no
 * encoder exists. sendStreamInfoMessage sends a header (message 100) and then the stream setup
 * (102). Frames go out as one message or are split across first, middle and last messages, all
 * under payload type 0xf0. Incoming messages of type 0xC9 are ignored, and any other type goes to
 * the unknown handler.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

import com.raltetix.net.rc45.channel.Channel;
import com.raltetix.net.rc45.channel.ChannelState;
import com.raltetix.net.rc45.model.Message;
import com.raltetix.net.rc45.protocol.Rc45Interface;
import com.raltetix.rc.rcve.core.stream.Bitrate;
import com.raltetix.rc.rcve.core.stream.CameraStreamInfo;
import com.raltetix.rc.rcve.core.stream.encode.JSDP;
import com.raltetix.rc.rcve.core.stream.encode.VEEncoder;
import com.raltetix.util.log.RLog;

import java.nio.ByteBuffer;

public class StreamChannel extends VEChannel
{
	/**
	 * Largest chunk per message. Larger frames are split into pieces of exactly this size,
	 * followed by a final piece no bigger than it.
	 */
	private static final int MAX_ENCODED_DATA_PACKET_SIZE = 40960;
	
	private class EncodedDataMessageIDInfo
	{
		/**
		 * Message ids for a frame sent whole, or for the first, middle and last pieces of a split
		 * frame.
		 */
		final int singlePacket, firstPacket, middlePacket, lastPacket;
		EncodedDataMessageIDInfo(int singlePacket, int firstPacket, int middlePacket, int lastPacket)
		{
			this.singlePacket = singlePacket;
			this.firstPacket = firstPacket;
			this.middlePacket = middlePacket;
			this.lastPacket = lastPacket;
		}
	}

	public StreamChannel(final Channel connection)
	{
		super(connection);

		connection.addOnStateChangedListener(new Channel.OnStateChangedListener()
		{
			@Override
			public void onStateChanged(ChannelState prev, ChannelState cur)
			{
				switch (cur)
				{
				case CONNECTED:
					createEncoder();
					break;

				case DISCONNECTING:
					destroyEncoder();
					break;

				default:
					break;
				}
			}
		});
	}

	private void sendCameraHeaderInfo(int outputWidth, int outputHeight, byte[] spsInfo, byte[] ppsInfo)
	{
		// Seven fixed bytes (version, width, height and two one-byte lengths) plus both parameter
		// sets; a 10-byte SPS and a 4-byte PPS need 21 bytes. Because each length field is a
		// single byte, the format carries parameter sets of up to 255 bytes.
		final int bufferSize = 1 + 2 + 2 + 1 + 1 + spsInfo.length + ppsInfo.length;
		final ByteBuffer buffer = Rc45Interface.getInstance().allocateRcBuffer(bufferSize);

		// version 1 byte
		buffer.put((byte)10);

		// width 2 bytes
		buffer.putShort((short)outputWidth);

		// height 2 bytes
		buffer.putShort((short)outputHeight);

		// sps length 1 byte
		buffer.put((byte)spsInfo.length);

		// pps length 1 byte
		buffer.put((byte)ppsInfo.length);

		// sps info
		buffer.put(spsInfo);

		// pps info
		buffer.put(ppsInfo);

		sendMessage(0xf0, 100, buffer.array());
	}
	
	/**
	 * Camera frames use 103 to 106, the same ids PipChannel reassembles; document frames use 115
	 * to 118.
	 */
	private final EncodedDataMessageIDInfo cameraFrameMsgIdInfo = new EncodedDataMessageIDInfo(103, 104, 105, 106);
	private final EncodedDataMessageIDInfo docBitmapFrameMsgIdInfo = new EncodedDataMessageIDInfo(115, 116, 117, 118);
	
	private void sendEncodedData(byte[] encodedData, EncodedDataMessageIDInfo idInfo)
	{
		if (encodedData != null && encodedData.length > 0)
		{
			if (encodedData.length <= MAX_ENCODED_DATA_PACKET_SIZE)
			{
				sendMessage(0xf0, idInfo.singlePacket, encodedData, encodedData.length);
			}
			else
			{
				int offset = 0;
				
				sendMessage(0xf0, idInfo.firstPacket, encodedData, MAX_ENCODED_DATA_PACKET_SIZE);
				offset += MAX_ENCODED_DATA_PACKET_SIZE;

				// Middle pieces go out while more than one full chunk remains past offset. For
				// example, 100000 bytes send a first piece of 40960, one middle piece at offset
				// 40960, and a last piece of 18080 at offset 81920. Exactly 81920 bytes send a
				// first piece and a 40960-byte last piece with no middle.
				while ((offset + MAX_ENCODED_DATA_PACKET_SIZE) < encodedData.length)
				{
					sendMessage(0xf0, idInfo.middlePacket, encodedData, MAX_ENCODED_DATA_PACKET_SIZE, offset);
					offset += MAX_ENCODED_DATA_PACKET_SIZE;
				}

				sendMessage(0xf0, idInfo.lastPacket, encodedData, encodedData.length - offset, offset);
			}
		}
		else
		{
			// A null or empty frame sends nothing and is only logged.
			RLog.e("Encoded data is null or empty :: "
					+ ((encodedData == null) ? "null" : "length = " + encodedData.length));
		}
	}

	private void sendSTSDInfo(byte[] sdpInfo)
	{
		// A two-byte length prefix, the configuration bytes, then a two-byte zero trailer; 30
		// bytes of setup make a 34-byte message.
		final int bufferSize = 2 + sdpInfo.length + 2;

		final ByteBuffer buffer = Rc45Interface.getInstance().allocateRcBuffer(bufferSize);

		buffer.putShort((short)sdpInfo.length);
		buffer.put(sdpInfo);
		buffer.putShort((short)0);

		sendMessage(0xf0, 102, buffer.array());
	}

	@Deprecated
	public void changeBitrate()
	{
		// Uses the shared CameraStreamInfo.bitrate value.
		changeBitrate(CameraStreamInfo.bitrate);
	}

	public void changeBitrate(Bitrate bitrate)
	{
		if (encodingThread == null) return;
		encodingThread.changeBitrate(bitrate);
	}

	public void changeToCameraFrameEncoder()
	{
		if (encodingThread == null) return;
		encodingThread.startCameraFrameEncoder();
	}

	public void changeToDocumentFrameEncoder()
	{
		if (encodingThread == null) return;
		encodingThread.startDocumentFrameEncoder();
	}

	private VEEncoder encodingThread;
	
	/**
	 * Called on CONNECTED, and it finishes any existing encoder before replacing it.
	 */
	public void createEncoder()
	{
		destroyEncoder();
		encodingThread = new VEEncoder();
		encodingThread.start();
	}

	public void destroyEncoder()
	{
		if (encodingThread == null) return;
		// The field is nulled after finishing, so later change calls and a second destroy do
		// nothing.
		encodingThread.finish();
		encodingThread = null;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.getPayloadType())
		{
		case 0xC9:
			// ignored
			break;

		default:
			handleUnknownMessage(msg);
			break;
		}
	}
	
	public void sendCameraFrameData(byte[] encodedData)
	{
		sendEncodedData(encodedData, cameraFrameMsgIdInfo);
	}
	
	public void sendDocumentFrameData(byte[] encodedData)
	{
		sendEncodedData(encodedData, docBitmapFrameMsgIdInfo);
	}

	public void sendStreamInfoMessage(byte[] configurationInfo)
	{
		final JSDP sdp = new JSDP(configurationInfo);
		
		// Width and height are fixed at 480 and 640 whatever the configuration holds; only the SPS
		// and PPS come from it.
		sendCameraHeaderInfo(480, 640, sdp.getSPSData(),
				sdp.getPPSData());

		// The header goes out before the STSD message, matching PipChannel, which marks PiP ready
		// on 100 and starts its listener on 102.
		sendSTSDInfo(configurationInfo);
	}

}
