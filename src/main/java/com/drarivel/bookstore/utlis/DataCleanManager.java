/*
 * Measures and empties the app's internal and external cache directories, recursing through
 * subfolders. A null or missing directory counts as zero bytes and is skipped.
 */
package com.drarivel.bookstore.utlis;

import java.io.File;

import android.content.Context;

/**
 * 缓存的大小和清除
 */
public class DataCleanManager {

	/** 内部和外部缓存目录的总大小，如"0.0k"、"1.5M" */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		double kb = size / 1024.0;
		if (kb < 1024) {
			// Rounds to one decimal: 1536 bytes give 1.5k, while 2621440 bytes give 2560 KB, so
			// the next line returns 2.5M.
			return Math.round(kb * 10) / 10.0 + "k";
		}
		return Math.round(kb / 1024 * 10) / 10.0 + "M";
	}

	/** 清空内部和外部缓存目录 */
	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** 删除目录里的所有文件，目录本身保留 */
	private static void deleteContents(File dir) {
		if (dir == null) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Each child is emptied before it is deleted, because a directory must be empty to
				// be removed.
				deleteContents(child);
				child.delete();
			}
		}
	}
}
