/*
 * Lets the user tick device photos in a grid and hand them to the shared Bimp.tempSelectBitmap
 * list. onCreate reads every image path from the media store, newest first, into paths and shows
 * them through a QuickAdapter. Taps toggle entries in chosen. 完成 decodes each chosen path and
 * appends it to the shared list before closing, while the back button closes without adding
 * anything.
 */
package com.lanvatra.b2b.ui.picselect;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.ui.quickadapter.BaseAdapterHelper;
import com.lanvatra.b2b.ui.quickadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos from the device's pictures, up to SelectedPhotoList.num in all; 完成 adds them to
 * Bimp.tempSelectBitmap.
 */
public class AlbumActivity extends Activity {

	/**
	 * Same order as the grid, so a tapped position indexes straight into it.
	 */
	private final List<String> paths = new ArrayList<String>();
	/**
	 * Paths in tap order; nothing here reaches Bimp until 完成 is pressed.
	 */
	private final List<String> chosen = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		((TextView) findViewById(R.id.textHeadTitle)).setText("选择图片");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView done = (TextView) findViewById(R.id.textview_right);
		done.setText("完成");
		done.setVisibility(View.VISIBLE);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each file is decoded on the UI thread, to about 400 pixels on its longer side,
				// and appended after any photos already in the list.
				for (String path : chosen) {
					ImageItem item = new ImageItem();
					item.setImagePath(path);
					item.setBitmap(Bimp.decode(path, 400));
					Bimp.tempSelectBitmap.add(item);
				}
				finish();
			}
		});

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Index 0 is the DATA column, the only one asked for.
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}

		final QuickAdapter<String> adapter = new QuickAdapter<String>(this, R.layout.item_album) {
			@Override
			protected void convert(BaseAdapterHelper helper, String path) {
				helper.setImageUrl(R.id.img_album, "file://" + path);
				helper.getView().findViewById(R.id.img_album_check).setVisibility(chosen.contains(path) ? View.VISIBLE : View.GONE);
			}
		};
		adapter.addAll(paths);
		GridView gridView = (GridView) findViewById(R.id.gridview_album);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// Unticking is checked first, so a full selection can still shrink.
				if (chosen.contains(path)) {
					chosen.remove(path);
				} else if (chosen.size() + Bimp.tempSelectBitmap.size() < SelectedPhotoList.num) {
					chosen.add(path);
				} else {
					Toast.makeText(AlbumActivity.this, "最多选择" + SelectedPhotoList.num + "张图片", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
}
