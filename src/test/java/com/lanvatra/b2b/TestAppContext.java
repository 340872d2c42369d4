package com.lanvatra.b2b;

import android.os.Environment;

import com.lanvatra.b2b.common.AppContext;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as a device runs it: its external storage is mounted before it starts.
 */
public class TestAppContext extends AppContext {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
