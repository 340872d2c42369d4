/*
 * File helpers for the image disk cache, cache keys and MIME types, opening a file in a viewer,
 * and exception reports. The cache helpers prune old entries and delete entries for one user.
 * getExecptionMessage turns a Throwable into text that recordLog passes to DiskcacheEngine's daily
 * log. getAppRootDir and getPublicDir find and create folders under the external storage root, and
 * ImageLoaderUtils calls getPublicDir with the CONTACT name for its cache.
 */
package com.lanvatra.b2b.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lanvatra.b2b.common.AppContext;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

	/**
	 * Subfolder names meant for getPublicDir; CONTACT is the one ImageLoaderUtils uses.
	 */
	public static class DirType {
		public final static String HEAD = "head";
		public final static String IMAGE = "image";
		public final static String TEMP = "temp";
		public final static String RECEIVE = "receive";
		public final static String CONTACT = "lanvatra_dir";
	}

	/**
	 * Both cache-cleaning methods append this to the external cache directory; it begins and ends
	 * with a slash.
	 */
	static String DISK_CACHE_PATH = "/lanvatra_image_cache/";

	/**
	 * Deletes entries in the cache folder last changed more than three days ago; nested folders
	 * are not walked, and any exception is printed and ignored.
	 */
	public static void clearNewsPicCache() {
		try {
			String diskCachePath = AppContext.getInstance().getExternalCacheDir().getAbsolutePath() + DISK_CACHE_PATH;
			File dirFile = new File(diskCachePath);
			if (dirFile.exists() && !dirFile.isFile()) {//是目录 
				File[] files = dirFile.listFiles();
				for (File file : files) {
					// 删除超过三天的缓存
					if (System.currentTimeMillis() - file.lastModified() > (3 * 24 * 60 * 60 * 1000L)) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除某个人的头像的cache
	 * @param uid
	 */
	public static void deleteHeadCacheByUserCode(String uid) {
		// Every exception, including a null listing or a null uid, is swallowed without a trace.
		try {
			String diskCachePath = AppContext.getInstance().getExternalCacheDir().getAbsolutePath() + DISK_CACHE_PATH;
			File dirFile = new File(diskCachePath);
			File[] fileList = dirFile.listFiles();
			for (File file : fileList) {
				// This is a substring match, so uid "12" also removes a file whose name contains
				// "123".
				if (file.getName().contains(uid)) {
					file.delete();
				}
			}
		} catch (Exception ex) {
		}
	}

	/** 获取名字 */
	public static String getCacheKey(String paramString) {
		if (paramString == null)
			throw new RuntimeException("Null url passed in");
		return paramString.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
	}

	/**
	 * @Description 根据路径打开不同文件
	 * @param filePath
	 */
	public static void openFile(Context context, String filePath) {

		// A null or empty path does nothing.
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		try {
			context.startActivity(getAllIntent(filePath));
		} catch (Exception e) {
			// Any failure to start a viewer, such as no app for the type, ends in a short toast
			// instead of a crash.
			Toast.makeText(context, "无法打开此文件！", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 方法描述：openFile函数
	 * @param param
	 * @see FileUtils
	 */
	public static Intent getAllIntent(String param) {

		Intent intent = new Intent();
		// NEW_TASK lets openFile start the viewer from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// The data is a file: scheme URI; the type is null when the path has no dot.
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, getMimeType(param));
		return intent;
	}

	/**
	 * 根据文件后缀名获得对应的MIME类型。
	 * @param file
	 */
	public static String getMimeType(File file) {

		String mimeType = "";
		MimeTypeMap myMime = MimeTypeMap.getSingleton();
		String fileName = file.getAbsolutePath();
		// The dot is searched in the whole absolute path, so a dot in a folder name, with none in
		// the file name, gives a suffix that contains slashes.
		final int lastDot = fileName.lastIndexOf(".");
		// With no dot there is no extension, so null is returned instead of the empty default.
		if (lastDot < 0)
			return null;
		final String extension = fileName.substring(lastDot + 1);
		mimeType = myMime.getMimeTypeFromExtension(extension);
		return mimeType;
	}

	/**
	 * 根据文件后缀名获得对应的MIME类型。
	 * @param filePath
	 */
	public static String getMimeType(String filePath) {
		String mimeType = "";
		MimeTypeMap myMime = MimeTypeMap.getSingleton();
		final int lastDot = filePath.lastIndexOf(".");
		if (lastDot < 0)
			return null;
		// This is the text after the last dot; for example, "report.pdf" gives "pdf", which
		// MimeTypeMap maps to "application/pdf", and an unknown extension returns null.
		final String extension = filePath.substring(lastDot + 1);
		mimeType = myMime.getMimeTypeFromExtension(extension);
		return mimeType;
	}

	/**
	 * 关闭Closeable
	 * @param target
	 */
	public static void close(Closeable target) {
		try {
			// Null targets are skipped, and a failing close is printed, not thrown.
			if (target != null)
				target.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a plain-text report: an HH:mm:ss time with a separator line, the message, one
	 * "Class.method  (File:line)" row per frame, then the direct cause and its frames; deeper
	 * causes are not walked.
	 */
	public static String getExecptionMessage(Throwable ex) {
		final Date d = new Date();
		StringBuilder sb = new StringBuilder();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String time = sdf.format(d);
		sb.append(time
				+ "====================================================\n");
		sb.append("===>Message:" + ex.getMessage()).append("\n");

		StackTraceElement[] es = ex.getStackTrace();
		if (es != null) {
			for (StackTraceElement e : es) {
				sb.append(e.getClassName() + "." + e.getMethodName() + "  ("
						+ e.getFileName() + ":" + e.getLineNumber())
						.append(")\n");
			}
		}
		sb.append("\n");
		sb.append("===>Cause:" + ex.getCause()).append("\n");

		if (ex.getCause() != null) {
			es = ex.getCause().getStackTrace();
			if (es != null) {
				for (StackTraceElement e : es) {
					sb.append(e.getClassName() + "." + e.getMethodName() + "  ("
							+ e.getFileName() + ":" + e.getLineNumber())
							.append(")\n");
				}
			}
		}
		// The closing blank lines separate log entries, since recordLog adds no separator of its
		// own.
		sb.append("\n\n");
		return sb.toString();
	}

	public static void recordLog(String message) {
		// Forwards to DiskcacheEngine, which needs its start() to have run first.
		DiskcacheEngine.recordLog(message);
	}

	/**
	 * 获取公共目录
	 * @param name
	 * @return
	 */
	public static File getPublicDir(String name) {
		File file = null;
		File root = getAppRootDir();
		// Resolves to root/name and creates it if absent; when getAppRootDir returns null, the
		// File holds only the relative name.
		file = new File(root, name);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取应用根目录
	 * @return
	 */
	public static File getAppRootDir() {
		String storage = Environment.getExternalStorageState();
		File file = null;
		// 外部存储不可用时返回null
		if (!storage.equals(Environment.MEDIA_MOUNTED)) {
			return null;

		} else {
			file = new File(Environment.getExternalStorageDirectory(), "/lanvatra");
			if (!file.exists()) {
				// The result of mkdirs is not checked, so the File is returned whether or not the
				// folder exists.
				file.mkdirs();
			}
		}
		return file;
	}

}
