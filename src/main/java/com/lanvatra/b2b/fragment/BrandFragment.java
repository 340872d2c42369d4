/*
 * Lists the brands grouped by letter in a pinned-section list, built from the Brand object cached
 * under "brand" in SharedPreferences rather than from a request. A tap on a brand starts
 * SearchResultActivity with a brand-id search for it.
 */
package com.lanvatra.b2b.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanvatra.b2b.R;
import com.lanvatra.b2b.activity.SearchResultActivity;
import com.lanvatra.b2b.adapter.LetterSectionAdapter;
import com.lanvatra.b2b.http.HttpCommon;
import com.lanvatra.b2b.model.Brand;
import com.lanvatra.b2b.model.BrandDatas;
import com.lanvatra.b2b.model.BrandItem;
import com.lanvatra.b2b.ui.pinnedsectionlistview.PinnedSectionListView;
import com.lanvatra.b2b.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌: the brands A-Z from the cached brand set; a brand opens its search results.
 */
public class BrandFragment extends Fragment {

    private PinnedSectionListView m_Pinnedlistview;

    public static BrandFragment newInstance() {
        return new BrandFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand, container, false);
        // Kept as a field because the adapter and the click listener are set later, in
        // onActivityCreated.
        m_Pinnedlistview = (PinnedSectionListView) view.findViewById(R.id.pinnedlistview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Brand brand = (Brand) SharedPreferences.getInstance().readObject(getActivity(), "brand");
        List<Object> rows = new ArrayList<Object>();
        // A missing cache or group list leaves rows empty, so the list shows nothing.
        if (brand != null && brand.getBrandDatas() != null) {
            for (BrandDatas datas : brand.getBrandDatas()) {
                for (int i = 0; i < datas.getItemCount(); i++) {
                    // Rows from every group go into one flat list in order; the adapter shows a
                    // String row as a letter header and treats any other row as a brand, which
                    // nameOf and logoOf cast to BrandItem.
                    rows.add(datas.getItem(i));
                }
            }
        }
        m_Pinnedlistview.setAdapter(new LetterSectionAdapter(getActivity(), rows) {
            @Override
            protected String nameOf(Object item) {
                return ((BrandItem) item).getBrandName();
            }

            @Override
            protected String logoOf(Object item) {
                // The logo address is the brand picture path appended to BRAND_IMG_URL.
                return HttpCommon.BRAND_IMG_URL + ((BrandItem) item).getBrandPic();
            }
        });
        m_Pinnedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only item rows reach here, because the adapter disables header rows, which a
                // list does not report as clicked.
                BrandItem item = (BrandItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                intent.putExtra("searchType", "BrandIdSearch");
                // The id becomes a string by concatenation, and isconfirm is sent as the string
                // "0".
                intent.putExtra("keyWord", "" + item.getBrandId());
                intent.putExtra("keyName", item.getBrandName());
                intent.putExtra("isconfirm", "0");
                startActivity(intent);
            }
        });
    }
}
