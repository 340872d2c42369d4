/*
 * Switches among four stacked pages by visibility alone: a lettered list of car makes built from
 * the cached "models" object, the history page, the series page and the detail page. The history,
 * series and detail pages are child fragments, added once into their containers. Clicking a make
 * remembers it, reveals the series page and forwards the make to the list update listener. A later
 * series callback reveals the detail page and forwards the remembered make together with the
 * chosen series. The two tabs only ever choose between the makes list and the history page.
 */
package com.lanvatra.b2b.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.adapter.LetterSectionAdapter;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.model.DrawerCars;
import com.lanvatra.b2b.model.Models;
import com.lanvatra.b2b.model.ModelsDatas;
import com.lanvatra.b2b.model.ModelsItem;
import com.lanvatra.b2b.ui.pinnedsectionlistview.PinnedSectionListView;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型: the car makes A-Z from the cached models set, or the cars browsed before (浏览). A make opens
 * its series (MainDrawerCarsListFragment), a series its models (MainDrawerCarsListDetailFragment).
 * 全部 returns to the makes from any page.
 */
public class CarsFragment extends Fragment implements View.OnClickListener,
        MainDrawerCarsListFragment.OnMainDrawerCarsListFragmentChangeListener,
        MainDrawerCarsListDetailFragment.OnMainDrawerCarsListDetailBackListener {

    /**
     * Receives the make the user clicked; it is called just after the series page has been made
     * visible.
     */
    public interface OnMainDrawerCarsListFragmentUpdateListener {
        void onMainDrawerCarsListFragmentUpdateListener(ModelsItem item);
    }

    /**
     * Receives the make remembered from the last make click, which is null if none was clicked
     * yet, together with the series picked on the series page.
     */
    public interface OnMainDrawerCarsListDetailFragmentUpdateListener {
        void onMainDrawerCarsListDetailFragmentUpdateListener(ModelsItem item, DrawerCars drawerCars);
    }

    /**
     * The order is set in onCreateView: 0 is the makes list, 1 history, 2 series and 3 detail.
     * Every showPage index depends on this order.
     */
    private View[] m_Pages;
    private TextView textview_cars_all, textview_cars_history;
    /**
     * Kept after the make click so that the later series callback can pass the make along with the
     * series.
     */
    private ModelsItem m_ModelsItem;
    /**
     * Either listener may be left unset; the pages still switch, but no one is told about the
     * choice.
     */
    private OnMainDrawerCarsListFragmentUpdateListener m_ListUpdateListener;
    private OnMainDrawerCarsListDetailFragmentUpdateListener m_DetailUpdateListener;

    public static CarsFragment newInstance() {
        return new CarsFragment();
    }

    public void setOnMainDrawerCarsListFragmentUpdateListener(OnMainDrawerCarsListFragmentUpdateListener listener) {
        m_ListUpdateListener = listener;
    }

    public void setOnMainDrawerCarsListDetailFragmentUpdateListener(OnMainDrawerCarsListDetailFragmentUpdateListener listener) {
        m_DetailUpdateListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_cars, container, false);
        textview_cars_all = (TextView) view.findViewById(R.id.textview_cars_all);
        textview_cars_history = (TextView) view.findViewById(R.id.textview_cars_history);
        textview_cars_all.setOnClickListener(this);
        textview_cars_history.setOnClickListener(this);
        // Reordering this array changes what every showPage call displays.
        m_Pages = new View[]{view.findViewById(R.id.pinnedlistview), view.findViewById(R.id.layout_cars_history),
                view.findViewById(R.id.layout_cars_list), view.findViewById(R.id.layout_cars_detail)};
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child manager may already hold the children after the activity is recreated, so they
        // are added only if the series container is empty. The check relies on all three children
        // being added together in one transaction.
        if (getChildFragmentManager().findFragmentById(R.id.layout_cars_list) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.layout_cars_history, CarsHistoryFragment.newInstance())
                    .add(R.id.layout_cars_list, MainDrawerCarsListFragment.newInstance())
                    .add(R.id.layout_cars_detail, MainDrawerCarsListDetailFragment.newInstance())
                    .commit();
        }
        // If nothing is cached, or the cache has no data groups, rows stays empty and the list
        // shows nothing.
        Models models = (Models) SharedPreferences.getInstance().readObject(getActivity(), "models");
        List<Object> rows = new ArrayList<Object>();
        if (models != null && models.getModelsDatas() != null) {
            // Flattens the items of every data group, in their order, into the single list the
            // adapter sections by letter.
            for (ModelsDatas datas : models.getModelsDatas()) {
                for (int i = 0; i < datas.getItemCount(); i++) {
                    rows.add(datas.getItem(i));
                }
            }
        }
        PinnedSectionListView makes = (PinnedSectionListView) m_Pages[0];
        makes.setAdapter(new LetterSectionAdapter(getActivity(), rows) {
            @Override
            protected String nameOf(Object item) {
                return ((ModelsItem) item).getBrandName();
            }

            @Override
            protected String logoOf(Object item) {
                // The logo address is GOODS_IMG_URL with the item's logo path appended directly,
                // with no separator added.
                return HttpCommon.GOODS_IMG_URL + ((ModelsItem) item).getLogoUrl();
            }
        });
        makes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The make is stored before the page switch and the callback, so the detail
                // callback can use it later.
                m_ModelsItem = (ModelsItem) parent.getItemAtPosition(position);
                showPage(2);
                if (m_ListUpdateListener != null) {
                    m_ListUpdateListener.onMainDrawerCarsListFragmentUpdateListener(m_ModelsItem);
                }
            }
        });
        // Each time the activity is created the fragment starts again on the makes page, whatever
        // page was showing before.
        showPage(0);
    }

    /**
     * Shows only the page at index and hides the rest. The 全部 tab stays selected for pages 0, 2
     * and 3, and the history tab only for page 1. For example, showPage(3) leaves only the detail
     * page visible with 全部 selected.
     */
    private void showPage(int index) {
        for (int i = 0; i < m_Pages.length; i++) {
            m_Pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        textview_cars_all.setSelected(index != 1);
        textview_cars_history.setSelected(index == 1);
    }

    @Override
    public void onClick(View v) {
        // Any click view other than the history tab leads back to the makes page.
        showPage(v == textview_cars_history ? 1 : 0);
    }

    @Override
    public void onMainDrawerCarsListFragmentChangeListener(DrawerCars item) {
        // The detail page is made visible first, then the listener is given the remembered make
        // and the series.
        showPage(3);
        if (m_DetailUpdateListener != null) {
            m_DetailUpdateListener.onMainDrawerCarsListDetailFragmentUpdateListener(m_ModelsItem, item);
        }
    }

    @Override
    public void onMainDrawerCarsListDetailBackListener() {
        // Going back from the detail page returns to the series page, not to the makes list.
        showPage(2);
    }
}
