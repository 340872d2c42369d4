package com.lanvatra.b2b.ui.picselect;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.b2b.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos from the device's pictures, up to SelectedPhotoList.num in all; 完成 adds them to
 * Bimp.tempSelectBitmap.
 */
public class AlbumActivity extends Activity {

	private final List<String> paths = new ArrayList<String>();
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
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}

		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_album, parent, false);
				Picasso.with(AlbumActivity.this).load(new File(paths.get(position))).resize(200, 200).centerCrop()
						.into((ImageView) view.findViewById(R.id.img_album));
				view.findViewById(R.id.img_album_check).setVisibility(chosen.contains(paths.get(position)) ? View.VISIBLE : View.GONE);
				return view;
			}
		};
		GridView gridView = (GridView) findViewById(R.id.gridview_album);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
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
