/*
 * Implements CryptoManager as plain Base64 encoding with no key: encrypting encodes and decrypting
 * decodes, using Android's Base64 with DEFAULT flags. Encoding holds no state, so destroy has
 * nothing to release.
 */
package com.quariro.form.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.quariro.form.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

class CryptoBase64 extends CryptoManager {
    public CryptoBase64(Context context) {
        super();
    }

    private byte[] decodeBase64(final byte[] from) {
        return Base64.decode(from, Base64.DEFAULT);
    }

    private String decodeBase64_String(final String from) {
        return new String(Base64.decode(from.getBytes(), Base64.DEFAULT));
    }

    /**
     * Reads the bytes as UTF-16LE and strips NUL characters; if decoding fails, the literal string
     * "null" is returned.
     */
    private String decodeBase64_String(final byte[] data) {

        String clearUkeyName = "null";

        try {
            clearUkeyName = new String( data, "UTF-16LE" ).replaceAll("\0", "");

        } catch (Exception e) {
            if (MProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 1");
            }
        }

        return  clearUkeyName;
    }

    private Bitmap decodeBase64_returnBitmap(final byte[] from) {
        return decodeBase64_returnBitmap(from, Bitmap.CompressFormat.JPEG);
    }

    private Bitmap decodeBase64_returnBitmap(final byte[] from, final Bitmap.CompressFormat format) {
        byte[] data = decodeBase64(from);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private byte[] encodeBase64(Bitmap from) {
        return encodeBase64(from, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Compresses the bitmap at quality 100 into memory, then Base64-encodes the compressed bytes.
     */
    private byte[] encodeBase64(Bitmap from, final Bitmap.CompressFormat format) {
        ByteArrayOutputStream byteArrayOutputStream = new WeakReference<ByteArrayOutputStream>( new ByteArrayOutputStream() ).get();
        from.compress(format, 100, byteArrayOutputStream);
        if(byteArrayOutputStream == null) {
            return new byte[0];
        }
        return encodeBase64(byteArrayOutputStream.toByteArray());
    }

    private byte[] encodeBase64(final byte[] from) {
        // DEFAULT output wraps lines at 76 characters and ends with a newline, so callers that
        // compare encoded bytes must expect line breaks.
        return Base64.encode(from, Base64.DEFAULT);
    }

    /**
     * Encodes the string's UTF-8 bytes as Base64 text.
     */
    private String encodeBase64_String(String from) {
        byte[] data;
        try {
            data = from.getBytes("UTF-8");
        } catch (Exception e) {
            if (MProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 2");
            }
            data = null;
        }

        return encodeBase64_String(data);
    }

    private String encodeBase64_String(final byte[] to) {
        return Base64.encodeToString(to, Base64.DEFAULT);
    }

    @Override
    byte[] decrypt(byte[] data) {
        return decodeBase64(data);
    }

    /**
     * Decoding takes two steps, Base64 then UTF-16LE: "aABpAA==" decodes to bytes 68 00 69 00,
     * which read as UTF-16LE give "hi".
     */
    @Override
    String decryptToString(byte[] data) {
        return decodeBase64_String(decodeBase64(data));
    }

    @Override
    public void destroy() {

    }

    @Override
    public byte[] getEncryptMem(byte[] data) {
        return encodeBase64(data);
    }
}
