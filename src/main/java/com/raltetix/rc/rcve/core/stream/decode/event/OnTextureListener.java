/*
 * Callbacks for when a surface is created and when a frame is drawn.
 */
package com.raltetix.rc.rcve.core.stream.decode.event;

import android.view.Surface;

public interface OnTextureListener
{
	void onCreateTexture(Surface surface);
	boolean onDraw();
}
