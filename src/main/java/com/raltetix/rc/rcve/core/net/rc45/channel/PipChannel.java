/*
 * Receives picture-in-picture camera data on its channel and hands it to one
 * PipChannelEventListener. Payload type 0xf0 carries these messages. Message 100 marks the shared
 * connection info as PiP-ready, 102 forwards stream setup bytes and signals start, and 103 is a
 * whole frame. Messages 104, 105 and 106 are the first, middle and last pieces of a split frame,
 * joined by PacketDataMerger. Message 119 carries a control byte, where 2 means stop. A channel
 * drop from DISCONNECTING to IDLE clears partial data and signals release.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

import com.raltetix.net.rc45.channel.Channel;
import com.raltetix.net.rc45.channel.ChannelState;
import com.raltetix.net.rc45.model.Message;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.util.log.RLog;

import java.util.ArrayList;
import java.util.List;

public class PipChannel extends VEChannel
{
	public PipChannel(final Channel channel)
	{
		super(channel);

		channel.addOnStateChangedListener(new Channel.OnStateChangedListener()
		{
			@Override
			public void onStateChanged(ChannelState prev, ChannelState cur)
			{
				if (prev == ChannelState.DISCONNECTING && cur == ChannelState.IDLE)
					performOnPipCameraRelease();
			}
		});
	}

	private void performOnPipCameraRelease()
	{
		// Drops any half-received frame so the next session cannot join stale pieces onto new
		// ones.
		packetDataMerger.clear();

		if (pipChannelEventListener != null) pipChannelEventListener.onRelease();
	}

	private void performOnPipCameraStart()
	{
		if (pipChannelEventListener != null) pipChannelEventListener.onStart();
	}

	private void performOnPipCameraStop()
	{
		if (pipChannelEventListener != null) pipChannelEventListener.onStop();
	}

	private void performOnRawFrameEvent(byte[] data)
	{
		// The size passed always equals the array length.
		if (pipChannelEventListener != null) pipChannelEventListener.onReceiveFrameData(data, data.length);
	}

	private final PacketDataMerger packetDataMerger = new PacketDataMerger();

	@Override
	protected void handleMessage(Message msg)
	{
		switch (msg.getPayloadType())
		{
		case 0xc9:
			// ignored
			break;

		case 0xf0:
			switch (msg.getMessageId())
			{
			case 100:
				RLog.d("receive a Camera Header message");

				VESocket.getInstance().getConnectionInfo().setPipReady(true);

				break;

			case 101:
				RLog.d("receive a Camera End message");

				break;

			case 102:
				RLog.d("receive a STSD Info message");

				performOnRawFrameEvent(msg.getData());

				performOnPipCameraStart();

				break;

			case 103:
				performOnRawFrameEvent(msg.getData());
				break;

			case 104:
				// A first piece discards leftovers from an earlier split frame that never got its
				// last piece.
				packetDataMerger.clear();
				packetDataMerger.add(msg.getData());
				break;

			case 105:
				packetDataMerger.add(msg.getData());
				break;

			case 106:
				packetDataMerger.add(msg.getData());
				// For example, pieces of 40960, 40960 and 18080 bytes join into one 100000-byte
				// frame before being forwarded.
				performOnRawFrameEvent(packetDataMerger.getData());
				packetDataMerger.clear();

				break;

			case 119:
				final byte[] controlData = msg.getData();
				// At least one byte is needed to read the command; otherwise the message goes to
				// the unknown handler.
				if (controlData == null || controlData.length < 1)
				{
					handleUnknownMessage(msg);
					break;
				}

				switch (controlData[0])
				{
				// Start is only logged; listeners get onStart from message 102 instead.
				case 1:
					RLog.v("receive a Camera Start message");

					break;

				case 2:
					RLog.v("receive a Camera Stop message");

					performOnPipCameraStop();

					break;

				default:
					handleUnknownMessage(msg);
					break;
				}
				break;

			default:
				handleUnknownMessage(msg);
				break;
			}
			break;

		default:
			handleUnknownMessage(msg);
			break;
		}
	}

	private class PacketDataMerger
	{
		private List<byte[]> packetDataList = new ArrayList<byte[]>();

		int length = 0;

		public void add(byte[] data)
		{
			packetDataList.add(data);
			length += data.length;
		}

		public void clear()
		{
			packetDataList.clear();
			length = 0;
		}

		public byte[] getData()
		{
			// length holds the sum of all added pieces, so the array fits them exactly; with no
			// pieces it is empty.
			byte[] data = new byte[length];

			int index = 0;

			for (byte[] packetData : packetDataList)
			{
				System.arraycopy(packetData, 0, data, index, packetData.length);
				index += packetData.length;
			}

			return data;
		}
	}

	private PipChannelEventListener pipChannelEventListener = null;

	public void setPipChannelEventListener(PipChannelEventListener listener)
	{
		this.pipChannelEventListener = listener;
	}
}
