/*
 * Lets a buyer request a return for one order line. It shows the goods, takes a quantity capped at
 * the ordered count, a reason, and up to three photos from the camera or the album, then posts
 * everything as one multipart form. Photos are kept in the shared static list
 * Bimp.tempSelectBitmap, which the camera result adds to and the grid adapter draws from. onResume
 * refreshes the grid after other screens return, and onDestroy empties the list. The upload runs
 * on OkHttp's worker thread and reports back through the activity handler, which on success closes
 * the screen.
 */
package com.lanvatra.b2b.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.model.AllOrdersVO;
import com.lanvatra.b2b.ui.NumEditText;
import com.lanvatra.b2b.ui.UIHelper;
import com.lanvatra.b2b.ui.picselect.AlbumActivity;
import com.lanvatra.b2b.ui.picselect.Bimp;
import com.lanvatra.b2b.ui.picselect.GalleryActivity;
import com.lanvatra.b2b.ui.picselect.ImageItem;
import com.lanvatra.b2b.ui.swipebacklayout.SwipeBackActivity;
import com.lanvatra.b2b.utils.Logg;
import com.lanvatra.b2b.utils.PicUtils;
import com.lanvatra.b2b.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
import okhttp3.Response;

/**
 * 申请退货页面
 */
public class TuihuoActivity extends SwipeBackActivity implements View.OnClickListener {
    public static final String TAG = TuihuoActivity.class.getSimpleName();
    /**
     * MIME type given to every uploaded photo part, whatever the file's actual format.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Request code sent with the camera intent and matched again in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;

    /**
     * Root view inflated in onCreate; kept because the photo popup needs it as the anchor for
     * showAtLocation.
     */
    private View m_ParentView = null;
    private Button btnBack;
    private TextView textHeadTitle;

    private ImageView img_goodsimg;
    private TextView textview_goodsname;
    private NumEditText numEditText;

    private EditText eidt_tuihuocause;
    private Button btn_submit;

    private LinearLayout layout_picpopup;
    private PopupWindow m_PicPopupwindow = null;
    private Button btn_camera;
    private Button btn_photo;
    private Button btn_pic_piccancel;
    private RelativeLayout layout_popup_picparent;

    private GridView pic_GridView;
    private PicGridAdapter picAdapter;

    private ProgressBar progressBar;// 加载进度

    /**
     * Order line being returned, read from the "ordersVO" extra; when it is null, initView leaves
     * the goods header and quantity limits unset.
     */
    private AllOrdersVO m_AllOrdersVO = null;

    public static Bitmap bimap;

    /**
     * All three timeouts are 30 minutes, so a slow multi-photo upload can run that long in each
     * phase before onFailure fires.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.MINUTES)
            .readTimeout(30, TimeUnit.MINUTES)
            .writeTimeout(30, TimeUnit.MINUTES)
            .build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated by hand rather than by layout id so the reference can be stored in
        // m_ParentView.
        m_ParentView = getLayoutInflater().inflate(R.layout.activity_tuihuo, null);
        setContentView(m_ParentView);

        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic);

        // Must be read before initView, which fills the goods header from it.
        m_AllOrdersVO = (AllOrdersVO) this.getIntent().getSerializableExtra("ordersVO");

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btnBack = (Button) this.findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        textHeadTitle = (TextView) this.findViewById(R.id.textHeadTitle);
        textHeadTitle.setText("申请退货");

        img_goodsimg = (ImageView) this.findViewById(R.id.img_goodsimg);
        textview_goodsname = (TextView) this.findViewById(R.id.textview_goodsname);
        numEditText = (NumEditText) this.findViewById(R.id.numedit_layout);

        eidt_tuihuocause = (EditText) this.findViewById(R.id.eidt_tuihuocause);

        btn_submit = (Button) this.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

        if (null != m_AllOrdersVO) {
            Utils.setImgWithPicasso(this, m_AllOrdersVO.getGoodsImage(), img_goodsimg);
            textview_goodsname.setText(m_AllOrdersVO.getGoodsName());
            // The quantity is bounded by the ordered count and starts at 1. For example, an order
            // line of 5 units allows 1 to 5 to be returned.
            numEditText.setMaxnum(m_AllOrdersVO.getGoodsNum());
            numEditText.setNum(1);
        }

        // The popup is built once here and reused; each button in onClick only dismisses it.
        m_PicPopupwindow = new PopupWindow(this);
        View picView = this.getLayoutInflater().inflate(R.layout.layout_popup_picselect, null);
        layout_picpopup = (LinearLayout) picView.findViewById(R.id.layout_popup_picselect);
        //设置弹出窗体的宽高
        m_PicPopupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        m_PicPopupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        m_PicPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        m_PicPopupwindow.setFocusable(true);
        m_PicPopupwindow.setOutsideTouchable(true);
        m_PicPopupwindow.setContentView(picView);
        layout_popup_picparent = (RelativeLayout) picView.findViewById(R.id.layout_popup_picparent);
        btn_camera = (Button) picView.findViewById(R.id.btn_camera);
        btn_photo = (Button) picView.findViewById(R.id.btn_photo);
        btn_pic_piccancel = (Button) picView.findViewById(R.id.btn_pic_piccancel);

        //添加Button监听
        layout_popup_picparent.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_pic_piccancel.setOnClickListener(this);

        pic_GridView = (GridView) findViewById(R.id.pic_GridView);
        // A transparent selector stops the grid from drawing a highlight on the pressed cell.
        pic_GridView.setSelector(new ColorDrawable(0));
        picAdapter = new PicGridAdapter(this);
        picAdapter.update();
        pic_GridView.setAdapter(picAdapter);
        pic_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell whose index equals the photo count is the trailing add tile. With 2
                // photos, cells 0 and 1 open the gallery and cell 2 opens the popup. With 3 photos
                // the adapter shows no add tile, so every tap opens the gallery.
                if (position == Bimp.tempSelectBitmap.size()) {
                    layout_picpopup.startAnimation(AnimationUtils.loadAnimation(TuihuoActivity.this, R.anim.activity_translate_in));
                    m_PicPopupwindow.showAtLocation(m_ParentView, Gravity.BOTTOM, 0, 0);
                } else {
                    // The gallery is opened on the tapped photo by passing its index in the shared
                    // list as "ID".
                    Intent intent = new Intent(TuihuoActivity.this, GalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack: {
                this.finish();
                break;
            }
            case R.id.btn_submit: {
                // Paths are collected in grid order. With no photos the list stays empty, and
                // submit then sends only the form fields.
                ArrayList<String> imgPathList = new ArrayList<>();
                if (null != Bimp.tempSelectBitmap && Bimp.tempSelectBitmap.size() > 0) {
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                        imgPathList.add(Bimp.tempSelectBitmap.get(i).getImagePath());
                    }
                }

                // A quantity of 0 is rejected before any network work; the break leaves the switch
                // without calling submit.
                if (numEditText.getNum() == 0) {
                    Toast.makeText(this, "请选择退货商品个数", Toast.LENGTH_SHORT).show();
                    break;
                }

                submit(imgPathList);
                break;
            }
            case R.id.layout_popup_picparent: {
                // Each popup action dismisses the popup and clears the entrance animation started
                // in onItemClick before doing its own work.
                m_PicPopupwindow.dismiss();
                layout_picpopup.clearAnimation();
                break;
            }
            case R.id.btn_camera: {
                m_PicPopupwindow.dismiss();
                layout_picpopup.clearAnimation();
                camera();
                break;
            }
            case R.id.btn_photo: {
                m_PicPopupwindow.dismiss();
                layout_picpopup.clearAnimation();
                Intent intent = new Intent(TuihuoActivity.this, AlbumActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_pic_piccancel: {
                m_PicPopupwindow.dismiss();
                layout_picpopup.clearAnimation();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Both onActivityResult for the camera and a return from the album screen land here, so
        // the grid is refreshed on every resume.
        super.onResume();
        if (null != picAdapter) {
            picAdapter.update();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared static list is emptied on exit, so the next return request starts with no
        // photos.
        Bimp.tempSelectBitmap.clear();
    }

    /**
     * 拍照
     */
    public void camera() {
        // Without EXTRA_OUTPUT the camera returns only a small thumbnail in the "data" extra,
        // which onActivityResult reads.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE: {
                // A photo is added only when fewer than three are held and the user confirmed.
                // With 3 already held, the new shot is dropped. A cancelled capture also adds
                // nothing.
                if (Bimp.tempSelectBitmap.size() < 3 && resultCode == RESULT_OK) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    // The thumbnail is saved under the external storage root, named with the
                    // current time in milliseconds. The returned path is the file that submit
                    // later uploads.
                    String newPath = PicUtils.savePhoto(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bitmap);
                    takePhoto.setImagePath(newPath);
                    // The grid is not refreshed here; onResume runs after this callback and calls
                    // update.
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Grid adapter over the shared photo list plus a trailing add tile, capped at three cells.
     */
    @SuppressLint("HandlerLeak")
    public class PicGridAdapter extends BaseAdapter {
        private boolean shape;
        private int selectedPosition = -1;

        /**
         * Created on the main thread, so message 1 calls notifyDataSetChanged on the UI thread
         * through the outer picAdapter field.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        picAdapter.notifyDataSetChanged();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public void update() {
            loading();
        }

        /**
         * Cell count is the number of photos plus one for the add tile, capped at 3. For example,
         * 0 photos give 1 cell, 2 give 3, and 3 give 3 with no add tile.
         */
        public int getCount() {
            if (Bimp.tempSelectBitmap.size() == 3) {
                return 3;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        private LayoutInflater inflater;

        public PicGridAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pic, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell at the index equal to the list size is the add tile; cells below it show
            // the stored bitmaps.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic));
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Both branches post message 1, so each call triggers one grid redraw. The else branch
         * also raises Bimp.max by one.
         */
        public void loading() {
            if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            } else {
                Bimp.max += 1;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 提交申请退货数据
     */
    private void submit(ArrayList<String> imgPathList) {
        // The spinner stays visible until the handler receives message 0 or 1.
        UIHelper.showProgressBar(this, progressBar, true);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (null != imgPathList && imgPathList.size() > 0) {
            for (int i = 0; i < imgPathList.size(); i++) {
                File f = new File(imgPathList.get(i));
                try {
                    FileInputStream fis = new FileInputStream(f);
                    // The length from available() is only logged; the upload does not depend on
                    // it.
                    int fileLen = fis.available();
                    Logg.d("文件大小 == ", f.getName() + " ==== " + fileLen);
                    fis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (f != null) {
                    // Each photo becomes its own "myfiles" part, carrying the file's name.
                    builder.addFormDataPart("myfiles", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
                }
            }
        }

        // Order id, order line id, quantity as a string, and the trimmed reason are JSON-encoded
        // into the single "req" form part.
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("orderid", m_AllOrdersVO.getOrderId());
        reqMap.put("ordergoodsid", m_AllOrdersVO.getRecId());
        reqMap.put("goodsnum", "" + numEditText.getNum());
        reqMap.put("buyermessage", eidt_tuihuocause.getText().toString().trim());
        String reqStr = JSON.toJSONString(reqMap);
        builder.addFormDataPart("req", reqStr);

        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpCommon.TUIHUO_UPLOAD_URL)
                .post(requestBody)
                .build();
        // enqueue returns at once and calls back on an OkHttp worker thread, so all UI work is
        // handed to the handler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // A body that is no JSON object, or has no recode, is a failed submission.
                JSONObject responseObj = JSON.isValidObject(json) ? JSONObject.parseObject(json) : new JSONObject();
                // getIntValue gives 0 for a missing key, so only an explicit recode of 1 counts as
                // success.
                int recode = responseObj.getIntValue("recode");
                if (1 == recode) {
                    handler.sendEmptyMessage(1);
                } else {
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
     * Built on the main thread, so messages posted from the OkHttp callback run on the UI thread.
     * Message 0 hides the spinner and keeps the screen open for a retry. Message 1 hides it and
     * finishes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    UIHelper.showProgressBar(TuihuoActivity.this, progressBar, false);
                    Toast.makeText(TuihuoActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 1: {
                    UIHelper.showProgressBar(TuihuoActivity.this, progressBar, false);
                    Toast.makeText(TuihuoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // The static flag OrdersActivity.isRefresh is raised before finishing.
                    OrdersActivity.isRefresh = true;
                    TuihuoActivity.this.finish();
                    break;
                }
                default: {
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };
}
