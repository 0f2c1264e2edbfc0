/*
 * Wraps SecureData behind the CryptoManager interface. The constructor sets the key source and
 * cipher parameters from the MProfile singleton. Encryption, decryption and teardown all go to
 * that one SecureData instance.
 */
package com.quariro.form.data;

import android.content.Context;
import android.text.TextUtils;

import com.quariro.form.util.CommonUtils;

class CryptoAES extends CryptoManager {

    private SecureData sd = null;

    public CryptoAES(Context context) {
        try {
            sd = new SecureData(context, MProfile.getInstance().DEBUGABLE, MProfile.getInstance().SAVE_IMAGE );

            sd.init();

            // A non-empty key file name wins; the in-memory ENC_KEY is used only when no file name
            // is set, and neither is applied if both are absent.
            if( !TextUtils.isEmpty( MProfile.getInstance().ENC_FILE_NAME ) ) {

                sd.setEncFileName( MProfile.getInstance().ENC_FILE_NAME );

            } else if( MProfile.getInstance().ENC_KEY != null ) {

                // The key array is cloned so SecureData receives its own copy rather than the
                // profile's array.
                byte[] encKey = MProfile.getInstance().ENC_KEY.clone();

                sd.setKeyFromMemory( encKey );
            }

            if( MProfile.getInstance().ENC_PARAM != null ) {

                SecureData.Parameter parameter = new SecureData.Parameter();

                parameter.setBlockPaddingMode( MProfile.getInstance().ENC_PARAM.getBlockPaddingMode() );

                parameter.setBlockSize( MProfile.getInstance().ENC_PARAM.getBlockSize() );

                parameter.setChaningOperMode(  MProfile.getInstance().ENC_PARAM.getChaningOperMode() );

                sd.setParameter( parameter );
            }

        } catch(Exception e) {
            // Any setup failure is caught here, which leaves sd configured only up to the step
            // that failed.
            if (MProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 1");
            }
        }
    }

    @Override
    byte[] decrypt(byte[] data) {
        return sd.decryptMem( data );
    }

    /**
     * Decrypted bytes are read as UTF-32LE and trimmed to drop padding; any failure returns the
     * literal string "null".
     */
    @Override
    String decryptToString(byte[] data) {
        String clearUkeyName = "null";

        try {
            byte[] clearMem = this.sd.decryptMem( data );

            clearUkeyName = new String( clearMem,  "UTF-32LE" ).trim();

        } catch (Exception e) {
            clearUkeyName = "null";
        }
        return clearUkeyName;
    }

    @Override
    public void destroy() {
        if( this.sd != null ) {
            this.sd.destroy();

            this.sd = null;
        }
    }

    @Override
    public byte[] getEncryptMem(byte[] data) {
        return sd.encryptMem( data );
    }
}
