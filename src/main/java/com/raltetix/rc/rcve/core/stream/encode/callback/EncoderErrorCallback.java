/*
 * Error callback type for the software H.264 encoder, with no added members.
 */
package com.raltetix.rc.rcve.core.stream.encode.callback;

import com.raltetix.rc.media.H264SWEncoder;

public interface EncoderErrorCallback extends H264SWEncoder.ErrorCallback {
}
