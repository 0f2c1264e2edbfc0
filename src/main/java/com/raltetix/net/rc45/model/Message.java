/*
 * Builds and parses one framed message: a one-byte payload type and a four-byte extra size, then a
 * one-byte message ID and, when data is present, a four-byte data size and the data. Reading takes
 * two steps, the header through the ByteBuffer constructor and the rest through
 * deserializeExtraMessage, which checks against the extra size read first. Both directions move
 * the payload through the buffer's backing array, so buffers must be heap-backed.
 */
package com.raltetix.net.rc45.model;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public class Message {
    private static final int LENGTH_OF_PAYLOAD_TYPE = 1;
    private static final int LENGTH_OF_EXTRA_SIZE = 4;
    private static final int LENGTH_OF_MESSAGE_ID = 1;
    private static final int LENGTH_OF_DATA_SIZE = 4;

    /**
     * The header is 5 bytes; getSerializedMessageSize adds extraSize to it, e.g. 5 + 8 = 13 for a
     * message with 3 data bytes.
     */
    public static final int LENGTH_OF_BASIC_MESSAGE = LENGTH_OF_PAYLOAD_TYPE + LENGTH_OF_EXTRA_SIZE;

    private int payloadType;
    private int extraSize;

    private int messageId;
    private int dataSize;
    private byte[] data;
    private int dataOffset;

    public Message(int payloadType, int messageId) {
        this.payloadType = payloadType;
        this.extraSize = LENGTH_OF_MESSAGE_ID;
        this.messageId = messageId;
    }

    /**
     * data must not be null here, since its length is read before the null check in the full
     * constructor.
     */
    public Message(int payloadType, int messageId, byte[] data) {
        this(payloadType, messageId, data, data.length);
    }

    public Message(int payloadType, int messageId, byte[] data, int dataSize) {
        this(payloadType, messageId, data, dataSize, 0);
    }

    public Message(int payloadType, int messageId, byte[] data, int dataSize, int dataOffset) {
        this(payloadType, messageId);

        // Invalid or empty data leaves an ID-only message with extraSize 1; e.g. a 4-byte array
        // with offset 2 and size 3 fails the bounds test since 2 + 3 > 4.
        if (data != null && dataSize > 0 && dataOffset >= 0 && data.length >= dataOffset + dataSize) {
            this.extraSize = LENGTH_OF_MESSAGE_ID + LENGTH_OF_DATA_SIZE + dataSize;
            this.dataSize = dataSize;
            this.data = data;
            this.dataOffset = dataOffset;
        }
    }

    public Message(ByteBuffer buffer) {
        deserializeBasicMessage(buffer);
    }

    private void deserializeBasicMessage(ByteBuffer buffer) {
        payloadType = buffer.get() & 0x00FF;
        extraSize = buffer.getInt();
    }


    public void deserializeExtraMessage(ByteBuffer buffer) throws Exception {
        messageId = buffer.get() & 0x00FF;
        // An extra size of 1 or less means only the ID was sent, so no data size or payload
        // follows.
        if (extraSize <= 1) {
            return;
        }

        dataSize = buffer.getInt();

        // The extra size covers ID, data size and data, so it must equal dataSize + 5; e.g. an
        // extra size of 8 requires a data size of 3.
        if (dataSize != extraSize - LENGTH_OF_BASIC_MESSAGE)
            throw new Exception("Invalid message data size :: " + toString());

        // Negative sizes and sizes beyond the bytes left in the buffer are rejected before the
        // array is allocated.
        if (dataSize < 0 || dataSize > buffer.remaining())
            throw new Exception("Invalid message data size :: " + toString());

        data = new byte[dataSize];

        System.arraycopy(buffer.array(), buffer.position(), data, 0, dataSize);
    }

    public byte[] getData() {
        return data;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getExtraMessageSize() {
        return extraSize;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public int getSerializedMessageSize() {
        return LENGTH_OF_BASIC_MESSAGE + extraSize;
    }

    /**
     * Messages built by the other constructors always report true, since their extraSize is at
     * least 1.
     */
    public boolean hasExtraMessage() {
        return extraSize > 0;
    }

    public ByteBuffer pushSerializeMessage(ByteBuffer buffer) throws BufferOverflowException {

        buffer.put((byte) payloadType);
        buffer.putInt(extraSize);

        buffer.put((byte) messageId);

        if (getDataSize() > 0) {
            buffer.putInt(dataSize);
            // The payload is written straight into the backing array, so the buffer's position
            // stays at the payload start; writeExact sends the whole array, which includes it.
            System.arraycopy(data, dataOffset, buffer.array(), buffer.position(), dataSize);
        }

        return buffer;
    }

    @Override
    public String toString() {
        return "Massage"
                + "[PayloadType = "
                + payloadType
                + ", ID = "
                + messageId
                + ", DataSize = "
                + getDataSize()
                + "]";
    }

}
