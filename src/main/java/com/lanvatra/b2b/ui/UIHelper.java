/*
 * Static helpers that start the main, login and goods-detail screens through Intents, show a
 * dialog that can dial a number found in its text, and toggle a progress bar's visibility.
 */
package com.lanvatra.b2b.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.lanvatra.b2b.activity.GoodsDetailActivity;
import com.lanvatra.b2b.activity.LoginActivity;
import com.lanvatra.b2b.activity.MainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens the app's common screens and dialogs.
 */
public class UIHelper {

	/** Opens the main screen in place of activity. */
	public static void showHome(Activity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishing the caller takes it off the back stack, so Back does not return to it.
		activity.finish();
	}

	public static void showLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	public static void showGoodsDetailActivity(Context context, String goodsId, String goodsImg) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		// The receiving screen must read these exact keys, "goodsid" and "goodsImg".
		intent.putExtra("goodsid", goodsId);
		intent.putExtra("goodsImg", goodsImg);
		context.startActivity(intent);
	}

	/** Shows text, and offers to dial the phone number in it. */
	public static void showPhoneDialog(final Context context, String text) {
		// Matches a digit, at least five digits or hyphens, then a digit: seven characters or
		// more. Example: "Call 400-123-4567" yields "400-123-4567".
		Matcher matcher = Pattern.compile("\\d[\\d-]{5,}\\d").matcher(text);
		// Only the first match is used; with no match the number is empty and the dialer opens
		// with "tel:" alone.
		final String number = matcher.find() ? matcher.group() : "";
		new AlertDialog.Builder(context).setMessage(text)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void showProgressBar(Activity activity, ProgressBar progressBar, boolean show) {
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
