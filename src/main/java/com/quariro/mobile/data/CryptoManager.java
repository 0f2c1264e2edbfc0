package com.quariro.mobile.data;

import android.content.Context;

import com.quariro.form.data.MProfile;

/**
 * Encrypts the ID reader's values and images for the server with the mode, key file and parameters of
 * MIDReaderProfile, through the form library's encryption (which keeps its licence check).
 */
public class CryptoManager {
    private com.quariro.form.data.CryptoManager crypto;

    private CryptoManager(com.quariro.form.data.CryptoManager crypto) {
        this.crypto = crypto;
    }

    /** The form library reads its profile only while building, so the ID reader's settings are lent to it for that time. */
    public static CryptoManager newInstance(Context context) {
        MIDReaderProfile profile = MIDReaderProfile.getInstance();
        MProfile form = MProfile.getInstance();
        int mode = form.ENCRYPT_MODE_TYPE;
        String file = form.ENC_FILE_NAME;
        com.quariro.form.data.CryptoParameter param = form.ENC_PARAM;
        synchronized (MProfile.class) {
            try {
                form.ENCRYPT_MODE_TYPE = profile.ENCRYPT_MODE_TYPE;
                form.ENC_FILE_NAME = profile.ENC_FILE_NAME;
                form.ENC_PARAM = profile.ENC_PARAM;
                return new CryptoManager(com.quariro.form.data.CryptoManager.newInstance(context));
            } finally {
                form.ENCRYPT_MODE_TYPE = mode;
                form.ENC_FILE_NAME = file;
                form.ENC_PARAM = param;
            }
        }
    }

    /** The encrypted bytes, or null when they cannot be made (no data, no key, no licence). */
    public byte[] getEncryptMem(byte[] data) {
        return crypto == null ? null : crypto.getEncryptMem(data);
    }

    public void destroy() {
        if (crypto != null) {
            crypto.destroy();
            crypto = null;
        }
    }
}
