/*
 * Encodes each native call as a little-endian byte frame and hands it to RC45.rc45_d2n, returning
 * that call's int result. A frame starts with a one-byte function code from Rc45Protocol followed
 * by four-byte integer arguments; most methods build a five-byte frame of code plus one int. The
 * native call receives the whole backing array whatever the buffer's position, trailing unused
 * bytes included, so callers passing their own buffer must start it at position 0 with
 * little-endian order, as allocateRcBuffer gives. One RC45 object is shared through the singleton.
 */
package com.raltetix.net.rc45.protocol;

import com.raltetix.jni.RC45;
import com.raltetix.net.rc45.model.Message;
import com.raltetix.net.rc45.model.RelayInfo;
import com.raltetix.util.log.RLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import static com.raltetix.net.rc45.protocol.Rc45Protocol.*;

/**
 * A protocol interface for Native function calls.
 */
public class Rc45Interface {
    private static final int LENGTH_OF_PROTOCOL = 1;
    private static final int LENGTH_OF_CHANNEL_NUM = 4;

    /**
     * Five bytes: the function code plus one int, the frame used by the single-argument calls.
     */
    public static final int LENGTH_OF_BASIC_CHANNEL_SETTING_PROTOCOL = LENGTH_OF_PROTOCOL
            + LENGTH_OF_CHANNEL_NUM;

    /**
     * Nine bytes of header before the serialized message; a message with 3 data bytes needs 9 + 13
     * = 22 bytes in all.
     */
    public static final int LENGTH_OF_WRITE_MESSAGE_PROTOCOL_WITHOUT_MESSAGE_SIZE = LENGTH_OF_BASIC_CHANNEL_SETTING_PROTOCOL
            + 4;// message size field

    // read size, timeout and offset fields follow the channel number.
    public static final int LENGTH_OF_MIN_READ_MESSAGE_PROTOCOL = LENGTH_OF_BASIC_CHANNEL_SETTING_PROTOCOL + 12;

    /**
     * Applied by allocateRcBuffer because ByteBuffer defaults to big-endian; buffers passed in by
     * callers need it too so their ints are laid out the same way.
     */
    public static final ByteOrder RC45_BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;
    public static final java.nio.charset.Charset CHARSET = Charset.forName("UTF-8");

    public static Rc45Interface getInstance() {
        return Singleton.INSTANCE;
    }

    private final RC45 rc45;

    private Rc45Interface() {
        rc45 = new RC45();
    }

    public ByteBuffer allocateRcBuffer(int size) {
        return ByteBuffer.allocate(size).order(RC45_BYTE_ORDER);
    }

    /**
     * Returns the raw frame without sending it; getReconnectStatus sends these bytes through
     * writeToNative.
     */
    public byte[] createGetReconnectStatusProtocolData(int sessionID) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL
                + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_GetReconnectStatus);
        buffer.putInt(sessionID);
        return buffer.array();
    }

    public int createRSNet(int sessionID) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_CreateRSNet);
        buffer.putInt(sessionID);
        return writeToNative(buffer);
    }

    public int enableLogCollection(int isEnable) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL
                + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_EnableLogCollection);
        buffer.putInt(isEnable);
        return writeToNative(buffer);
    }

    public int enforceGateway(int useRelay) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL
                + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_EnforceGateway);
        buffer.putInt(useRelay);
        return writeToNative(buffer);
    }

    public int getConnectPath(int hostRc) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL
                + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_GetConnectPath);
        buffer.putInt(hostRc);
        return writeToNative(buffer);
    }

    public int getErrorCode(int mainSession) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_GetRErrorCode);
        buffer.putInt(mainSession);
        return writeToNative(buffer);
    }

    /**
     * The caller's buffer is written from its current position but sent whole, so it must be at
     * position 0 and large enough for the code and the int.
     */
    public int getLogCollection(ByteBuffer buffer, int userDataAddr) {
        buffer.put(F_GetLogCollection);
        buffer.putInt(userDataAddr);
        return writeToNative(buffer);
    }

    public int getLogCollectionLength() {
        // Only the function code is put; ByteBuffer.allocate zero-fills, so the four argument
        // bytes go out as 0.
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_GetLogCollectionLength);
        return writeToNative(buffer);
    }

    public int getRC45ErrorNo(int i) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_GetRC45ErrorNo);
        buffer.putInt(i);
        return writeToNative(buffer);
    }

    /**
     * Sends the same F_GetTunnelStatus frame as getTunnelStatus.
     */
    public int getRC45TunnelStatus(int mainSession) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL
                + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_GetTunnelStatus);
        buffer.putInt(mainSession);
        return writeToNative(buffer);
    }

    public int getReconnectStatus(int mainSession) {
        return writeToNative(createGetReconnectStatusProtocolData(mainSession));
    }

    public int getTunnelStatus(int sessionId) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL
                + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_GetTunnelStatus);
        buffer.putInt(sessionId);
        return writeToNative(buffer);
    }

    public int makeSessionEx(int mainSession, String guid, RelayInfo relayInfo) {
        Rc45SessionMakingInfo makingInfo = new Rc45SessionMakingInfo(mainSession, guid, relayInfo);

        // Sized from makingInfo.size(), which must match what push writes, or put throws
        // BufferOverflowException on a short buffer.
        final ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL + makingInfo.size());
        buffer.put(F_MakeSessionEX);

        makingInfo.push(buffer);
        return writeToNative(buffer);
    }

    public int readExact(int channelNum, ByteBuffer buffer, final int numberOfBytesToBeRead) {
        // Reads always use offset 0 and a fixed 10-second timeout; with the code, channel and read
        // size the frame is LENGTH_OF_MIN_READ_MESSAGE_PROTOCOL, 17 bytes, so the buffer needs at
        // least that capacity.
        final int offset = 0;
        final int timeOutSeconds = 10;

        buffer.put(F_ReadExact);
        buffer.putInt(channelNum);
        buffer.putInt(numberOfBytesToBeRead);
        buffer.putInt(timeOutSeconds);
        buffer.putInt(offset);

        return writeToNative(buffer);
    }

    public int setEncKey(int mainSession) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL
                + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_SetEncKey);
        buffer.putInt(mainSession);
        return writeToNative(buffer);

    }

    public int writeCloseSession(int channelNum) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_CloseSession);
        buffer.putInt(channelNum);
        return writeToNative(buffer);
    }

    public int writeDeleteSession(int sessionID) {
        ByteBuffer buffer = allocateRcBuffer(LENGTH_OF_PROTOCOL + LENGTH_OF_CHANNEL_NUM);
        buffer.put(F_DeleteRSNet);
        buffer.putInt(sessionID);
        return writeToNative(buffer);
    }

    /**
     * The buffer must hold LENGTH_OF_WRITE_MESSAGE_PROTOCOL_WITHOUT_MESSAGE_SIZE plus
     * getSerializedMessageSize() bytes, or writing the message fails with an exception.
     */
    public int writeExact(int channelNum, ByteBuffer buffer, Message message) {
        // Message size is the size of basic message protocol and its extra size.
        buffer.put(F_WriteExact);
        buffer.putInt(channelNum);
        buffer.putInt(message.getSerializedMessageSize());

        message.pushSerializeMessage(buffer);

        return writeToNative(buffer);
    }

    /**
     * Sends a ready-made frame as is, such as one from createGetReconnectStatusProtocolData.
     */
    public int writeExact(final byte[] data) {
        return writeToNative(data);
    }

    public int writeToNative(ByteBuffer buffer) {
        return writeToNative(buffer.array());
    }

    /**
     * An exception from the native call is logged as a warning and reported as -1, the same value
     * a native -1 result gives.
     */
    public int writeToNative(byte[] data) {
        int result = -1;
        try {
            result = rc45.rc45_d2n(data, data.length);
        } catch (Exception e) {
            RLog.w(e);
        }
        return result;
    }

    /**
     * Holder class: INSTANCE, and with it the single RC45, is created when getInstance first
     * touches this class, and JVM class initialization makes that thread-safe.
     */
    public static class Singleton {
        private static final Rc45Interface INSTANCE = new Rc45Interface();
    }
}
