package com.raltetix.net.rc45.channel;

import com.raltetix.net.rc45.model.Message;
import com.raltetix.net.rc45.model.RelayInfo;
import com.raltetix.net.rc45.protocol.Rc45Interface;
import com.raltetix.util.log.RLog;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One rc45 session (channel) to the relay: IDLE -> CONNECTING -> CONNECTED -> DISCONNECTING -> DISCONNECTED, and
 * back to IDLE on release; every change goes to the listeners as (old, new). While connected a reader thread takes
 * messages (5-byte head, then the extra part) and hands them to the message receiver; a read error or a closed
 * session ends the channel.
 */
public class Channel {
    public interface OnStateChangedListener {
        void onStateChanged(ChannelState oldState, ChannelState newState);
    }

    private static final int READ_OFFSET = 17;
    private final int channelNum;
    private final String channelName;
    private final boolean enableAesEnc;
    private final CopyOnWriteArrayList<OnStateChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ChannelState state = ChannelState.IDLE;
    private volatile MessageReceiver messageReceiver;
    private final Rc45Interface rc45 = Rc45Interface.getInstance();

    public Channel(int channelNum, String channelName, boolean enableAesEnc) {
        this.channelNum = channelNum;
        this.channelName = channelName;
        this.enableAesEnc = enableAesEnc;
    }

    public void addOnStateChangedListener(OnStateChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setMessageReceiver(MessageReceiver receiver) {
        this.messageReceiver = receiver;
    }

    public ChannelState getCurrentState() {
        return state;
    }

    public String getChannelName() {
        return channelName;
    }

    private synchronized void changeState(ChannelState newState) {
        ChannelState oldState = state;
        state = newState;
        for (OnStateChangedListener listener : listeners) {
            listener.onStateChanged(oldState, newState);
        }
    }

    /** Opens the session; only from IDLE. */
    public boolean connect(String guid, RelayInfo relayInfo) {
        if (state != ChannelState.IDLE) {
            return false;
        }
        changeState(ChannelState.CONNECTING);
        rc45.createRSNet(channelNum);
        if (relayInfo.enforceGateway) {
            rc45.enforceGateway(1);
        }
        if (enableAesEnc) {
            rc45.setEncKey(channelNum);
        }
        if (rc45.makeSessionEx(channelNum, guid, relayInfo) != 0) {
            changeState(ChannelState.DISCONNECTING);
            changeState(ChannelState.DISCONNECTED);
            return false;
        }
        changeState(ChannelState.CONNECTED);
        Thread reader = new Thread(this::readLoop, "rc45-" + channelName);
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    private void readLoop() {
        while (state == ChannelState.CONNECTED || state == ChannelState.RECONNECTING) {
            try {
                ByteBuffer head = rc45.allocateRcBuffer(READ_OFFSET + Message.LENGTH_OF_BASIC_MESSAGE);
                int n = rc45.readExact(channelNum, head, Message.LENGTH_OF_BASIC_MESSAGE);
                if (n == 0) {
                    continue;
                }
                if (n < 0) {
                    break;
                }
                byte[] array = head.array();
                Message message = new Message(ByteBuffer.wrap(array, READ_OFFSET, Message.LENGTH_OF_BASIC_MESSAGE).order(Rc45Interface.RC45_BYTE_ORDER));
                int extra = message.getExtraMessageSize();
                ByteBuffer body = rc45.allocateRcBuffer(READ_OFFSET + extra);
                if (extra > 0 && rc45.readExact(channelNum, body, extra) != extra) {
                    break;
                }
                message.deserializeExtraMessage(ByteBuffer.wrap(body.array(), READ_OFFSET, extra).order(Rc45Interface.RC45_BYTE_ORDER));
                MessageReceiver receiver = messageReceiver;
                if (receiver != null) {
                    receiver.onMessageReceived(message);
                }
            } catch (Exception e) {
                RLog.w(e);
                break;
            }
        }
        closeSession();
    }

    private synchronized void closeSession() {
        if (state == ChannelState.CONNECTED || state == ChannelState.RECONNECTING || state == ChannelState.CONNECTING) {
            changeState(ChannelState.DISCONNECTING);
            rc45.writeCloseSession(channelNum);
            changeState(ChannelState.DISCONNECTED);
        }
    }

    /** Ends the session; does nothing unless it is connecting or connected. */
    public void disconnect() {
        closeSession();
    }

    /** Frees the session after it ended; does nothing while IDLE. */
    public synchronized void release() {
        if (state == ChannelState.DISCONNECTED) {
            rc45.writeDeleteSession(channelNum);
            changeState(ChannelState.IDLE);
        }
    }

    public boolean writeMessage(Message message) {
        if (state != ChannelState.CONNECTED && state != ChannelState.RECONNECTING) {
            return false;
        }
        ByteBuffer buffer = rc45.allocateRcBuffer(Rc45Interface.LENGTH_OF_WRITE_MESSAGE_PROTOCOL_WITHOUT_MESSAGE_SIZE + message.getSerializedMessageSize());
        return rc45.writeExact(channelNum, buffer, message) >= 0;
    }

    public void setLogCollectionEnable(boolean enable, LogCollectionCallback callback) {
        rc45.enableLogCollection(enable ? 1 : 0);
    }
}
