package com.lanvatra.b2b.fragment;

/**
 * 商品图文详情: the lower page of the goods page, shown only when the user drags through to it.
 */
public class GoodsBottomFragment extends GoodsCarFragment {

    public static GoodsBottomFragment newInstance(String html) {
        return withHtml(new GoodsBottomFragment(), html);
    }

    @Override
    protected boolean loadsAtOnce() {
        return false;
    }
}
