/*
 * Scans one file path through a MediaScannerConnection and forwards both callbacks to the caller's
 * client. Nothing happens until connect2 runs; the connection then calls onMediaScannerConnected,
 * which starts the scan, and later onScanCompleted, which disconnects before forwarding.
 */
package com.raltetix.rc.camera.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
  private MediaScannerConnection scanner;
  private String path;
  private Context context;
  private MediaScannerConnection.MediaScannerConnectionClient listener;

  public MediaScanHelper(final Context c, final String path,
      final MediaScannerConnection.MediaScannerConnectionClient listener) {
    this.path = path;
    this.context = c;
    this.listener = listener;
  }

  public void connect2() {
    scanner = new MediaScannerConnection(context, this);

    scanner.connect();
  }

  @Override
  public void onMediaScannerConnected() {
    // scanFile needs an open connection, so it is issued from this callback rather than from
    // connect2.
    scanner.scanFile(path, null);
    listener.onMediaScannerConnected();
  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    scanner.disconnect();
    listener.onScanCompleted(path, uri);
  }

}
