/*
 * Lets a member rate and review each product of one order, with up to three photos per product,
 * and sends every review in one request. onCreate reads the product list, order id and order
 * number from the Intent and the stored user, then PinglunAdapter draws one row per product with a
 * rating bar, a text box and a PicGridAdapter photo grid. Tapping a grid's add slot records the
 * row in m_Position and offers camera or album. Picks arrive through the static Bimp lists, which
 * updateDatas moves into that row's product and uploads at once through savePic. The upload reply
 * fills the product's picList with server paths, which submit later joins into each review.
 */
package com.lanvatra.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.AllOrdersVO;
import com.lanvatra.b2b.model.UserInfo;
import com.lanvatra.b2b.ui.picselect.AlbumActivity;
import com.lanvatra.b2b.ui.picselect.Bimp;
import com.lanvatra.b2b.ui.picselect.ImageItem;
import com.lanvatra.b2b.ui.picselect.TempGalleryActivity;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.PicUtils;
import com.lanvatra.b2b.utils.SharedPreferences;
import com.lanvatra.b2b.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PinglunActivity extends SwipeBackActivity implements View.OnClickListener {

	public static final String TAG = "PinglunActivity";

	/**
	 * Every uploaded file part is labelled with this type, whatever the file actually contains.
	 */
	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

	//topbar
	private Button btnBack;
	private TextView textHeadTitle;
	private TextView textview_right;
	private View m_ParentView;//临时惹得，添加图片必须
	//弹出的菜单popupwindow
	private PopupWindow m_PicPopupwindow = null;
	/**
	 * Shown while submit or an upload is running, and hidden again by their callbacks or by
	 * handler.
	 */
	private RelativeLayout layout_progress;
	/**
	 * Products to review, from the serializable extra voList; when it is null or empty no adapter
	 * is attached to the list.
	 */
	private ArrayList<AllOrdersVO> m_VOList;
	private UserInfo m_UserInfo;
	private SharedPreferences sp;
	private String orderid;
	private String ordersn;
	private PinglunAdapter m_PinglunAdapter;
	//选择拍照或相册的控件
	private RelativeLayout layout_popup_picparent;
	private LinearLayout layout_picpopup;
	private Button btn_camera;
	private Button btn_photo;
	private Button btn_pic_piccancel;
	//定义一个全局变量，用来确定选择的是哪个商品，默认选择第一个
	private int m_Position = 0;
	//选中的item的拍照或者相册，可能是一张,可能是多张
	private AllOrdersVO m_TempVO;

	private ListView listview_pinglun;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_ParentView = getLayoutInflater().inflate(R.layout.activity_pinglun, null);
		setContentView(m_ParentView);
		// Unchecked cast: the extra must hold an ArrayList of AllOrdersVO.
		m_VOList = (ArrayList<AllOrdersVO>) getIntent().getSerializableExtra("voList");
		orderid = getIntent().getStringExtra("orderid");
		ordersn = getIntent().getStringExtra("ordersn");

		sp = SharedPreferences.getInstance();
		// The stored user must exist, since submit reads the member id and name from it.
		m_UserInfo = (UserInfo) sp.readObject(this, "userinfo");
		initView();
	}

	private void initView() {
		btnBack = (Button)findViewById(R.id.btnBack); 
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle); 
		textHeadTitle.setText("评价商品");
		textview_right = (TextView) findViewById(R.id.textview_right); 
		textview_right.setText("提交");
		textview_right.setVisibility(View.VISIBLE);
		textview_right.setOnClickListener(this);

		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);

		listview_pinglun = (ListView) findViewById(R.id.listview_pinglun);

		if (m_VOList != null && m_VOList.size() > 0) {
			m_PinglunAdapter = new PinglunAdapter();
			listview_pinglun.setAdapter(m_PinglunAdapter);
		}

		//选择相册或者拍照的
		m_PicPopupwindow = new PopupWindow(this);
		View view = this.getLayoutInflater().inflate(R.layout.layout_popup_picselect, null);
		layout_picpopup = (LinearLayout) view.findViewById(R.id.layout_popup_picselect);
		m_PicPopupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		m_PicPopupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches, allowed just below, can dismiss
		// the popup; focusable lets the back key close it too.
		m_PicPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		m_PicPopupwindow.setFocusable(true);
		m_PicPopupwindow.setOutsideTouchable(true);
		m_PicPopupwindow.setContentView(view);

		layout_popup_picparent = (RelativeLayout) view.findViewById(R.id.layout_popup_picparent);
		btn_camera = (Button) view.findViewById(R.id.btn_camera);
		btn_photo = (Button) view.findViewById(R.id.btn_photo);
		btn_pic_piccancel = (Button) view.findViewById(R.id.btn_pic_piccancel);

		layout_popup_picparent.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_pic_piccancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack: {
			this.finish();
			break;
		}
		case R.id.textview_right: {
			submit();
			break;
		}
		// Tapping the popup's parent layout closes it without choosing a source.
		case R.id.layout_popup_picparent: {
			m_PicPopupwindow.dismiss();
			// Stops the slide-in animation started when the popup was shown in onItemClick.
			layout_picpopup.clearAnimation();
			break;
		}
		case R.id.btn_camera: {
			m_PicPopupwindow.dismiss();
			layout_picpopup.clearAnimation();
			//拍照跳转
			camera();
			break;
		}
		case R.id.btn_photo: {
			m_PicPopupwindow.dismiss();
			layout_picpopup.clearAnimation();

			// No result is awaited here: album picks come back through Bimp.tempSelectBitmap and
			// are collected by onResume when this activity returns.
			Intent intent = new Intent(PinglunActivity.this,
					AlbumActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_pic_piccancel: {
			m_PicPopupwindow.dismiss();
			layout_picpopup.clearAnimation();
			break;
		}
		default:
			break;
		}
	}

	//拍照
	public void camera() {
		// No output URI is given, so the camera returns only a small bitmap in the data extra,
		// which onActivityResult reads.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private static final int TAKE_PICTURE = 0x000001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// The limit of three matches the grid's capacity; cancelled shots and shots beyond the
			// limit are dropped.
			if(Bimp.tempSelectBitmap.size() <3 && resultCode == RESULT_OK){
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				//获取本地图片路径，图片名以瞬时时间命名
				String savedImgPath = PicUtils.savePhoto(bm, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(savedImgPath);
				// Staged in the shared list like an album pick, so updateDatas handles both
				// sources the same way.
				Bimp.tempSelectBitmap.add(takePhoto);
				updateDatas();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Moves staged pictures into the product at m_Position and uploads all of that product's
	 * pictures again. New picks in Bimp.tempSelectBitmap are appended; otherwise an edited set in
	 * Bimp.needChangeSelectBitmap replaces the product's list. Example: a product holds two photos
	 * and one new shot is staged; it ends with three, and savePic gets three paths, not one. Both
	 * static lists are emptied so a later onResume does not add them a second time.
	 */
	private void updateDatas() {
		if (m_PinglunAdapter != null && Bimp.tempSelectBitmap.size() > 0) {
			m_TempVO = (AllOrdersVO) m_PinglunAdapter.getItem(m_Position);
			m_TempVO.tempSelectBitmap.addAll(Bimp.tempSelectBitmap);
			Bimp.tempSelectBitmap.clear();
			m_PinglunAdapter.notifyDataSetChanged();
			ArrayList<String> tempPicList = new ArrayList<String>();
			for (int i = 0; i < m_TempVO.tempSelectBitmap.size(); i++) {
				tempPicList.add(m_TempVO.tempSelectBitmap.get(i).getImagePath());
			}
			savePic(tempPicList);
		}else if (m_PinglunAdapter != null && Bimp.needChangeSelectBitmap.size() > 0) {
			m_TempVO = (AllOrdersVO) m_PinglunAdapter.getItem(m_Position);
			m_TempVO.tempSelectBitmap.clear();
			m_TempVO.tempSelectBitmap.addAll(Bimp.needChangeSelectBitmap);
			Bimp.needChangeSelectBitmap.clear();
			m_PinglunAdapter.notifyDataSetChanged();
			ArrayList<String> tempPicList = new ArrayList<String>();
			for (int i = 0; i < m_TempVO.tempSelectBitmap.size(); i++) {
				tempPicList.add(m_TempVO.tempSelectBitmap.get(i).getImagePath());
			}
			savePic(tempPicList);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on return from the album and gallery screens; after the camera, onActivityResult
		// has already emptied the staged list, so nothing is added twice.
		updateDatas();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bimp.tempSelectBitmap is static, so without this clear, picks not yet moved into a
		// product would carry over to the next screen that uses it.
		Bimp.tempSelectBitmap.clear();
	}

	private void submit() {
		layout_progress.setVisibility(View.VISIBLE);
		HashMap<String, String> params = new HashMap<String, String>();
		JSONArray reqArray = new JSONArray();
		for (int i = 0; i < m_VOList.size(); i++) {
			AllOrdersVO item = m_VOList.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("memberid", m_UserInfo.getMemberId());
			map.put("phone", m_UserInfo.getMemberName());
			map.put("orderid", orderid);
			map.put("orderno", ordersn);
			map.put("ordergoodid", "" + item.getRecId());
			map.put("goodsname", item.getGoodsName());
			map.put("goodsid", "" + item.getGoodsId());
			map.put("goodsprice", "" + item.getGoodsPrice());
			// The float rating is truncated, so 4.5 stars is sent as 4.
			map.put("scores", "" + (int)item.getRating());
			map.put("content", item.getPingjiaStr());
			map.put("gevalstoreid", "0");
			map.put("gevalstorename", "平台自营");

			// Joins the server paths with commas, e.g. [a, b] becomes "a,b"; a product with no
			// pictures sends an empty string.
			StringBuffer sb = new StringBuffer();
			if (item.picList != null && item.picList.size() > 0) {
				for (int y = 0; y < item.picList.size(); y++) {
					if (y != item.picList.size() - 1) {
						sb.append(item.picList.get(y) + ",");
					} else {
						sb.append(item.picList.get(y));
					}
				}
			}
			map.put("image", sb.toString());
			// Each review is added as a JSON string, so req is an array of strings rather than of
			// nested objects.
			reqArray.add(JSON.toJSONString(map));
		}
		params.put("invk", "saveevaluateclient");
		params.put("req", reqArray.toString());
		VolleyManager.newInstance().GsonPostRequest(
				TAG,
				params,
				HttpCommon.GOODS_SEARCH_URL,
				JSONObject.class,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						layout_progress.setVisibility(View.GONE);
						try {
							// A missing recode unboxes a null and throws; the catch then still
							// shows the server message.
							int recode = jsonObject.getInteger("recode");
							if (1 == recode) {
								// Sets OrdersActivity's static refresh flag before closing this
								// screen.
								OrdersActivity.isRefresh = true;
								PinglunActivity.this.finish();
							}
							Toast.makeText(PinglunActivity.this, jsonObject.getString("remes"), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(PinglunActivity.this, jsonObject.getString("remes"), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(PinglunActivity.this, R.string.no_network_connection_toast, Toast.LENGTH_SHORT).show();
						layout_progress.setVisibility(View.GONE);
					}
				});
	}

	//拿到选择框的图片后，做上传保存
	private void savePic(final ArrayList<String> imgPathList) {
		// Sends every given file in one multipart request under the repeated field myfiles. The
		// reply arrives on an OkHttp background thread, so all view changes go through handler.
		layout_progress.setVisibility(View.VISIBLE);
		MultipartBody.Builder builder = new MultipartBody.Builder()
		.setType(MultipartBody.FORM);
		if (imgPathList != null && imgPathList.size() > 0) {
			for (int i = 0; i < imgPathList.size(); i++) {
				File f = new File(imgPathList.get(i));
				if (f != null) {
					builder.addFormDataPart("myfiles", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
				}
			}
		}
		MultipartBody requestBody = builder.build();
		Request request = new Request.Builder().url(HttpCommon.FILE_UPLOAD_URL).post(requestBody).build();
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, okhttp3.Response response) throws IOException {
				String body = response.body().string();
				// A body that is no JSON object, or has no recode, is a failed upload.
				JSONObject jsonObject = JSON.isValidObject(body) ? JSONObject.parseObject(body) : new JSONObject();
				int recode = jsonObject.getIntValue("recode");
				if (1 == recode) {
					String imgPath = jsonObject.getString("imgpath");
					// m_TempVO still names the product whose pictures were sent; message 1 clears
					// it after the redraw.
					if (!TextUtils.isEmpty(imgPath) && m_TempVO != null) {
						// The list is replaced, not appended, because the request carried all of
						// the product's pictures. Example: imgpath "a,,b" gives picList [a, b],
						// since empty pieces are skipped.
						m_TempVO.picList.clear();
						if (imgPath.contains(",")) {
							String[] imgs = imgPath.split(",");
							for (int i = 0; i < imgs.length; i++) {
								if (!TextUtils.isEmpty(imgs[i])) {
									m_TempVO.picList.add(imgs[i]);
								}
							}
						}else{
							m_TempVO.picList.add(imgPath);
						}
					}
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Created on the main thread, so upload results posted here run where views may be touched.
	 * Message 0 only hides the progress; message 1 also redraws the rows with the new paths.
	 */
	Handler  handler= new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:{
				layout_progress.setVisibility(View.GONE);
				break;
			}
			case 1:{
				m_PinglunAdapter.notifyDataSetChanged();
				m_TempVO = null;
				layout_progress.setVisibility(View.GONE);
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Grid of one product's local pictures plus a trailing add slot, capped at three cells. It
	 * uses the product's own tempSelectBitmap list, so changes made by updateDatas appear on the
	 * next redraw.
	 */
	@SuppressLint("HandlerLeak")
	public class PicGridAdapter extends BaseAdapter {

		private boolean shape;
		/** 选中的位置 */
		private int selectedPosition = -1;
		private ArrayList<ImageItem> tempSelectBitmap;
		private AllOrdersVO item;
		/**
		 * Refresh requests from loading are posted here, so notifyDataSetChanged runs in a later
		 * message rather than inside the caller.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					picGridAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};
		private PicGridAdapter picGridAdapter;
		private LayoutInflater inflater;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public PicGridAdapter(AllOrdersVO item) {
			picGridAdapter = this;
			inflater = LayoutInflater.from(PinglunActivity.this);
			this.item = item;
			tempSelectBitmap = item.tempSelectBitmap;
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// Three pictures fill the grid with no add slot; fewer show one extra add cell, e.g.
			// two pictures give three cells with the add icon at position 2.
			if (tempSelectBitmap.size() == 3) {
				return 3;
			}
			return (tempSelectBitmap.size() + 1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_pic, parent,false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell just past the last picture is the add slot; onItemClick uses the same test
			// to tell it apart from a picture.
			if (position == tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic));
				if (position == 3) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		/**
		 * Raises item.max by one when it differs from the picture count, then queues a grid
		 * refresh in either case.
		 */
		public void loading() {
			if (item.max == tempSelectBitmap.size()) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				item.max+=1;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	/**
	 * One row per product; getView builds a fresh row and a fresh PicGridAdapter on every call, so
	 * each listener is bound to the product at that position.
	 */
	class PinglunAdapter extends BaseAdapter{


		@Override
		public int getCount() {
			return m_VOList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_VOList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup viewGroup) {
			final AllOrdersVO item = (AllOrdersVO) this.getItem(position);
			final PicGridAdapter picAdapter = new PicGridAdapter(item);
			View view = LayoutInflater.from(PinglunActivity.this).inflate(R.layout.layout_pinglunitem, null);
			ImageView img_goodspic = (ImageView) view.findViewById(R.id.img_goodspic);
			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingbar_scores);
			EditText edittext_pinglun = (EditText) view.findViewById(R.id.edittext_pinglun);
			GridView pic_GridView = (GridView) view.findViewById(R.id.pic_GridView);
			pic_GridView.setAdapter(picAdapter);
			// Queues a refresh of the new grid through its handler.
			picAdapter.update();
			pic_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int picposition, long id) {
					// Remembered so that updateDatas knows which product receives the pictures
					// when this activity resumes.
					m_Position = position;
					//定位也传进去
					if (picposition == item.tempSelectBitmap.size()) {
						layout_picpopup.startAnimation(AnimationUtils.loadAnimation(PinglunActivity.this, R.anim.activity_translate_in));
						m_PicPopupwindow.showAtLocation(m_ParentView, Gravity.BOTTOM, 0, 0);
					}else {
						// The gallery screen works on this shared list, and whatever is left in it
						// replaces the product's pictures in updateDatas.
						Bimp.needChangeSelectBitmap.addAll(item.tempSelectBitmap);
						Intent intent = new Intent(PinglunActivity.this,TempGalleryActivity.class);
						intent.putExtra("position", "1");
						intent.putExtra("ID", picposition);
						startActivity(intent);
					}
				}
			});
			if (item != null) {
				Utils.setImgWithPicasso(PinglunActivity.this, item.getGoodsImage(), img_goodspic);
			}

			ratingBar.setRating(item.getRating());
			ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
					item.setRating(rating);
					// Every row is rebuilt from the items, so the rating is stored on the item
					// before the redraw.
					notifyDataSetChanged();
				}
			});

			edittext_pinglun.setText(item.getPingjiaStr());
			edittext_pinglun.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Kept in the item only: redrawing the rows would replace the box being typed in.
					item.setPingjiaStr(s.toString().trim());
				}
			});
			return view;
		}
	}


	/**
	 * Thirty-minute limits give slow picture uploads time to finish; the client is built once per
	 * activity and used only by savePic.
	 */
	private final OkHttpClient client = new OkHttpClient.Builder()
	.connectTimeout(30, TimeUnit.MINUTES)
	.readTimeout(30, TimeUnit.MINUTES)
	.writeTimeout(30, TimeUnit.MINUTES)
	.build();
}
