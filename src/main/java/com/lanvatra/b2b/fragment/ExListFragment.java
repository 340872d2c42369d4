/*
 * Hosts an expandable category list in MainActivity's drawer, backed by PickExListAdpater over a
 * list that starts empty. An expand listener keeps only one group open at a time and records the
 * index of the last expanded group. Picasso requests tagged with the activity follow this
 * fragment's pause, resume and destroy callbacks.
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
import com.lanvatra.b2b.activity.MainActivity;
import com.lanvatra.b2b.adapter.PickExListAdpater;
import com.lanvatra.b2b.model.TongyongType;

import java.util.ArrayList;

/**
 * 侧滑Fragment
 */
public class ExListFragment extends LazyFragment {

    private MainActivity m_Context;
    private ExpandableListView m_ExListView;
    private ArrayList<TongyongType> m_GoodsTypeList;
    private PickExListAdpater m_ExListAdpater;
    /**
     * Updated only on expand; it keeps the last expanded index even after that group collapses.
     */
    private int m_GroupPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_searchresult_drawer_exlist, container, false);
        m_ExListView = (ExpandableListView)view.findViewById(R.id.exlistview_searchresult_drawer);
        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the host to be a MainActivity; any other activity throws ClassCastException.
        m_Context = (MainActivity) getActivity();
        initData();
    }

    private void initData() {
        // A fresh empty list and adapter are created each time onActivityCreated runs.
        m_GoodsTypeList = new ArrayList<>();
        m_ExListAdpater = new PickExListAdpater(m_Context, m_GoodsTypeList);
        m_ExListView.setAdapter(m_ExListAdpater);
        m_ExListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override public void onGroupExpand(int groupPosition) {
                m_GroupPosition = groupPosition;
                // Collapsing every other group means at most one group is open.
                for (int i = 0; i < m_ExListAdpater.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        m_ExListView.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // m_Context is assigned in onActivityCreated, which precedes onResume, so the tag is not
        // null here.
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
        // Cancels all Picasso requests tagged with the activity, not only those started by this
        // fragment.
        Picasso.with(m_Context).cancelTag(m_Context);
    }
}
