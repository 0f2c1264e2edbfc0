/*
 * Base for media lookups keyed by camera id and orientation: subclasses build a query and call
 * queryId, which reads one id from a content provider, and the class also carries the string
 * decoder used for such queries.
 */
package com.raltetix.rc.camera.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.raltetix.util.log.RLog;

public abstract class MediaSource {
  protected Context context;

  public MediaSource(Context c) {
    context = c;
  }

  public abstract long queryMediaId(int cameraId, int orientation);

  public abstract Bitmap getThumbnail(int cameraId, int orientation);

  /** Queries the media store for an ID matching the specified selection query. **/
  protected long queryId(final Uri CP_URI, final String[] PROJECTION,
                         final String SELECTION, final String SORT_ORDER) {
    // 0 is returned when no row matches or when anything throws, including a null cursor reaching
    // getCount, because every exception is caught and logged.
    long id = 0;

    try {
      final Cursor cursor =
          context.getContentResolver().query(CP_URI, PROJECTION, SELECTION, null, SORT_ORDER);

      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        // Only the first row is read, so the sort order decides which match wins.
        id = cursor.getLong(cursor.getColumnIndex(PROJECTION[0]));
      }
      cursor.close();
    } catch (Exception e) {
      RLog.e(e);
    }

    return id;
  }

  /**
   * Decodes a string whose characters, counted from the end, are XOR-masked
   * alternately with 0x61 and 0x60.
   */
  public static String unscramble(Object object) {
    String plainText = (String) object;
    char[] arrayBuilder = new char[plainText.length()];

    // The i-- inside charAt steps to the partner character: for length 3, index 2 gets 0x61, index
    // 1 gets 0x60, then index 0 gets 0x61.
    for (int i = arrayBuilder.length - 1; i >= 0; i--) {
      arrayBuilder[i] = (char) (plainText.charAt(i--) ^ 0x61);
      if (i < 0) {
        break;
      }
      arrayBuilder[i] = (char) (plainText.charAt(i) ^ 0x60);
    }

    String unscrambledText = new String(arrayBuilder);

    return unscrambledText;
  }

    public static String decrypt(Object value) {
        return unscramble(value);
    }
}
