/*
 * Sets up the app-wide ImageLoader singleton and offers a one-call display helper. initImageLoader
 * must run before displayImage: it prepares a cache folder through FileUtils.getPublicDir and
 * tries to build a 5 MB LRU disk cache there. If building the disk cache fails, it falls back to a
 * configuration without one. defaultOptions builds the per-request settings that displayImage
 * passes with each load, and destroy shuts the singleton down.
 */
package com.lanvatra.b2b.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;

/**
 * 初始化ImageLoader
 */
public class ImageLoaderUtils {
	 

	/**
	 * 初始化
	 * @param ctx
	 */
	public static void initImageLoader(Context ctx) {

		// getPublicDir returns the CONTACT folder, so the cache lands at
		// <root>/lanvatra_dir/lanvatra/cache/.
		String realDir = FileUtils.getPublicDir(FileUtils.DirType.CONTACT) + "/lanvatra/cache/";
		// When external storage is not mounted, getPublicDir returns a relative path, so this
		// folder resolves against the process working directory.
		File cacheDir = new File(realDir);
		try {
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// An empty .nomedia file keeps the Android media scanner from listing the cached
			// images in galleries.
			File file = new File(cacheDir, ".nomedia");
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LruDiskCache diskCache = null;
		try {
			// 5 * 1024 * 1024 is 5,242,880 bytes; if the constructor throws IOException, diskCache
			// stays null.
			diskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 5 * 1024 * 1024);// 缓存处理，MD5Fil...是缓存文件名（加密）
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageLoaderConfiguration config = null;
		if (diskCache != null) {
			config = new ImageLoaderConfiguration.Builder(ctx).threadPriority(3)// 线程优先级
					.denyCacheImageMultipleSizesInMemory()// 禁止缓存多设置图在内存中
					.diskCache(diskCache)
					.tasksProcessingOrder(QueueProcessingType.LIFO)// stack
					.build();
		} else {
			// Fallback that passes no cache directory, only the same name generator and size limit
			// set on the builder.
			config = new ImageLoaderConfiguration.Builder(ctx).threadPriority(3)// 线程优先级
					.denyCacheImageMultipleSizesInMemory()// 禁止缓存多设置图在内存中
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())// 缓存处理，硬盘图片的MD5Fil...是缓存文件名（加密）
					.diskCacheSize(5 * 1024 * 1024)// 5M硬盘缓存空间
					.tasksProcessingOrder(QueueProcessingType.LIFO)// stack
					.build();
		}

		// Initializes the singleton with whichever configuration was built.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 销毁ImageLoader
	 */
	public static void destroy() {
		ImageLoader.getInstance().destroy();
	}

	/**
	 * One resource id serves as the loading, empty-URI and failure placeholder. A corner radius of
	 * 0 leaves images square. resetViewBeforeLoading(false) keeps the previous image visible until
	 * the new one is ready.
	 */
	public static DisplayImageOptions defaultOptions(int default_rid) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(default_rid) // 加载中的图片
				.showImageForEmptyUri(default_rid) // uri不存在的image
				.showImageOnFail(default_rid) // 加载失败的图片
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(0)) // 可设置圆角图
				.resetViewBeforeLoading(false)// 设置图片在下载前是否重置，复位
				.build();
		return options;
	}

	public static void displayImage(ImageView imageview, String url, int default_rid) {
		// Builds a fresh options object on every call.
		ImageLoader.getInstance().displayImage(url, imageview, defaultOptions(default_rid));
	}
}
