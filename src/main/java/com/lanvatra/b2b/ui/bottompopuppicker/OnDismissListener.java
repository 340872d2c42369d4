/*
 * Callback interface that receives a single untyped Object when a dismissal is reported.
 */
package com.lanvatra.b2b.ui.bottompopuppicker;

public interface OnDismissListener {
    public void onDismiss(Object o);
}
