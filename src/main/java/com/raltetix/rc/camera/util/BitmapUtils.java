/*
 * Static image helpers: reducing two dimensions by their greatest common divisor, decoding byte
 * arrays with optional downsampling, writing a bitmap to a file at quality 100, and formatting a
 * count of seconds as text. The constants give a decoded directory name and suffix and a 120 by
 * 120 thumbnail size.
 */
package com.raltetix.rc.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltetix.rc.camera.media.MediaSource;
import com.raltetix.rcve.manager.LibraryOptionContainer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BitmapUtils {
  public static final String dirName = LibraryOptionContainer.decrypt("");
  public static final String fileSuffix = MediaSource.unscramble("");
  public static final int THUMB_HEIGHT = 120;
  public static final int THUMB_WIDTH = 120;

  /** 최대 공약수. **/
  public static int gcd(int w, int h) {
    // Euclid's algorithm: gcd(1920, 1080) steps through (1080, 840), (840, 240), (240, 120), (120,
    // 0) and returns 120; gcd(0, 0) returns 0.
    int gcd = w;
    while (h != 0) {
      final int buffer = gcd;
      gcd = h;
      h = buffer % h;
    }
    return Math.abs(gcd);
  }

  /** Decodes an image. **/
  public static Bitmap decodeBitmap(byte[] data) {
    return decodeBitmapSampled(data, 0);
  }

  /** Decodes an image. **/
  public static Bitmap decodeBitmapSampled(byte[] data, int sampleSize) {
    BitmapFactory.Options options = new BitmapFactory.Options();

    // A sample size of 0 or 1 leaves the default, so decodeBitmap decodes at full size.
    if (sampleSize > 1) { options.inSampleSize = sampleSize; }

    return BitmapFactory.decodeByteArray(data, 0, data.length, options);
  }

  /** Converts a bitmap to a file and saves it. **/
  public static File saveBitmap(Bitmap bitmap, String filePath,
                                Bitmap.CompressFormat compressFormat) throws IOException {
    File file = new File(filePath);
    FileOutputStream fileOS = new FileOutputStream(file);
    BufferedOutputStream bufferedOS = new BufferedOutputStream(fileOS);

    bitmap.compress(compressFormat, 100, bufferedOS);
    bufferedOS.close();
    fileOS.close();

    return file;
  }

  /** Reformats the unformatted time data. **/
  public static String formatTime(String format, int time) {
    final SimpleDateFormat sdf = new SimpleDateFormat(format);
    // time counts seconds; the product with 1000L is computed in long so large values do not
    // overflow int, and the default time zone applies.
    return sdf.format(new Date(time * 1000L));
  }
}
