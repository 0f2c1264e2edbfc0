package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

/** The fields read from an ID card or driver licence, and where the numbers lie on the cropped card. */
public class IDCardRecognizeResult {
    private final String name;
    private final String rrn;
    private final String date;
    private final String licenseNumber;
    private final Rect rrnRect;
    private final Rect licenseNumberRect;

    public IDCardRecognizeResult(String name, String rrn, String date, String licenseNumber, Rect rrnRect, Rect licenseNumberRect) {
        this.name = name == null ? "" : name;
        this.rrn = rrn == null ? "" : rrn;
        this.date = date == null ? "" : date;
        this.licenseNumber = licenseNumber == null ? "" : licenseNumber;
        this.rrnRect = rrnRect;
        this.licenseNumberRect = licenseNumberRect;
    }

    public String getName() {
        return name;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getDate() {
        return date;
    }

    /** Null when the card does not say where its number lies. */
    public Rect getRrnRect() {
        return rrnRect == null ? null : new Rect(rrnRect);
    }

    public Rect getLicenseNumberRect() {
        return licenseNumberRect == null ? null : new Rect(licenseNumberRect);
    }

    /*
     * The values as the result screen shows them for the text-encryption mode (NEED_ENC_TEXT_DATA):
     * they are held only in this object's memory and encrypted when sent (CryptoManager).
     */
    public String getEncName(Context context) {
        return name;
    }

    public String getEncRrn(Context context) {
        return rrn;
    }

    public String getEncDate(Context context) {
        return date;
    }

    public String getEncLicenseNumber(Context context) {
        return licenseNumber;
    }
}
