/*
 * Picks one app storage root, derives fixed subfolder paths from it into static fields, and
 * appends daily text logs. start() must run first: it chooses the root, fills every path field and
 * creates the folders, and until then each getter returns null. recordLog then writes into the log
 * folder that start() set. FileUtils.recordLog forwards here.
 */
package com.lanvatra.b2b.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiskcacheEngine {
	/**
	 * These paths stay null until start() assigns them, and each call to start() assigns them
	 * again.
	 */
	private static String appDir;
	private static String voicePath;
	private static String imagePath;
	private static String filePath;
	private static String iconPath;
	private static String downLoadPath;
	private static String newsPicCacheDir;
	private static String logDir;

	public static void start() {
		String status = Environment.getExternalStorageState();
		// Prefers writable external storage, then the download cache directory, then a folder under
		// the data directory.
		if (status.equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().canWrite()) {
			// This is the same root folder that FileUtils.getAppRootDir uses when external storage
			// is mounted.
			appDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/lanvatra";
		} else if (Environment.getDownloadCacheDirectory().canWrite()) {
			// This branch uses the cache directory itself as the root, without an app subfolder.
			appDir = Environment.getDownloadCacheDirectory().getAbsolutePath();
		} else {
			appDir = Environment.getDataDirectory().getAbsolutePath()
					+ "/data/lanvatra";
		}

		voicePath = appDir + "/Voice";
		imagePath = appDir + "/Image";
		filePath = appDir + "/File";
		// The icon and download paths end with a slash and the others do not, so callers must
		// append file names differently.
		iconPath = appDir + "/Icon/";
		downLoadPath = appDir + "/DOWNLOAD/";
		newsPicCacheDir = appDir + "/news";
		logDir = appDir + "/log";
		// 创建各个所需路径
		createDir(voicePath);
		createDir(imagePath);
		createDir(filePath);
		createDir(iconPath);
		createDir(downLoadPath);
		createDir(newsPicCacheDir);
		createDir(logDir);
	}

	/**
	 * Creates the folder and any missing parents; the result of mkdirs is not checked, and any
	 * exception is only printed, never passed to the caller.
	 */
	public static void createDir(String dirPath) {
		try {
			File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根目录
	 */
	public static String getAppDir() {
		return appDir;
	}

	/**
	 * 语音根目录
	 */
	public static String getVoicePath() {
		return voicePath;
	}

	/**
	 * 图片缓存路径
	 */
	public static String getImagePath() {
		return imagePath;
	}

	/**
	 * 文件缓存路径
	 */
	public static String getFilePath() {
		return filePath;
	}

	/**
	 * 用户图标 路径
	 */
	public static String getIconPath() {
		return iconPath;
	}

	/**
	 * 下载路径
	 */
	public static String getDownLoadPath() {
		return downLoadPath;
	}

	/**
	 * 新闻图片
	 */
	public static String getNewsPicCacheDir() {
		return newsPicCacheDir;
	}

	/**
	 * 错误日志文件路径
	 */
	public static String getLogDir() {
		return logDir;
	}

	/**
	 * 记录日志
	 * */
	public static void recordLog(String message) {
		// A null or empty message writes nothing.
		if (!TextUtils.isEmpty(message)) {
			Date d = new Date();
			// The default locale and time zone decide the date in the file name, giving one file
			// per day named log_yyyy-MM-dd.txt.
			SimpleDateFormat sdf_data = new SimpleDateFormat("yyyy-MM-dd");
			File file;
			// 以日期为文件名
			File dir = new File(getLogDir());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir, "log_" + sdf_data.format(d) + ".txt");

			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
					// Without a file there is nothing to append to, so the message is dropped.
					return;
				}
			}

			FileOutputStream fos = null;
			try {
				// Append mode keeps the day's earlier entries; no separator is added, so each
				// message must carry its own line breaks.
				fos = new FileOutputStream(file, true);
				fos.write(message.getBytes("utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						// The stream is closed in finally so it is released even when the write
						// fails.
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}
}
