/*
 * Shows the top part of a goods detail screen: an auto-scrolling image gallery, name, brand and
 * code labels, and a choice between two warehouse entries with their delivery texts, price, stock
 * and a quantity counter. The GoodsDetail arrives through the argument bundle set by newInstance,
 * is read back in onCreate, and drives all view setup in initView once the host activity exists.
 * The selected warehouse entry lives in m_Shopwarehousevo_current: the delivery labels switch it
 * in onClick, resetView redraws price and stock from it, and each counter change reports it to the
 * host through OnGoodsTopFragmentInteractionListener, which onAttach requires the host to
 * implement.
 */
package com.lanvatra.b2b.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.GoodsDetailActivity;
import com.lanvatra.b2b.activity.ImageGalleryActivity;
import com.lanvatra.b2b.common.AppContext;
import com.lanvatra.b2b.http.VolleyManager;
import com.lanvatra.b2b.model.GoodsDetail;
import com.lanvatra.b2b.model.Shopwarehousevo;
import com.lanvatra.b2b.ui.NumChangedListener;
import com.lanvatra.b2b.ui.NumEditText;
import com.lanvatra.b2b.ui.loopviewpager.AutoLoopViewPager;
import com.lanvatra.b2b.ui.viewpagerindicator.CirclePageIndicator;
import com.lanvatra.b2b.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GoodsTopFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "GoodsTopFragment";
    /**
     * Set in onAttach from the host activity; initView and the counter listener call it without a
     * null check.
     */
    private OnGoodsTopFragmentInteractionListener m_InteractionListener;
    private GoodsDetail m_GoodsDetail;
    private List<String> m_ImageList;
    private GalleryPagerAdapter galleryAdapter;
    private AutoLoopViewPager pager;
    private CirclePageIndicator indicator;
    private NumEditText m_NumEditText;
    private TextView textview_delivery_default,textview_delivery_special;
    private List<Shopwarehousevo> m_ShopwarehousevoList;
    /**
     * After initView, default holds the last entry with level 2, special holds the last entry with
     * any other level, and current is the entry whose price and stock are shown and reported.
     */
    private Shopwarehousevo m_Shopwarehousevo_default,m_Shopwarehousevo_special,m_Shopwarehousevo_current;
    /**
     * These copies of the current entry's and the goods' numbers are refreshed only by resetView,
     * just before they are written to the labels.
     */
    private int m_Price = 0;
    private int m_GoodsMarketPrice = 0;
    private int m_Storage = 0;
    private int m_Salenum = 0;
    private TextView textview_goodsf_name,textview_goodsf_price,textview_goodsf_preprice,textview_goodsf_saledcount,textview_goodsf_storage;
    private TextView textview_goodsbrand,textview_goodsygdzid,textview_goodsccbh;

    private GoodsDetailActivity m_Activity;

    /**
     * Storing the goods under "goodsDetail" in the argument bundle lets the fragment be recreated
     * with its data; onCreate reads the same key back.
     */
    public static GoodsTopFragment newInstance(GoodsDetail goodsDetail) {
        GoodsTopFragment fragment = new GoodsTopFragment();
        Bundle args = new Bundle();
        args.putSerializable("goodsDetail", goodsDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments m_GoodsDetail stays null, and onActivityCreated then skips initView,
        // so the views keep their layout defaults.
        if (getArguments() != null) {
            m_GoodsDetail = (GoodsDetail) getArguments().getSerializable("goodsDetail");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only finds the views here; their content is filled in later by initView, which needs
        // both these views and the goods.
        View view = inflater.inflate(R.layout.fragment_drag_top, container, false);
        pager = (AutoLoopViewPager) view.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        textview_goodsf_name = (TextView) view.findViewById(R.id.textview_goodsf_name);
        textview_goodsf_price = (TextView) view.findViewById(R.id.textview_goodsf_price);
        textview_goodsf_preprice = (TextView) view.findViewById(R.id.textview_goodsf_preprice);
        textview_goodsf_saledcount = (TextView) view.findViewById(R.id.textview_goodsf_saledcount);
        textview_goodsf_storage = (TextView) view.findViewById(R.id.textview_goodsf_storage);
        textview_delivery_default = (TextView) view.findViewById(R.id.textview_delivery_default);
        textview_delivery_special = (TextView) view.findViewById(R.id.textview_delivery_special);
        textview_goodsbrand = (TextView) view.findViewById(R.id.textview_goodsbrand);
        textview_goodsygdzid = (TextView) view.findViewById(R.id.textview_goodsygdzid);
        textview_goodsccbh = (TextView) view.findViewById(R.id.textview_goodsccbh);
        m_NumEditText = (NumEditText) view.findViewById(R.id.numedit_layout);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is GoodsDetailActivity; the field is used as the Picasso
        // context and tag in the lifecycle methods and by the gallery.
        m_Activity = (GoodsDetailActivity) getActivity();
        if(m_GoodsDetail != null){
            initView();
        }
    }

    private void initView() {
        m_ShopwarehousevoList = m_GoodsDetail.getB2bshopwarehousevoList();
        if(m_ShopwarehousevoList != null && m_ShopwarehousevoList.size() > 0){
            // A level-2 entry with stock takes over current from any earlier pick; other entries
            // only fill current when it is still empty. Example: [B level 1, A level 2 storage 5]
            // ends with current A, while [A level 2 storage 0, B level 1] ends with current B.
            for (int i = 0 ; i < m_ShopwarehousevoList.size() ; i++){
                Shopwarehousevo shopwarehousevo = m_ShopwarehousevoList.get(i);
                if(2 == shopwarehousevo.getLevels()){
                    m_Shopwarehousevo_default = shopwarehousevo;
                    if(shopwarehousevo.getStorage() > 0){
                        m_Shopwarehousevo_current = shopwarehousevo;
                    }
                }else {
                    m_Shopwarehousevo_special = shopwarehousevo;
                    if(m_Shopwarehousevo_current == null){
                        m_Shopwarehousevo_current = shopwarehousevo;
                    }
                }
            }
            // Labels, price and listeners are set only when both kinds of entry exist; a list
            // holding a single level leaves the delivery labels with their layout text and no
            // price shown.
            if(m_Shopwarehousevo_default != null && m_Shopwarehousevo_special != null && m_Shopwarehousevo_current != null){
                textview_delivery_default.setText(m_Shopwarehousevo_default.getDelivery());
                textview_delivery_special.setText(m_Shopwarehousevo_special.getDelivery());
                // The current entry's label is drawn yellow and the other gray, the same pair of
                // styles onClick applies.
                if(2 == m_Shopwarehousevo_current.getLevels()){
                    textview_delivery_default.setTextColor(getResources().getColor(R.color.status_bar_bg_yellow));
                    textview_delivery_default.setBackgroundResource(R.drawable.bg_textview_yellow);
                    textview_delivery_special.setTextColor(getResources().getColor(R.color.gray));
                    textview_delivery_special.setBackgroundResource(R.drawable.bg_textview_gray);
                }else {
                    textview_delivery_default.setTextColor(getResources().getColor(R.color.gray));
                    textview_delivery_default.setBackgroundResource(R.drawable.bg_textview_gray);
                    textview_delivery_special.setTextColor(getResources().getColor(R.color.status_bar_bg_yellow));
                    textview_delivery_special.setBackgroundResource(R.drawable.bg_textview_yellow);
                }
                // An entry with zero stock sets the counter's maximum and value to 0, so no
                // quantity can be chosen; otherwise the counter starts at 1, capped at the stock.
                if(m_Shopwarehousevo_current.getStorage() != 0){
                    m_NumEditText.setMaxnum(m_Shopwarehousevo_current.getStorage());
                    m_NumEditText.setNum(1);
                }else {
                    m_NumEditText.setMaxnum(0);
                    m_NumEditText.setNum(0);
                }
                m_NumEditText.setMaxnum(m_Shopwarehousevo_current.getStorage());

                // Price, stock, label clicks and reports to the host are all set up only for a
                // logged-in user; otherwise the price view keeps its layout text and the labels
                // cannot be switched.
                if(AppContext.getInstance().isLogin()){
                    resetView();
                    textview_delivery_default.setOnClickListener(this);
                    textview_delivery_special.setOnClickListener(this);
                    // Reports the initial choice with the counter's count, so the host has a selection
                    // before the counter is touched.
                    m_InteractionListener.onGoodsTopFragmentInteraction(m_Shopwarehousevo_current.getStorage(),m_Shopwarehousevo_current.getId(),m_Shopwarehousevo_current.getName(),m_Shopwarehousevo_current.getLevels(),""+m_NumEditText.getNum(),m_Shopwarehousevo_current.getPrice());
                    // Every later count change is sent with whichever entry is current at that
                    // moment, so after a label switch the new entry's id, level and price go out.
                    m_NumEditText.setNumChangedListener(new NumChangedListener() {
                        @Override
                        public void numchanged(int num) {
                            if(m_Shopwarehousevo_current != null){
                                m_InteractionListener.onGoodsTopFragmentInteraction(m_Shopwarehousevo_current.getStorage(),m_Shopwarehousevo_current.getId(),m_Shopwarehousevo_current.getName(),m_Shopwarehousevo_current.getLevels(),""+num,m_Shopwarehousevo_current.getPrice());
                            }
                        }
                    });
                }
            }
        }else {
            // With a missing or empty warehouse list the price view gets fixed text and both
            // delivery labels are hidden.
            textview_goodsf_price.setText("￥会员可见");
            textview_delivery_default.setVisibility(View.GONE);
            textview_delivery_special.setVisibility(View.GONE);
        }
        m_ImageList = m_GoodsDetail.getGoodsImgList();
        // The gallery and indicator are bound only when there are images; with none, the pager has
        // no adapter.
        if(m_ImageList != null && m_ImageList.size() > 0){
            galleryAdapter = new GalleryPagerAdapter();
            pager.setAdapter(galleryAdapter);
            indicator.setViewPager(pager);
            indicator.setPadding(30, 10, 30, 10);
        }
        textview_goodsf_name.setText(m_GoodsDetail.getGoodsName());
        String brandName = m_GoodsDetail.getBrandName(); //品牌
        String ygdzId = m_GoodsDetail.getYgdzId();       //商品YG编号
        String oem    = m_GoodsDetail.getOem();          //商品产厂编号
        // Each of the three labels is set only when its value is non-empty; an empty value leaves
        // the layout text in place.
        if(!TextUtils.isEmpty(brandName)){
            textview_goodsbrand.setText("品牌: "+brandName);
        }
        if(!TextUtils.isEmpty(ygdzId)){
            textview_goodsygdzid.setText("商品编号: "+ygdzId);
        }
        if(!TextUtils.isEmpty(oem)){
            textview_goodsccbh.setText("出厂编码: "+oem);
        }

    }

    /**
     * Called after each delivery switch, and once at startup for a logged-in user. It resets the
     * counter to 1, or to 0 when the entry has no stock, and redraws price, reference price, sold
     * count and stock from the current entry and the goods.
     */
    private void resetView(){
        if(m_Shopwarehousevo_current != null){
            if(m_Shopwarehousevo_current.getStorage() != 0){
                m_NumEditText.setMaxnum(m_Shopwarehousevo_current.getStorage());
                m_NumEditText.setNum(1);
            }else {
                m_NumEditText.setMaxnum(0);
                m_NumEditText.setNum(0);
            }
            m_NumEditText.setMaxnum(m_Shopwarehousevo_current.getStorage());
            m_Price = m_Shopwarehousevo_current.getPrice();
            m_Storage = m_Shopwarehousevo_current.getStorage();
            m_Salenum = m_GoodsDetail.getSalenum();
            m_GoodsMarketPrice = m_GoodsDetail.getGoodsMarketPrice();
            textview_goodsf_price.setText("￥"+m_Price);
            textview_goodsf_preprice.setText("参考价:￥"+m_GoodsMarketPrice);
            // Paint.setFlags replaces the whole flag set, so the reference price ends up with the
            // strike-through flag alone.
            textview_goodsf_preprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            textview_goodsf_saledcount.setText(""+m_Salenum);
            textview_goodsf_storage.setText(""+m_Storage);
        }
    }
    @Override
    public void onClick(View v) {
        // Only the two delivery labels send clicks here, and only after the logged-in setup in
        // initView. Each case swaps the highlight, makes its entry current, and lets resetView
        // redraw from it.
        switch (v.getId()){
            case R.id.textview_delivery_default:
                textview_delivery_default.setTextColor(getResources().getColor(R.color.status_bar_bg_yellow));
                textview_delivery_default.setBackgroundResource(R.drawable.bg_textview_yellow);
                textview_delivery_special.setTextColor(getResources().getColor(R.color.gray));
                textview_delivery_special.setBackgroundResource(R.drawable.bg_textview_gray);
                m_Shopwarehousevo_current = m_Shopwarehousevo_default;
                resetView();
                break;
            case R.id.textview_delivery_special:
                textview_delivery_default.setTextColor(getResources().getColor(R.color.gray));
                textview_delivery_default.setBackgroundResource(R.drawable.bg_textview_gray);
                textview_delivery_special.setTextColor(getResources().getColor(R.color.status_bar_bg_yellow));
                textview_delivery_special.setBackgroundResource(R.drawable.bg_textview_yellow);
                m_Shopwarehousevo_current = m_Shopwarehousevo_special;
                resetView();
                break;
            default:
                break;
        }

    }


    /**
     * One full-size ImageView per image URL in m_ImageList; tapping a page opens
     * ImageGalleryActivity with the whole list and that page's index.
     */
    public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the fragment's list at call time; the adapter is only created when that list
            // is non-empty.
            return m_ImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so the identity check
            // here and the removal in destroyItem both act on that view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            ImageView imageView = new ImageView(getActivity());
            Utils.setImgWithPicasso(m_Activity,m_ImageList.get(position), imageView);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            collection.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
                    // This cast succeeds only if getGoodsImgList returns an ArrayList; any other
                    // List type would throw ClassCastException when a page is tapped.
                    intent.putStringArrayListExtra("images", (ArrayList<String>) m_ImageList);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Picasso requests tagged with the host activity resume while the fragment is in front and
        // pause in onPause. onDestroy cancels them, and the pager scrolls only between resume and
        // pause.
        Picasso.with(m_Activity).resumeTag(m_Activity);
        pager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(m_Activity).pauseTag(m_Activity);
        pager.stopAutoScroll();
        // Pending Volley requests tagged with this fragment's TAG are cancelled whenever the
        // fragment pauses.
        VolleyManager.newInstance().cancel(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Picasso.with(m_Activity).cancelTag(m_Activity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails at attach time, rather than later at
        // the first report.
        if (!(activity instanceof OnGoodsTopFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnGoodsTopFragmentInteractionListener");
        }
        m_InteractionListener = (OnGoodsTopFragmentInteractionListener) activity;
    }

    public interface OnGoodsTopFragmentInteractionListener {
        /**
         * Receives the current entry's storage, id, name, level and price, with the chosen count
         * passed as a decimal string.
         */
        void onGoodsTopFragmentInteraction(int storage, String id,String name, int levels, String num,int price);
    }

}
