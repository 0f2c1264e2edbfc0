/*
 * Supplies encoder frames from document images that arrive over the data channel. Each data
 * message replaces the held bitmap and recycles the previous one. An end message recycles and
 * clears it. update() draws the current image while one is held. Every access to documentImage is
 * synchronized on the instance, so the listener thread and the encoding thread do not overlap.
 * release() removes the listener before clearing, so no new image arrives after the clear.
 */
package com.raltetix.rc.rcve.core.stream.encode.buffer;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.net.rc45.channel.DocMessageListener;

public class DocumentFrameBuffer extends FrameBuffer {

    /**
     * Never changed from a new Matrix, so images are drawn unscaled at the frame's top-left
     * corner.
     */
    private final Matrix matrix = new Matrix();
    private final DocMessageListener docMessageListener = new DocMessageListener() {
        @Override
        public void onReceiveDocSharingModeStartMessage() {
            //empty
        }

        @Override
        public void onReceiveDocSharingModeDataMessage(Bitmap bitmap) {
            updateDocumentImage(bitmap);
        }

        @Override
        public void onReceiveDocSharingModeEndMessage() {
            clearDocumentImage();
        }
    };

    private Bitmap documentImage;

    public DocumentFrameBuffer(int frameWidth, int frameHeight) {
        super(frameWidth, frameHeight);

        VESocket.getInstance().getDataChannel().addDocMessageListener(docMessageListener);
    }

    public synchronized void clearDocumentImage() {
        if(documentImage == null){
            return;
        }
        documentImage.recycle();
        documentImage = null;
    }

    @Override
    public void release() {
        VESocket.getInstance().getDataChannel().removeDocMessageListener(docMessageListener);

        synchronized(this) {
            if(documentImage != null) {
                documentImage.recycle();
                documentImage = null;
            }
        }

        super.release();
    }

    @Override
    public synchronized boolean update() {
        if(documentImage != null) {
            drawFrame(documentImage, matrix);
            return true;
        }

        return false;
    }

    /**
     * Takes ownership of the given bitmap: it is recycled later, when it is replaced, cleared or
     * released.
     */
    public synchronized void updateDocumentImage(Bitmap bitmap) {
        if(documentImage != null){
            documentImage.recycle();
        }

        documentImage = bitmap;
    }
}
