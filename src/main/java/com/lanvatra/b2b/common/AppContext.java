package com.lanvatra.b2b.common;

import android.app.Application;

import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.utils.DiskcacheEngine;
import com.lanvatra.b2b.utils.ImageLoaderUtils;
import com.lanvatra.b2b.utils.SharedPreferences;

/**
 * The application: keeps the logged-in member and the flags that tell the main screen which tab to show.
 */
public class AppContext extends Application {

	private static AppContext instance;

	/** Set before the main screen is started, to show the cart tab. */
	public static boolean isShowCart = false;
	/** Set before the main screen is started, to show the home tab. */
	public static boolean isShowHome = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DiskcacheEngine.start();
		ImageLoaderUtils.initImageLoader(this);
	}

	public static AppContext getInstance() {
		return instance;
	}

	/** Logged in, with the member's stored info that the screens of a logged-in member read. */
	public boolean isLogin() {
		return (Boolean) SharedPreferences.getInstance().get(this, "islogin", false) && getUserInfo() != null;
	}

	public UserInfo getUserInfo() {
		return (UserInfo) SharedPreferences.getInstance().readObject(this, "userinfo");
	}

	/** Keeps the member's invoice id in the stored user, where the settlement screen reads it. */
	public void saveinvId(String invId) {
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			userInfo.setInvId(invId);
			SharedPreferences.getInstance().saveObject(this, "userinfo", userInfo);
		}
	}
}
