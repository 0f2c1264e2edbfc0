/*
 * Base for the two storage classes, working in the app's private files directory. It shares one
 * input and one output stream, so a caller must open a file, read or write, then close it before
 * opening another of the same kind.
 */
package com.sysavex.motplib.storage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileManager {
	protected Context context;
	protected FileInputStream fis;
	protected FileOutputStream fos;
	
	protected FileManager(Context context) {
		this.context = context;
	}
	
	protected boolean existFile(String filename) {
		File file = new File(context.getFilesDir().getAbsolutePath(), filename);
		return file.exists();
	}
	
	/**
	 * Reads only the first line and returns null for an empty file, which callers treat as
	 * BROKEN_FILE.
	 */
	protected String loadFile() throws IOException {
		return new BufferedReader(new InputStreamReader(fis)).readLine();
	}
	
	protected void closeInputFile() throws IOException {
    	fis.close();
    }
	
	protected void closeOutputFile() throws IOException {
    	fos.close();
    }
    
	protected void openInputFile(String fileName) throws FileNotFoundException {
    	fis = context.openFileInput(fileName);
    }
	
	protected void openOutputFile(String fileName) throws FileNotFoundException {
		fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}
	
	protected void saveFile(byte[] message) throws IOException {
		fos.write(message);
	}
}
