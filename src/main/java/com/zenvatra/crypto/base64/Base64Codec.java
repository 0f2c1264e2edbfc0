/*
 * Encodes bytes to Base64 text and back with the standard alphabet, optionally breaking the
 * encoded output into lines of LINE_LENGTH characters separated by CR LF. A static initializer
 * fills the encode table and a reverse decode table that marks non-alphabet bytes with -1;
 * isBase64Char, both filters and the decoder all rely on that table. Decoding first strips every
 * byte outside the alphabet and padding, then turns each group of four characters into up to three
 * bytes. The instance methods adapt the static encoder and decoder to the Codec and ByteCodec
 * interfaces, and they encode without line breaks.
 */
package com.zenvatra.crypto.base64;

public class Base64Codec implements Codec, ByteCodec {
    static final int LINE_LENGTH = 76;
    static final int BYTE_MASK = 0xFF;
    static final int ALPHABET_SIZE = 64;
    static final int BITS_PER_BYTE = 8;
    static final int SHIFT_16 = 16;
    static final int SHIFT_24 = 24;
    static final int QUARTET_SIZE = 4;
    static final int SIGN_BIT = -128;
    /**
     * The padding character that fills an incomplete last group. isBase64Char accepts it even
     * though the decode table holds -1 for it.
     */
    static final byte PAD_BYTE = 61;
    static final byte[] LINE_SEPARATOR;
    private static byte[] DECODE_TABLE;
    private static byte[] ENCODE_TABLE;
    /**
     * Negative bytes are rejected before the lookup, so the table is only indexed with values from
     * 0 to 127.
     */
    private static boolean isBase64Char(byte b) {
        return b == PAD_BYTE || (b >= 0 && DECODE_TABLE[b] != -1);
    }
    /**
     * Spaces, tabs, CR and LF are ignored, input with nothing else counts as valid, and padding
     * bytes are accepted at any position.
     */
    public static boolean isBase64(byte[] data) {
        byte[] validData = discardWhitespace(data);
        int dataSize = validData.length;
        if (dataSize == 0) return true;
        for (int i = 0; i < dataSize; ++i) {
            if (!isBase64Char(validData[i])) return false;
        }
        return true;
    }
    /**
     * The output has four characters for each started group of three input bytes. For example, 4
     * bytes are 32 bits: one full triplet plus remained 8, so 8 characters. Chunking adds one
     * separator for each started line.
     */
    public static byte[] encodeBase64(byte[] data, boolean isChunked) {
        int numberOfBits = data.length * BITS_PER_BYTE;
        int remained = numberOfBits % SHIFT_24;
        int numberTriplets = numberOfBits / SHIFT_24;
        int encodedDataLength = (remained != 0) ? (numberTriplets + 1) * QUARTET_SIZE : numberTriplets * QUARTET_SIZE;
        int chunkedDataLength = 0;
        if (isChunked) {
            chunkedDataLength = LINE_SEPARATOR.length == 0 ? 0 : (int) Math.ceil(encodedDataLength / (float) LINE_LENGTH);
            encodedDataLength += chunkedDataLength * LINE_SEPARATOR.length;
        }
        byte[] base64Data = new byte[encodedDataLength];
        int pos = 0;
        int currentLinePos = 0;
        int nextLineEnd = LINE_LENGTH;
        for (int i = 0; i < numberTriplets; i++) {
            byte firstOctet = data[i * 3 + 0];
            byte secondOctet = data[i * 3 + 1];
            byte thirdOctet = data[i * 3 + 2];
            byte firstByte = (byte) (secondOctet & 0x0F);
            byte secondByte = (byte) (firstOctet & 0x03);
            // Java's >> keeps the sign, so for a negative byte the XOR clears the copied sign bits
            // and leaves an index from 0 to 63. For the byte 0xFF, -1 >> 2 XOR 0xC0 gives 63.
            byte thirdByte = (byte) ((firstOctet >> 2) ^ ((firstOctet & SIGN_BIT) == 0 ? 0 : 0xC0));
            byte fourthByte = (byte) ((secondOctet >> 4) ^ ((secondOctet & SIGN_BIT) == 0 ? 0 : 0xF0));
            byte fifthByte = (byte) ((thirdOctet >> 6) ^ ((thirdOctet & SIGN_BIT) == 0 ? 0 : 0xFC));
            // Example: the bytes 77, 97 and 110 give the indexes 19, 22, 5 and 46, which select
            // the four characters of one output group.
            base64Data[pos + 0] = ENCODE_TABLE[thirdByte];
            base64Data[pos + 1] = ENCODE_TABLE[(secondByte << 4) | fourthByte];
            base64Data[pos + 2] = ENCODE_TABLE[(firstByte << 2) | fifthByte];
            base64Data[pos + 3] = ENCODE_TABLE[(thirdOctet & 0x3F)];
            pos += QUARTET_SIZE;
            // LINE_LENGTH is a multiple of four, so pos lands exactly on each line end. The next
            // end counts all earlier lines plus their separators: after the first line it is 2 +
            // 152 = 154.
            if (isChunked && pos == nextLineEnd) {
                System.arraycopy(LINE_SEPARATOR, 0, base64Data, pos, LINE_SEPARATOR.length);
                currentLinePos++;
                nextLineEnd = LINE_SEPARATOR.length * currentLinePos + (currentLinePos + 1) * LINE_LENGTH;
                pos += LINE_SEPARATOR.length;
            }
        }
        int lastDataIndex = numberTriplets * 3;
        // remained 8 means one byte is left over: its 8 bits fill two characters, followed by two
        // pads, written at pos + 2 and, after the increment, at the old pos + 3.
        if (remained == BITS_PER_BYTE) {
            byte firstOctet = data[lastDataIndex];
            byte f2 = (byte) (firstOctet & 0x03);
            byte f3 = (byte) (firstOctet >> 2);
            byte f5 = (byte) ((firstOctet & SIGN_BIT) == 0 ? f3 : f3 ^ 0xC0);
            base64Data[pos + 0] = ENCODE_TABLE[f5];
            base64Data[pos + 1] = ENCODE_TABLE[f2 << 4];
            base64Data[pos + 2] = PAD_BYTE;
            pos++;
            base64Data[pos + 2] = PAD_BYTE;
        } else if (remained == SHIFT_16) {
            byte firstOctet = data[lastDataIndex];
            byte secondOctet = data[lastDataIndex + 1];
            byte f3 = (byte) (secondOctet & 0x0F);
            byte f4 = (byte) (firstOctet & 0x03);
            byte f5 = (byte) (firstOctet >> 2);
            byte f6 = (byte) ((firstOctet & SIGN_BIT) == 0 ? f5 : f5 ^ 0xC0);
            byte f7 = (byte) (secondOctet >> 4);
            byte f8 = (byte) ((secondOctet & SIGN_BIT) == 0 ? f7 : f7 ^ 0xF0);
            base64Data[pos + 0] = ENCODE_TABLE[f6];
            base64Data[pos + 1] = ENCODE_TABLE[f8 | (f4 << 4)];
            base64Data[pos + 2] = ENCODE_TABLE[(f3 << 2)];
            base64Data[pos + 3] = PAD_BYTE;
        }
        // Appends the closing separator unless the loop already wrote it, which happens when the
        // output fills its last line exactly. It goes at the very end of the array, where the
        // length computed above reserved room.
        if (isChunked && currentLinePos < chunkedDataLength) {
            System.arraycopy(LINE_SEPARATOR, 0, base64Data, encodedDataLength - LINE_SEPARATOR.length, LINE_SEPARATOR.length);
        }
        return base64Data;
    }
    public static byte[] encodeBase64Unchunked(byte[] data) {
        return encodeBase64(data, false);
    }
    public static byte[] encodeBase64Chunked(byte[] data) {
        return encodeBase64(data, true);
    }
    /**
     * Line breaks and all other non-alphabet bytes are discarded before grouping. Input that is
     * empty, or holds nothing but padding, decodes to an empty array.
     */
    public static byte[] decodeBase64(byte[] base64Data) {
        byte[] encodedData = discardNonBase64(base64Data);
        if (encodedData.length == 0) return new byte[0];
        // Characters left over beyond a multiple of four are not decoded.
        int numberQuadruple = encodedData.length / QUARTET_SIZE;
        int encodedEndPos = encodedData.length;
        while (encodedData[encodedEndPos - 1] == PAD_BYTE) {
            if (--encodedEndPos == 0) {
                return new byte[0];
            }
        }
        // Each group gives three bytes, minus one for each trailing pad. Eight characters with no
        // pads give 8 - 2 = 6 bytes; two characters followed by two pads give 2 - 1 = 1.
        byte[] decodedData = new byte[encodedEndPos - numberQuadruple];
        byte firstByte = 0;
        byte secondByte = 0;
        byte thirdByte = 0;
        byte forthByte = 0;
        byte fifthByte = 0;
        int pos = 0;
        for (int i = 0; i < numberQuadruple; i++) {
            int encodedIndex = i * 4;
            forthByte = encodedData[encodedIndex + 2];
            fifthByte = encodedData[encodedIndex + 3];
            firstByte = DECODE_TABLE[encodedData[encodedIndex]];
            secondByte = DECODE_TABLE[encodedData[encodedIndex + 1]];
            // 61 is the PAD_BYTE value. A group with no padding gives three bytes: for example,
            // the indexes 19, 22, 5 and 46 give 77, 97 and 110.
            if (forthByte != 61 && fifthByte != 61) {
                thirdByte = DECODE_TABLE[forthByte];
                fifthByte = DECODE_TABLE[fifthByte];
                decodedData[pos + 0] = (byte) ((firstByte << 2) | (secondByte >> 4));
                decodedData[pos + 1] = (byte) (((secondByte & 0x0F) << 4) | ((thirdByte >> 2) & 0x0F));
                decodedData[pos + 2] = (byte) ((thirdByte << 6) | fifthByte);
            } else {
                // Padding in the third position leaves one byte; padding only in the fourth leaves
                // two.
                if (forthByte == 61) {
                    decodedData[pos + 0] = (byte) ((firstByte << 2) | (secondByte >> 4));
                } else if (fifthByte == 61) {
                    thirdByte = DECODE_TABLE[forthByte];
                    decodedData[pos + 0] = (byte) ((firstByte << 2) | (secondByte >> 4));
                    decodedData[pos + 1] = (byte) (((secondByte & 0x0F) << 4) | ((thirdByte >> 2) & 0x0F));
                }
            }
            pos += 3;
        }
        return decodedData;
    }
    /**
     * Copies the non-whitespace bytes into a scratch array of full size, then trims it to the
     * number kept.
     */
    static byte[] discardWhitespace(byte[] data) {
        byte[] groomedData = new byte[data.length];
        int bytesCopied = 0;
        for (int i = 0; i < data.length; i++) {
            switch (data[i]) {
            case (byte) ' ':
            case (byte) '\n':
            case (byte) '\r':
            case (byte) '\t':
                break;
            default:
                groomedData[bytesCopied++] = data[i];
            }
        }
        byte[] packedData = new byte[bytesCopied];
        System.arraycopy(groomedData, 0, packedData, 0, bytesCopied);
        return packedData;
    }
    /**
     * Runs the same copy-and-trim pass, keeping only alphabet bytes and padding.
     */
    static byte[] discardNonBase64(byte[] data) {
        byte[] groomedData = new byte[data.length];
        int bytesCopied = 0;
        for (int i = 0; i < data.length; i++) {
            if (isBase64Char(data[i])) {
                groomedData[bytesCopied++] = data[i];
            }
        }
        byte[] packedData = new byte[bytesCopied];
        System.arraycopy(groomedData, 0, packedData, 0, bytesCopied);
        return packedData;
    }
    @Override
    public Object decodeObject(Object data) throws DecodeException {
        if (!(data instanceof byte[])) throw new DecodeException("Parameter supplied to Base64 decode is not a byte[]");
        return decodeBytes((byte[]) data);
    }
    @Override
    public Object encodeObject(Object data) throws EncodeException {
        if (!(data instanceof byte[])) throw new EncodeException("Parameter supplied to Base64 encode is not a byte[]");
        return encodeBytes((byte[]) data);
    }
    @Override
    public byte[] decodeBytes(byte[] data) {
        return decodeBase64(data);
    }
    @Override
    public byte[] encodeBytes(byte[] data) {
        return encodeBase64(data, false);
    }
    static {
        // LINE_SEPARATOR is CR LF, converted with the platform default charset. The decode table
        // is set to -1 first so that only the 64 alphabet bytes map to values from 0 to 63.
        LINE_SEPARATOR = "\r\n".getBytes();
        DECODE_TABLE = new byte[BYTE_MASK];
        ENCODE_TABLE = new byte[ALPHABET_SIZE];
        for (int i = 0; i < BYTE_MASK; i++) DECODE_TABLE[i] = -1;
        for (int j = 'Z'; j >= 'A'; j--) DECODE_TABLE[j] = (byte) (j - 'A');
        for (int k = 'z'; k >= 'a'; k--) DECODE_TABLE[k] = (byte) (26 + k - 'a');
        for (int l = '9'; l >= '0'; l--) DECODE_TABLE[l] = (byte) (52 + l - '0');
        DECODE_TABLE[(int) '+'] = 62;
        DECODE_TABLE[(int) '/'] = 63;
        // The encode table is the same mapping in reverse: 0 to 25 are upper case, 26 to 51 lower
        // case, 52 to 61 digits, then '+' and '/'.
        for (int i = 0; i <= 25; i++) ENCODE_TABLE[i] = (byte) ('A' + i);
        int j = 26;
        int k = 0;
        while (j <= 51) ENCODE_TABLE[j++] = (byte) ('a' + k++);
        j = 52;
        k = 0;
        while (j <= 61) ENCODE_TABLE[j++] = (byte) ('0' + k++);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
