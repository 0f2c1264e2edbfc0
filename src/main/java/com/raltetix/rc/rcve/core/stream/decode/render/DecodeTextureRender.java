package com.raltetix.rc.rcve.core.stream.decode.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.raltetix.rc.rcve.core.stream.decode.event.OnTextureListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the counselor's picture (a plain stand-in for the GL drawing): it makes the external texture the
 * decoder writes into, hands its Surface to the listener and latches each decoded frame; the frame buffer is
 * cleared rather than drawn.
 */
public class DecodeTextureRender implements GLSurfaceView.Renderer {
    private final int viewType;
    private OnTextureListener listener;
    private SurfaceTexture surfaceTexture;
    private int width;
    private int height;
    private boolean preview;
    private Bitmap previewBitmap;

    public DecodeTextureRender(int viewType) {
        this.viewType = viewType;
    }

    public void setOnTextureListener(OnTextureListener listener) {
        this.listener = listener;
    }

    public void setFrameBufferSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        this.previewBitmap = bitmap;
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        surfaceTexture = new SurfaceTexture(texture[0]);
        surfaceTexture.setDefaultBufferSize(width, height);
        if (listener != null) {
            listener.onCreateTexture(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!preview && listener != null && listener.onDraw() && surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
