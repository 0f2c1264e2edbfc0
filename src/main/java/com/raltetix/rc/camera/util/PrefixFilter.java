/*
 * Accepts only file names that start with the given prefix, matched case-sensitively;
 * nextIndexedPath uses it to list earlier numbered files.
 */
package com.raltetix.rc.camera.util;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilter implements FilenameFilter {
  final String prefix;

  PrefixFilter(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public boolean accept(File directory, String filename) {
    return filename.startsWith(prefix);
  }
}
