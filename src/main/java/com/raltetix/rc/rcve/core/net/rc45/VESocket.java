/*
 * Process-wide singleton that owns one Rc45Socket and wraps three of its channels: 0 for data, 1
 * for stream and 15 for PiP. startConnection builds relay details from the gateway info, stores
 * them and connects the data channel. connectChannel later reuses the same relay details for any
 * of the three channels by number. An internal state listener timestamps the session in a lazily
 * made VEConnectionInfo. It zeroes the per-channel written counters on connecting and adds them to
 * the sent total on disconnecting, which also clears the relay details, so connectChannel refuses
 * until startConnection runs again.
 */
package com.raltetix.rc.rcve.core.net.rc45;

import com.raltetix.net.rc45.Rc45Socket;
import com.raltetix.net.rc45.Rc45State;
import com.raltetix.net.rc45.channel.LogCollectionCallback;
import com.raltetix.net.rc45.model.ChannelConfig;
import com.raltetix.net.rc45.model.RelayInfo;
import com.raltetix.rc.rcve.core.net.rc45.callback.SocketStateChangeEventCallback;
import com.raltetix.rc.rcve.core.net.rc45.channel.DataChannel;
import com.raltetix.rc.rcve.core.net.rc45.channel.PipChannel;
import com.raltetix.rc.rcve.core.net.rc45.channel.StreamChannel;
import com.raltetix.rc.rcve.core.net.rc45.channel.VEChannel;
import com.raltetix.rc.rcve.core.net.rc45.protocol.ChannelType;
import com.raltetix.rc.rcve.core.net.web.GatewayInfo;
import com.raltetix.rc.rcve.core.net.web.protocol.RcpWebOptions;
import com.raltetix.util.log.RLog;

public class VESocket
{
	private static VESocket instance = null;

	public static synchronized VESocket getInstance()
	{
		if (instance == null) instance = new VESocket();

		return instance;
	}

	private final Rc45Socket rc45Socket = new Rc45Socket();
	private final DataChannel dataChannel;
	private final StreamChannel streamChannel;
	private final PipChannel pipChannel;

	private RelayInfo relayInfo;

	private RcpWebOptions webOptions = null;

	private VESocket()
	{
		// Channel configs must be registered before any channel is fetched, because the wrappers
		// below are built from getChannel.
		rc45Socket.initialize(new ChannelConfig[] { ChannelType.DATA, ChannelType.STREAM, ChannelType.PIP });

		rc45Socket.addOnStateChangedListener(new SocketStateChangeEventCallback()
		{
			@Override
			public void onConnecting()
			{
				getConnectionInfo().setConnectionStartTimeMillis();

				// Counters start at zero for each connection, so onDisconnecting adds only this
				// session's bytes to the total.
				dataChannel.resetWrittenDataSize();
				streamChannel.resetWrittenDataSize();
				pipChannel.resetWrittenDataSize();
			}
			
			
			@Override
			public void onDisconnected()
			{
				// Fires on reaching IDLE and overwrites the finish time set during DISCONNECTING
				// with this later moment.
				connectionInfo.setTimeWhenFinishConnect();
			}

			@Override
			public void onDisconnecting()
			{
				// Cleared first, so connectChannel calls made during teardown log an error instead
				// of connecting.
				relayInfo = null;

				final VEConnectionInfo info = getConnectionInfo();

				info.setTimeWhenFinishConnect();
				info.addSendPacketSize(dataChannel.getWrittenDataSize());
				info.addSendPacketSize(streamChannel.getWrittenDataSize());
				info.addSendPacketSize(pipChannel.getWrittenDataSize());
			}
		});

		dataChannel = new DataChannel(rc45Socket.getChannel(0));

		streamChannel = new StreamChannel(rc45Socket.getChannel(1));
		// Indices 0, 1 and 15 match the numbers connectChannel switches on.
		pipChannel = new PipChannel(rc45Socket.getChannel(15));
	}

	public void addOnStateChangedListener(SocketStateChangeEventCallback listener)
	{
		rc45Socket.addOnStateChangedListener(listener);
	}

	/**
	 * Maps 0, 1 or 15 to its channel; any other number logs a warning and returns without
	 * connecting.
	 */
	public void connectChannel(int channelNumber, String guid)
	{
		VEChannel ch = null;

		switch (channelNumber)
		{
		case 0:
			ch = dataChannel;
			break;

		case 1:
			ch = streamChannel;
			break;

		case 15:
			ch = pipChannel;
			break;
		}

		if (ch == null)
		{
			RLog.w("Cannot connect a channel :: Invalid Channel Number [" + channelNumber + "]");
			return;
		}

		// Copied to a local so onDisconnecting nulling the field cannot slip in between the check
		// and the connect.
		final RelayInfo currentRelayInfo = relayInfo;

		if (currentRelayInfo == null)
		{
			RLog.e("Cannot connect a channel :: Cannot find a relay info [" + channelNumber + "]");
			return;
		}

		ch.connect(guid, currentRelayInfo);
	}

	private VEConnectionInfo connectionInfo = null;

	/**
	 * Created on first use and then kept for the life of the singleton, so the sent total carries
	 * over between sessions.
	 */
	public VEConnectionInfo getConnectionInfo()
	{
		if (connectionInfo == null) connectionInfo = new VEConnectionInfo();
		return connectionInfo;
	}

	public DataChannel getDataChannel()
	{
		return dataChannel;
	}

	public PipChannel getPipChannel()
	{
		return pipChannel;
	}

	public StreamChannel getStreamChannel()
	{
		return streamChannel;
	}

	public RcpWebOptions getWebOptions()
	{
		return webOptions;
	}

	public boolean isConnected()
	{
		return rc45Socket.getCurrentState() == Rc45State.CONNECTED;
	}

	public void removeOnStateChangedListener(SocketStateChangeEventCallback listener)
	{
		rc45Socket.removeOnStateChangedListener(listener);
	}

	public void setLogCollectionEnable(boolean enable, LogCollectionCallback cb)
	{
		rc45Socket.setLogCollectionEnable(enable, cb);
	}

	public void startConnection(String targetId, GatewayInfo gatewayInfo, RcpWebOptions webOptions)
	{
		// Auto reconnection is always switched off here; every other relay setting comes straight
		// from gatewayInfo.
		relayInfo = new RelayInfo.Builder().setEnableRealSSL(gatewayInfo.enableRealSSL).setEnableAutoReconnection(false).setVHubInfo(gatewayInfo.vHubInfo).setViewerId(gatewayInfo.viewerId).setViewerInfo(gatewayInfo.viewerInfo).build();

		this.webOptions = webOptions;

		// Set before connect so the data channel already has the enterprise flag when it starts.
		dataChannel.setUsesEnterpriseTerminalInfo(gatewayInfo.isEnterprise);
		dataChannel.connect(targetId, relayInfo);
	}

	public void startDisconnection()
	{
		rc45Socket.disconnect();
	}
}
