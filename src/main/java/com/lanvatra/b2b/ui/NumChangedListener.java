package com.lanvatra.b2b.ui;

/**
 * Told each time a NumEditText's number changes.
 */
public interface NumChangedListener {
	void numchanged(int num);
}
