package com.quarira.transkey.crypto3;

import com.quarira.transkey.ResourceStringLookup;

/**
 * An implementation of the SHA-1 hashing algorithm.
 */
@SuppressWarnings(value = { "unused" })
public class Sha1 {
    private final int[] EMPTY_STATE = {};
    private int[] hashState = new int[5];
    private int[] messageSchedule = new int[80];

    /**
     * The SHA-1 "choose" function.
     * Returns the bitwise selection of bits from one of the two
     * 32-bit words, depending on the value of the controlling word.
     *
     * @param x Bit selection mask.
     * @param y Data source for 'one' bits.
     * @param z Data source for 'zero' bits.
     * @return Result of selection.
     */
    private synchronized int choose(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    /**
     * The SHA-1 "majority" function.
     * Returns the result of the majority vote three 32-bit words
     * at the same bit positions.
     *
     * @param x First bit suggestion.
     * @param y Second bit suggestion.
     * @param z Third bit suggestion.
     * @return Results of bitwise majority vote.
     */
    private synchronized int majority(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

    /**
     * Adds the SHA-1 message pad.
     *
     * @param inMessage
     * @return A byte array of the added padding with a data length embedded into the last
     * 64 bits of the byte array.
     */
    private byte[] padMessage(byte[] inMessage) {
        int padBytesNum = 0;
        byte[] updatedMessage = null;
        long messageDataLength = inMessage.length;
        long bitCount = messageDataLength * 8;
        int bytesPerBlock = 64;
        /**
         Pad a message to a multiple of 512 bits - 64 bytes - the first pad
         byte is 0x80 followed by 0x00 to multiple of 512 bits minus 64 bits */
        int paddedDataLength = 0;
        int rem = (int) (messageDataLength % bytesPerBlock);
        int fullBlocksLength = (int) (messageDataLength - rem);
        // Size of one extra block.
        int extraBlocks = 64;
        if (rem < 56) { // minus 0x80 and 8 bytes count
            // Add one block.
            padBytesNum = (55 - rem);
            paddedDataLength = fullBlocksLength + 64;
        } else if (rem == 56) { // minus 8 bytes count
            // Add two blocks.
            padBytesNum = 63;
            paddedDataLength = (int) messageDataLength + 8 + extraBlocks;
        } else { // rem = 57..63
            // Add two blocks.
            padBytesNum = (63 - rem) + 56; // 56 == 64 - 8
            paddedDataLength = fullBlocksLength + extraBlocks + 64;
        }
        updatedMessage = new byte[paddedDataLength];
        System.arraycopy(inMessage, 0, updatedMessage, 0, (int) messageDataLength);
        int bb = (int) messageDataLength;
        updatedMessage[bb++] = (byte) 0x80; // 1000 0000
        int pad = 0;
        while (pad < padBytesNum) {
            ++pad;
            updatedMessage[bb++] = 0x00;
        }
        /** # of data bits embedded as a 64-bit field. */
        updatedMessage[bb++] = (byte) ((bitCount >> 56) & 0xFF);
        updatedMessage[bb++] = (byte) ((bitCount >> 48) & 0xFF);
        updatedMessage[bb++] = (byte) ((bitCount >> 40) & 0xFF);
        updatedMessage[bb++] = (byte) ((bitCount >> 32) & 0xFF);
        updatedMessage[bb++] = (byte) ((bitCount >> 24) & 0xFF);
        updatedMessage[bb++] = (byte) ((bitCount >> 16) & 0xFF);
        updatedMessage[bb++] = (byte) ((bitCount >> 8) & 0xFF);
        updatedMessage[bb++] = (byte) (bitCount & 0xFF);
        return updatedMessage;
    }

    /**
     * The rotate left operation (circular shift) for 32-bit values.
     *
     * @param i     The value to shift
     * @param shift The number of bits to rotate
     * @return The rotated value.
     */
    private synchronized int rotateLeft(int i, int shift) {
        return (i << shift) | (i >>> (32 - shift));
    }

    /**
     * The SHA-1 "parity" function.
     * Returns the bitwise parity of three 32-bit integers at
     * the same bit positions.
     *
     * @param x First bit suggestion.
     * @param y Second bit suggestion.
     * @param z Third bit suggestion.
     * @return Returns the parity if the three bit positions.
     */
    private synchronized int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    /**
     * Calculates the message digest for the given message.
     *
     * @param message The message to be hashed, a byte array.
     * @return the digest length in bytes
     */
    private int processMessage(byte[] message) {
        // Reset the current hash value to the initial state.
        System.arraycopy(EMPTY_STATE, 0, hashState, 0, EMPTY_STATE.length);
        /** Add message pad to fill a multiple of 64 bytes (512 bits.) */
        byte[] paddedMessage = padMessage(message);
        /** There will be one message block for every 64 bytes msg data. */
        int messageBlockNum = paddedMessage.length / 64;
        /** Process message blocks. */
        for (int ii = 0; ii < messageBlockNum; ii++) {
            // Initialize first 16 words in message schedule.
            int bb = ii * 64; // For this block.
            for (int ww = 0; ww < 16; ww++) {
                messageSchedule[ww] = readBigEndianInt(paddedMessage, bb);
                bb += 4;
            }
            compress();
        }
        return 20; // digestLength
    }

    /**
     * Reads four bytes from the byte array starting at byteOffset,
     * and interprets the byte array as a big-endian integer.
     *
     * @param inMessage
     * @param byteOffset
     * @return A big-endian integer.
     */
    private int readBigEndianInt(byte[] inMessage, int byteOffset) {
        int rtn = ((inMessage[byteOffset] & 0xff) << 24) |
                ((inMessage[byteOffset + 1] & 0xff) << 16) |
                ((inMessage[byteOffset + 2] & 0xff) << 8) |
                (inMessage[byteOffset + 3] & 0xff);
        return rtn;
    }

    /**
     * Converts the given byte value to a hexadecimal string representation.
     *
     * @param byteValue
     * @return
     */
    private static String byteToHex(byte byteValue) {
        final char[] hexChar = {};
        char[] out = {hexChar[(byteValue >>> 4) & 0xF], hexChar[(byteValue & 0xF)]};
        return new String(out);
    }

    /**
     * Decodes a string whose characters were XOR-scrambled, alternating keys from the end.
     */
    public static String unscramble(String keystr) {
        int len = keystr.length();
        char[] cs = new char[len];
        for (int ii = len - 1; ii >= 0; ii--) {
            cs[ii] = (char) (keystr.charAt(ii) ^ ']');
            ii--;
            if (ii < 0)
                break;
            cs[ii] = (char) (keystr.charAt(ii) ^ 'j');
        }
        return new String(cs);
    }

    /**
     * Converts the given byte array to a hexadecimal string representation.
     *
     * @param bytes
     * @return
     */
    private static String bytesToHex(byte[] bytes) {
        String ret = "", strt;
        for (int ii = 0; ii < bytes.length; ii++) {
            strt = byteToHex(bytes[ii]);
            ret = new StringBuilder().insert(0, ret).append(strt).toString();
        }
        return ret;
    }

    /**
     * Compress the contents of the current block.
     */
    private void compress() {
        // Expand the 16 words into 80 words
        for (int i = 16; i <= 79; i++) {
            // XOR the four specific elements
            int temp = messageSchedule[(i - 3)] ^ messageSchedule[(i - 8)] ^ messageSchedule[(i - 14)] ^ messageSchedule[(i - 16)];
            // Rotate temp left by one bit
            messageSchedule[i] = rotateLeft(temp, 1);
        }
        int[] ws = new int[5];
        for (int i = 0; i < 5; i++) {
            ws[i] = hashState[i];
        }

        int joker1 = 0x5a827999;
        int joker2 = 0x6ed9eba1;
        int joker3 = 0x8f1bbcdc;
        int joker4 = 0xca62c1d6;

        for (int i = 0; i <= 19; i++) {
            int temp = rotateLeft(ws[0], 5) + choose(ws[1], ws[2], ws[3]) + ws[4] + messageSchedule[i] + joker1;
            ws[4] = ws[3];
            ws[3] = ws[2];
            ws[2] = rotateLeft(ws[1], 30);
            ws[1] = ws[0];
            ws[0] = temp;
        }
        for (int i = 20; i <= 39; i++) {
            int temp = rotateLeft(ws[0], 5) + parity(ws[1], ws[2], ws[3]) + ws[4] + messageSchedule[i] + joker2;
            ws[4] = ws[3];
            ws[3] = ws[2];
            ws[2] = rotateLeft(ws[1], 30);
            ws[1] = ws[0];
            ws[0] = temp;
        }
        for (int i = 40; i <= 59; i++) {
            int temp = rotateLeft(ws[0], 5) + majority(ws[1], ws[2], ws[3]) + ws[4] + messageSchedule[i] + joker3;
            ws[4] = ws[3];
            ws[3] = ws[2];
            ws[2] = rotateLeft(ws[1], 30);
            ws[1] = ws[0];
            ws[0] = temp;
        }
        for (int i = 60; i <= 79; i++) {
            int temp = rotateLeft(ws[0], 5) + parity(ws[1], ws[2], ws[3]) + ws[4] + messageSchedule[i] + joker4;
            ws[4] = ws[3];
            ws[3] = ws[2];
            ws[2] = rotateLeft(ws[1], 30);
            ws[1] = ws[0];
            ws[0] = temp;
        }
        for (int i = 0; i < 5; i++) {
            hashState[i] += ws[i];
        }
        // Clean up.
        for (int i = 0; i < messageSchedule.length; i++) {
            messageSchedule[i] = 0;
        }
    }

    /**
     * Writes the given int, in big-endian format, to the given byte array beginning at byteOffset, and extending to the byte at ( byteOffset + 4 ).
     *
     * @param number
     * @param outMessage
     * @param byteOffset
     */
    private void writeBigEndianInt(int number, byte[] outMessage, int byteOffset) {
        outMessage[byteOffset] = (byte) (number >>> 24);
        outMessage[byteOffset + 1] = (byte) (number >>> 16);
        outMessage[byteOffset + 2] = (byte) (number >>> 8);
        outMessage[byteOffset + 3] = (byte) number;
    }

    /**
     * Prints a sample string and its digest, for testing.
     *
     * @param args
     */
    public static void main(String[] args) {
        String str1 = ResourceStringLookup.lookup("");
        System.out.println(str1);
        Sha1 sha1 = new Sha1();
        str1 = sha1.digestHex(str1.getBytes());
        System.out.println(str1);
    }

    /**
     * Returns a 40-digit hexadecimal number corresponding to the digest.
     *
     * @param msg
     * @return
     */
    public String digestHex(final byte[] msg) {
        byte[] digest = digest(msg);
        return bytesToHex(digest);
    }

    /**
     * Returns an array of bytes containing the bytes of the digest.
     *
     * @param msg
     * @return
     */
    public byte[] digest(byte[] msg) {
        // Do the magic.
        processMessage(msg);
        // Convert the first 5 ints in the digest to an array of bytes.
        byte[] digest = new byte[20];
        for (int ii = 0; ii < hashState.length; ii++) {
            writeBigEndianInt(hashState[ii], digest, ii * 4);
        }
        return digest;
    }

    public static String decode(String value) {
        return unscramble(value);
    }
}
