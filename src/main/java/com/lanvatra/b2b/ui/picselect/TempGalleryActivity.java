package com.lanvatra.b2b.ui.picselect;

import java.util.ArrayList;

/**
 * Shows and removes the photos of one review, which its screen has put in Bimp.needChangeSelectBitmap.
 */
public class TempGalleryActivity extends GalleryActivity {

	@Override
	protected ArrayList<ImageItem> photos() {
		return Bimp.needChangeSelectBitmap;
	}
}
