/*
 * Runs an update download on AsyncTask's threads. onPreExecute shows the dialog, and
 * doInBackground streams the first URL to a file named after the last path segment, publishing
 * percentages that the UI thread puts on the dialog. onPostExecute then either toasts a failure,
 * when the file is null, or opens the installer on the file.
 */
package com.lanvatra.b2b.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update package to the download folder with a progress dialog, then hands it to the installer.
 * A forced update (isForceUpdate 1) can't be cancelled.
 */
public class DownLoadApkTask extends AsyncTask<String, Integer, File> {

	private final Context context;
	private final ProgressDialog dialog;

	public DownLoadApkTask(Context context, int isForceUpdate) {
		this.context = context;
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载更新");
		// Any value other than 1 lets the user back out of the dialog, while 1 keeps it up until
		// the download ends.
		dialog.setCancelable(isForceUpdate != 1);
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected File doInBackground(String... urls) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0].trim()).openConnection();
			int length = conn.getContentLength();
			String path = conn.getURL().getPath();
			// The name comes from the URL's path only, so the query is left out: /app/b2b.apk
			// gives b2b.apk.
			File file = new File(DiskcacheEngine.getDownLoadPath(), path.substring(path.lastIndexOf('/') + 1));
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int done = 0;
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
				done += n;
				// getContentLength is -1 when the server sends no length, and then no progress is
				// published; otherwise the percent is integer math, so 4096 of 8192 bytes gives
				// 50.
				if (length > 0) {
					publishProgress(done * 100 / length);
				}
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a read error midway, yields null, which onPostExecute turns
			// into the retry toast.
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		dialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(File file) {
		dialog.dismiss();
		if (file == null) {
			Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file goes out as a file: URI with the package-archive MIME type so that the system
		// installer handles it; NEW_TASK allows context to be a non-activity context.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
