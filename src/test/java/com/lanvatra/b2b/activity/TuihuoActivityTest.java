/*
 * Exercises the return-request form, including adding photos from the camera and from the device
 * album. DeviceImages answers media-store queries, so the album holds exactly one picture: a small
 * PNG the test first writes to external storage. The form, the album and the gallery share the
 * chosen photos through the static list Bimp.tempSelectBitmap, which is why the test reads that
 * list directly. A submitted request is then checked in the returns array of shop.data() and in
 * the return list screen.
 */
package com.lanvatra.b2b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.AppTest;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.model.AllOrdersVO;
import com.lanvatra.b2b.ui.NumEditText;
import com.lanvatra.b2b.ui.picselect.AlbumActivity;
import com.lanvatra.b2b.ui.picselect.Bimp;
import com.lanvatra.b2b.ui.picselect.GalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

public class TuihuoActivityTest extends AppTest {

	/** The device's pictures, as its media store lists them. */
	public static class DeviceImages extends ContentProvider {
		/**
		 * Absolute path of the one picture every query returns; it is static because Robolectric
		 * creates the provider instance itself, so the test can reach it only through the class.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Whatever the uri, projection or selection, the cursor has a single _data column, the
			// media store's file-path column, and one row holding path.
			MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
			cursor.addRow(new Object[]{path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The form under test, which each test sets before openPicker is used.
	 */
	private TuihuoActivity tuihuo;

	/**
	 * Clicking a cell of the photo grid opens a popup with camera and album buttons, and the
	 * application's latest popup is that one.
	 */
	private PopupWindow openPicker(int cell) {
		((AdapterView<?>) tuihuo.findViewById(R.id.pic_GridView)).performItemClick(null, cell, cell);
		return shadowOf(app).getLatestPopupWindow();
	}

	@Test
	public void aReturnWithPhotosFromCameraAndAlbumIsPostedAndListed() throws Exception {
		// An 8×8 PNG on external storage gives the album a real file to show.
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/part.png");
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		DeviceImages.path = picture.getAbsolutePath();
		// Registered under the media authority, so the album's media-store query reaches
		// DeviceImages.
		Robolectric.setupContentProvider(DeviceImages.class, "media");

		login();
		// The one order in state 50; the return button sits on its first goods row.
		OrdersActivity orders = open(OrdersActivity.class, new Intent().putExtra("title", "待评价").putExtra("orderstate", "50"));
		ListView list = list(orders.findViewById(R.id.listView));
		waitUntil(() -> rows(list) == 1);
		ListView goods = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.listview_ordersitem);
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_tuihuo).performClick();
		// Built through a controller so the form can be paused and resumed after the album
		// returns.
		ActivityController<TuihuoActivity> controller = Robolectric.buildActivity(TuihuoActivity.class, started(orders, TuihuoActivity.class)).setup();
		tuihuo = controller.get();
		assertEquals(1, ((NumEditText) tuihuo.findViewById(R.id.numedit_layout)).getNum());

		// Cell 0 takes a camera photo; with that photo in place, cell 1 opens the picker again,
		// this time for the album.
		openPicker(0).getContentView().findViewById(R.id.btn_camera).performClick();
		takePhoto(tuihuo);
		openPicker(1).getContentView().findViewById(R.id.btn_photo).performClick();
		AlbumActivity album = open(AlbumActivity.class, started(tuihuo, AlbumActivity.class));
		((AdapterView<?>) album.findViewById(R.id.gridview_album)).performItemClick(null, 0, 0);
		click(album, R.id.textview_right);
		// The pause and resume let the form pick up the album choice; afterwards two photos are
		// chosen, with the album one second.
		controller.pause().resume();
		assertEquals(2, Bimp.tempSelectBitmap.size());
		assertEquals(picture.getAbsolutePath(), Bimp.tempSelectBitmap.get(1).getImagePath());
		((AdapterView<?>) tuihuo.findViewById(R.id.pic_GridView)).performItemClick(null, 0, 0);
		GalleryActivity gallery = open(GalleryActivity.class, started(tuihuo, GalleryActivity.class));
		click(gallery, R.id.textview_right);
		assertEquals(1, Bimp.tempSelectBitmap.size());

		type(tuihuo, R.id.eidt_tuihuocause, "型号不符");
		click(tuihuo, R.id.btn_submit);
		waitUntil(() -> toasted("提交成功"));
		assertTrue(tuihuo.isFinishing());
		// The seed has one return, so index 1 is this request; it carries one picture because the
		// other was removed.
		JSONObject request = shop.data().getJSONArray("returns").getJSONObject(1);
		assertEquals("5051", request.getString("recId"));
		assertEquals("型号不符", request.getString("buyerMessage"));
		assertEquals(1, request.getJSONArray("pics").size());
		// The list now shows the seeded return and the new one.
		ListView returns = list(open(ShouhouActivity.class, new Intent().putExtra("memberid", "1")).findViewById(R.id.listView));
		waitUntil(() -> rows(returns) == 2);
	}

	@Test
	public void noQuantityIsRefusedAndAFailedSubmissionKeepsTheForm() {
		login();
		AllOrdersVO vo = new AllOrdersVO();
		vo.setOrderId("505");
		vo.setRecId("5051");
		vo.setGoodsNum(1);
		tuihuo = open(TuihuoActivity.class, new Intent().putExtra("ordersVO", vo));
		((EditText) ((NumEditText) tuihuo.findViewById(R.id.numedit_layout)).getChildAt(1)).setText("");
		click(tuihuo, R.id.btn_submit);
		assertTrue(toasted("请选择退货商品个数"));
		assertFalse(tuihuo.isFinishing());
		// The refusal comes before any request is sent, so returns still holds only the seed.
		assertEquals(1, shop.data().getJSONArray("returns").size());

		((EditText) ((NumEditText) tuihuo.findViewById(R.id.numedit_layout)).getChildAt(1)).setText("1");
		// The next call to saverefundreturn.do gets a 500 with an HTML body; that must bring the
		// retry toast and keep the form open.
		shop.answerNext("saverefundreturn.do", 500, "<html>服务器错误</html>");
		click(tuihuo, R.id.btn_submit);
		waitUntil(() -> toasted("提交失败，请重试"));
		assertFalse(tuihuo.isFinishing());
	}
}
