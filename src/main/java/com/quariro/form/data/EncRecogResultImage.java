/*
 * Keeps an original capture and an OCR result image only in encrypted form, using a CryptoManager
 * chosen from the profile at construction. Images come in through storeOrigin and
 * setRecognizeResult and are encrypted at once. They are decrypted back into Bitmaps or bytes only
 * on request. Plaintext buffers are passed to clearByteImg once encrypted or decoded. After
 * clean() the manager is gone, so stores that encrypt keep nothing new and getters that decrypt
 * return null.
 */
package com.quariro.form.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quariro.form.util.CommonUtils;
import com.quariro.ocr.InziFormOcrResultRgb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class EncRecogResultImage extends ResultImageInterface {
    private Context mContext;
    /**
     * Encrypted original image bytes; null until storeOrigin runs with a manager present.
     */
    private byte[] encOriginByte = null;
    /**
     * Encrypted JPEG of the recognition result, or a copy of encOriginByte after
     * setRecognizedBitmap.
     */
    private byte[] encRecogedImg = null;

    /**
     * Set to null by clean(); every use checks it first.
     */
    private CryptoManager mCrytoMgr = null;
    Bitmap editedBitmap = null;

    public EncRecogResultImage(final Context context) {
        super();
        mCrytoMgr = CryptoManager.newInstance( context );
        mContext = context;
    }

    /**
     * Decrypts, then decodes; the plaintext goes to clearByteImg in a finally block even if
     * decoding throws. Returns null for null input, a missing manager, a null decryption result,
     * or bytes BitmapFactory cannot decode.
     */
    private Bitmap getDecryptedBitmap( byte[] data ) {
        Bitmap resultBMP = null;

        if( data != null ) {
            if( mCrytoMgr != null ) {
                byte[] originByte = mCrytoMgr.decrypt( data );

                if( originByte != null ) {
                    try {
                        resultBMP = BitmapFactory.decodeByteArray(originByte, 0, originByte.length);
                    } finally {
                        clearByteImg(originByte);
                    }
                } else {
                    clearByteImg(originByte);
                }
            }
        }

        return  resultBMP;
    }

    /**
     * Releases the manager and recycles the edited bitmap, so a Bitmap obtained earlier from
     * getEditedBitmap must not be drawn afterwards.
     */
    @Override
    public void clean() {
        clearByteImg( encOriginByte );
        clearByteImg( encRecogedImg );

        if( mCrytoMgr != null ) {
            mCrytoMgr.destroy();
            mCrytoMgr = null;
        }

        if( editedBitmap != null ) {
            editedBitmap.recycle();
            editedBitmap = null;
        }
    }

    @Override
    public void cleanOriginByte() {
    }

    @Override
    public Bitmap getEditedBitmap() {
        return editedBitmap;
    }

    /**
     * Returns the internal encrypted array itself, not a copy.
     */
    @Override
    public byte[] getEncOrigin() {
        return encOriginByte;
    }

    @Override
    public byte[] getEncRecogImg() {
        return encRecogedImg;
    }

    @Override
    public Bitmap getOriginImage() {
        if (this.encOriginByte == null) {
            CommonUtils.log("e", "encOriginByte is null!");
            return null;
        }
        return getDecryptedBitmap(this.encOriginByte);
    }

    /**
     * Reports the pixel count, not width by height: a 1920 by 1080 origin gives "2073600". The
     * whole image is decrypted and decoded for this, then recycled.
     */
    @Override
    public String getOriginImageResolution() {
        String result = "ORIGIN IMAGE IS NOT EXSIST!!";
        if (this.encOriginByte != null) {
            Bitmap bitmap = getDecryptedBitmap(this.encOriginByte);

            try {
                if (bitmap != null) result = String.valueOf(bitmap.getWidth() * bitmap.getHeight());

            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        return result;
    }

    /**
     * The OCR result is only checked for null; the decrypted bitmap alone goes to the superclass
     * overload.
     */
    @Override
    public Bitmap getRecogResultImage( ResultOCRInterface resultOCRInterface ){

        if (this.encRecogedImg == null) {
            return null;
        }
        
        if (resultOCRInterface == null) {
            return null;
        }
        
        return super.getRecogResultImage( getDecryptedBitmap( this.encRecogedImg  ) );
    }

    /**
     * Returns the decrypted original bytes, which the caller then holds as plaintext, or null when
     * nothing is stored or after clean().
     */
    @Override
    public byte[] origin() {

        byte[] origin = null;

        if( encOriginByte != null ) {
            if( mCrytoMgr != null ) {
                origin = mCrytoMgr.decrypt( encOriginByte );
            }
        }

        return  origin;
    }

    @Override
    public void replaceRecogedBitmap(Bitmap destBitmap) {
        // nothing
    }

    @Override
    public void setEditedBitmap(Bitmap editedBitmap)
    {
        this.editedBitmap = editedBitmap;
    }

    /**
     * Turns raw ARGB_8888 pixels into a JPEG at getImageQuality(), encrypts it and keeps only the
     * ciphertext. clearByteImg runs on the old result before the input is checked.
     */
    @Override
    public void setRecognizeResult( InziFormOcrResultRgb resultRgb ) {
        clearByteImg(this.encRecogedImg);

        if ((resultRgb.rgbWidth <= 0) || (resultRgb.rgbHeight <= 0) || (resultRgb.rgbData == null)
                || (resultRgb.rgbDataLen <= 0)) {
            return;
        }
        Bitmap decRecogedImg = Bitmap.createBitmap( resultRgb.rgbWidth, resultRgb.rgbHeight, Bitmap.Config.ARGB_8888 );
        if ( decRecogedImg == null) 
        {
            return;
        }
        // copyPixelsFromBuffer needs width times height times 4 bytes (640 by 480 needs 1228800),
        // and a shorter buffer makes it throw.
        ByteBuffer buffer = ByteBuffer.wrap( resultRgb.rgbData );
        // rewind sets the position to zero so the copy starts at the first pixel.
        decRecogedImg.copyPixelsFromBuffer( ((Buffer) buffer).rewind() );
        ((Buffer) buffer).clear();
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // If compression fails or no manager exists, encRecogedImg keeps its previous
            // reference.
            if (decRecogedImg.compress(Bitmap.CompressFormat.JPEG, getImageQuality(), baos))
            {
                if(mCrytoMgr != null) {
                    encRecogedImg = mCrytoMgr.getEncryptMem( baos.toByteArray() );
                }
            }
            // The plain bitmap is recycled after its JPEG bytes are encrypted, so no decoded copy
            // stays in memory.
            decRecogedImg.recycle();
            baos.flush();
            baos.close();
        } catch (IOException e) {
            if( MProfile.getInstance().DEBUGABLE ) {
                e.printStackTrace();
            } else {
                CommonUtils.log( "e", "exception when ByteArrayOutputStream processing" );
            }
        }
    }

    /**
     * Counterpart of setRecognizeResult for the failure path, with the same conversion; only the
     * IOException from close() is caught here.
     */
    @Override
    public void setRecognizeResultFail( InziFormOcrResultRgb resultRgb ) {
        clearByteImg( encRecogedImg  );

        if ((resultRgb.rgbData != null) && (resultRgb.rgbWidth > 0) && (resultRgb.rgbHeight > 0) && (resultRgb.rgbDataLen > 0))
        {
            Bitmap decRecogedImg = Bitmap.createBitmap( resultRgb.rgbWidth, resultRgb.rgbHeight, Bitmap.Config.ARGB_8888 );

            ByteBuffer buffer = ByteBuffer.wrap( resultRgb.rgbData );
            decRecogedImg.copyPixelsFromBuffer( ((Buffer) buffer).rewind() );
            ((Buffer) buffer).clear();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            if (decRecogedImg.compress(Bitmap.CompressFormat.JPEG, getImageQuality(), baos))
            {
                if(mCrytoMgr != null) {
                    encRecogedImg = mCrytoMgr.getEncryptMem( baos.toByteArray() );
                }
            }
            decRecogedImg.recycle();

            try {
                baos.close();
            } catch (IOException e) {
                if(MProfile.getInstance().DEBUGABLE) {
                    e.printStackTrace();
                } else {
                    CommonUtils.log("e", "error 1");
                }
            }
        }
    }

    /**
     * Uses the encrypted original as the recognition image. The clone keeps the two fields
     * independent, and both use one cipher, so getRecogResultImage can decrypt it.
     */
    @Override
    public void setRecognizedBitmap() {
        if (this.encOriginByte == null)
        {
            return;
        }

        clearByteImg( this.encRecogedImg );
        this.encRecogedImg = this.encOriginByte.clone();
    }

    /**
     * Reads the stream to its end in 256000-byte chunks, logs the dimensions and encrypts the
     * bytes, then passes the plaintext to clearByteImg in finally.
     */
    @Override
    public void storeOrigin(ByteArrayInputStream bais) {
        clearByteImg( encOriginByte );
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[256000];
        int len;
        byte[] b = null;

        while ((len = bais.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, len);
        }
        try {
            baos.flush();
            b = baos.toByteArray();

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decoding only the bounds reads the dimensions without allocating pixels; for data
            // that is not an image, outWidth and outHeight are -1.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(b, 0, b.length, opt);
            CommonUtils.log("i", "origin image size = (w:" + opt.outWidth +
                    ", h:" + opt.outHeight + ")");

            if (mCrytoMgr != null) {
                this.encOriginByte = mCrytoMgr.getEncryptMem(b);
            }
        } catch (IOException e) {
            if (MProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtils.log("e", "error 4");
            }
        } finally {
            clearByteImg(b);
        }
    }

    /**
     * A null origin throws NullPointerException at origin.length. The caller's array goes to
     * clearByteImg after encryption, so the caller should treat it as consumed.
     */
    @Override
    public void storeOrigin(final byte[] origin) {

        clearByteImg( encOriginByte );

        // decode only the bounds to log the origin image resolution
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(origin, 0, origin.length, opt);

        CommonUtils.log("i", "origin image size = (w:" + opt.outWidth +
                ", h:" + opt.outHeight + ")");

        if( mCrytoMgr != null ) {
            this.encOriginByte = mCrytoMgr.getEncryptMem( origin );
        }

        clearByteImg(origin);
    }
}
