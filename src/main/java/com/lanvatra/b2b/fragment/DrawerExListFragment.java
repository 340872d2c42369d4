/*
 * Hosts an expandable list in the search-result drawer, backed by an ExListAdpater built in
 * onActivityCreated over a list that starts empty. Expanding a group collapses every other one, so
 * at most one is open. Picasso requests tagged with the host activity are paused, resumed and
 * cancelled along with this fragment's lifecycle.
 */
package com.lanvatra.b2b.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.squareup.picasso.Picasso;
import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.adapter.ExListAdpater;
import com.lanvatra.b2b.model.TongyongType;

import java.util.ArrayList;

/**
 * 抽屉展开列表界面
 */
public class DrawerExListFragment extends LazyFragment {

    private SearchResultActivity m_Context;
    private ExpandableListView m_ExListView;
    private OnExListFragmentInteractionListener m_InteractionListener;
    /**
     * Group last expanded; stays 0 until the first expansion.
     */
    private int m_GroupPosition = 0;
    private ArrayList<TongyongType> m_GoodsTypeList;
    private ExListAdpater m_ExListAdpater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchresult_drawer_exlist, container, false);
        m_ExListView = (ExpandableListView) view.findViewById(R.id.exlistview_searchresult_drawer);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cast to SearchResultActivity; any other host throws ClassCastException here.
        m_Context = (SearchResultActivity) getActivity();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        m_GoodsTypeList = new ArrayList<>();
        // The adapter receives m_GoodsTypeList itself as its data.
        m_ExListAdpater = new ExListAdpater(m_Context, m_GoodsTypeList);
        m_ExListView.setAdapter(m_ExListAdpater);
        m_ExListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                m_GroupPosition = groupPosition;
                // Closes every other group; with 5 groups, expanding group 2 collapses 0, 1, 3 and
                // 4.
                for (int i = 0; i < m_ExListAdpater.getGroupCount(); i++) {
                    if (groupPosition != i)
                        m_ExListView.collapseGroup(i);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The tag is the host activity, the same tag the other drawer fragments use, so pausing or
        // resuming here reaches every request tagged with it.
        Picasso.with(m_Context).resumeTag(m_Context);
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(m_Context).pauseTag(m_Context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by the activity tag also cancels requests made under that tag by the other
        // drawer fragments.
        Picasso.with(m_Context).cancelTag(m_Context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public interface OnExListFragmentInteractionListener {
        void onExListFragmentInteraction(String data);
    }
}
