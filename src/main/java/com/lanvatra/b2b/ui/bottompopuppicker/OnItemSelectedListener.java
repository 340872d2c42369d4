/*
 * Callback interface that is passed the integer index of a selected item.
 */
package com.lanvatra.b2b.ui.bottompopuppicker;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
