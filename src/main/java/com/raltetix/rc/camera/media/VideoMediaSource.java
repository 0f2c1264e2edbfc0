/*
 * Finds one video in the external media store by camera id and orientation and returns its micro
 * thumbnail, following the same flow as the image source but with query templates decoded through
 * different helpers.
 */
package com.raltetix.rc.camera.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.raltetix.rcve.manager.LibraryStatusManager;
import com.raltetix.rs.media.MediaFileList;

public final class VideoMediaSource extends MediaSource {
  public VideoMediaSource(Context context) {
    super(context);
  }

  @Override
  public long queryMediaId(int cameraId, int orientation) {
    String[] projection = new String[] {
        LibraryStatusManager.decodeString("") };
    String selection = String.format(MediaFileList.decodeString((Object) ""), 
        LibraryStatusManager.decodeString(""), cameraId,
        MediaFileList.decodeString((Object) ""), orientation
    );
    String sortOrder = String.format(LibraryStatusManager.decodeString(""), 
        MediaFileList.decodeString((Object) ""));
    return queryId(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, sortOrder);
  }

  /**
   * The suppression covers MediaStore.Video.Thumbnails.getThumbnail, which the platform marks
   * deprecated.
   */
  @SuppressWarnings("deprecation")
  @Override
  public Bitmap getThumbnail(int cameraId, int orientation) {
    // An id of 0 from an empty or failed query goes to the lookup unchanged.
    long id = queryMediaId(cameraId, orientation);
    return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
        MediaStore.Video.Thumbnails.MICRO_KIND, null);
  }
}
