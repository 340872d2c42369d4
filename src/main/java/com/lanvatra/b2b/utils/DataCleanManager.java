/*
 * Sums and empties the internal and external cache directories, walking each tree recursively.
 * Either directory may be null or missing, and then counts as empty.
 */
package com.lanvatra.b2b.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The size of the app's caches, internal and external, and clearing them.
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles returns null for an unreadable directory, which counts as zero here.
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteContents(child);
				// Each child is deleted after its own contents, because File.delete fails on a
				// non-empty directory; the cache roots themselves are kept.
				child.delete();
			}
		}
	}

	/** 0KB, then KB, MB or GB with up to two decimals. */
	static String getFormatSize(long bytes) {
		DecimalFormat format = new DecimalFormat("0.##");
		// 1536 bytes give 1.5KB and 0 gives 0KB; 1,572,864 bytes pass 1024 KB and give 1.5MB.
		double kb = bytes / 1024.0;
		if (kb < 1024) {
			return format.format(kb) + "KB";
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return format.format(mb) + "MB";
		}
		return format.format(mb / 1024) + "GB";
	}
}
