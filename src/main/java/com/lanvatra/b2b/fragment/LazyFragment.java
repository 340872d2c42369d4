package com.lanvatra.b2b.fragment;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its data only once it is shown to the user.
 */
public abstract class LazyFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
