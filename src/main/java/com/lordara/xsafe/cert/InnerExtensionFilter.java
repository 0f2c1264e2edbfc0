/*
 * Accepts only regular files, and among them only those whose extension (lower-cased text after
 * the last dot) equals one of the configured extensions ignoring case; a null extension array
 * accepts every regular file.
 */
package com.lordara.xsafe.cert;

import java.io.File;
import java.io.FileFilter;

/**
 * 내부 FileFilter
 */
public class InnerExtensionFilter implements FileFilter {

	public final String[] extensions;

	public InnerExtensionFilter(String[] extensions){
		this.extensions = extensions;
	}

	public final String getFileExtension(String fullName) {
		int dotIndex = fullName.lastIndexOf('.');
		// "cert.tar.GZ" gives "gz"; ".p12" (dot at index 0) and "file." (dot at the end) both give
		// "", so they match only an empty-string entry.
		return (dotIndex > 0 && dotIndex < fullName.length() - 1) ?fullName.substring(dotIndex + 1).toLowerCase()  : "";
	}
	@Override
	public boolean accept(File pathname) {
		boolean ret = false;
		if (pathname.isFile()){
			String fileExtension = getFileExtension( pathname.getName() );
			if (extensions == null){
				ret = true;
			} else {
				for(String extension : extensions){
					if (fileExtension.equalsIgnoreCase(extension)){
						ret = true;
						break;
					}
				}
			}			
		}
		return ret;
	}
	
}
