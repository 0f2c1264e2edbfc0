/*
 * Builds file paths for captured media under the public DCIM directory. getCameraDirectory and
 * getTimestampedPath supply base directories, creating them as needed; nextIndexedPath lists files
 * sharing a prefix and appends one more than the highest numeric index found; buildPhotoPath and
 * buildNamedPath combine these with formatPath, while formatNamedPath skips the index scan.
 * Separators, date patterns and format templates all come from decode calls.
 */
package com.raltetix.rc.camera.util;

import android.net.Uri;
import android.os.Environment;

import com.raltetix.rcve.manager.LibraryExecuteManager;
import com.raltetix.rs.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FilePaths {
  public static final String photoPrefix = LibraryExecuteManager.decode("");
  public static final String mediaPrefix = Utils.unscramble("");
  private static final String defaultSuffix = LibraryExecuteManager.decode("");

  public static Uri toUri(String path) {
    return Uri.parse(Utils.unscramble("") + path);
  }

  public static String getCameraDirectory() {
    // DCIM is used only when the storage state matches the decoded expected value; otherwise null
    // is returned. The path is returned whether or not mkdirs succeeds.
    if (Environment.getExternalStorageState().equals(LibraryExecuteManager.decode(""))) {
      final File cameraDirectory =
          Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

      if (!cameraDirectory.isDirectory()) { cameraDirectory.mkdirs(); }

      return ensureTrailingSlash(cameraDirectory.getPath());
    } else {
      return null;
    }
  }

  public static String getTimestampedPath(String directoryName) {
    final Date captureTime = new Date(System.currentTimeMillis());
    final SimpleDateFormat dateFormat = new SimpleDateFormat(LibraryExecuteManager.decode(""));
    // The template receives, in order, the camera directory, a decoded segment, the formatted
    // current date and the caller's directory name.
    final File timestampDirectory = new File(String.format(Utils.unscramble(""),
        getCameraDirectory(), LibraryExecuteManager.decode(""), dateFormat.format(captureTime), directoryName));

    if (!timestampDirectory.isDirectory()) timestampDirectory.mkdirs();
    return ensureTrailingSlash(timestampDirectory.getPath());
  }

  public static String buildPhotoPath(final String customPrefix, final String suffix) {
    final Date captureTime = new Date(System.currentTimeMillis());
    final SimpleDateFormat randomGenerator = new SimpleDateFormat(Utils.unscramble(""));
    final SimpleDateFormat autoIncrementLowFormat = new SimpleDateFormat(LibraryExecuteManager.decode(""));
    // The prefix joins the caller's prefix with one time-derived part, and a second time-derived
    // string goes in as trailingFormat.
    String fileBit = nextIndexedPath(getCameraDirectory(),
        customPrefix + Utils.unscramble("") + randomGenerator.format(captureTime),
        autoIncrementLowFormat.format(captureTime));

    return formatPath(getCameraDirectory(), fileBit, suffix);
  }

  public static String nextIndexedPath(String dirName, String prefix, String trailingFormat) {
    File dir = new File(dirName);

    if (!dir.isDirectory()) { dir.mkdirs(); }

    PrefixFilter prefixFilter = new PrefixFilter(prefix);
    File[] listFiles = dir.listFiles(prefixFilter);
    // -1 marks that no index was found, in which case no index part is appended.
    int previousIndex = -1;

    for (File f : listFiles) {
      String name = f.getName();
      // The index is the text between the last occurrence of one marker and the last of another;
      // if the second is absent its position is -1, below back, and the name is skipped.
      int back = name.lastIndexOf(LibraryExecuteManager.decode("")) + 1;
      int front = name.lastIndexOf(Utils.unscramble(""));
      String substring = front >= back ? name.substring(back, front) : null;

      if (substring != null && !substring.isEmpty()) {
        try {
          int index = Integer.parseInt(substring);
          if (index > previousIndex) { previousIndex = index; }
        } catch (NumberFormatException e) {
          // A non-numeric index still lifts previousIndex to at least 0, so the next name gets
          // index 1.
          previousIndex = Math.max(previousIndex, 0);
        }
      }
    }

    // With highest index 3 the result ends in the decoded marker plus 4; a null trailingFormat
    // adds nothing.
    String indexFormat = String.format(LibraryExecuteManager.decode(""), 
        prefix, trailingFormat != null ? Utils.unscramble("") + trailingFormat : "", 
        previousIndex >= 0 ? LibraryExecuteManager.decode("") + (previousIndex + 1) : "");
    
    return stripPattern(indexFormat);
  }

  public static String buildNamedPath(final String formatSuffix,
                                      final String timeNumberFormat,
                                      final String timeDateFormat,
                                      final String filePrefix,
                                      final String cameraNumberFormat,
                                      final String fileSuffix) {
    final String parentPath = getTimestampedPath(formatSuffix);
    // Passing null as trailingFormat leaves only the prefix and the optional index in the name.
    final String childPath = nextIndexedPath(getTimestampedPath(formatSuffix),
        String.format(LibraryExecuteManager.decode(""), 
            formatSuffix,
            timeNumberFormat,
            timeDateFormat,
            filePrefix,
            cameraNumberFormat),
        null);

    return formatPath(parentPath, childPath, fileSuffix);
  }

  /** Removes every match of a fixed pattern from the given text. **/
  public static String stripPattern(String pattern) {
    LibraryExecuteManager.decode("");
    // replaceAll treats the decoded argument as a regular expression, not literal text.
    return pattern.replaceAll(Utils.unscramble(""), "");
  }

  public static String formatPath(String baseDirectory, String fileName, String extension) {
    String totalFilePath = String.format(Utils.unscramble(""), 
        ensureTrailingSlash(baseDirectory), fileName, extension);
    return totalFilePath;
  }

  /**
   * Unlike buildNamedPath, no existing files are scanned, so the formatted name is used with no
   * index appended.
   */
  public static String formatNamedPath(final String formatSuffix,
                                       final String typedHour,
                                       final String date,
                                       final String filePrefix,
                                       final String cameraNumberFormat,
                                       final String fileSuffix) {
    return formatPath(getTimestampedPath(formatSuffix),
        String.format(Utils.unscramble(""), 
                formatSuffix,
                typedHour,
                date,
                filePrefix,
                cameraNumberFormat), 
        fileSuffix);
  }

  public static String ensureTrailingSlash(String baseDirectory) {
    String path = baseDirectory;
    // The ending that is checked and the text that is appended come from two separate decode
    // calls.
    if (!path.endsWith(Utils.unscramble(""))) { path += LibraryExecuteManager.decode(""); }
    return path;
  }
}
