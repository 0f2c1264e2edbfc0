package com.lordara.xsafe.cert;

import java.io.File;
import java.io.FileFilter;

/** Accepts the directories with one of the given names. */
public class InnerDirectoryFilter implements FileFilter {
	private final String[] names;

	public InnerDirectoryFilter(String[] names) {
		this.names = names;
	}

	public boolean accept(File f) {
		if (!f.isDirectory()) return false;
		for (String n : names) {
			if (n.equals(f.getName())) return true;
		}
		return false;
	}
}
