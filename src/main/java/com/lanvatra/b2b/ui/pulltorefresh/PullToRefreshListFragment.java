/*
 * A list fragment that supplies a PullToRefreshListView, built from the hosting activity, through
 * the factory hook of PullToRefreshBaseListFragment.
 */
package com.lanvatra.b2b.ui.pulltorefresh;

import android.os.Bundle;
import android.view.LayoutInflater;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater,
		Bundle savedInstanceState) {
		// The inflater and saved state are ignored; getActivity() supplies the context, so this
		// needs the fragment to be attached.
		return new PullToRefreshListView(getActivity());
	}

}
