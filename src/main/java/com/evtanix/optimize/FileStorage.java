package com.evtanix.optimize;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cache files: small ones in the app's cache folder, K-line files on the external ("SD card")
 * cache folder under kline/. Open calls give null when the file can't be opened.
 */
public final class FileStorage {

	private FileStorage() {
	}

	/** The app's external cache folder, or null when there is none. */
	public static File getSdCardDir() {
		Context context = AppContextHolder.getContext();
		return context == null ? null : context.getExternalCacheDir();
	}

	public static boolean isSdCardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && getSdCardDir() != null;
	}

	public static String getKlineCachePath() {
		File dir = getSdCardDir();
		return dir == null ? null : new File(dir, "kline").getAbsolutePath();
	}

	public static void initStorage() {
		String path = getKlineCachePath();
		if (path != null) {
			new File(path).mkdirs();
		}
	}

	private static File sdFile(String name) {
		String path = getKlineCachePath();
		return path == null || name == null ? null : new File(path, name);
	}

	/** Files in dir whose names start with prefix; -1 when dir can't be read. */
	public static int countCacheFiles(String prefix, File dir) {
		File[] files = dir == null ? null : dir.listFiles((d, name) -> name.startsWith(prefix));
		return files == null ? -1 : files.length;
	}

	/** Deletes the count oldest files of dir starting with prefix; true when one was deleted. */
	public static boolean deleteOldFiles(File dir, String prefix, int count) {
		File[] files = dir == null ? null : dir.listFiles((d, name) -> name.startsWith(prefix));
		if (files == null) {
			return false;
		}
		List<File> list = new ArrayList<>();
		Collections.addAll(list, files);
		list.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		boolean deleted = false;
		for (int i = 0; i < count && i < list.size(); i++) {
			deleted |= list.get(i).delete();
		}
		return deleted;
	}

	public static InputStream openCacheInput(Context context, String name) {
		return open(context == null || name == null ? null : new File(context.getCacheDir(), name));
	}

	public static OutputStream openCacheOutput(Context context, String name) {
		return create(context == null || name == null ? null : new File(context.getCacheDir(), name));
	}

	public static boolean sdCardFileExists(String name) {
		File file = sdFile(name);
		return file != null && file.exists();
	}

	public static boolean deleteSdCardFile(String name) {
		File file = sdFile(name);
		return file != null && file.delete();
	}

	public static InputStream openSdCardInput(String name) {
		return open(sdFile(name));
	}

	public static OutputStream openSdCardOutput(String name) {
		initStorage();
		return create(sdFile(name));
	}

	/** The bytes of an asset, or null. */
	public static byte[] readFile(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	private static InputStream open(File file) {
		try {
			return file != null && file.exists() ? new FileInputStream(file) : null;
		} catch (IOException e) {
			return null;
		}
	}

	private static OutputStream create(File file) {
		try {
			return file == null ? null : new FileOutputStream(file);
		} catch (IOException e) {
			return null;
		}
	}
}
