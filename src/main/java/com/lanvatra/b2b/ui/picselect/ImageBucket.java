/*
 * Plain data holder for a named group of ImageItem entries; count is set separately from the list.
 */
package com.lanvatra.b2b.ui.picselect;

import java.util.List;

/**
 * 图片集合实体对象
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
