/*
 * Shows the goods page as two halves in a DragLayout. The top half is a GoodsTopFragment built
 * from the whole GoodsDetail, and the bottom half is a GoodsBottomFragment built from the detail
 * HTML. Each onResume reads the detail again from GoodsDetailActivity and rebuilds both halves, so
 * the halves always use the activity's current detail. The bottom half's initView is called only
 * when the DragLayout reports a drag to the next page.
 */
package com.lanvatra.b2b.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.GoodsDetailActivity;
import com.lanvatra.b2b.model.GoodsDetail;
import com.lanvatra.b2b.ui.dragviews.DragLayout;

/**
 * 商品页fragment,包含两部分:商品上半部分和图文详情页
 */

public class GoodsFragment extends Fragment {

    public static final String TAG = "GoodsFragment";
    private GoodsDetailActivity m_Activity;
    private DragLayout m_DragLayout;
    private GoodsTopFragment m_TopFragment; //商品上半部分
    private GoodsBottomFragment m_BottomFragment; //商品图文详情页
    private GoodsDetail m_GoodsDetail;


    public GoodsFragment() {
        // Required empty public constructor
    }

    public static GoodsFragment newInstance() {
        GoodsFragment fragment = new GoodsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        m_DragLayout = (DragLayout) view.findViewById(R.id.draglayout_goods);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_Activity = (GoodsDetailActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity must already hold a goods detail here, because initView reads getDetailhtml
        // from it without a null check.
        m_GoodsDetail = m_Activity.getGoodsDetail();
        initView();
    }

    private void initView() {
        m_TopFragment = GoodsTopFragment.newInstance(m_GoodsDetail);
        m_BottomFragment = GoodsBottomFragment.newInstance(m_GoodsDetail.getDetailhtml());
        // Both halves are put through the activity's fragment manager into containers that sit
        // inside this fragment's layout, each in place of the one an earlier resume put there.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.layout_goods_dragtop, m_TopFragment).replace(R.id.layout_goods_dragbottom,
                m_BottomFragment).commit();

        //绑定监听事件
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                // The bottom half builds its content only when the user drags to it, not when it
                // is added.
                m_BottomFragment.initView();
            }
        };
        m_DragLayout.setNextPageListener(nextIntf);
    }
}
