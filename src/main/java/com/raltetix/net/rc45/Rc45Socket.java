/*
 * Combines several numbered channels into one socket whose aggregate state lives in
 * Rc45StateManager and is advanced by the channels' own state changes. initialize builds the
 * channel map from configs, records the main channels and moves DEFAULT_STATE to IDLE; connect
 * hands work to one channel; every channel reports to one shared listener, which raises the
 * aggregate to CONNECTING, CONNECTED or RECONNECTING, or spreads a disconnect and release across
 * all channels until every one is IDLE. release then returns to DEFAULT_STATE and drops the map.
 * The channel queries, getChannel, connect and disconnect throw IllegalStateException before
 * initialize.
 */
package com.raltetix.net.rc45;

import android.util.SparseArray;

import com.raltetix.net.rc45.channel.Channel;
import com.raltetix.net.rc45.channel.ChannelState;
import com.raltetix.net.rc45.channel.LogCollectionCallback;
import com.raltetix.net.rc45.model.ChannelConfig;
import com.raltetix.net.rc45.model.RelayInfo;
import com.raltetix.util.log.RLog;

import java.util.ArrayList;
import java.util.List;

public class Rc45Socket {

    public interface OnStateChangedListener {
        void onStateChanged(Rc45State oldState, Rc45State newState);
    }

    private final Rc45StateManager stateManager = new Rc45StateManager();
    /**
     * Keyed by channel number; both fields stay null until initialize and return to null after
     * release.
     */
    private SparseArray<Channel> channelArray = null;
    private int[] mainChannelNums = null;
    /**
     * Registered on every channel created, so each channel's transition runs this switch against
     * the aggregate state.
     */
    private final Channel.OnStateChangedListener onRcChannelStateChangedListener = new Channel.OnStateChangedListener() {
        @Override
        public void onStateChanged(ChannelState oldState, ChannelState newState) {
            switch (newState) {
                case CONNECTING:
                    // Only the first channel to start connecting moves the aggregate out of IDLE;
                    // later ones find it already CONNECTING and change nothing.
                    if (stateManager.canChangeToConnecting()) {
                        stateManager.changeToConnecting();
                    }
                    break;
                case CONNECTED:
                    if (oldState == ChannelState.CONNECTING) {
                        // Non-main channels never block this step: the aggregate becomes CONNECTED
                        // once every main channel is, e.g. mains {1, 2} with 1 CONNECTED and 2
                        // still CONNECTING waits for channel 2's own event.
                        if (stateManager.canChangeToConnected() && Rc45Socket.this.isMainChannelConnected()) {
                            stateManager.changeToConnected();
                        }
                    } else if (oldState == ChannelState.RECONNECTING) {
                        // After a reconnect the whole set must have settled; changeToConnected
                        // itself still refuses unless the aggregate is RECONNECTING or CONNECTING.
                        if (Rc45Socket.this.isAllChannelReconnected()) {
                            stateManager.changeToConnected();
                        }
                    }
                    break;
                case RECONNECTING:
                    if (stateManager.canChangeToReconnecting()) {
                        stateManager.changeToReconnecting();
                    }
                    break;
                case DISCONNECTING:
                    // One channel beginning to disconnect tears down every channel.
                    Rc45Socket.this.disconnect();
                    break;
                case DISCONNECTED:
                    // When the last channel reaches DISCONNECTED or IDLE the channels are
                    // released; otherwise disconnect is repeated to push the remaining ones down.
                    if (Rc45Socket.this.isAllChannelDisconnected()) {
                        Rc45Socket.this.releaseChannels();
                    } else {
                        Rc45Socket.this.disconnect();
                    }
                    break;
                case IDLE:
                    // The aggregate goes to IDLE only once every channel is IDLE, which
                    // changeState accepts only from DISCONNECTING or DEFAULT_STATE.
                    if (Rc45Socket.this.isAllChannelReleased()) {
                        stateManager.changeToIdle();
                    } else {
                        Rc45Socket.this.releaseChannels();
                    }
                    break;
            }
        }
    };

    private Channel createChannel(ChannelConfig channelConfig) {
        Channel channel = new Channel(channelConfig.channelNum, channelConfig.channelName, channelConfig.enableAesEnc);
        channel.addOnStateChangedListener(onRcChannelStateChangedListener);
        return channel;
    }

    /**
     * Returns false while any channel is RECONNECTING or DISCONNECTING, otherwise whether at least
     * one is CONNECTED: {1: CONNECTED, 2: IDLE} gives true, {1: CONNECTED, 2: RECONNECTING} false,
     * all IDLE false.
     */
    private boolean isAllChannelReconnected() {
        if (stateManager.isDefaultState()) {
            throw new IllegalStateException("RC45 Socket is not initialized");
        }
        int connectedCount = 0;
        for (int index = 0; index < channelArray.size(); index++) {
            int channelNum = channelArray.keyAt(index);
            Channel channel = channelArray.get(channelNum);
            ChannelState state = channel.getCurrentState();
            if (state == ChannelState.RECONNECTING || state == ChannelState.DISCONNECTING) {
                return false;
            } else if (state == ChannelState.CONNECTED) {
                ++connectedCount;
            }
        }
        return connectedCount > 0;
    }

    /**
     * Calls release on each channel without checking the aggregate state; it is reached only from
     * the listener after initialize.
     */
    private void releaseChannels() {
        for (int index = 0; index < channelArray.size(); index++) {
            int channelNum = channelArray.keyAt(index);
            Channel channel = channelArray.get(channelNum);
            channel.release();
        }
    }

    public void addOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        stateManager.addOnStateChangedListener(onStateChangedListener);
    }

    /**
     * Throws via getChannel for an unknown number; the boolean is the channel's own answer.
     */
    public boolean connect(int channelNum, String rcpHostname, RelayInfo relayInfo) {
        Channel channel = getChannel(channelNum);
        return channel.connect(rcpHostname, relayInfo);
    }

    public void disconnect() {
        if (stateManager.isDefaultState()) {
            throw new IllegalStateException("RC45 Socket is not initialized");
        }
        // Skipped when already DISCONNECTING, so repeated calls from the listener only re-send
        // disconnect to the channels.
        if (stateManager.canChangeToDisconnecting()) {
            stateManager.changeToDisconnecting();
        }
        for (int index = 0; index < channelArray.size(); index++) {
            int channelNum = channelArray.keyAt(index);
            Channel channel = channelArray.get(channelNum);
            channel.disconnect();
        }
    }

    public Channel getChannel(int channelNum) {
        if (stateManager.isDefaultState()) {
            throw new IllegalStateException("RC45 Socket is not initialized");
        }
        Channel channel = channelArray.get(channelNum);
        if (channel == null) {
            // Unknown numbers raise NullPointerException rather than returning null.
            throw new NullPointerException("Cannot find a channel :: Channel Num = " + channelNum);
        }
        return channel;
    }

    public Rc45State getCurrentState() {
        return stateManager.getCurrentState();
    }

    public void initialize(ChannelConfig[] channelConfigs) {
        // canChangeToIdle holds in DEFAULT_STATE and also in DISCONNECTING, so this check alone
        // admits both.
        if (!stateManager.canChangeToIdle()) {
            throw new IllegalStateException("RC45 Socket is already initialized :: state = " + stateManager.getCurrentState());
        }
        if (channelConfigs == null || channelConfigs.length <= 0) {
            throw new IllegalArgumentException("Config array is null or empty");
        }
        // Built in locals so that a rejected config leaves the fields unchanged.
        SparseArray<Channel> channelArray = new SparseArray<>(channelConfigs.length);
        List<Integer> mainChannelNumList = new ArrayList<>();
        for (ChannelConfig channelConfig : channelConfigs) {
            // A repeated channel number in the configs is rejected, as is a set with no main
            // channel.
            if (channelArray.get(channelConfig.channelNum) != null) {
                throw new IllegalArgumentException("Duplicate Channel Number :: Num = " + channelConfig.channelNum);
            }
            Channel channel = createChannel(channelConfig);
            channelArray.append(channelConfig.channelNum, channel);
            if (channelConfig.isMainChanel) {
                mainChannelNumList.add(channelConfig.channelNum);
            }
        }
        if (mainChannelNumList.isEmpty()) {
            throw new IllegalArgumentException("Could not find Main Channel");
        }
        int[] mainChannelNums = new int[mainChannelNumList.size()];
        for (int index = 0; index < mainChannelNumList.size(); index++) {
            mainChannelNums[index] = mainChannelNumList.get(index);
        }
        // Rechecked under the manager's lock: if another thread completed initialize after the
        // check above, this call fails instead of replacing its channels.
        if (!stateManager.changeToIdle()) {
            throw new IllegalStateException("RC45 Socket is already initialized by another thread :: state = " + stateManager.getCurrentState());
        }
        this.channelArray = channelArray;
        this.mainChannelNums = mainChannelNums;
        RLog.i("RC45 Socket is initialized");
    }

    /**
     * Both DISCONNECTED and IDLE count as down; any other state in any channel gives false.
     */
    public boolean isAllChannelDisconnected() {
        if (stateManager.isDefaultState()) {
            throw new IllegalStateException("RC45 Socket is not initialized");
        }
        for (int index = 0; index < channelArray.size(); index++) {
            int channelNum = channelArray.keyAt(index);
            Channel channel = channelArray.get(channelNum);
            ChannelState state = channel.getCurrentState();
            if (state != ChannelState.DISCONNECTED && state != ChannelState.IDLE) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllChannelReleased() {
        if (stateManager.isDefaultState()) {
            throw new IllegalStateException("RC45 Socket is not initialized");
        }
        for (int index = 0; index < channelArray.size(); index++) {
            int channelNum = channelArray.keyAt(index);
            Channel channel = channelArray.get(channelNum);
            if (channel.getCurrentState() != ChannelState.IDLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only channels listed as main are checked; all must be CONNECTED.
     */
    public boolean isMainChannelConnected() {
        if (stateManager.isDefaultState()) {
            throw new IllegalStateException("RC45 Socket is not initialized");
        }
        for (int mainChannelNum : mainChannelNums) {
            Channel channel = channelArray.get(mainChannelNum);
            ChannelState state = channel.getCurrentState();
            if (state != ChannelState.CONNECTED) {
                return false;
            }
        }
        return true;
    }

    public void release() {
        // Allowed only from IDLE; the channels are not touched here, only the references are
        // dropped.
        if (!stateManager.canChangeToDefaultState() || !stateManager.changeToDefaultState()) {
            throw new IllegalStateException("RC45 Socket couldn't be released :: state = " + stateManager.getCurrentState());
        }
        this.channelArray = null;
        this.mainChannelNums = null;
        RLog.i("RC45 Socket is released");
    }

    public void removeOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        stateManager.removeOnStateChangedListener(onStateChangedListener);
    }

    public void setLogCollectionEnable(boolean enable, LogCollectionCallback callback) {
        // the callback goes only to the first main channel; when disabling, no channel gets it
        boolean callbackAssigned = !enable;
        // SparseArray iterates keys in ascending order, so first means lowest number: channels 1,
        // 2, 3 with mains {2, 3} and enable true give 1 and 3 a null callback and 2 the callback.
        for (int index = 0; index < channelArray.size(); index++) {
            int channelNum = channelArray.keyAt(index);
            Channel channel = channelArray.get(channelNum);
            if (!callbackAssigned) {
                for (int mainChannelNum : mainChannelNums) {
                    if (channelNum == mainChannelNum) {
                        channel.setLogCollectionEnable(enable, callback);
                        callbackAssigned = true;
                        break;
                    }
                }
                if (!callbackAssigned) {
                    channel.setLogCollectionEnable(enable, null);
                }
            } else {
                channel.setLogCollectionEnable(enable, null);
            }
        }
    }

}
