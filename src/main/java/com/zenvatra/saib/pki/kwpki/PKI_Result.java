package com.zenvatra.saib.pki.kwpki;

/**
 * Result of a PKI call
 */
public class PKI_Result {
    /**
     * @field SUCCESS : Succeeded in API calls
     */
    public static final int SUCCESS = 0;

    /**
     * @field NOT_INIT : NOT INITIATED YET!
     */
    public static final int NOT_INIT = -195938862;

    /**
     * @field retCode : RESPONSE CODE
     */
    public int retCode;

    /**
     * @field retReason : RESPONSE REASON
     */
    public String retReason;

    /**
     * @field retString : SUCCESS RETURN VALUES : STRING FORM
     */
    public String retString;

    /**
     * @field retByteArray: SUCCESS RETURN VALUES : BYTE ARRAY FORM
     */
    public byte[] retByteArray;

    /**
     * fail construct
     */
    public PKI_Result() {
        this.retCode = NOT_INIT;
        this.retReason = null;
        this.retString = null;
        this.retByteArray = null;
    }

    /**
     * fail construct with retCode & retReason
     *
     * @param retCode
     *            return error code
     * @param retReason
     *            return error reason string
     */
    public PKI_Result(int retCode, String retReason) {
        this.retCode = retCode;
        this.retReason = retReason;
        this.retString = null;
        this.retByteArray = null;
    }

    /**
     * success construct with retString
     *
     * @param retString
     *            return string values
     */
    public PKI_Result(String retString) {
        this.retCode = SUCCESS;
        this.retString = retString;
        this.retReason = null;
        this.retByteArray = null;
    }

    /**
     * success construct with retByteArray
     *
     * @param retByteArray
     *            return byte array values
     */
    public PKI_Result(byte[] retByteArray) {
        this.retCode = SUCCESS;
        this.retByteArray = retByteArray;
        this.retReason = null;
        this.retString = null;
    }
}
