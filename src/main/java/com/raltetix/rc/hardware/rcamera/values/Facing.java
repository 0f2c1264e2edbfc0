/*
 * Camera direction with a fixed integer code, BACK as 0 and FRONT as 1, which can be read from the
 * field or from toCode.
 */
package com.raltetix.rc.hardware.rcamera.values;

public enum Facing {
    BACK(0), FRONT(1);

    public final int code;


    Facing(int code) {
        this.code = code;
    }

    public int toCode() {
        return code;
    }

}
