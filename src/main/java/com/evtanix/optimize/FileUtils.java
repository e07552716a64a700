package com.evtanix.optimize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

	/**
	 * Does nothing when the source is missing. Otherwise it copies 1024 bytes at a time and
	 * flushes after each chunk.
	 */
	public static void copyFile(String oldPath, String newPath) {
		if (new File(oldPath).exists()) {
			try (FileInputStream inStream = new FileInputStream(oldPath);
					FileOutputStream fs = new FileOutputStream(newPath)) {
				byte[] buffer = new byte[1024];
				while (true) {
					int len = inStream.read(buffer);
					if (len == -1) {
						break;
					} else {
						fs.write(buffer, 0, len);
						fs.flush();
					}
				}
				inStream.close();
				fs.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Depth-first: children are deleted before their directory, and the first failed delete stops
	 * the walk and returns false.
	 */
	public static boolean deleteRecursively(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursively(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public static boolean containsChinese(String value) {
		// Matches any single character in U+4E00 to U+9FA5. find returns true on the first match
		// anywhere in the string.
		Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher matcher = pattern.matcher(value);
		return matcher.find();
	}

	public static String stripFilePrefix(String path) {
		return path.startsWith("file://") ? path.replace("file://", "") : path;
	}

	public static boolean createDirectory(String path) {
		File dir = new File(path);
		// mkdirs also creates any missing parent directories.
		return dir.exists() ? true : dir.mkdirs();
	}

}
