package com.lanvatra.b2b.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvatra.b2b.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/** The app's version name, as the update check sends it. */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** Now, as a browse-history row shows it. */
	public static String getBrowseTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobile(String text) {
		return text != null && text.matches("1[3-9]\\d{9}");
	}

	/** Loads url into imageView, showing the default picture meanwhile and on failure. */
	public static void setImgWithPicasso(Context context, String url, ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.default_image);
			return;
		}
		Picasso.with(context).load(url).placeholder(R.drawable.default_image).error(R.drawable.default_image)
				.tag(context).into(imageView);
	}

	public static void setImgWithPicassoNoDefault(Context context, String url, ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(context).load(url).tag(context).into(imageView);
		}
	}
}
