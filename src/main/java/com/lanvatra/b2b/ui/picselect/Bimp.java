package com.lanvatra.b2b.ui.picselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * The photos being chosen, shared between the photo picker and the screens that use it.
 */
public class Bimp {
	/** The photos just chosen. */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	/** The photos of one review, while TempGalleryActivity edits them. */
	public static ArrayList<ImageItem> needChangeSelectBitmap = new ArrayList<ImageItem>();
	public static int max = 0;

	/** The picture at path, scaled down to about size pixels on its longer side. */
	static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
