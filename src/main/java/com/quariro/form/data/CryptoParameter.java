/*
 * Mutable holder for block cipher settings; CryptoAES copies its three values into a
 * SecureData.Parameter. The setters accept any int without checking it against the constants.
 */
package com.quariro.form.data;

public class CryptoParameter {

    public static final int BLOCK_PADDING_MODE_ZEROS = 0;
    public static final int BLOCK_PADDING_MODE_BLANKS = 1;
    public static final int BLOCK_PADDING_MODE_PKCS7 = 2;

    public static final int CHANING_OPERATION_MODE_ECB = 0;
    public static final int CHANING_OPERATION_MODE_CBC = 1;
    public static final int CHANING_OPERATION_MODE_CFB = 2;

    /**
     * Sizes are in bytes, so 16 bytes is 128 bits.
     */
    public static final int BLOCK_SIZE_128_BIT = 16;
    public static final int BLOCK_SIZE_192_BIT = 24;
    public static final int BLOCK_SIZE_256_BIT = 32;

    /**
     * The defaults match BLOCK_SIZE_256_BIT, BLOCK_PADDING_MODE_BLANKS and
     * CHANING_OPERATION_MODE_ECB.
     */
    private int blockSize = 32;
    private int blockPaddingMode = 1;
    private int chaningOperMode = 0;

    public int getBlockPaddingMode() {
        return blockPaddingMode;
    }
    public int getBlockSize() {
        return blockSize;
    }
    public int getChaningOperMode() {
        return chaningOperMode;
    }
    public void setBlockPaddingMode(final int blockPaddingMode) {
        this.blockPaddingMode = blockPaddingMode;
    }

    public void setBlockSize(final int blockSize) {
        this.blockSize = blockSize;
    }
    public void setChaningOperMode(final int chaningOperMode) {
        this.chaningOperMode = chaningOperMode;
    }
}
