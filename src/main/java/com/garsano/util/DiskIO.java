package com.garsano.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class DiskIO {

	/**
	 * Creates the directory and its parents when they don't exist yet.
	 * @throws IOException when the directory can't be made
	 */
	public static void createDirectory(String path) throws IOException
	{
		File dir = new File(path);
		if (!dir.isDirectory() && !dir.mkdirs())
		{
			throw new IOException("Could not create directory " + path);
		}
	}

	/**
	 * @return the whole file as UTF-8 text
	 */
	public static String readFile(String path) throws IOException
	{
		FileInputStream in = new FileInputStream(path);
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
