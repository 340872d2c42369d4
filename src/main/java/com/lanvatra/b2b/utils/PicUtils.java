package com.lanvatra.b2b.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class PicUtils {

	/** Writes bitmap as dirPath/fileName.png and returns that path, or null when it can't be written. */
	public static String savePhoto(Bitmap bitmap, String dirPath, String fileName) {
		File file = new File(dirPath, fileName + ".png");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
