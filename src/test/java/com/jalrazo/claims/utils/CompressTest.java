/*
 * Runs Compress.zip under Robolectric on two drawable images and checks only that the archive
 * appears, creating its folder before each test and deleting it afterwards.
 */
package com.jalrazo.claims.utils;

import org.robolectric.RobolectricTestRunner;

import java.io.File;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class CompressTest {

	private static final File ZIP_FOLDER = new File("compress");
	private static final File ZIP_FILE = new File(ZIP_FOLDER, "photo.zip");

	String[]  fileArrays= {"res/drawable/arrow.png", "res/drawable/arrow_only.png"} ;
	@Before
	public void setUp() throws Exception {
		ZIP_FOLDER.mkdir();
	}

	@After
	public void tearDown() {
		if (ZIP_FOLDER.exists()) {
			deleteFile(ZIP_FOLDER);
		}
	}

	/**
	 * Deletes children first, since File.delete fails on a directory that is not empty.
	 */
	private static void deleteFile(File file) {
		for (String name : file.list()) {
			File newfile = new File(file, name);
			if (newfile.isDirectory()) {
				deleteFile(newfile);
			} else {
				newfile.delete();
			}
		}
		file.delete();
	}

	@Test
	public void compressFiles() {
		Compress.zip(fileArrays, ZIP_FILE.getAbsolutePath());
		// Passes whenever the file exists, whatever entries it holds.
		Assert.assertTrue(ZIP_FILE.exists());
	}

}
