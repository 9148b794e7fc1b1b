/*
 * Packs the listed files on disk into one zip archive, copying each through a shared 2048-byte
 * buffer and reporting failures only to the Android log.
 */
package com.jalrazo.claims.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips files.
 *
 */
public final class Compress {

	private static final int BUFFER = 2048;

	private Compress() {
		// util class
	}

	/**
     * Zips the given files into the given zip file. Files that do not exist are skipped;
     * each entry is named after its index followed by the file's name.
     *
     */
    public static void zip(String[] filesToZip, String zipFileName) {
        BufferedInputStream origin = null;

        try {
            FileOutputStream dest = new FileOutputStream(zipFileName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            try {
                byte[] data = new byte[BUFFER];
                int count;

                for ( int i =0; i < filesToZip.length; i++) {
        	    	Log.v("Compress", "Adding: " + filesToZip[i]);
        	    	if (new File(filesToZip[i]).exists()) {
        	    		FileInputStream fi = new FileInputStream(filesToZip[i]);
        	    		try {
        	    			origin = new BufferedInputStream(fi, BUFFER);
        	    			// The substring keeps the last slash, so index 0 with
        	    			// res/drawable/arrow.png gives the entry 0/arrow.png.
        	    			ZipEntry entry =
        	    				new ZipEntry(i + filesToZip[i].substring(filesToZip[i].lastIndexOf('/')));
        	    			out.putNextEntry(entry);
        	    			// read returns -1 at end of file, and a short final read writes only
        	    			// count bytes rather than the stale tail of data.
        	    			while((count = origin.read(data, 0, BUFFER)) != -1) {
        	    				out.write(data, 0, count);
        	    			}
        	    		} finally {
        	    			origin.close();
        	    		}
    	            }
                }
            } finally {
                // Closing writes the zip's closing directory and closes dest; without it the
                // archive would be unreadable.
                out.close();
            }
        }
        catch (FileNotFoundException fnfe) {
            // Errors are logged and swallowed, so callers cannot tell from the call whether the
            // archive is complete.
            Log.e("file", "File not found");
        }
        catch (IOException ioe) {
            Log.e("file", "IO exception");
        }
    }
}
