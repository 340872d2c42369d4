/*
 * Process-wide static state: an int preset to 3 and a shared, mutable list of Activity objects.
 */
package com.lanvatra.b2b.ui.picselect;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单独写的集合类控制选中图片
 */
public class SelectedPhotoList {
	public static int num = 3;
	public static List<Activity> activityList = new ArrayList<Activity>();
}
