/*
 * Looks up one image in the external media store by camera id and orientation and returns its
 * micro thumbnail. queryMediaId assembles the projection, selection and sort order from decoded
 * templates and hands them to the inherited queryId; getThumbnail calls it first and passes the
 * resulting id on.
 */
package com.raltetix.rc.camera.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.rs.view.ProgressManager;

public final class ImageMediaSource extends MediaSource {

  public ImageMediaSource(Context c) {
    super(c);
  }

  @Override
  public long queryMediaId(int cameraId, int orientation) {
    String[] projection = new String[] {
        LibraryOptionContainer.decrypt("") };

    String selection = String.format(ProgressManager.decrypt(""), 
        LibraryOptionContainer.decrypt(""), cameraId,
        ProgressManager.decrypt(""), orientation
    );

    String sortOrder = String.format(LibraryOptionContainer.decrypt(""), 
        ProgressManager.decrypt(""));

    return queryId(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, sortOrder);
  }

  @Override
  public Bitmap getThumbnail(int cameraId, int orientation) {
    // A miss or a failed query yields id 0, which is still passed to the thumbnail lookup.
    long id = queryMediaId(cameraId, orientation);
    return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
        MediaStore.Images.Thumbnails.MICRO_KIND, null);
  }
}
