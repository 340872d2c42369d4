/*
 * Holds one chosen photo's file path and its decoded bitmap.
 */
package com.lanvatra.b2b.ui.picselect;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One chosen photo: its file and, while in memory, its bitmap.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = -3420291454363050407L;

    private String imagePath;

    /**
     * Transient, so a serialized item comes back with a null bitmap and only imagePath to rebuild
     * it from.
     */
    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
